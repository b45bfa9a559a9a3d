/*
 * Maps gmu URLs and template names to plugin pages (fragments, activities or actions) and opens
 * them, building a GmuConfig for each from the JSON ".gmu" files, which come from assets or from
 * an override directory. A single lazily created instance registers the template table in its
 * constructor and then runs init, which parses main.gmu, sizes the web cache and starts H5
 * resource downloads. The main config, file paths and several run-once flags are static, so
 * reloads and a destroyed manager rebuild from that shared state. openGmu(url) expands "(#key)"
 * tokens, parses the URL, merges parameters and cache hints, then openGmu(template) applies
 * styles, may divert to login, and opens the plugin by reflection. Permission checks, asset
 * copying, page preloading, callback and JSAPI registries, and push-manager lookup sit beside this
 * flow.
 */
package com.wellebex.gmubase.manager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonStreamParser;
import com.wellebex.gmubase.Interface.IHLPushManager;
import com.wellebex.gmubase.buryingPoint.BuryingPointTool;
import com.wellebex.gmubase.buryingPoint.InformationCollection;
import com.wellebex.gmubase.event.IGMUEvent;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.widget.CommonSplashActivity;
import com.wellebex.gmubase.widget.FragmentWrapperActivity;
import com.wellebex.gmubase.widget.FullScreenFragmentWrapperActivity;
import com.wellebex.h5update.H5ResourceUpdateSessionManager;
import com.wellebex.hybrid.api.IHybridPage;
import com.wellebex.hybrid.app.PermissionsHelper;
import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.manager.TemplateItem;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.hybrid.page.BaseFragment;
import com.wellebex.hybrid.utils.Encrypt3Des;
import com.wellebex.hybrid.utils.PermissionCallBack;
import com.wellebex.hybrid.utils.PermissionsChecker;
import com.wellebex.webresourcespace.WebResourceSpaceManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GMU管理类
 */
public class GmuManager {

    //============================ static constant ============================

    /**
     * Log TAG
     */
    public static final String TAG = "GmuManager";

    static {
        // Runs once when the class is first loaded, before getInstance builds the manager, so both
        // static key parts of Encrypt3Des are assigned from then on.
        Encrypt3Des.sEncryptKey1 = "KEYPART1";
        Encrypt3Des.sEncryptKey2 = "KEYPART2";
    }

    //============================ static method ============================

    /**
     * Static instance
     */
    private static GmuManager mInstance = null;
    
    /**
     * Application's Context
     */
    private static Context mAppContext = null;
    
    /**
     * GMU main.gmu config 缓存
     */
    private static GmuConfig mMainGmuConfig = null;
    
    /**
     * 统计信息是否发送完毕
     */
    private static boolean isBuryingOver = false;
    
    /**
     * 预下载容器信息是否处理完毕
     */
    private static boolean isPreLoadOver = false;
    
    /**
     * 当前后台是否正在运行状态
     */
    public static int isAppBacked = -1;

    /**
     * GMU管理类获取接口
     */
    public static GmuManager getInstance () {
        // Created on first call from the HybridCore application context, so HybridCore must
        // already be initialised; the constructor immediately parses main.gmu and starts preload
        // work.
        if (mInstance == null) {
            HybridCore app = HybridCore.getInstance();
            mInstance = new GmuManager(app.getContext());
            if (mInstance == null) {
                throw new NullPointerException("Error: GmuManager is null, perhaps it be released because GC!");
            }

            // Only when the application is a SingletonManagerApplication is the new instance also
            // handed to it; otherwise only the static field holds it.
            if (app.getContext() instanceof SingletonManagerApplication) {
                ((SingletonManagerApplication) app.getContext()).addSingleton(mInstance);
            }

        }
        return mInstance;
    }

    /**
     * Names of the files directly under the assets gmu directory, filled by init; it stays null
     * when the listing is empty or fails, which disables the feedback, login and push checks that
     * consult it.
     */
    private List<String> gmuFileNamesList;


    /**
     * copy 本地文件
     */
    public static void copyFilesFromAssets () {
        // The first-run flag is read from HybridCore's config store, separate from the AppConfig
        // "APP_FIRST_RUNNING" flag the constructor uses, so the two first-run states are tracked
        // independently.
        String isFirstRunning = HybridCore.getInstance().readConfig("APP_IS_FIRST_RUNNING");
        String version = BaseTool.getAppVersionNumber(HybridCore.getInstance().getContext());
        if(!"false".equalsIgnoreCase(isFirstRunning)) {//安装第一次运行
            copyFilesFassets(HybridCore.getInstance().getContext(), "www",AppConfig.QII_LOCAL_PATH);// copy webapp 资源文件到files目录
            HybridCore.getInstance().writeConfig("APP_VERSION", version);//保存当前版本
            HybridCore.getInstance().writeConfig("APP_IS_FIRST_RUNNING", "false");
        }else{ // 非第一次运行
            String localversion = HybridCore.getInstance().readConfig("APP_VERSION");
            // A stored version that differs from the installed one triggers a fresh copy, e.g.
            // stored "1.0" and installed "1.1" recopies www; an empty stored version never does.
            if(!TextUtils.isEmpty(localversion) && !localversion.equals(version)) { //提升后第一次运行
                HybridCore.getInstance().writeConfig("APP_VERSION", version);
                copyFilesFassets(HybridCore.getInstance().getContext(), "www",AppConfig.QII_LOCAL_PATH);
            }
        }
    }
    
    
    /**
     * 资源文件从www到file目录copy
     */
    private static void copyFilesFassets(Context context, String oldPath,String newPath) {
        try {
            // Recurses through the asset tree: a non-empty listing is treated as a directory, each
            // child path gets "/" plus its name on both sides, and leaves are copied byte for
            // byte.
            String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名  
            // An empty asset directory also lists as empty, so it takes the file branch, where
            // opening it throws; like every failure here the exception is only printed and the
            // copy of that entry is skipped.
            if (fileNames.length > 0) {// 如果是目录  
            	
                File file = new File(newPath);  
                file.mkdirs();// 如果文件夹不存在，则递归  
                for (String fileName : fileNames) {  
                	copyFilesFassets(context, oldPath + "/" + fileName,newPath+"/"+fileName);  
                }  
            } else {// 如果是文件  
            	// An existing regular file at the target is overwritten, while a directory already
            	// at that path is left alone.
            	File file = new File(newPath);
            	//如果文件存在，重新覆盖 
            	if (!file.isDirectory()) {
            		InputStream is = context.getAssets().open(oldPath);  
                	FileOutputStream fos = new FileOutputStream(file);
                	// Streams in 1024-byte chunks until read returns -1, writing only the bytes
                	// read so the last partial chunk is not padded.
                	byte[] buffer = new byte[1024];
                	int byteCount=0;
                	while((byteCount=is.read(buffer))!=-1) {//循环从输入流读取 buffer字节
                		fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                	}
                	fos.flush();//刷新缓冲区
                	is.close();
                	fos.close();
				}
            }  
        } catch (Exception e) {
              
           e.printStackTrace();  
        }  
    }

    /**
     * Set by the constructor only when AppConfig had no "false" for APP_FIRST_RUNNING, and that
     * flag is written back as "false", so only the manager built on the first launch sees true.
     */
    private boolean mAppIsFirstRunning = false;//是否是首次安装后第一次打开app标示               

    // ============================ private variable ============================
    private Fragment mOnlyCreatePage;

    /**
     * Null means gmu files are read from assets under mGmuAssetsPath; otherwise files are read
     * from this directory plus "gmu/", joined without a separator, so the value must end with one.
     */
    private static String mGmuFilePath = null;
    /**
     * Assets folder holding the .gmu files; the constructor and reloadGMU replace it from the
     * "assetspath" config, falling back to "gmu" when that is empty.
     */
    private static String mGmuAssetsPath = "gmu";//默认为gmu
    /**
     * 记录前一次gmu配置
     */
    private static GmuConfig mMainGmuConfigBack = null;

    /**
     * GMU interface name - interface object
     * 存储插件对消息总结接口
     */
    private HashMap<String, Object> mInterfaces = null;

    /**
     * gmu GMUCallback map，key为插件名，value为对应的GMUCallback
     * 存储插件对GMUCallback
     */
    private Hashtable<String, Object> mGmuCallbackMap;

    /**
     * GMU JSAPI Map,key为类名
     */
    private Hashtable<String, Object> mGMUJSAPIMap;

    /**
     * Each checkPermissions call overwrites this, so an asynchronous permission result is
     * delivered to the callback of the most recent call.
     */
    private PermissionCheckCallback permissionCheckCallback;

    /**
     * Static, so once permissions have succeeded later checks answer true at once without querying
     * the system again.
     */
    private static boolean mIsPermissionSuccess = false;


