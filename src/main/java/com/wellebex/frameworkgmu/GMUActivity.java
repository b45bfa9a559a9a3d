/*
 * Runs a screen with a bottom tab bar whose buttons each open a configured page into one shared
 * content container, and handles startup tasks around it. onInitPage builds the tab list from the
 * homepage action, the menu_tab config or the main menus, fills one Bundle per tab in mGmuBundles,
 * and checks the default tab. beforeTabChange opens the tab's page through GmuManager and restyles
 * the buttons in updateTabBarSelection only when that call returns 0. On the first suitable window
 * focus the other tabs' pages are preloaded and hidden, and every focus gain checks for a stored
 * jump target. A background thread fetches a notice, push callbacks route URLs into the same jump
 * logic, and finish waits for the push service to stop before closing.
 */
package com.wellebex.frameworkgmu;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.Interface.HLPushReceiveCallBack;
import com.wellebex.gmubase.Interface.IHLPushManager;
import com.wellebex.gmubase.Interface.IHsServiceManager;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.DialogUtils;
import com.wellebex.gmubase.utils.GmuUtils;
import com.wellebex.gmubase.utils.ResUtil;
import com.wellebex.gmubase.widget.CommonWebFragment;
import com.wellebex.gmubase.widget.GMUBaseActivity;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.page.BaseFragment;
import com.wellebex.hybrid.widget.FragmentGroup;
import com.wellebex.hybrid.widget.TabBarButton;
import com.wellebex.hybrid.widget.TabBarGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带底部Tab栏的主页面，各Tab承载对应的GMU页面
 */
public class GMUActivity extends GMUBaseActivity implements FragmentGroup.ITabBarCallback {


    /**
     * Fragment tag looked up in onActivityResult; a fragment added under this tag receives
     * activity results before the superclass handles them.
     */
    public static final String FRAGMENT_ON_ACTIVITY_RESULT_TAG = "fragmentOnActivityResultTag";

    /**
     * One Bundle per visible tab, built in onInitPage; index i matches tab button i for i from 0
     * to mMenusLength-1. It stays null when onInitPage returns early because no tabs were
     * configured.
     */
    public Bundle[] mGmuBundles = null;
    private Object[] mGmuObjects = null;
    private TabBarGroup tabBar;
    /**
     * Number of tabs actually used: the configured tab count capped at the number of buttons in
     * the layout. Every per-tab loop here runs up to this value.
     */
    private int mMenusLength = 0;
    /**
     * Replaced in onInitPage by the menu style's titleSelectedColor when that is non-empty.
     */
    private int highLightColor = 0xff838383;//tab被选中时的文字颜色
    /**
     * Replaced in onInitPage by the menu style's titleColor when that is non-empty.
     */
    private int normalColor = 0xffe81f1f;//tab非选中时的文字颜色
    /**
     * Main-thread handler that re-enables the tab buttons 300 ms after a switch.
     */
    private Handler postDelayHandler = new Handler();

    private static GmuConfig homepageGmuConfig = null;

    /**
     * The popup, its list and its adapter are created together on the first showTabbarPopupWindow
     * call and reused afterwards.
     */
    protected PopupWindow tabbarPopupWindow;
    protected ListView tabbarPopupWindowListView;
    protected TabbarPopupAdapter tabbarPopupWindowAdapter = null;
    /**
     * Popup width and row height in dp; the row height times the row count also sets how far above
     * the anchor the popup is drawn.
     */
    private int TabbarPopupWindowWidthDP = 110;
    private int TabbarPopupWindowItemWidthDP = 50;
    /**
     * Tab index whose open call returned -12; onMessage checks that tab again on onLoginSuccess
     * and then resets this to -1, which means nothing is pending.
     */
    private int switchTempIndex = -1;

    /**
     * Tab checked after setup, taken from args.selectIndex of the homepage action; reset to 0 when
     * it is past the last configured tab.
     */
    private int defaultSelectedIndex = 0;
    /**
     * Splash overlay added as a separate window in onSetContentView when the input asks for it;
     * null once it is dismissed or when it was never created.
     */
    private View mOverlayView;
    /**
     * Receiver registered by registerSmsReciver; finish unregisters it when it is set.
     */
    private BroadcastReceiver myService;

    /**
     * 是否需要显示公告
     */
    private boolean isNeedNotice = true;
    private Boolean flagOpenDialog = true;
    /**
     * Set by showViews; hideViews needs it to remove the overlay window.
     */
    private WindowManager windowManager = null;

    /**
     * Push manager from GmuManager; finish keeps the activity open until this reports stopped, and
     * the polling handler then clears it.
     */
    private IHLPushManager mPushManager = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero enter and exit animations, so the screen appears without a transition.
        overridePendingTransition(0, 0);
        // With a push manager present: initialise it with the app icon, register the URL callback,
        // and start the service only when it reports stopped.
        mPushManager = GmuManager.getInstance().getPushManager();
        if(mPushManager != null) {
            mPushManager.initPushService(getApplicationContext(), getApplicationInfo().icon);
            registerPushCallback();
            if(mPushManager.isStop()) {
                mPushManager.startPushService();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onInitPage() {
        // Tabs come from three sources. A homepage action containing menu_tab picks the tab array
        // of a menu_tab page. Any other action becomes a single untitled tab. No action falls back
        // to the main menus. tabs stays null when the menu_tab config or a matching page is
        // absent, and the method then returns before touching the buttons.
        JSONArray tabs = null;
        if (mGmuConfig.getMainHomepage() != null && mGmuConfig.getMainHomepage().has("action") == true) {
            String action = mGmuConfig.getMainHomepage().optString("action");

            //默认选中打开子页面
            if (action.contains("menu_tab")) {
                if (GmuManager.getInstance().loadGmuConfig("menu_tab") != null && GmuManager.getInstance().loadGmuConfig("menu_tab").has("pages")) {
                    if (GmuManager.getInstance().loadGmuConfig("menu_tab").has("pages")) {
                        JSONArray mainMenuConfig;
                        try {
                            mainMenuConfig = GmuManager.getInstance().loadGmuConfig("menu_tab").getJSONArray("pages");
                            int menuCount = mainMenuConfig.length();
                            // parseGmuUrl splits the action; its pageid chooses the menu_tab page,
                            // and args.selectIndex chooses the initially checked tab.
                            JSONObject actionJson = GmuManager.getInstance().parseGmuUrl(action);
                            String targetPageId = null;
                            if (actionJson != null) {
                                JSONObject actionPageJson = null;
                                if (!TextUtils.isEmpty(actionJson.optString("pageid", ""))) {
                                    targetPageId = actionJson.optString("pageid", "");
                                }
                                actionPageJson = actionJson.optJSONObject("args");
                                if (actionPageJson != null) {
                                    //设置初始化选中position
                                    defaultSelectedIndex = actionPageJson.optInt("selectIndex", 0);
                                }
                            }
                            // With a pageid, the matching page's config.tab array is used, and the
                            // last match wins if several pages match. Without one, the page whose
                            // id is homepage is used.
                            if (TextUtils.isEmpty(targetPageId) != true) {
                                for (int i = 0; i < menuCount; i++) {
                                    JSONObject item = mainMenuConfig.optJSONObject(i);
                                    // An item without pageid or without config.tab throws
                                    // JSONException, which ends the scan; tabs keeps any array
                                    // found before that item.
                                    if (item.getString("pageid").toString().equals(targetPageId) == true) {
                                        JSONObject tabJson = item.getJSONObject("config");
                                        tabs = tabJson.getJSONArray("tab");
                                    }
                                }
                            } else {
                                for (int i = 0; i < menuCount; i++) {
                                    JSONObject item = mainMenuConfig.optJSONObject(i);
                                    if (item.getString("pageid").toString().equals("homepage") == true) {
                                        JSONObject tabJson = item.getJSONObject("config");
                                        tabs = tabJson.getJSONArray("tab");
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else  {
                // A non-menu_tab action is wrapped as one tab with an empty title; a single tab
                // later hides the whole tab bar.
                tabs = new JSONArray();
                JSONObject item = new JSONObject();
                try {
                    item.put("title", "");
                    item.put("action", action);
                    tabs.put(0, item);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tabs = mGmuConfig.getMainMenus();
        }


        tabBar = getTabBarGroup();
        tabBar.setOnCheckedChangeListener(this);
        //设置tab样式
        try {
            // Color.parseColor throws on a malformed string, and the broad catch keeps the
            // defaults; a bad selected color also skips reading the normal color.
            JSONObject style = mGmuConfig.getStyle();
            if (style != null && style.has("menu")) {
                String highLightColorStr = style.optJSONObject("menu").optString("titleSelectedColor");
                if (!TextUtils.isEmpty(highLightColorStr)) {
                    highLightColor = Color.parseColor(highLightColorStr);
                }
                String normalColorStr = style.optJSONObject("menu").optString("titleColor");
                if (!TextUtils.isEmpty(normalColorStr)) {
                    normalColor = Color.parseColor(normalColorStr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nothing to lay out. The button setup, overlay dismissal, ad page and disableJsnPreload
        // check below are all skipped in this case.
        if (tabs == null || tabs.length() == 0) {
            return;
        }

        mMenusLength = tabs.length();
        // Example: selectIndex 5 with 3 configured tabs becomes 0. The check uses the configured
        // count, before the cap to the button count below.
        if (defaultSelectedIndex > mMenusLength - 1) {
            defaultSelectedIndex = 0;
        }

        int actualMenuLength = tabBar.getChildCount();
        // Example: 6 configured tabs and 5 buttons in the layout give 5 tabs, and the sixth entry
        // is ignored.
        if (mMenusLength > actualMenuLength) {
            mMenusLength = actualMenuLength;//限制个数
        }

        //设置tab背景色
        int bgColor = mGmuConfig.getStyleColor("menu", "backgroundColor");
        tabBar.setBackgroundColor(bgColor);


        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Each tab gets an equal share of the screen width, for example 1080 px over 4 tabs gives
        // 270 px per button.
        int tabMinWidth = dm.widthPixels / mMenusLength;

        mGmuBundles = new Bundle[mMenusLength];
        mGmuObjects = new Object[mMenusLength];
        for (int i = 0; i < mMenusLength; i++) {
            mGmuObjects[i] = null;
            JSONObject menu = tabs.optJSONObject(i);
            // Title and icon names stored here are what updateTabBarSelection reads back when it
            // repaints the buttons. Every tab bundle is marked for caching.
            mGmuBundles[i] = GmuManager.getInstance().getGmuBundle(menu.optString("action"));
            mGmuBundles[i].putString("bundle_key_gmu_title", menu.optString("title"));
            mGmuBundles[i].putString("bundle_key_gmu_icon", menu.optString("icon"));
            mGmuBundles[i].putString("bundle_key_gmu_selected_icon", menu.optString("icon_sel"));
            mGmuBundles[i].putBoolean("bundle_key_need_cache", true);

            // Initial text color: the first button gets the selected color and the others the
            // normal color, whatever defaultSelectedIndex is; updateTabBarSelection repaints all
            // of them after the first successful open.
            TabBarButton button = (TabBarButton) tabBar.getChildAt(i);
            button.setText(menu.optString("title"));
            if (i == 0) {
                button.setTextColor(highLightColor);
            } else {
                button.setTextColor(normalColor);
            }

            button.setWidth(tabMinWidth);
        }
        //如果tab按钮数量大于配置中tab数量，则多余的tab隐藏
        for (int i = mMenusLength; i < actualMenuLength; i++) {
            tabBar.getChildAt(i).setVisibility(View.GONE);
        }

        // The same menu background color is applied to the bar's parent, so the area around the
        // buttons matches.
        int styleColor = mGmuConfig.getStyleColor("menu", "backgroundColor");
        ((View) tabBar.getParent()).setBackgroundColor(styleColor);
        tabBar.setBackgroundColor(styleColor);

        //当tab数量为1时，隐藏tab
        if (mMenusLength == 1) {
            // The separator line above the bar is hidden together with the bar.
            tabBar.setVisibility(View.GONE);
            findViewById(R.id.framework_tab_bar_sep_line).setVisibility(View.GONE);
        }

        // Checking the button goes through the change listener registered above, which is this
        // activity.
        tabBar.setChecked(defaultSelectedIndex);

        //隐藏闪屏页界面, 首页为web页时延时2秒后隐藏
        if (mOverlayView != null) {
            // The page id follows the pattern class name, dot, title and index, the same pattern
            // beforeTabChange uses, checked here for tab 0. A web page on tab 0 keeps the splash
            // for 2000 ms more; any other page dismisses it at once.
            Object page = HybridCore.getInstance().getPageManager().getPage(getClass().getName() + "." + mGmuBundles[0].getString("bundle_key_gmu_title") + "" + 0);
            if (page instanceof CommonWebFragment) {
                mOverlayView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissOverlayView();
                    }
                }, 2000);
            } else {
                dismissOverlayView();
            }
        }
        try {
            // When the ad config has a non-empty adUrl, the ad page opens and hasAdPage delays the
            // first-focus preload in onWindowFocusChanged. An ad config without a config object
            // throws and is printed.
            JSONObject adGmu = GmuManager.getInstance().loadGmuConfig("ad");
            if (adGmu != null) {
                JSONObject config = adGmu.getJSONObject("config");
                if (config != null && TextUtils.isEmpty(config.optString("adUrl", "")) == false) {
                    hasAdPage = true;
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("bundle_key_need_cache",true);
                    bundle.putString("pageid","adWebGMUFragmentInstance");
                    GmuManager.getInstance().openGmu(this, "gmu://ad", null, bundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // disableJsnPreload set to true turns off the tab preloading done on first window focus.
        if (mGmuConfig != null) {
            JSONObject config = mGmuConfig.getConfig();
            if (config != null && config.has("disableJsnPreload") && config.optBoolean("disableJsnPreload")) {
                mNeedPreLoad = false;
            }
        }
    }

    /**
     * Nothing is needed after a change; restyling happens inside beforeTabChange once the open
     * succeeds.
     */
    @Override
    public void afterTabChanged(FragmentGroup group) {

    }

    @Override
    @TargetApi(17)
    public boolean beforeTabChange(int oldCheckedId, int newCheckedId) {

        // Maps the newly checked view id back to a tab index by scanning the used buttons; it
        // stays -1 for an id not among them, and then nothing is opened.
        int clickTabId = -1;
        for (int i = 0; i < mMenusLength; i++) {
            if (((TabBarButton) getTabBarGroup().getChildAt(i)).getId() == newCheckedId) {
                clickTabId = i;
            }
        }

        int ret = -1;
        if (clickTabId != -1) {
            // Page id example: title Home at index 0 gives the class name followed by .Home0.
            // Preloading and the overlay check build the same id, so the page manager finds the
            // same cached page.
            String title = mGmuBundles[clickTabId].getString("bundle_key_gmu_title");
            String pageId = getClass().getName() + "." + title + clickTabId;
            String url = mGmuBundles[clickTabId].getString("bundle_key_gmu_url");
            try {
                JSONObject attr = new JSONObject();
                attr.put("containerId", mLayout.getContent().getId());
                attr.put("pageid", pageId);
                // openGmu returns a status. 0 means the page opened. -12 is remembered so
                // onMessage can check this tab again after onLoginSuccess. Any other value leaves
                // the buttons unchanged.
                ret = GmuManager.getInstance().openGmu(getActivity(), url, attr, mGmuBundles[clickTabId]);
                if (ret == -12) {
                    switchTempIndex = clickTabId;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (ret == 0) {
            //页面打开成功时才更新下方tab按钮的样式
            updateTabBarSelection(clickTabId);
        }
        // Returns false in every case; the visible selection comes only from updateTabBarSelection
        // after a successful open.
        return false;
    }


    /**
     * 跳转页面信息变化时更新tab样式
     * @param clickTabId 选中的tab下标
     */
    private void updateTabBarSelection(int clickTabId) {
        // Repaints every tab: all get the normal color and their title, the chosen one gets the
        // selected color, and each gets its icon. A missing button ends the method at once,
        // skipping the remaining tabs and the click lock below.
        final TabBarGroup tabBarGroup = getTabBarGroup();
        for (int i = 0; i < mMenusLength; i++) {
            final TabBarButton btn = (TabBarButton) tabBarGroup.getChildAt(i);
            if(btn == null) {
                return;
            }
            btn.setTextColor(normalColor);
            btn.setText(mGmuBundles[i].getString("bundle_key_gmu_title"));
            String pngName = "";

            if (i == clickTabId) {
                btn.setTextColor(highLightColor);
                // The icon name falls back to menu_ plus index plus _sel, for example menu_2_sel
                // for tab 2, when no selected icon is configured. Unselected tabs fall back to
                // menu_ plus index.
                if (TextUtils.isEmpty(mGmuBundles[i].getString("bundle_key_gmu_selected_icon"))) {
                    pngName = "menu_" + i + "_sel";
                } else {
                    pngName = mGmuBundles[i].getString("bundle_key_gmu_selected_icon");
                }
                String url = mGmuBundles[i].getString("bundle_key_gmu_url");
                /**
                 * 增加点击tab上报数据,分url是否是外部url,组装页面埋点参数
                 */
                try {

                    if(InformationCollection.getInstance()!=null)
                    {
                    HashMap map =new HashMap<>();
                    map.put("position","menu_tab_"+i);
                    if(url!=null && url.startsWith("http"))
                    {
                        map.put("startpage",url);
                        InformationCollection.getInstance().sendEvent("enter_web_external",map);
                    }
                    else
                    {
                        URI uri = URI.create(url);
                        String host = uri.getAuthority();
                        String fragment = uri.getFragment();
                        if (fragment != null && !TextUtils.isEmpty(fragment)) {
                            host = host + "_" + fragment;
                        }
                        InformationCollection.getInstance().sendEvent("enter_" + host, map);
                    }
                    }
                    HashMap map  =  new HashMap<>();
                    map.put("position","menu_tab_"+i);

                    if(url!=null && url.startsWith("http"))
                    {
                        map.put("startpage",url);
                        BuryingPointTool.getInstance().appEventBuryingPoint(this, "enter_web_external", map);
                    }
                    else
                    {
                        URI uri = URI.create(url);
                        String host = uri.getAuthority();
                        String fragment = uri.getFragment();
                        if (fragment != null && !TextUtils.isEmpty(fragment)) {
                            host = host + "_" + fragment;
                        }

                        BuryingPointTool.getInstance().appEventBuryingPoint(this, "enter_" + host, map);
                    }



                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (TextUtils.isEmpty(mGmuBundles[i].getString("bundle_key_gmu_icon"))) {
                    pngName = "menu_" + i;
                } else {
                    pngName = mGmuBundles[i].getString("bundle_key_gmu_icon");
                }
            }
            // The icon is applied only when a file named pngName plus .png is in the assets folder
            // gmu/gmu_icon; otherwise the button keeps its current icon. Bounds fix it at 25 dp
            // square above the text.
            if(checkGmuIconExist(pngName)){
                Drawable topIcon = GmuUtils.getDrawable(getActivity(), GmuManager.getInstance().getGMUIconDirectory(pngName));
                if(topIcon!=null){
                    topIcon.setBounds(0, 0, GmuUtils.dip2px(getApplicationContext(), 25), GmuUtils.dip2px(getApplicationContext(), 25));
                    btn.setCompoundDrawables(null, topIcon, null, null);
                }
            }
        }
        //切换后，在0.3秒内不处理tab按钮的点击
        for (int i = 0; i < mMenusLength; i++) {
            final TabBarButton btn = (TabBarButton) tabBarGroup.getChildAt(i);
            btn.setEnabled(false);
            btn.setClickable(false);
        }
        // Re-enables the buttons after 300 ms on the main thread, using the value of mMenusLength
        // at that moment.
        postDelayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mMenusLength; i++) {
                    final TabBarButton btn = (TabBarButton) tabBarGroup.getChildAt(i);
                    btn.setEnabled(true);
                    btn.setClickable(true);
                }
            }
        }, 300);
    }

    /**
     * Looks the bar up in the layout on every call rather than caching it.
     */
    public TabBarGroup getTabBarGroup() {
        return (TabBarGroup) findViewById(R.id.framework_tab_bar);
    }

    /**
     * Lists the assets folder gmu/gmu_icon and matches the exact file name pngName plus .png; an
     * IOException is printed and the result is false.
     */
    private boolean checkGmuIconExist(String pngName) {
        boolean result = false;
        try {
            String[] names = getAssets().list("gmu/gmu_icon");
            for (String name : names) {
                if (name.equals(pngName +".png")) {
                    result = true;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Forwards the result to the fragment tagged FRAGMENT_ON_ACTIVITY_RESULT_TAG, when one is
        // found, before the superclass handles it.
        Fragment f = getFragmentManager().findFragmentByTag(FRAGMENT_ON_ACTIVITY_RESULT_TAG);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public Object onMessage(String messageName, Object messageObj) {
        // Only onLoginSuccess is handled, compared without case. It checks the tab whose open
        // returned -12 one more time. Every message returns null.
        if ("onLoginSuccess".equalsIgnoreCase(messageName)) {
            if (switchTempIndex >= 0) {
                tabBar.setChecked(switchTempIndex);
                switchTempIndex = -1;
            }
        }
        return null;
    }

    @Override
    public void finish() {
        // While push is running, finish only stops it and starts mCheckPushStatusHandler, which
        // calls finish again once the service reports stopped. The real finish and the receiver
        // unregistering happen only on that later call.
        if(mPushManager != null && mPushManager.isStop() == false) {
            mPushManager.stopPushService();
            mCheckPushStatusHandler.sendEmptyMessage(1);
        }else {
            super.finish();
            if (myService != null) {
                unregisterReceiver(myService);
            }
        }
    }
    /**
     * Polls every 200 ms until the push manager reports stopped, then clears mPushManager so the
     * next finish call takes the closing branch.
     */
    Handler mCheckPushStatusHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if(mPushManager != null && mPushManager.isStop() == false) {
                sendEmptyMessageDelayed(1, 200);
            }else {
                mPushManager = null;
                GMUActivity.this.finish();
            }
        }
    };

    @Override
    protected void onResume() {
        // The notice is requested once. When the current page is a web page that is still loading,
        // the listeners set here request it when loading ends. Either path sets isNeedNotice to
        // false after the first request.
        super.onResume();
        if(isNeedNotice) {
            Object page = HybridCore.getInstance().getPageManager().getCurrentPage();
            if(page instanceof CommonWebFragment) {
                ((CommonWebFragment) page).setPageLoadingListener(mOnPageLoadingListener);
                ((CommonWebFragment) page).setTabBarStatusListener(mTabBarStatusListener);
                if(!((CommonWebFragment) page).isLoading() && isNeedNotice) {
                    notice();
                    isNeedNotice = false;
                }
            }else{
                if(isNeedNotice) {
                    notice();
                    isNeedNotice = false;
                }
            }
        }
        // A dialog message DialogUtils already holds is shown at once; otherwise a handler is
        // registered to show one when it arrives.
        String content = DialogUtils.getInstance().getMsgContent();
        if(!TextUtils.isEmpty(content)){
            DialogUtils.getInstance().openDialog(content);
        }else{
            DialogUtils.getInstance().setDialogUtilsHandler(new DialogUtils.DialogUtilsHandler() {
                @Override
                public void dialogContentReceive(String content) {
                    DialogUtils.getInstance().openDialog(content);
                }
            });
        }
    }

    /**
     * Requests the notice when the web page finishes loading, unless it has already been
     * requested.
     */
    private CommonWebFragment.OnPageLoadingListener mOnPageLoadingListener = new CommonWebFragment.OnPageLoadingListener() {
        @Override
        public void onLoading(boolean isLoading) {
            if(!isLoading && isNeedNotice) {
                notice();
                isNeedNotice = false;
            }
        }
    };

    //根据状态显示或隐藏底部tab栏（多于一个菜单时）
    private CommonWebFragment.TabBarStatusListener mTabBarStatusListener = new CommonWebFragment.TabBarStatusListener() {
        @Override
        public void setStatus(int status) {
            // Status 0 hides the bar and 1 shows it, only when GmuManager reports more than one
            // main menu; any other status does nothing. The count comes from GmuManager, not from
            // mMenusLength.
            if (status == 0) {
                if (GmuManager.getInstance().getMainMenus().length() > 1) {
                    getTabBarGroup().setVisibility(View.GONE);
                }
            } else if (status == 1 && GmuManager.getInstance().getMainMenus().length() > 1) {
                getTabBarGroup().setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * isFirstRun limits the preload to one run. hasAdPage is set when the ad page opens; the first
     * focus after that only clears it, so the preload waits for a later focus.
     */
    private boolean isFirstRun = true;
    private boolean hasAdPage = false;
    private boolean hasLoginPage = false;
    private boolean mNeedPreLoad = true;//是否需要做初始化预加载，默认会预加载，可在配置中通过disableJsnPreload关闭
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (hasAdPage == false && isFirstRun && mNeedPreLoad) {
                isFirstRun = false;
                mNeedPreLoad = false;
                //预加载除第一个以外各Tab中的页面
                for (int i = 1; i < mMenusLength; i++) {
                    String title = mGmuBundles[i].getString("bundle_key_gmu_title");
                    String pageId = getClass().getName() + "." + title + i;
                    String url = mGmuBundles[i].getString("bundle_key_gmu_url");
                    JSONObject attr = new JSONObject();
                    try {
                        attr.put("pageid", pageId);
                        attr.put("containerId", mLayout.getContent().getId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A copy of the tab bundle is passed, so the cache flag set for the preload is
                    // put on the copy rather than on the stored bundle.
                    Bundle bundle = new Bundle(mGmuBundles[i]);
                    bundle.putBoolean("bundle_key_need_cache", true);
                    GmuManager.getInstance().preLoadGmuPage(this, url, attr, bundle);
                }

                //隐藏第2分页以后的分页页面
                for (int i = 1; i < mMenusLength; i++) {
                    String title = mGmuBundles[i].getString("bundle_key_gmu_title");
                    String pageId = getClass().getName() + "." + title + i;
                    // The page id must match the one used for preloading; a tab whose page did not
                    // open as a fragment has nothing to hide.
                    Object page = HybridCore.getInstance().getPageManager().getPage(pageId);
                    if (!(page instanceof Fragment)) {
                        continue;
                    }
                    // commitAllowingStateLoss lets the hide be committed even after the activity
                    // state has been saved.
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.hide((Fragment) page);
                    ft.commitAllowingStateLoss();
                }
                //首次执行时将Tab切换到第一个
                switchTab(0);
                // 预加载、隐藏的页面改动了共用的标题栏，由当前页面重新设置
                getFragmentManager().executePendingTransactions();
                Object current = HybridCore.getInstance().getPageManager().getCurrentPage();
                if (current instanceof BaseFragment) {
                    ((BaseFragment) current).onVisible();
                }
            } else if (hasAdPage == true) {
                hasAdPage = false;
            }

            // Runs on every focus gain, so a stored "jumpto" target is handled whenever the window
            // regains focus. The tab pages preloaded above are added first, so a jump to one of them
            // does not add it a second time.
            getFragmentManager().executePendingTransactions();
            // Passing null makes openJumpPage read the stored jumpto preference.
            openJumpPage(null);

        }
    }

    /**
     * 请求公告信息，有公告时打开公告对话框
     */
    private void notice(){
        // Runs on a new thread because it does network I/O. The notice URL comes from a service
        // manager class loaded by reflection when that class exists and returns a non-empty
        // noticeUrl. Otherwise, including when the class is absent or any call fails, the resource
        // host plus a fixed path is used.
        new Thread(){
            @Override
            public void run() {
                URLWrapper noticeService = null;
                try {
                    IHsServiceManager smi = (IHsServiceManager)Class.forName("com.wellebex.servicegmu.service.ServiceManager").getMethod("getInstance").invoke(null);
                    if(smi != null && !TextUtils.isEmpty(smi.getUrl("noticeUrl", GMUActivity.this))){
                        noticeService = new URLWrapper(smi.getUrl("noticeUrl", GMUActivity.this));
                    }else {
                        noticeService = new URLWrapper(getResources().getString(R.string.hscloudServerHost) + "/data/flatservice/nativeapp/notice.json");
                    }
                }catch (ClassNotFoundException e){
                    try {
                        noticeService = new URLWrapper(getResources().getString(R.string.hscloudServerHost) + "/data/flatservice/nativeapp/notice.json");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }catch (Exception e){
                    try {
                        noticeService = new URLWrapper(getResources().getString(R.string.hscloudServerHost) + "/data/flatservice/nativeapp/notice.json");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }

                try {

                    // POST with 5000 ms connect and read timeouts. The body is form-encoded: app
                    // id, light app id, platform android and the app version.
                    HttpURLConnection conn = noticeService.openConnection("POST",5000,5000,null,null,true,null,true,true);
                    conn.connect();
                    String lightAppID = getResources().getString(R.string.lightAppid);
                    String version = BaseTool.getAppVersionNumber(GMUActivity.this);
                    String result = "app_id=" + AppConfig.getAppId() + "&light_appid=" + lightAppID + "&platform=android&version_id=" + version;

                    PrintWriter out = new PrintWriter(conn.getOutputStream());
                    out.write(result);
                    out.flush();
                    out.close();
                    // Only HTTP 200 is read. The body is joined line by line without separators
                    // and parsed as JSON holding a data object.
                    if (conn.getResponseCode() == 200) {
                        InputStream is = conn.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        StringBuffer sb = new StringBuffer();
                        String line=null;
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        final String jsonStr = sb.toString();
                        if(!TextUtils.isEmpty(jsonStr)) {

                            try {
                                JSONObject dataJson = new JSONObject(jsonStr);
                                dataJson = dataJson.getJSONObject("data");
                                String mode = "";
                                String id  = "";
                                Bundle bundle = new Bundle();
                                if(dataJson.has("href")){
                                    bundle.putString("href", dataJson.getString("href"));
                                }

                                if(dataJson.has("title")){
                                    bundle.putString("title", dataJson.getString("title"));
                                }

                                if(dataJson.has("content")){
                                    bundle.putString("message" ,dataJson.getString("content"));
                                }

                                if(dataJson.has("mode")){
                                     mode  = dataJson.getString("mode");
                                }
                                if(dataJson.has("id")){
                                     id  = dataJson.getString("id");
                                }
                                // Mode 1 shows a notice once per id: the config key
                                // firstShowNotice plus id is set to true before the first display,
                                // so id 42 uses firstShowNotice42. Any other mode shows it every
                                // time. href, title and content become the dialog bundle's href,
                                // title and message.
                                if("1".equals(mode)){

                                    if(!"true".equals(AppConfig.getConfig("firstShowNotice"+id))) {
                                        AppConfig.setConfig("firstShowNotice"+id, "true");
                                        GmuManager.getInstance().openGmu(GMUActivity.this, "gmu://dialog",null,bundle);
                                    }
                                }else{
                                    GmuManager.getInstance().openGmu(GMUActivity.this, "gmu://dialog",null,bundle);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
                catch (MalformedURLException e1){
                    e1.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.start();
    }

    /**
     * 获取jump字段，并跳转到相应页面
     */
    private void openJumpPage(@Nullable String jumpUrl) {
        // Without an argument the target is the stored jumpto preference. A target equal to a
        // tab's url checks that tab; any other target opens as a page. The stored value is cleared
        // in both cases. An explicit jumpUrl works the same way, but returns without clearing the
        // preference when it matches a tab.
        SharedPreferences sharedPreferences = getSharedPreferences("gmu", 0);
        String jumpto = "";

        if(TextUtils.isEmpty(jumpUrl)) {
            if(sharedPreferences != null) {
                jumpto = sharedPreferences.getString("jumpto", "");
            }

            if (!TextUtils.isEmpty(jumpto)) {
                for (int i = 0; i < mMenusLength; i++) {
                    if(jumpto.equals(mGmuBundles[i].getString("bundle_key_gmu_url"))) {
                        getTabBarGroup().setChecked(i);
                        sharedPreferences.edit().putString("jumpto", "").apply();
                        return;
                    }
                }

                GmuManager.getInstance().openGmu(this, jumpto);
            }
        }else{
            if(!TextUtils.isEmpty(jumpUrl)){

                for (int i = 0; i < mMenusLength; i++) {
                    if(jumpUrl.equals(mGmuBundles[i].getString("bundle_key_gmu_url"))){
                        getTabBarGroup().setChecked(i);
                        return;
                    }
                }
                GmuManager.getInstance().openGmu(this, jumpUrl);
            }
        }

        SharedPreferences.Editor editor= sharedPreferences.edit();
        editor.putString("jumpto", "");
        editor.apply();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSetContentView(Context context, ViewGroup parents) {
        // The tab bar layout is inflated into the footer of mLayout. The splash overlay is added
        // only when splash_overlay_webview_till_load_finish is true and the input is not from the
        // login web page; onInitPage removes it later.
        View.inflate(this, R.layout.activity_gmu, mLayout.getFooter());
        if (mInputParam != null) {
            boolean splash_overlay_webview_till_load_finish = mInputParam.optBoolean("splash_overlay_webview_till_load_finish", false);
            boolean isFromLoginWebPage = mInputParam.optBoolean("isFromLoginWebPage", false);
            if (splash_overlay_webview_till_load_finish && isFromLoginWebPage == false) {
                //创建闪屏覆盖层, 盖在主界面之上, 主页加载后隐藏.
                mOverlayView = new ImageView(context);
                // Both -1 values mean match parent.
                mOverlayView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                mOverlayView.setBackgroundDrawable(ResUtil.getDrawable(context, "splash_bg"));
                showViews(this);
            }
        }
    }

    /**
     * Loads an SMS reader class by reflection and reads existing messages through its
     * getSmsFromPhone. It then registers the receiver class for SMS_RECEIVED broadcasts. Any
     * failure, such as the classes being absent, is printed and leaves myService unchanged.
     */
    private void registerSmsReciver(){
        try {
            Class smsReader = Class.forName("com.wellebex.smsreadergmu.SmsReader");
            Constructor cons = smsReader.getDeclaredConstructor(Context.class);
            cons.setAccessible(true);
            Object obj = cons.newInstance(this);
            smsReader.getMethod("getSmsFromPhone").invoke(obj);
            IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
            myService = (BroadcastReceiver)Class.forName("com.wellebex.smsreadergmu.SmsReciver").newInstance();
            registerReceiver(myService, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Indices outside 0 to the button count minus 1 are ignored. The bound is the layout's button
     * count, not mMenusLength.
     */
    public void switchTab(int index){
        if(index < getTabBarGroup().getChildCount() && index >= 0){
            getTabBarGroup().setChecked(index);
        }
    }

    public static String getGMUName() {
        return "main";
    }

    /**
     * The popup is built once as a rounded, bordered list with a fixed width; later calls only
     * replace the items and reposition it.
     */
    public void showTabbarPopupWindow(View anchor, int tabIndex) {
        if (tabbarPopupWindowListView == null) {
            tabbarPopupWindowListView = new ListView(this);
            tabbarPopupWindowListView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabbarPopupWindowListView.setDivider(new ColorDrawable(Color.parseColor("#cccccc")));
            tabbarPopupWindowListView.setDividerHeight(1);

            GradientDrawable myGrad = new GradientDrawable();
            myGrad.setStroke(2, Color.parseColor("#cccccc"));
            myGrad.setCornerRadius(8);
            myGrad.setColor(Color.parseColor("#ffffff"));
            tabbarPopupWindowListView.setBackgroundDrawable(myGrad);

            ArrayList<String> items = new ArrayList<>();
            items.add("申达股份");
            items.add("4");
            items.add("肥嘟嘟");

            tabbarPopupWindowAdapter = new TabbarPopupAdapter(GMUActivity.this, items);
            tabbarPopupWindowListView.setAdapter(tabbarPopupWindowAdapter);
            tabbarPopupWindow = new PopupWindow(tabbarPopupWindowListView, GmuUtils.dip2px(this, TabbarPopupWindowWidthDP), ViewGroup.LayoutParams.WRAP_CONTENT);
            tabbarPopupWindow.setFocusable(true);
            tabbarPopupWindow.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup dismiss it.
            tabbarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            tabbarPopupWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String contactName = (String) tabbarPopupWindowAdapter.getItem(position);
                    Toast.makeText(GMUActivity.this, contactName, Toast.LENGTH_SHORT).show();

                    //点击完关闭popupWindow
                    if (tabbarPopupWindow.isShowing()) {
                        tabbarPopupWindow.dismiss();
                        String clickName = (String) tabbarPopupWindowAdapter.getItem(position);
                        GmuManager.getInstance().openGmu(GMUActivity.this, "gmu://web?startPage=http://www.baidu.com");
                    }
                }
            });
        }

        if (tabIndex == 0) {
            ArrayList<String> items = new ArrayList<>();
            tabbarPopupWindowAdapter.setItems(items);
        } else if (tabIndex == 1) {
            ArrayList<String> items = new ArrayList<>();
            tabbarPopupWindowAdapter.setItems(items);
        } else if (tabIndex == 2) {
            ArrayList<String> items = new ArrayList<>();
            tabbarPopupWindowAdapter.setItems(items);
        }
        tabbarPopupWindowAdapter.notifyDataSetChanged();

        // x starts at the anchor's left edge. When the anchor is narrower than the popup, the
        // first tab shifts right by 6 dp, the last tab aligns the popup's right side 6 dp inside
        // the anchor's right edge, and any other tab centers it. Example at density 2: a 220 px
        // popup over a 100 px middle tab at x=300 gives 300 - 60 = 240.
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        //anchor的宽度小于popup的宽度
        if(anchor.getWidth() < GmuUtils.dip2px(this, TabbarPopupWindowWidthDP)){
            int widthDiff = GmuUtils.dip2px(this, TabbarPopupWindowWidthDP) - anchor.getWidth();
            if (tabIndex == 0 && mMenusLength >= 2) {
                location[0] += GmuUtils.dip2px(this, 6);
            } else if (mMenusLength >= 2 && tabIndex == (mMenusLength - 1)) {
                // Example at density 2: a last tab at x=800 and 100 px wide gives widthDiff 120,
                // so x is 800 - 120 - 12 = 668, and the popup's right edge is at 888, which is 12
                // px inside 900.
                location[0] = location[0] - widthDiff - GmuUtils.dip2px(this, 6);
            } else {
                int anchorWidth = getTabBarGroup().getChildAt(tabIndex).getWidth();//tab的宽度
                location[0] = location[0] - (GmuUtils.dip2px(this, TabbarPopupWindowWidthDP) - anchorWidth) / 2;//设置x对齐中间
            }
        } else {
            //anchor的宽度不小于popup的宽度，x对齐中间
            int anchorWidth = getTabBarGroup().getChildAt(tabIndex).getWidth();//tab的宽度
            location[0] = (anchorWidth - GmuUtils.dip2px(this, TabbarPopupWindowWidthDP)) / 2 + location[0];
        }

        if (anchor.getWindowToken() != null) {
            // The popup is drawn above the anchor by the row height times the item count plus 10
            // dp; for example 3 rows of 50 dp give 160 dp. It is shown only while the anchor is
            // attached to a window.
            tabbarPopupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - GmuUtils.dip2px(this, TabbarPopupWindowItemWidthDP * tabbarPopupWindowAdapter.getCount()) - GmuUtils.dip2px(this, 10));
        }
    }

    /**
     * Adds the overlay as its own window at 0,0, spanning the full screen width and down to the
     * bottom of the visible frame (its top plus its height).
     */
    public void showViews(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        WindowManager.LayoutParams mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_FULLSCREEN;

        View decorView = getWindow().getDecorView();

        // General Position
        mLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        mLayoutParams.height = rect.top + rect.height();
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;

        windowManager.addView(mOverlayView, mLayoutParams);
    }

    /**
     * Removes the overlay only when it is visible and windowManager is set; dismissOverlayView
     * clears the reference either way.
     */
    public void hideViews() {
        if (windowManager != null && mOverlayView != null && mOverlayView.getVisibility() == View.VISIBLE) {
            windowManager.removeView(mOverlayView);
            mOverlayView = null;
        }
    }

    private void dismissOverlayView() {
        hideViews();
        mOverlayView = null;
    }

    /**
     * A push's extra data, stored under the key named by the push_extra config value, is parsed as
     * JSON; missing extras parse as an empty object. A non-empty url field goes to openJumpPage as
     * an explicit target.
     */
    private void registerPushCallback() {
        GmuManager.getInstance().getPushManager().setReceivePushCallBack(new HLPushReceiveCallBack() {
            @Override
            public void onAction(Bundle data) {
                if(data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data.getString(AppConfig.getConfig("push_extra"), "{}"));
                        if(jsonObject != null) {
                            String url = jsonObject.optString("url");
                            if(!TextUtils.isEmpty(url)) {
                                openJumpPage(url);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResult(Bundle data) {

            }
        });
    }

    /**
     * String list adapter for the tab popup. Each row is a LinearLayout of fixed width and height
     * holding one centered TextView that stays on a single line and ends in an ellipsis.
     */
    private class TabbarPopupAdapter extends BaseAdapter {

        private ArrayList<String> items;
        private Context context;


        public TabbarPopupAdapter(Context context, ArrayList<String> items) {
            this.items = items;
            this.context = context;
        }


        //根据模式列表创建StateListDrawable对象，把它设置为我们的按钮背景
        StateListDrawable createStateDrawable(){
            //定义用来显示的颜色，默认为透明色
            int defaultColor = Color.parseColor("#f2f2f2");
            int pressedColor = Color.parseColor("#00ffffff");

            // Pressed rows show #f2f2f2, and every other state gets the transparent color. The
            // first matching state set wins, so the pressed entry must come before the plain
            // enabled one.
            StateListDrawable stateListDrawable = new StateListDrawable();
            //代表都是个色块的Drawabe对象
            ColorDrawable enableDrawable = new ColorDrawable(defaultColor);
            ColorDrawable pressedDrawable = new ColorDrawable(pressedColor);
            //如果按钮被按下
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, enableDrawable);
            //默认的状态
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, pressedDrawable);
            //默认状
            stateListDrawable.addState(new int[]{}, pressedDrawable);

            return stateListDrawable;
        }

        /**
         * Replaces the list reference only; the caller must call notifyDataSetChanged, as
         * showTabbarPopupWindow does.
         */
        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout ll;
            // Rows are reused through convertView. The text and a new state background are set on
            // every call, so a reused row shows the right item.
            if (convertView == null) {
                ll = new LinearLayout(GMUActivity.this);
                AbsListView.LayoutParams alps = new AbsListView.LayoutParams(GmuUtils.dip2px(GMUActivity.this, TabbarPopupWindowWidthDP), GmuUtils.dip2px(GMUActivity.this, TabbarPopupWindowItemWidthDP));
                ll.setLayoutParams(alps);

                TextView tv = new TextView(GMUActivity.this);
                tv.setSingleLine();
                tv.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setGravity(Gravity.CENTER);
                lps.topMargin = GmuUtils.dip2px(GMUActivity.this, 6);
                lps.bottomMargin  = GmuUtils.dip2px(GMUActivity.this, 6);
                lps.leftMargin = GmuUtils.dip2px(GMUActivity.this, 4);
                lps.rightMargin = GmuUtils.dip2px(GMUActivity.this, 4);
                tv.setLayoutParams(lps);
                ll.addView(tv);
            } else {
                ll = (LinearLayout) convertView;
            }
            TextView textView = (TextView) ll.getChildAt(0);
            textView.setText(items.get(position));

            ll.setBackgroundDrawable(createStateDrawable());

            return ll;
        }
    }
}