    /**
     * Registers a JVM shutdown hook that sends the app-close burying point; openGmu calls it only
     * once, inside its run-once burying block.
     */
    public static void addShutdownHook() {
        //获取运行时
        Runtime runtime = Runtime.getRuntime();
        //添加钩子
        runtime.addShutdownHook(new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception while sending is printed so it cannot escape the shutdown
                    // thread.
                    BuryingPointTool.getInstance().appCloseBuryingPoint();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 构造函数
     */
    private GmuManager (Context context) {
        // Registers every default template, picks the web template, records the context and assets
        // path, and then calls init, which relies on all of these being set first.
        HybridCore app = HybridCore.getInstance();
        // Any stored value other than "false" counts as first launch, including a missing one, and
        // the flag is then persisted as "false".
        String isFirst = AppConfig.getConfig("APP_FIRST_RUNNING");
        //修改isFirst 值为true
        if (!"false".equalsIgnoreCase(isFirst)) {// 安装后第一次启动
            mAppIsFirstRunning = true;
            AppConfig.setConfig("APP_FIRST_RUNNING", "false");
        }

        // 注册 gmu 插件事件
        app.getTemplateParser().addDefaultTemplate("tcharge", "com.wellebex.stockdetailgmu.activity.TchargePriceActivity");

        app.getTemplateParser().addDefaultTemplate("dialog", "com.wellebex.dialoggmu.dialog.CommonDialogActivity");

        app.getTemplateParser().addDefaultTemplate("lock", "com.wellebex.gesturepasswordgmu.gesturePwGMUActivity");

        app.getTemplateParser().addDefaultTemplate("menu_tab", "com.wellebex.gmubase.widget.TabbarActivity");

        app.getTemplateParser().addDefaultTemplate("main", "com.wellebex.frameworkgmu.GMUActivity");


        app.getTemplateParser().addDefaultTemplate("mystock", "com.wellebex.mystockgmu.MyStockFragment");

        app.getTemplateParser().addDefaultTemplate("stock_detail", "com.wellebex.stockdetailgmu.activity.QiiQuoteStockActivity");

        app.getTemplateParser().addDefaultTemplate("globalquote", "com.wellebex.quotationgmu.QuotationGmuFragment");

        app.getTemplateParser().addDefaultTemplate("hugangtong", "com.wellebex.quotationgmu.HuGangTongGmuFragment");

        app.getTemplateParser().addDefaultTemplate("block_stocks", "com.wellebex.stockdetailgmu.fragment.QiiQuoteBlockRankStockFragment");

        app.getTemplateParser().addDefaultTemplate("block_rank", "com.wellebex.quotationgmu.BlockListFragment");

        app.getTemplateParser().addDefaultTemplate("stock_rank", "com.wellebex.quotationgmu.RankFragment");

        app.getTemplateParser().addDefaultTemplate("futurerank", "com.wellebex.quotationgmu.FutureRankFragment");

        // "blockstocks" and "block_stocks" are two template names for the same fragment class, so
        // URLs using either spelling open the same page.
        app.getTemplateParser().addDefaultTemplate("blockstocks", "com.wellebex.stockdetailgmu.fragment.QiiQuoteBlockRankStockFragment");

        app.getTemplateParser().addDefaultTemplate("stockdetaillandscape", "com.wellebex.stockdetaillandscapegmu.QiiQuoteStockLandscapeActivity");

        app.getTemplateParser().addDefaultTemplate("search", "com.wellebex.keyboardgmu.activity.QiiQuoteStockSearchActivity");

        app.getTemplateParser().addDefaultTemplate("editmystock", "com.wellebex.mystockgmu.EditMyStockFragment");

        // This template maps to an action class rather than a page, so openGmu runs it through
        // IGMUAction when it implements that interface.
        app.getTemplateParser().addDefaultTemplate("share", "com.wellebex.sharegmu.ShareGmuAction");//全局分享

        app.getTemplateParser().addDefaultTemplate("editquote", "com.wellebex.quotationgmu.EditQuoteFragment");
        app.getTemplateParser().addDefaultTemplate("klineset", "com.wellebex.quotationgmu.EditKlineFragment");
        app.getTemplateParser().addDefaultTemplate("kline_settings", "com.wellebex.quotationgmu.KlineSetFragment");
        app.getTemplateParser().addDefaultTemplate("decision_settings", "com.wellebex.mystockgmu.DogSettingFragment");
        app.getTemplateParser().addDefaultTemplate("history_flag", "com.wellebex.mystockgmu.DogHistoryFragment");
        app.getTemplateParser().addDefaultTemplate("navi_tab", "com.wellebex.gmubase.widget.NavigationFragment");
        app.getTemplateParser().addDefaultTemplate("feedback", "com.wellebex.feedbackgmu.activity.FeedbackActivity");
        app.getTemplateParser().addDefaultTemplate("login","com.wellebex.logingmu.LoginWebGmuFragment");
        app.getTemplateParser().addDefaultTemplate("chat", "com.wellebex.chatgmu.ChatGMUAction");
        app.getTemplateParser().addDefaultTemplate("trade","com.wellebex.tradegmu.exposure.TradeHomeFragment");
        app.getTemplateParser().addDefaultTemplate("discovery","com.wellebex.discoverygmu.fragment.DiscoveryFragment");
        app.getTemplateParser().addDefaultTemplate("scanning","com.wellebex.scanninggmu.ScanningGMUActivity");
        app.getTemplateParser().addDefaultTemplate("slidemenu","com.wellebex.slidemenugmu.SlideMenuGMUAction");
        app.getTemplateParser().addDefaultTemplate("quote_settings","com.wellebex.quotationgmu.QuoteSetFragment");
        app.getTemplateParser().addDefaultTemplate("location", "com.wellebex.locationgmu.Locationfragment");
        app.getTemplateParser().addDefaultTemplate("ad", "com.wellebex.ad.fragment.AdWebGmuFragment");

        try {
            // Probes for the dedicated web fragment class and registers it for "web" when present;
            // if it is not on the classpath, the common web fragment from this library is
            // registered instead.
            Class.forName("com.wellebex.webgmu.WebGMUFragment");
            app.getTemplateParser().addDefaultTemplate("web", "com.wellebex.webgmu.WebGMUFragment");
        } catch (ClassNotFoundException e1) {
            app.getTemplateParser().addDefaultTemplate("web", "com.wellebex.gmubase.widget.CommonWebFragment");
        }
        // The context and the assets path must be set before init, because loadGmuConfig reads
        // both while parsing main.gmu.
        mAppContext = context;

        mGmuCallbackMap = new Hashtable<String, Object>();
        mGMUJSAPIMap = new Hashtable<String, Object>();

        //获取设置的gmu路径
        mGmuAssetsPath = AppConfig.getConfig("assetspath");
        // An empty or missing "assetspath" setting falls back to the default folder.
        if (TextUtils.isEmpty(mGmuAssetsPath))
            mGmuAssetsPath = "gmu";

        // Builds main config state now, so the instance is fully initialised when getInstance
        // returns it.
        init();
    }

    public boolean isAppFirstRunning () {
        return mAppIsFirstRunning;
    }

    public interface PermissionCheckCallback{
        void receivePermissionCheckResult(boolean isSuccess);
    }

    /**
     * Reports the outcome both as the return value and through checkCallback; a null activity
     * reports false, and pre-Marshmallow devices or an earlier success report true at once.
     */
    public boolean checkPermissions(Activity activity, PermissionCheckCallback checkCallback){
        boolean result = false;
        this.permissionCheckCallback = checkCallback;
        if(activity == null){
            if(permissionCheckCallback != null){
                permissionCheckCallback.receivePermissionCheckResult(false);
            }
            return false;
        }
        // The cached static success skips the system check entirely, even for a different
        // activity.
        if(mIsPermissionSuccess){
            if(permissionCheckCallback != null){
                permissionCheckCallback.receivePermissionCheckResult(true);
            }
            return true;
        }
        // Before Android 6.0 permissions are granted at install time, so there is nothing to
        // request at runtime.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            if(permissionCheckCallback != null){
                permissionCheckCallback.receivePermissionCheckResult(true);
            }
            return true;
        }else{
            // The permission list comes from PermissionsHelper for this activity, and only missing
            // ones trigger a request.
            PermissionsChecker mPermissionsChecker = new PermissionsChecker(activity);
            String[] PERMISSIONS = PermissionsHelper.getPermisson(activity);
            // 缺少权限时, 进入权限配置页面
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                // The request result arrives through this callback, which updates the shared
                // success flag before notifying the stored callback.
                PermissionsHelper.checkPermission(activity, new PermissionCallBack() {
                    @Override
                    public void onSucessed(Bundle bundle) {
                        mIsPermissionSuccess = true;
                        if(permissionCheckCallback != null){
                            permissionCheckCallback.receivePermissionCheckResult(true);
                        }
                    }

                    @Override
                    public void onFailed(Bundle bundle) {
                        mIsPermissionSuccess = false;
                        if(permissionCheckCallback != null){
                            permissionCheckCallback.receivePermissionCheckResult(false);
                        }
                    }
                });
            }else{
                mIsPermissionSuccess = true;
                if(permissionCheckCallback != null){
                    permissionCheckCallback.receivePermissionCheckResult(true);
                }
                return true;
            }
            // Returns the flag as it stands after issuing the request: false unless
            // PermissionsHelper reported success synchronously, so callers that need the final
            // answer should use the callback.
            return mIsPermissionSuccess;
        }
    }

    /**
     * Same check with no callback, so only the return value carries the result.
     */
    public boolean checkPermissions(Activity activity){
        return checkPermissions(activity, null);
    }

    public Context getContext () {
        return mAppContext;
    }

    private void init () {
        // Main.gmu is parsed with no page id and no extras, and parseGmuConfig skips applying main
        // style when the name is "main".
        mMainGmuConfig = parseGmuConfig("main", null, null);
        if(mMainGmuConfig != null) {
            // Runs after mMainGmuConfig is assigned, so "@" references resolve through
            // getMainGmuConfig against this config instead of re-entering init.
            processStyleReference(mMainGmuConfig.getStyle());
        }
        // The cache limit and the H5 preload both read web.gmu and main config, so they run after
        // main.gmu is parsed; the preload is guarded to run once per process.
        maxCacheSizeInit();
        // 预下载容器预加载逻辑
        H5ResourceUpdateTask();

        // 初始化Gmu文件列表
        if (mAppContext != null) {
            try {
                // Always lists the assets folder, even when an override file path is active, so
                // feature checks such as login.gmu or push.gmu reflect the bundled files.
                String[] fileNamesArray = mAppContext.getAssets().list(mGmuAssetsPath);
                if (fileNamesArray != null && fileNamesArray.length > 0) {
                    gmuFileNamesList = Arrays.asList(fileNamesArray);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A fresh map on every init, so a reload drops the cached push manager and the next
        // getPushManager looks it up again.
        mInterfaces = new HashMap<String, Object>();

    }
    // 读取web.gmu中config的maxCacheSize作为缓存空间上限
    public void maxCacheSizeInit () {
    	// Refreshes widget access times, then passes web.gmu's config.maxCacheSize to
    	// WebResourceSpaceManager, with -1 when the key is absent; any failure is printed and the
    	// limit is left unset.
    	try {
    		WebResourceSpaceManager.getInstance().recoveryWidgetIDAccessTime();
    		JSONObject mWebGmuConfig = loadGmuConfig("web");
            if (mWebGmuConfig != null) {
                JSONObject configObj = mWebGmuConfig.optJSONObject("config");
                if (configObj != null) {
                    long maxCacheSize = configObj.optLong("maxCacheSize", -1);
                    WebResourceSpaceManager.getInstance().spaceUnitConvert2Byte(maxCacheSize);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 预下载容器懒加载逻辑
    public void H5ResourceUpdateTask () {
        try {
            // Collects http URLs from main config, either the homepage action or, for a menu_tab
            // homepage, every tab action, or otherwise every main menu action, and starts a
            // resource update for each URL that maps to a widget ID.
            if (!isPreLoadOver && mMainGmuConfig != null) {
                JSONObject mHomepageConfig = mMainGmuConfig.getMainHomepage();
                if (mHomepageConfig != null && mHomepageConfig.has("action")) {
                    String pageAction = mHomepageConfig.optString("action", "");
                    // 主页面为H5链接 或 主页面为底部Tab时的逻辑处理
                    if (!TextUtils.isEmpty(pageAction) && pageAction.startsWith("http")) {
                        // Only URLs that H5ResourceUpdateSessionManager can match to a widget ID
                        // are preloaded; others yield an empty ID and are skipped.
                        final String widgetID = H5ResourceUpdateSessionManager.getInstance().getWidgetIDFromMatchedURI(pageAction);

                        if (!TextUtils.isEmpty(widgetID)) {
                            WebResourceSpaceManager.getInstance().addH5ZipWidgetIDNames(widgetID);
                            // Each widget gets its own thread that prepares a Looper before
                            // starting the session, so the session has a message loop on that
                            // thread; Looper.loop keeps the thread alive until the loop is quit.
                            new Thread(new Runnable() {
                                public void run() {
                                    // Checked inside the thread, so a widget already processed,
                                    // for example one listed both as a tab and as a web page, does
                                    // not start a second session.
                                    if (!H5ResourceUpdateSessionManager.getInstance().isProcessedH5ResourceUpdateWidgetID(widgetID)) {
                                        Looper.prepare();
                                        H5ResourceUpdateSessionManager.getInstance().getNewH5ResourceUpdateSession(widgetID).startH5ResourceUpdateTask();
                                        Looper.loop();
                                    }
                                }
                            }).start();
                        }
                    } else if (!TextUtils.isEmpty(pageAction) && pageAction.contains("menu_tab")) {
                        // A menu_tab homepage is expanded through menu_tab.gmu: every page's
                        // config.tab array is scanned and each tab with an http action is
                        // preloaded.
                        JSONObject manuTabPageConfig = loadGmuConfig("menu_tab");
                        if (manuTabPageConfig != null) {
                            JSONArray menuTabCells = manuTabPageConfig.optJSONArray("pages");
                            if (menuTabCells != null && menuTabCells.length() > 0) {
                                for(int i = 0;i < menuTabCells.length();i++) {
                                    JSONObject menuTabCell = menuTabCells.optJSONObject(i);
                                    if (menuTabCell != null) {
                                        JSONObject configObj = menuTabCell.optJSONObject("config");
                                        if (configObj != null) {
                                            JSONArray tabArray = configObj.optJSONArray("tab");
                                            if (tabArray != null && tabArray.length() > 0) {
                                                for(int j = 0; j < tabArray.length();j++) {
                                                    // getJSONObject throws on a non-object tab entry;
                                                    // the outer catch then abandons the rest of the
                                                    // scan, though the finally block still runs.
                                                    JSONObject tabObj = tabArray.getJSONObject(j);
                                                    String action = tabObj.optString("action", "");
                                                    if (!TextUtils.isEmpty(action) && action.startsWith("http")) {
                                                        final String widgetID =
                                                                H5ResourceUpdateSessionManager.getInstance().getWidgetIDFromMatchedURI(action);

                                                        if(!TextUtils.isEmpty(widgetID)) {
                                                            WebResourceSpaceManager.getInstance().addH5ZipWidgetIDNames(widgetID);
                                                            new Thread(new Runnable() {
                                                                public void run() {
                                                                    if (!H5ResourceUpdateSessionManager.getInstance().isProcessedH5ResourceUpdateWidgetID(widgetID)) {
                                                                        Looper.prepare();
                                                                        H5ResourceUpdateSessionManager.getInstance().getNewH5ResourceUpdateSession(widgetID).startH5ResourceUpdateTask();
                                                                        Looper.loop();
                                                                    }
                                                                }
                                                            }).start();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Reached only when main config has no homepage action, so the main menu list
                    // is used as the set of entry URLs.
                    try {
                        if (!isPreLoadOver && mMainGmuConfig != null) {
                            JSONArray menuArray = mMainGmuConfig.getMainMenus();
                            if (menuArray != null && menuArray.length() > 0) {
                                for (int i = 0; i < menuArray.length(); i++) {
                                    JSONObject menuItem = menuArray.getJSONObject(i);
                                    String menuAction = menuItem.optString("action", "");
                                    if (!TextUtils.isEmpty(menuAction) && menuAction.startsWith("http")) {
                                        final String widgetID = H5ResourceUpdateSessionManager.getInstance().getWidgetIDFromMatchedURI(menuAction);

                                        if (!TextUtils.isEmpty(widgetID)) {
                                            WebResourceSpaceManager.getInstance().addH5ZipWidgetIDNames(widgetID);
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    if (!H5ResourceUpdateSessionManager.getInstance().isProcessedH5ResourceUpdateWidgetID(widgetID)) {
                                                        Looper.prepare();
                                                        H5ResourceUpdateSessionManager.getInstance().getNewH5ResourceUpdateSession(widgetID).startH5ResourceUpdateTask();
                                                        Looper.loop();
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } finally {
            // The finally block always runs, even after a failed scan above, so web.gmu pages
            // whose inputParams.startPage is an http URL are preloaded regardless.
            try {
                try {
                    JSONObject cellWebProject = loadGmuConfig("web");
                    // web.gmu各页面startPage为H5链接时的处理
                    if (!isPreLoadOver && cellWebProject != null) {
                        JSONArray pageArray = cellWebProject.optJSONArray("pages");
                        if (pageArray != null && pageArray.length() > 0) {
                            for (int i = 0; i < pageArray.length(); i++) {
                                JSONObject jsonObj = pageArray.getJSONObject(i);

                                JSONObject inputParams = jsonObj.optJSONObject("inputParams");
                                if (inputParams != null) {
                                    String url = inputParams.optString("startPage", "");

                                    if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                        final String widgetID = H5ResourceUpdateSessionManager.getInstance().getWidgetIDFromMatchedURI(url);

                                        if(!TextUtils.isEmpty(widgetID)) {
                                            WebResourceSpaceManager.getInstance().addH5ZipWidgetIDNames(widgetID);
                                            new Thread(new Runnable() {
                                                public void run() {
                                                    if (!H5ResourceUpdateSessionManager.getInstance().isProcessedH5ResourceUpdateWidgetID(widgetID)) {
                                                        Looper.prepare();
                                                        H5ResourceUpdateSessionManager.getInstance().getNewH5ResourceUpdateSession(widgetID).startH5ResourceUpdateTask();
                                                        Looper.loop();
                                                    }
                                                }
                                            }).start();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set after all scans, so later calls return without starting threads and
                // WebResourceSpaceManager starts applying its space checks to the registered H5
                // zip widgets.
                WebResourceSpaceManager.spaceJudgeForH5ZipWidgetFlag = true;
                isPreLoadOver = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 打开关闭app事件
     * @param event
     */
    private static void appOpenOrCloseEvent(String event){
        // Sends an analytics event through InformationCollection with a fixed label map for
        // "appOpen" or "appClose"; any other string sends nothing, and failures are swallowed.
        if(event.equals("appOpen"))
        {
            try {
                HashMap<String, String> argu = new HashMap<String, String>();
                argu.put("\u5206\u7c7b", "app\u4e8b\u4ef6");
                argu.put("\u540d\u79f0", "app\u5f00\u542f");
                if (InformationCollection.getInstance() != null) {
                    InformationCollection.getInstance().sendEvent("app\u5f00\u542f", argu);
                }
            } catch (Exception e){}
        }
        else if(event.equals("appClose"))
        {
            try {
                HashMap<String, String> argu = new HashMap<String, String>();
                argu.put("\u5206\u7c7b", "app\u4e8b\u4ef6");
                argu.put("\u540d\u79f0", "app\u5173\u95ed");
                if (InformationCollection.getInstance() != null) {
                    InformationCollection.getInstance().sendEvent("app\u5173\u95ed", argu);
                }
            } catch (Exception e){}
        }
    }


    /**
     * 获取GMU管理类缓存MAIN.GMU文件解析后的config属性
     */
    public GmuConfig getMainGmuConfig () {
        // Re-runs init when main config is null, for example after destroyGmuManager cleared it,
        // so the full init sequence including the asset listing runs again.
        if (mMainGmuConfig == null) {
            init();
        }
        return mMainGmuConfig;
    }


    /**
     * 加载Gmu Url对应的Gmu配置文件为JSONObject对象
     * 
     * @param gmuName gmu agent
     * @return gmu config
     */
    public JSONObject loadGmuConfig (String gmuName) {
        // For name "web" this opens "<assets>/web.gmu" from assets, or "<filePath>gmu/web.gmu" on
        // disk when an override path is set; any failure logs a warning and returns null.
        try {
            InputStream fileInput;
            if (mGmuFilePath == null) {
                fileInput = mAppContext.getAssets().open(String.format(mGmuAssetsPath + "/%s.gmu", gmuName));
            } else {
                FileInputStream fin = new FileInputStream(String.format( mGmuFilePath + "gmu/%s.gmu", gmuName));
                fileInput = new BufferedInputStream(fin);
            }
            if (fileInput != null) {
                // Only the first JSON value in the file is parsed with Gson, then converted via
                // its string form into an org.json JSONObject for the rest of this class.
                JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(fileInput));
                JsonElement element = parser.next();
                return new JSONObject(element.toString());
            }
        } catch (Exception e) {
            Log.w("GmuManager", String.format("in loadGmuConfig,FileNotFoundException  " + "gmu/%s.gmu", gmuName));
        }
        return null;
    }

    public JSONObject loadOriGmuConfig(String gmuName){
        try {
            InputStream fileInput;
            // Always reads from the assets folder and ignores mGmuFilePath, which is how
            // forceOriginalGmu reaches the bundled file.
            fileInput = mAppContext.getAssets().open(String.format(mGmuAssetsPath + "/%s.gmu", gmuName));
            if (fileInput != null) {
                JsonStreamParser parser = new JsonStreamParser(new InputStreamReader(fileInput));
                JsonElement element = parser.next();
                return new JSONObject(element.toString());
            }
        } catch (Exception e){
            Log.w("GmuManager", String.format("in loadOriGmuConfig,FileNotFoundException  " + mGmuAssetsPath +"/%s.gmu", gmuName));
        }
        return null;
    }

    public String getGmuFilePath(){
        return mGmuFilePath;
    }

    public void reloadGMUfile(String path){
        // Passing null while a file path is active returns to assets and restores the main config
        // saved when that path was first set, without calling init.
        if(path == null){
            if(path != mGmuFilePath){
                mGmuFilePath = path;
                mMainGmuConfig = mMainGmuConfigBack;
            }
        }else if(mGmuFilePath == null){
            // Switching from assets to a file path saves the current main config so a later null
            // path can restore it, then rebuilds from the new directory.
            mGmuFilePath = path;
            //记录上一次的具体路径
            mMainGmuConfigBack = mMainGmuConfig;

            mMainGmuConfig = null;
            init();
        }else if (!mGmuFilePath.equals(path)){
            // Switching between two different file paths rebuilds from the new directory but keeps
            // the saved assets config untouched.
            mGmuFilePath = path;

            mMainGmuConfig = null;
            init();
        }
    }

    /**
     * Returns false for an empty name or an assets folder that is empty or cannot be listed, and
     * true otherwise, including when no reload is needed.
     */
    public boolean reloadGMU(String assetspath){
        if(!TextUtils.isEmpty(assetspath)) {
            String[] fileList = new String[0];
            try {
                // The folder must contain at least one entry before it replaces the current one,
                // so a mistyped name leaves the current configuration in place.
                fileList = mAppContext.getAssets().list(assetspath);
                if (fileList == null || fileList.length < 1) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // On a switch the new folder is persisted under "assetspath", so the next constructor
            // run picks it up as well.
            if (mGmuAssetsPath != assetspath) {
                mGmuAssetsPath = assetspath;
                //保存在配置文件
                AppConfig.setConfig("assetspath", mGmuAssetsPath);

                mMainGmuConfig = null;
                init();
                // With a visible activity, the app restarts through the splash screen with
                // CLEAR_TOP, clears cached and live pages, and destroys this manager so
                // getInstance builds a new one.
                Activity context = HybridCore.getInstance().getPageManager().getCurrentActivity();
                if (context != null) {
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(context, CommonSplashActivity.class);
                    context.startActivity(intent);
                    HybridCore.getInstance().getPageManager().clearCachePages();
                    //销毁界面和管理器
                    HybridCore.getInstance().clearAllPages();
                    // After this the instance's callback map is gone, so callers must fetch a new
                    // manager through getInstance rather than keep this reference.
                    destroyGmuManager();
                }

            }
            return true;
        }
        return false;
    }

    /**
     * 合并第一个JSONObject 至第二个JSONObject中，如果两个JSONObject有相同的值的key则采用第一个JSONObject
     * 
     */
    public void CopyProperties (JSONObject src, JSONObject dst) throws JSONException {
        // Merges src into dst with src winning: e.g. src {a:1, s:{x:2}} and dst {a:0, s:{x:1,
        // y:3}} leave dst as {a:1, s:{x:2, y:3}}; either argument null does nothing.
        if (src == null || dst == null) {
            return;
        }
        Iterator<String> ir = src.keys();
        String key;
        Object value;
        while (ir.hasNext()) {
            key = ir.next();
            value = src.opt(key);
            if (value == null) {
                continue;
            }
            // Nested objects are merged key by key instead of replaced, creating an empty child in
            // dst when it has none.
            if (value instanceof JSONObject) {
                JSONObject child = (JSONObject) dst.opt(key);
                if (child == null) {
                    child = new JSONObject();
                    dst.put(key, child);
                }
                CopyProperties((JSONObject) value, child);
                continue;
            }
            // Arrays and plain values replace whatever dst held under the key.
            dst.put(key, value);
        }
    }

    /**
     * 获取GMU的名称
     */
    public String getGmuName(String gmuUrl) {
        URI uri = URI.create(gmuUrl);
        if (uri == null) {
            return "";
        }

        return uri.getAuthority();
    }

    /**
     * 解析GMU URL对应的属性，包括对应的Gmu名称，pageid，gmu属性参数
     * 
     */
    public JSONObject parseGmuUrl (String gumUrl) {
        // URI.create throws IllegalArgumentException on a malformed URL; that case returns
        // null, so the caller sees -10.
        URI uri;
        try {
            uri = URI.create(gumUrl);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (uri == null) {
            return null;
        }
        JSONObject gmuProtocol = new JSONObject();
        try {
            
            // Any http or https URL opens the "web" template with the whole URL as args.startPage,
            // so its query string is not split into args.
            if (gumUrl != null && gumUrl.startsWith("http")){
            	gmuProtocol.put("template", "web");
                gmuProtocol.put("pageid", "web");
                JSONObject params = new JSONObject();
                params.put("startPage", gumUrl);
                gmuProtocol.put("args", params);
            }else{
            	String gmuName = uri.getAuthority();
                String gmuPageId = uri.getFragment();
                if (gmuPageId == null || TextUtils.isEmpty(gmuPageId)) {
                    gmuPageId = gmuName;
                }
                gmuProtocol.put("template", gmuName);
                gmuProtocol.put("pageid", gmuPageId);
                String queryString = uri.getRawQuery();
                if (!TextUtils.isEmpty(queryString)) {
                    // The raw query is split on "&" and values are decoded with URLDecoder.decode,
                    // which also turns "+" into a space; "args" is only added when a query is
                    // present.
                    String[] arr = queryString.split("&");
                    JSONObject params = new JSONObject();
                    for (String param : arr) {
                        // Only the first "=" splits the pair, so "k=a=b" keeps "a=b" as the value.
                        // Keys are not decoded, only values. A repeated key keeps the last value.
                        String[] pair = param.split("=", 2);
                        if (pair.length > 1) {
                            params.put(pair[0], URLDecoder.decode(pair[1]));
                        } else {
                            params.put(pair[0], "");
                        }
                    }
                    gmuProtocol.put("args", params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gmuProtocol;
    }


    /**
     * 解析URL中的变量  (#\w*\)替换为所属//
     * @param url xxx(#failureUrl)xxx
     * @return
     */
    public String replaceParamsForString(String url) {
        Pattern pattern = Pattern.compile("\\(#[\\w.]*\\)");
        Matcher ma = pattern.matcher(url);
        while (ma.find()) {
            String key = ma.group();
            String tempKey = key.substring(2, key.length() - 1);
            String temp = null;
            // Lookup order is the current page's output parameters, if that page is an IGMUPage,
            // then HybridCore memory config, then persistent config; the first non-null value
            // wins.
            Object page = PageManager.getInstance().getCurrentPage();
            if (page != null && page instanceof IGMUPage) {
                Map<String, String> output = ((IGMUPage) page).outputParams();
                if (output != null && output.containsKey(tempKey)) {
                    temp = output.get(tempKey);
                }
            }
            // A key absent from every source becomes an empty string, so "(#missing)" is removed
            // rather than left in the URL.
            if (temp == null) {
                temp = HybridCore.getInstance().readMemoryConfig(tempKey);
            }
            if (temp == null) {
                temp = HybridCore.getInstance().readConfig(tempKey);
            }
            if (temp != null) {
                try {
                    // The value is encoded with UTF-8 before substitution, so "a b&c" becomes
                    // "a+b%26c" and cannot break the URL's query structure.
                    temp = URLEncoder.encode(temp, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (temp == null) {
                temp = "";
            }
            // Replaces every occurrence of the token at once; the matcher keeps scanning the
            // original string, so later matches of the same token find nothing left to replace.
            url = url.replace(key, temp);
        }
        return url;
    }

    /**
     * 根据gumUrl对应打开相应的GMU插件
     * 
     * @param context
     *            当前Activity上下文
     * @param gumUrl
     *            Gmu的url，类型为gmu://template)
     * @param extraParams
     *            运行gmu时，需要特殊的参数可配置与此，此属性会覆盖gumUrl中的属性，如属性存在相应的key，直接替换，否则添加
     * @param arguments
     *            相应gmu运行需要的原生参数
     * @return 0 打开成功 -1 JSAPI接口 -2 没有Template定义 -9 解析GMU的JSON字符串转换异常 -10
     *         GUMURL无法解析 -11 Page打开错误 -12 需要登陆
     */
    public int openGmu (Context context, String gumUrl, JSONObject extraParams, Bundle arguments) {
        try {
            // The flag is set before the burying-point calls, so the open, client-info,
            // close-preparation, crash handler and shutdown hook are registered at most once per
            // process even if one of them throws.
            if(!isBuryingOver) {
                isBuryingOver = true;
                //打开app事件
                BuryingPointTool.getInstance().appOpenBuryingPoint(mAppContext);
                // 发送客户信息设备信息
                BuryingPointTool.getInstance().appClientInfoBuryingPoint(mAppContext);
                // 构造app关闭事件门牌信息
                BuryingPointTool.getInstance().prepareAppCloseBuryingPointInfo(mAppContext);
                // 注册App Crash异常处理器
                BuryingPointTool.getInstance().registerAppCrashExceptionHandler(mAppContext);
                addShutdownHook();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Token expansion happens before parsing, so "(#key)" tokens can supply the template, page
        // id or query values.
        gumUrl = replaceParamsForString(gumUrl);
        // 获取GMU相关配置(gmu://template?qq=23#pageid)
        JSONObject gmuInfo = parseGmuUrl(gumUrl);
        if (gmuInfo == null) {
            return -10;
        }
        // A null extras object is replaced with an empty one, which then receives the URL's args.
        if (extraParams == null) {
            extraParams = new JSONObject();
        }
        JSONObject tmpParams = gmuInfo.optJSONObject("args");
        // gmu url中参数(querystring)优先权比extraParams高
        try {
            //把gumUrl中的参数添加到extraParams中
            CopyProperties(tmpParams, extraParams);
        } catch (JSONException e) {
            e.printStackTrace();
            return -9;
        }
        // Opening the main template while reading from assets finishes the calling BaseActivity,
        // so the main page replaces it instead of stacking on top.
        if ("main".equals(gmuInfo.optString("template")) && mGmuFilePath == null) {
            Activity activity = (Activity) context;
            if (activity instanceof BaseActivity) {
                activity.finish();
            }
        }

        // The cache setting can come from args.cache or from "&cache=" inside startPage; the
        // startPage value is read second, so it overrides the args one.
        String startpage = extraParams.optString("startPage");
        String tmp = "";

        //从gmu文件determine
        if (gmuInfo.has("args")) {
            JSONObject t = gmuInfo.optJSONObject("args");
            if (t != null && t.has("cache")) {
                tmp = t.optString("cache");
            }
        }

        //url中determine
        if (startpage.contains("&cache=")) {
            try {
                // Takes exactly four characters after "&cache=": "&cache=false" gives "fals" and
                // "&cache=true" gives "true"; fewer than four remaining characters throw and keep
                // the earlier value.
                int index = startpage.indexOf("&cache=");
                tmp = startpage.substring(index + "&cache=".length(),
                        index + "&cache=".length() + 4);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        if (tmp != null && !tmp.equals("")) {
            if (arguments == null) {
                arguments = new Bundle();
            }
            // Any value containing "fals" in any case means no caching, and every other non-empty
            // value means caching, which is why the four-character slice suffices.
            if (tmp.toLowerCase().contains("fals")) {// 值中含有fals时视为不缓存
                arguments.putBoolean("bundle_key_need_cache", false);
            } else {
                arguments.putBoolean("bundle_key_need_cache", true);
            }
        }
        // Delegates with the parsed template and page id; the template overload produces every
        // documented code except -9 and -10.
        return openGmu(context, gmuInfo.optString("template"),
                gmuInfo.optString("pageid"), extraParams, arguments);
    }

    /**
     * 根据gumUrl对应打开相应的GMU插件
     * 
     * @param context
     *            当前Activity上下文
     * @param gumUrl
     *            Gmu的url，类型为gmu://template?qq=23#template)
     * @return 0 打开成功 -1 JSAPI接口 -2 没有Template定义 -10 GUMURL无法解析 -11
     *         Page打开错误
     */
    public int openGmu (Context context, String gumUrl) {
        
        // Plain open with no extras or native arguments.
        return openGmu(context, gumUrl, null, null);
    }

    public void applyStyle (GmuConfig src, GmuConfig dest) {
        if (src == null || dest == null) {
            return;
        }
        try {
            // Copies src's style first and dest's second, so dest's own style keys win over the
            // ones it inherits from src.
            JSONObject style = new JSONObject();
            CopyProperties(src.getStyle(), style);
            CopyProperties(dest.getStyle(), style);
            dest.setValue("style", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyMainStyle (GmuConfig dest) {
        if (dest == null) {
            return;
        }
        try {
            GmuConfig mainConfig = getMainGmuConfig();

            // Builds a style from main.gmu's menu, standard and navigationbar objects as nested
            // entries plus its content keys at top level, then lays dest's style over it; any
            // failure, including a missing main config, leaves dest unchanged.
            JSONObject style = new JSONObject();
            
            JSONObject menuStyle = new JSONObject();
            JSONObject standardStyle = new JSONObject();
            JSONObject navigationStyle = new JSONObject();
            CopyProperties(mainConfig.getJsonValue("style", "menu"), menuStyle);
            CopyProperties(mainConfig.getJsonValue("style", "standard"), standardStyle);
            CopyProperties(mainConfig.getJsonValue("style", "navigationbar"), navigationStyle);
            
            style.put("menu", menuStyle);
            style.put("standard", standardStyle);
            style.put("navigationbar", navigationStyle);
            // Content keys are merged into the top level rather than nested, so a content key
            // named like one of the three nested entries would merge into it.
            CopyProperties(mainConfig.getJsonValue("style", "content"), style);
            CopyProperties(dest.getStyle(), style);
            dest.setValue("style", style);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private String getMainStandardStyle (String key){
        GmuConfig mainConfig = getMainGmuConfig();
        try {
            // Returns main.gmu style.standard[key], "" when the key is absent, and "" when main
            // config, its style or standard is missing.
            JSONObject style = mainConfig.getStyle().optJSONObject("standard");
            return style.optString(key);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    private void processStyleReference (JSONObject style) {
        if(style == null){
            return;
        }
        Iterator<String> ir = style.keys();
        String key;
        Object value;
        while (ir.hasNext()) {
            key = ir.next();
            value = style.opt(key);
            if (value == null) {
                continue;
            }
            if (value instanceof JSONObject) {
                processStyleReference((JSONObject) value);
                continue;
            }
            else if(value instanceof String){
                try {
                    String src = (String)value;
                    // 以@开头的值引用main.gmu中standard样式
                    if(src.startsWith("@")){
                        // replace removes every "@" in the value, not only the leading one, before
                        // the lookup.
                        style.put(key, getMainStandardStyle(src.replace("@", "")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                continue;
            }
        }
    }

    /**
     * 获取相应的模板对应的GMU配置文件，并根据pageid查找相应对应JSON属性，之后加上extraParams属性，并将其解析为GMUConfig对象
     * 
     * @param gmuName
     *            相应的模板名称
     * @param pageId
     *            相应的页面名称
     * @param extra
     *            额外的属性
     * @return GMUConfig对象
     */
    public GmuConfig parseGmuConfig (String gmuName, String pageId, JSONObject extra) {
        JSONObject config ;
        boolean isForce = false;
        // forceOriginalGmu in extras reads the bundled assets file even while an override file
        // path is active; a non-boolean value is printed and treated as false.
        if (extra != null && extra.has("forceOriginalGmu")) {
            try {
                isForce = extra.getBoolean("forceOriginalGmu");
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
        if(isForce){
            config = loadOriGmuConfig(gmuName);
        }else {
            config = loadGmuConfig(gmuName);
        }
        if (config == null) {
            return null;
        }

        try {
            JSONArray pages = null;
            // The pages array is detached from the config so page entries are not themselves part
            // of the result, only the one merged in below.
            if (config.has("pages")) {
                pages = config.getJSONArray("pages");
            }

            if (pages != null) {
                // Removing the array also means a page id with no matching entry yields just the
                // top-level config.
                config.remove("pages");
            }
            if (!TextUtils.isEmpty(pageId) && pages != null) {
                int length = pages.length();
                for (int i = 0; i < length; i++) {
                    JSONObject item = pages.optJSONObject(i);

                    if (item == null) {
                        continue;
                    }
                    if (item.opt("pageid") == null) {
                        continue;
                    }
                    // A page whose pageid matches is merged over the top-level settings, so page
                    // values win; if several entries match, later ones win.
                    if (pageId.equals(item.getString("pageid"))) {
                        CopyProperties(item, config);
                    }
                }
            }
            // Extras become inputParams when the file has none, otherwise they are merged into the
            // file's inputParams with extras winning.
            if (extra != null) {
                JSONObject inputParams = config.optJSONObject("inputParams");
                if (inputParams == null) {
                    config.put("inputParams", extra);
                } else {
                    CopyProperties(extra, inputParams);
                }
            }
            GmuConfig gmuConfig = new GmuConfig(config);
            // Only non-main configs inherit main style, and the "@" resolution walks the whole
            // config object, so references inside inputParams or config are resolved too.
            if (!"main".equals(gmuName)) {
                applyMainStyle(gmuConfig);
                processStyleReference(config);
            }
            return gmuConfig;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据gmu打开相应模板的插件
     * 
     * @param context
     *            上下文Context
     * @param gmuName
     *            模板名称
     * @param pageId
     *            页面名称
     * @param extraParams
     *            需要给插件的额外参数，对应UI中iparams结点属性
     * @param arguments
     *            给插件的原生参数
     * @return 0 打开成功 -1 JSAPI接口 -2 没有Template定义 -11
     *         Page打开错误 -12 需要登陆
     */
    public int openGmu (Context context, String gmuName, String pageId, JSONObject extraParams, Bundle arguments) {

        // When the assets gmu folder could be listed, feedback is only available if feedback.gmu
        // ships with the app; otherwise it reports -2 like an unknown template.
        if(("feedback".equals(gmuName)) && (gmuFileNamesList != null) && (gmuFileNamesList.size() > 0)) {
            if (!gmuFileNamesList.contains("feedback.gmu")) {
                return -2;
            }
        }

        // 获取模板相应的配置
        TemplateItem temp = HybridCore.getInstance().getTemplateParser().getTemplate(gmuName);
        // An unregistered "web" template is registered on the spot with the common web fragment,
        // so web URLs always have a page class.
        if (temp == null) {
            if(gmuName.equalsIgnoreCase("web")){
                HybridCore.getInstance().getTemplateParser().addDefaultTemplate("web", "com.wellebex.gmubase.widget.CommonWebFragment");
                temp = HybridCore.getInstance().getTemplateParser().getTemplate("web");
            }else{
                return -2;

            }
        }
        // 加载插件的主类
        Class<?> clazz;
        try {
            // A template whose class is not on the classpath also reports -2.
            clazz = Class.forName(temp.getClassname());
        } catch (ClassNotFoundException e) {
            return -2;
        }

        // Extras end up in the config's inputParams, which is what the page later receives as its
        // parameters.
        GmuConfig gmuConfig = parseGmuConfig(gmuName, pageId, extraParams);
        // 如果gmuConfig为null,或者已经存在bundle_key_gmu_config这个参数，那重新封装GmuConfig类
        if (gmuConfig == null || (arguments != null && arguments.containsKey("bundle_key_gmu_config"))) {
            // A config already in the arguments, for example one passed along from an earlier
            // page, is rebuilt from its raw JSON with the new extras merged into inputParams,
            // replacing the freshly parsed one.
            if(arguments != null && arguments.containsKey("bundle_key_gmu_config")){
                // 需要还原，否则多次添加和传递后，会出现inputParams重复迭代现象
                GmuConfig preGmuConfig = arguments.getParcelable("bundle_key_gmu_config");
                JSONObject gmuConfigJson = preGmuConfig.getRawValue();
                try {
                    if (gmuConfigJson.has("inputParams")) {
                        CopyProperties(extraParams, gmuConfigJson.getJSONObject("inputParams"));
                        gmuConfigJson.getJSONObject("inputParams");
                    } else {
                        gmuConfigJson.put("inputParams", extraParams);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                gmuConfig = new GmuConfig(gmuConfigJson);
                arguments.putParcelable("bundle_key_gmu_config", gmuConfig);
            }else if(gmuConfig == null && (IGMUPage.class.isAssignableFrom(clazz) || IGMUAction.class.isAssignableFrom(clazz))){
                try {
                    Method method = clazz.getMethod("getGMUName");
                    Object obj = method.invoke(null);
                    if(obj != null && obj instanceof String){
                        String gmuInterName = (String)obj;
                        gmuConfig = parseGmuConfig(gmuInterName, pageId, extraParams);
                    }
                }catch (NoSuchMethodException e) {
                } catch (InvocationTargetException e) {
                    Throwable th = e.getTargetException();
                    th.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

        // 如果没有配置文件，则构造默认的GMU配置
        if (gmuConfig == null) {
            // The fallback config holds only the extras and main.gmu's content style; if main
            // config is missing, the exception is printed and only inputParams is set.
            JSONObject tempConfig = new JSONObject();
            try {
                tempConfig.put("inputParams", extraParams);
                tempConfig.put("style", mMainGmuConfig.getJsonValue("style", "content"));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            gmuConfig = new GmuConfig(tempConfig);
        }
        // 解析gmu配置文件的style属性值，继承最外层中的值
        processStyleReference(gmuConfig.getStyle());

        // Arguments are always non-null from here on, so the login bundle and the page both get a
        // Bundle.
        if (arguments == null) {
            arguments = new Bundle();
        }
        JSONObject gmuParams = new JSONObject();
        if (gmuConfig != null) {
            
            // 如果配置文件的当前页面mainview的config中的requireLogin为true且当前为未登录状态时，先跳转到登录页面
            try {
                // Login checks run only when main config has a config section and login.gmu ships
                // in the assets folder, so apps without a login gmu never redirect.
                if(getInstance().getMainGmuConfig()!=null && getInstance().getMainGmuConfig().getConfig()!=null && gmuFileNamesList!= null && gmuFileNamesList.size()>0 && gmuFileNamesList.contains("login.gmu")){
                    // A page whose own config sets requireLogin true redirects when logged out,
                    // passing the target name, page id, extras and arguments so the login page can
                    // resume the original open.
                    if (gmuConfig.getConfig() != null && gmuConfig.getConfig().has("requireLogin") && gmuConfig.getConfig().getBoolean("requireLogin") && !UserManager.userHasLogin()) {
                        Bundle tagartbundle = new Bundle();
                        if(extraParams != null){
                            tagartbundle.putString("targetExtraParams",extraParams.toString());
                        }
                        if(gmuName != null){
                            tagartbundle.putString("targetGmuName",gmuName);
                        }
                        if(pageId != null){
                            tagartbundle.putString("targetPageId",pageId);
                        }
                        if(arguments != null){
                            tagartbundle.putBundle("targetArguments",arguments);
                        }
                        openGmu(context,"login",null,new JSONObject(),tagartbundle);
                        return -12;
                    }else if(getInstance().getMainGmuConfig().getConfig().has("requireLoginGmuArray")&&getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray")!=null&&getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray").length()>0) {
                        for (int i=0;i<(getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray")).length();i++){
                            // An entry containing the gmu name but neither equal to it nor
                            // containing "name#pageId" takes this branch without redirecting, so
                            // the two homepage checks below are skipped for that entry.
                            if(getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray").get(i).toString().contains(gmuName)&&!UserManager.userHasLogin()){
                                if((getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray").get(i).toString().equals(gmuName))||(getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray").get(i).toString().contains(gmuName+"#"+pageId))) {
                                    Bundle tagartbundle = new Bundle();
                                    if (extraParams != null) {
                                        tagartbundle.putString("targetExtraParams", extraParams.toString());
                                    }
                                    if (gmuName != null) {
                                        tagartbundle.putString("targetGmuName", gmuName);
                                    }
                                    if (pageId != null) {
                                        tagartbundle.putString("targetPageId", pageId);
                                    }
                                    if (arguments != null) {
                                        tagartbundle.putBundle("targetArguments", arguments);
                                    }
                                    openGmu(context, "login", null, new JSONObject(), tagartbundle);
                                    return -12;
                                }
                            }else if (((getInstance().getMainGmuConfig().getMainMenus()!=null)&&((getInstance().getMainGmuConfig().getMainMenus().getJSONObject(0).getString("action"))).contains((getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray")).get(i).toString()))&&(gmuConfig.getConfig() != null && gmuConfig.getConfig().has("requireLoginGmuArray")&&!UserManager.userHasLogin())){//主页
                                Bundle tagartbundle = new Bundle();
                                if (extraParams != null) {
                                    tagartbundle.putString("targetExtraParams", extraParams.toString());
                                }
                                if (gmuName != null) {
                                    tagartbundle.putString("targetGmuName", gmuName);
                                }
                                if (pageId != null) {
                                    tagartbundle.putString("targetPageId", pageId);
                                }
                                if (arguments != null) {
                                    tagartbundle.putBundle("targetArguments", arguments);
                                }
                                openGmu(context, "login", null, new JSONObject(), tagartbundle);
                                return -12;
                            }else if((getInstance().getMainGmuConfig().getConfig().getJSONArray("requireLoginGmuArray").get(i).toString().contains("homepage"))&&(gmuConfig.getMainHomepage()!=null)&&(gmuConfig.getMainHomepage().has("action"))&&(!UserManager.userHasLogin())){//主页
                                Bundle tagartbundle = new Bundle();
                                if (extraParams != null) {
                                    tagartbundle.putString("targetExtraParams", extraParams.toString());
                                }
                                if (gmuName != null) {
                                    tagartbundle.putString("targetGmuName", gmuName);
                                }
                                if (pageId != null) {
                                    tagartbundle.putString("targetPageId", pageId);
                                }
                                if (arguments != null) {
                                    tagartbundle.putBundle("targetArguments", arguments);
                                }
                                openGmu(context, "login", null, new JSONObject(), tagartbundle);
                                return -12;
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An existing config in the arguments, such as the rebuilt one above, is kept as is.
            if (!arguments.containsKey("bundle_key_gmu_config")) {
                arguments.putParcelable("bundle_key_gmu_config", gmuConfig);
            }
            // 如果配置文件中inputParams属性存在
            gmuParams = gmuConfig.getInputParams();
            // An inputParams cache that is not true or "true" turns caching off; without the key,
            // any flag set by openGmu(url) is kept.
            if (gmuParams != null && gmuParams.has("cache")) {
                boolean tmp = gmuParams.optBoolean("cache");
                if (!tmp) {
                    arguments.putBoolean("bundle_key_need_cache", false);
                } else {
                    arguments.putBoolean("bundle_key_need_cache", true);
                }
            }
        }

        // 如果该插件主类是IGMUPage的实现类
        int result = -1;
        // Page classes are first offered their own static openGMU(Context, JSONObject, Bundle); if
        // it is missing, inaccessible or throws, the generic fragment or activity opener is used.
        if (IGMUPage.class.isAssignableFrom(clazz)) {
            try {
                // arguments is a Bundle here, so its runtime class gives the Bundle parameter type
                // for the method lookup.
                Class V[] = { Context.class, JSONObject.class, arguments.getClass() };
                Method m = clazz.getMethod("openGMU", V);
                Object[] argument = {context, gmuParams, arguments};
                m.invoke(null, argument);
                result = 0;
            } catch (NoSuchMethodException e) {
                Log.d("GmuManager", "openGMU: NoSuchMethodException");
                // Any failure of the static opener falls back to openCommonPage, which returns 0
                // or -11.
                result = openCommonPage(clazz, context, gmuParams, arguments);
            } catch (IllegalAccessException e) {
                Log.d("GmuManager", "openGMU: IllegalAccessException");
                result = openCommonPage(clazz, context, gmuParams, arguments);
            } catch (InvocationTargetException e) {
            	Log.d("GmuManager", "openGMU: InvocationTargetException");
                Throwable th = e.getTargetException();
                th.printStackTrace();
                result = openCommonPage(clazz, context, gmuParams, arguments);
            }
        } else {
            if (IGMUAction.class.isAssignableFrom(clazz)) {
                try {
                    // Actions are instantiated through their no-argument constructor and executed
                    // immediately; if instantiation fails, the result stays -1.
                    IGMUAction action = (IGMUAction) clazz.newInstance();
                    action.execute(context, gmuParams, arguments);
                    result = 0;
                    return result;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // -1 also covers classes that are neither IGMUPage nor IGMUAction.
        return result;
    }

    /**
     * 打开通用页面,可能是 activity|fragment等
     * @param pluginClass
     * @param context
     * @param extra
     * @param bundle
     */
    protected int openCommonPage (Class<?> pluginClass, Context context, JSONObject extra, Bundle bundle) {
        boolean result = false;
        // Fragments and activities get their own opener; any other class, and a false result from
        // either opener, map to -11.
        if (Fragment.class.isAssignableFrom(pluginClass)) {
            result = openFragmentPage((Class<Fragment>) pluginClass, context, extra, bundle);
        } else if (Activity.class.isAssignableFrom(pluginClass)) {
            result = openActivityPage((Class<Activity>) pluginClass, context, extra, bundle);
        }
        if(result == true){
            return 0;
        }else{
            return -11;
        }
    }

    /**
     * 打开fragment页面
     * @param fragmentClass
     * @param context
     * @param extra
     * @param bundle
     */
    protected boolean openFragmentPage (Class<Fragment> fragmentClass, Context context, JSONObject extra, Bundle bundle) {
        // Null extras make the open fail with -11; containerId and pageid are read from the
        // extras, with containerId 0 meaning the fragment gets its own wrapper activity.
        if (extra == null) {
            return false;
        }
        boolean isOldPageNeedCached = false;
        boolean isNewPageNeedCached = false;
        boolean isNewPageispage = true;
        // 获取PageManager类,该类主要管理缓存或显示的页面(Fragment)
        PageManager pageManager = HybridCore.getInstance().getPageManager();
        // FragmentManager 负责管理Fragment
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
        //Transaction 用于实现Fragment的添加，切换，删除；
        FragmentTransaction trans = fragmentManager.beginTransaction();
        // 获取gmu配置文件中的containerID
        int containerId = extra.optInt("containerId");

        // Cache and page flags come from the arguments; a page defaults to uncached and to being a
        // full page.
        String pageId = extra.optString("pageid");
        if (bundle.containsKey("bundle_key_need_cache")) {
            isNewPageNeedCached = bundle.getBoolean("bundle_key_need_cache");
        }
        if (bundle.containsKey("bundle_key_is_page")) {
            isNewPageispage = bundle.getBoolean("bundle_key_is_page");
        }

        // Preload path: the fragment is created, stored in PageManager and added without becoming
        // current; containerId 0 or 1 adds it with no container view, preLoadGmuPage's default
        // being 1.
        if (bundle.containsKey("bundle_key_preload") && bundle.getBoolean("bundle_key_preload")) {
            // 首页预加载的情况
            Fragment fg = createFragmentGMUPage(fragmentClass, context, extra, bundle);
            if (fg != null && fg instanceof BaseFragment) {
                ((BaseFragment) fg).setCached(isNewPageNeedCached);
            }
            HybridCore.getInstance().getPageManager().storePage(fg, pageId, isNewPageNeedCached);

            if (fg.isAdded() == false && isNewPageispage) {
                if (containerId == 1 || containerId == 0) {
                    trans.add(fg, pageId);
                } else {
                    trans.add(containerId, fg, pageId);
                }
                trans.commitAllowingStateLoss();
            }
            return true;
        }

        // Only a current fragment page is hidden or detached, and only when both the old and new
        // pages are full pages, so embedded non-page fragments leave the current page visible.
        Object curPage = pageManager.getCurrentPage();
        if (curPage != null && curPage instanceof Fragment) {

            isOldPageNeedCached = pageManager.isCachedPage(curPage);

            // A cached current page is hidden so its state survives; an uncached one is detached.
            if (((IHybridPage) curPage).isPage() && isNewPageispage == true) {
                if (isOldPageNeedCached) {
                    trans.hide((Fragment) curPage);
                } else {
                    trans.detach((Fragment) curPage);
                }
            }
        }
        // Replacing only happens when the old page was not cached; after a cached old page the new
        // fragment is added next to it and shown.
        if (containerId != 0) {
            // 创建真正插件的页面
            Fragment fgment = createFragmentGMUPage(fragmentClass, context, extra, bundle);
            if (fgment != null && fgment instanceof BaseFragment) {
                ((BaseFragment) fgment).setCached(isNewPageNeedCached);
                ((BaseFragment) fgment).setPreLoad(false);
            }
            // A fragment reused from cache may already be added, in which case it is only shown.
            if (isOldPageNeedCached) {
                if (!fgment.isAdded()) {
                    trans.add(containerId, fgment, pageId);
                }
                trans.show(fgment);
            } else {
                trans.replace(containerId, fgment, pageId);
                trans.show(fgment);
                trans.attach(fgment);
            }

            trans.commitAllowingStateLoss();
        } else {
            // With no container the fragment runs inside a wrapper activity that reads the class
            // name from the bundle; the ad fragment uses the full-screen wrapper.
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            // 如果是广告页
            if (null != fragmentClass && fragmentClass.getName().equalsIgnoreCase("com.wellebex.ad.fragment.AdWebGmuFragment")) {
                intent.setClass(activity, FullScreenFragmentWrapperActivity.class);
            } else {
                intent.setClass(activity, FragmentWrapperActivity.class);
            }
            bundle.putString("bundle_key_fragment_class", fragmentClass.getName());
            intent.putExtras(bundle);

            // Any value under this key, even false, starts the activity for a result with request
            // code 0.
            Object requestResultCode = bundle.get("bundle_key_request_result_code");
            // 如果有setresult则startActivityForResult
            if (requestResultCode != null) {
                activity.startActivityForResult(intent, 0);
            } else {
                activity.startActivity(intent);
            }
            // The calling BaseActivity is finished unless it is a cached page, so uncached pages
            // do not stay on the back stack.
            if (activity instanceof BaseActivity && !((IHybridPage) activity).isCached()) {
                activity.finish();
            }
        }
        return true;
    }

    /**
     * 打开activity页面
     * @param activityClass
     * @param context
     * @param extra
     * @param bundle
     */
    protected boolean openActivityPage (Class<Activity> activityClass, Context context, JSONObject extra, Bundle bundle) {
        // The extras travel as a JSON string under "GMU_JSON_OBJECT_PARAM", and the bundle holding
        // the config and cache flags becomes the intent extras.
        Activity activity = (Activity) context;
        Intent intent = new Intent();
        intent.setClass(activity, activityClass);
        if (extra != null) {
            // Stored as a String through putSerializable, so the receiving activity must read it
            // back as a string.
            bundle.putSerializable("GMU_JSON_OBJECT_PARAM", extra.toString());
        }
        intent.putExtras(bundle);

        Object requestResultCode = bundle.get("bundle_key_request_result_code");
        // 如果有setresult则startActivityForResult
        if (requestResultCode != null) {
            activity.startActivityForResult(intent, 0);
        } else {
            activity.startActivity(intent);
        }
        // As in the fragment wrapper path, an uncached calling BaseActivity is finished after the
        // launch.
        if (activity instanceof BaseActivity && !((IHybridPage) activity).isCached()) {
            activity.finish();
        }
        return true;
    }

    /**
     * 创建真正插件页面
     * @param fragmentClass 插件类名
     * @param context 上下文
     * @param extra gmu参数
     * @param bundle
     *
     */
    public Fragment createFragmentGMUPage (Class<Fragment> fragmentClass, Context context, JSONObject extra, Bundle bundle) {
        // Returns a cached page, an existing fragment with the page id as tag, or a new instance,
        // and records whether it became a pushed page or only a created one.
        PageManager pageManager = HybridCore.getInstance().getPageManager();
        FragmentManager fragmentManager = ((Activity) context).getFragmentManager();

        // 获取gmu配置文件中的containerID
        int containerId = extra.optInt("containerId");
        String pageId = extra.optString("pageid");
        // With containerId 0 nothing is created here and null is returned, because the wrapper
        // activity builds the fragment itself.
        Fragment fragment = null;
        boolean isCurPageNeedCached = false;
        if (bundle != null && bundle.containsKey("bundle_key_need_cache")) {
            isCurPageNeedCached = bundle.getBoolean("bundle_key_need_cache");
        }
        // 不需要容器
        if (containerId == 0) {

        } else {
            // 判断该页面是否存在缓存
            fragment = (Fragment) pageManager.pageIsCreated(pageId, fragmentClass);
            // A page PageManager already holds is reused and pushed again unless
            // bundle_key_is_page is false; a reused page's arguments are not replaced.
            if (fragment != null) {
                if (bundle.containsKey("bundle_key_is_page")) {
                    if (bundle.getBoolean("bundle_key_is_page")) {
                        pageManager.pushPage(fragment, pageId, isCurPageNeedCached);
                    } else {
                        mOnlyCreatePage = fragment;
                    }
                } else {
                    pageManager.pushPage(fragment, pageId, isCurPageNeedCached);
                }

            } else {
                // A fragment found by tag in the FragmentManager is reused as is; only new
                // instances get the bundle and page id.
                fragment = fragmentManager.findFragmentByTag(pageId);
                if (fragment == null) {
                    try {
                        fragment = Fragment.class.cast(fragmentClass.newInstance());
                        if (fragment == null) {
                            return null;
                        }
                        // 将gmu参数传入页面
                        bundle.putSerializable("bundle_key_gmu_input_params", extra.toString());

                        // The bundle set as arguments is the same object openGmu built, so it also
                        // carries the GmuConfig and cache flags, plus the extras string under
                        // bundle_key_gmu_input_params.
                        fragment.setArguments(bundle);

                        if (fragment instanceof IHybridPage) {
                            ((IHybridPage) fragment).setPageId(pageId);
                        }
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        return null;
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // Preloaded fragments and those marked as non-pages are only remembered in
                // mOnlyCreatePage, while full pages are pushed to PageManager and clear it.
                if (bundle.containsKey("bundle_key_preload") && bundle.getBoolean("bundle_key_preload")) {
                    mOnlyCreatePage = fragment;
                } else if (bundle.containsKey("bundle_key_is_page")) {
                    if (bundle.getBoolean("bundle_key_is_page")) {
                        mOnlyCreatePage = null;
                        pageManager.pushPage(fragment, pageId, isCurPageNeedCached);
                    } else {
                        mOnlyCreatePage = fragment;
                    }
                } else {
                    mOnlyCreatePage = null;
                    pageManager.pushPage(fragment, pageId, isCurPageNeedCached);
                }
            }
        }
        return fragment;
    }

    /**
     * Returns the last fragment created without being pushed, or null once a full page has been
     * pushed since.
     */
    public Fragment getOnlyCreatePage () {
        return mOnlyCreatePage;
    }

    public Bundle getGmuBundle (String gmuUrl) {
        // Packs the URL, template name, resolved class name and parsed GmuConfig into one bundle;
        // a URL that cannot be parsed makes parseGmuUrl return null and the template lookup fail.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_gmu_url", gmuUrl);
        JSONObject gmu = parseGmuUrl(gmuUrl);
        String tpl = gmu.optString("template");
        String pageId = gmu.optString("pageid");
        // The class name comes from the template registered under the URL's page id; for a URL
        // without a fragment the page id equals the template name.
        TemplateItem item = HybridCore.getInstance().getTemplateParser().getTemplate(pageId);
        if (item != null) {
            bundle.putString("bundle_key_gmu_class", item.getClassname());
        }
        bundle.putString("bundle_key_gmu_name", tpl);
        
        // Parses the URL a second time through the URL overload, so the config carries the URL's
        // args as inputParams.
        GmuConfig gmuConfig = parseGmuConfig(gmuUrl);
        if (gmuConfig != null) {
            
            bundle.putParcelable("bundle_key_gmu_config", gmuConfig);
        }
        return bundle;
    }

    /**
     * 获取模板类的GMUEvent接口实现类
     * 
     * @param gmuName
     *            模板名称
     * @return GMUEvent接口实现类
     */
    public IGMUEvent getGMUEventInterface (String gmuName) {
        // Returns the live page instance of the template's class from PageManager when it
        // implements IGMUEvent; an unknown template, missing class or no live instance gives null.
        if (gmuName == null || TextUtils.isEmpty(gmuName)) {
            return null;
        }
        PageManager pageManager = HybridCore.getInstance().getPageManager();
        TemplateItem temp = HybridCore.getInstance().getTemplateParser().getTemplate(gmuName);
        if (temp == null) {
            return null;
        }
        Class<?> clazz = null;
        try {
            clazz = Class.forName(temp.getClassname());
        } catch (ClassNotFoundException e) {
            return null;
        }
        Object obj = pageManager.getPageInstance(clazz);
        if (obj == null) {
            return null;
        }
        if (obj instanceof IGMUEvent) {
            return (IGMUEvent) obj;
        }
        return null;
    }

    /**
     * 设置相应模板对应的GMUCallback，可以为null，重置
     * 
     * @param gmuName
     *            模板名称
     * @param object
     *            相应的GMUCallback接口的实现类
     */
    public void setGMUCallback (String gmuName, Object object) {
        // Null or empty names are ignored; a null object removes the entry, because Hashtable does
        // not accept null values.
        if (gmuName == null || TextUtils.isEmpty(gmuName)) {
            return;
        }
        if (object == null) {
            mGmuCallbackMap.remove(gmuName);
        } else {
            mGmuCallbackMap.put(gmuName, object);
        }
    }

    /**
     * 获取相应模板的GMUCallback实例
     * 
     * @param gmuName
     *            相应的模板名称
     * @return GMUCallback的实例
     */
    public Object getGMUCallback (String gmuName) {
        // Null for an empty name or a template with no callback registered.
        if (gmuName == null || TextUtils.isEmpty(gmuName)) {
            return null;
        }
        return mGmuCallbackMap.get(gmuName);
    }

    /**
     * 设置相应JSAPI的实例，可以为null，移除
     * 
     * @param className
     *            相应的JSAPI实现类
     * @param object
     *            Class对应的实例
     */
    public void setJSAPIInstance (String className, Object object) {
        // Keyed by class name; as with callbacks, a null object removes the entry since Hashtable
        // rejects null values.
        if (className == null || TextUtils.isEmpty(className)) {
            return;
        }
        if (object == null) {
            mGMUJSAPIMap.remove(className);
        } else {
            mGMUJSAPIMap.put(className, object);
        }
    }

    /**
     * 获取相应JSAPI的实例
     * 
     * @param className
     *            相应JSAPI的实例
     * @return 相应的实例
     */
    public Object getJSAPIInstance (String className) {
        // Null for an empty name or an unregistered class.
        if (className == null || TextUtils.isEmpty(className)) {
            return null;
        }
        return mGMUJSAPIMap.get(className);
    }

    /**
     * 根据相应的GMU Url解析Gmu的配置文件为GMUConfig对象
     * @param gmuUrl gmu的URL
     * @return GMUConfig对象
     */
    public GmuConfig parseGmuConfig (String gmuUrl) {
        // 解析gmuUrl为JSONObject对象
        JSONObject gmuInfo = parseGmuUrl(gmuUrl);
        // A malformed URL yields null; otherwise the URL's args act as extras and become
        // inputParams.
        if(gmuInfo == null){
            return null;
        }
        return parseGmuConfig(gmuInfo.optString("template"),
            gmuInfo.optString("pageid"), gmuInfo.optJSONObject("args"));
    }

    public String getGMUIconDirectory (String name) {
        String dir;
		if (mGmuFilePath != null) {
			dir = mGmuFilePath + String.format("gmu/gmu_icon/%s@2x.png", name);
		} else {
            dir = String.format(mGmuAssetsPath + "/gmu_icon/%s.png", name);
		}
        return dir;
    }

    public void destroyGmuManager () {
		/*
		 * Main GMU
		 */
        mInstance = null;
        // Clearing the singleton and the static main config makes the next getInstance build a new
        // manager, which re-registers templates and re-reads main.gmu; the JSAPI and interface
        // maps go with the dropped instance.
        mMainGmuConfig = null;
        /*
		 * GMU Callback
		 */
        mGmuCallbackMap.clear();
        mGmuCallbackMap = null;
        // Only requests a collection; the runtime may ignore it.
        System.gc();
    }

    public void removeAllPages(){
    }

    /**
     * 判断当前应用程序处于前台
     */
    public static boolean isAppForeground (Activity activity) {

        // Foreground means a running process named like the package has foreground importance; a
        // null activity or an empty process list gives false.
        if(activity != null) {
            String packageName = activity.getPackageName();
            ActivityManager am = (ActivityManager) activity.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list.size() == 0)
                return false;
            for (ActivityManager.RunningAppProcessInfo process : list) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(packageName)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public IHLPushManager getPushManager(){
        // The push manager is cached under "push" in mInterfaces, so the reflective lookup runs at
        // most once per init.
        if(mInterfaces != null && mInterfaces.containsKey("push")){
            return (IHLPushManager)mInterfaces.get("push");
        }
        // The lookup is only tried when push.gmu ships in the assets gmu folder; a missing push
        // class returns null silently.
        if(gmuFileNamesList!=null && gmuFileNamesList.contains("push.gmu")) {
            try {
                Class<?> clazz = Class.forName("com.wellebex.pushgmu.HLPushManager");
                if (clazz != null) {
                    Class V[] = {Context.class};
                    Object[] argument = {mAppContext};
                    // Expects a static getInstance(Context) on the push class, called with the
                    // application context; a result not implementing IHLPushManager is not cached.
                    Method m = clazz.getMethod("getInstance", V);
                    Object obj = m.invoke(null, argument);
                    if (obj instanceof IHLPushManager) {
                        IHLPushManager hlpm = (IHLPushManager) obj;
                        mInterfaces.put("push", hlpm);
                        return hlpm;
                    }
                }
            } catch (ClassNotFoundException e) {
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    public JSONArray getMainMenus(){
    	JSONArray menus = null;
        // A homepage action selects the menus; without one, main.gmu's own menu list is returned.
        if(mMainGmuConfig.getMainHomepage() != null && mMainGmuConfig.getMainHomepage().has("action")){
        	String action = mMainGmuConfig.getMainHomepage().optString("action");
            if (action.contains("menu_tab")){
                if(getInstance().loadGmuConfig("menu_tab") == null || !getInstance().loadGmuConfig("menu_tab").has("pages") || !getInstance().loadGmuConfig("menu_tab").has("pages")){
                     return null;
                 }
                 JSONArray homepagetab;
 				try {
 					// For a menu_tab homepage, the tab array comes from the menu_tab.gmu page
 					// whose pageid matches the action's page id; if several match, the last wins,
 					// and none leaves the result null.
 					homepagetab = getInstance().loadGmuConfig("menu_tab").getJSONArray("pages");
	                int length = homepagetab.length();
	                JSONObject jsonObject = getInstance().parseGmuUrl(action);
			
	                String pageid = null;
	                if(jsonObject != null && !TextUtils.isEmpty(jsonObject.optString("pageid",""))){
	                	pageid = jsonObject.optString("pageid","");
	                }
	                JSONObject item;
	                if(!TextUtils.isEmpty(pageid)){
	                	// 根据action 查找对应menutab 的tab内容
	                	for(int i = 0;i < length;i++){
	                		item = homepagetab.optJSONObject(i);
	                		if(item.getString("pageid").toString().equals(pageid)){
	                			menus =  item.getJSONObject("config").getJSONArray("tab");
	                		}
	                	}
	                }else{
	                	for(int i = 0;i < length;i++){
	                		item = homepagetab.optJSONObject(i);
	                		if(item.getString("pageid").toString().equals("homepage")){
	                			menus =  item.getJSONObject("config").getJSONArray("tab");
	                		}
	                	}
	                }
                } catch (JSONException e1) {					
 					e1.printStackTrace();
                }               
            }else{
            	// Any other homepage action is wrapped as a one-item menu with an empty title, so
            	// callers always get an array shape.
            	menus =new JSONArray();
            	JSONObject menuitem = new JSONObject(); 
				try {
					menuitem.put("title", "");
					menuitem.put("action", action);
					menus.put(0,menuitem);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }         
        }else{
        	menus = mMainGmuConfig.getMainMenus();
        }
        return menus;
    }



    public void preLoadGmuPage(Context context, String gumUrl, JSONObject extraParams, Bundle arguments) {
        // Works on copies: the Bundle is copied shallowly and the extras are copied through their
        // JSON string, so the caller's objects are not changed.
        Bundle arg = new Bundle();
        JSONObject extra = new JSONObject();
        if (arguments != null) {
            arg = new Bundle(arguments);
        }
        // The preload flag sends openFragmentPage down its preload path, creating and storing the
        // page without making it current.
        arg.putBoolean("bundle_key_preload", true);
        if (extraParams != null) {
            try {
                extra = new JSONObject(extraParams.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Without an explicit containerId the value 1 is used, which the preload path treats
            // like 0 and adds the fragment without a container view.
            if(!extra.has("containerId")) {
                extra.put("containerId", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        openGmu(context, gumUrl, extra, arg);
    }

}
