/*
 * Handles JavaScript calls that change the native header of the current page: fullscreen status
 * bar, left and right buttons, title, subtitle, background color, search box, visibility and
 * alpha. Most methods first reply success through mPluginCallback, then post the UI work to the
 * main looper, where the page is looked up through PageManager. A success reply therefore does not
 * mean the change has been made yet. Most settings are also recorded on the page with
 * save2GmuConfig under a key such as title or right_item, next to the live header change. Errors
 * are reported with code 10004, and missing parameters with 10001 or 10002.
 */
package com.wellebex.webgmu.JSAPI;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.Interface.ISearchHeaderCallBack;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.gmubase.widget.PageBaseActivity;
import com.wellebex.gmubase.widget.PageBaseFragment;
import com.wellebex.hybrid.layout.NavBarLayout;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.hybrid.page.BaseActivity;
import com.wellebex.webgmu.WebGMUFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadJSAPI {

    /**
     * Most methods call this without a null check, so setPluginCallback must be called before any
     * of them.
     */
    private IPluginCallback mPluginCallback = null;
    private String mTargetPageid = null;   //供addButton使用，传入的pageid与最上层的WebGMUFragment不一致时，会通过pageid在stack中找到对应的WebGMUFragment，只保存按钮配置而不立即绘制

    public void setPluginCallback(IPluginCallback listener) {
        mPluginCallback = listener;
    }

    /**
     * Replies success before doing anything. On the main thread it then sets or clears the
     * window's FLAG_FULLSCREEN together with the page's immersive mode. A missing hidden value
     * counts as false, so the page leaves fullscreen.
     */
    public void setSystemStatusBar(final JSONObject params) {
        JSONObject resultObject = null;
        mPluginCallback.sendSuccessInfoJavascript(resultObject);
        try {
            // The page is captured here on the calling thread, so the posted task acts on this
            // page even if another page becomes current before it runs.
            final Object page = PageManager.getInstance().getCurrentPage();
            if (page instanceof WebGMUFragment) {
                if (params.optBoolean("hidden",false)) {
                    //页面进入全屏沉浸模式
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PageBaseFragment s = (PageBaseFragment) page;
                            s.getActivity().getWindow().setFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            s.setImmersiveMode(true);
                        }
                    });
                } else {
                    //退出全屏沉浸模式
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            PageBaseFragment s = (PageBaseFragment) page;
                            s.getActivity().getWindow().clearFlags(
                                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            s.setImmersiveMode(false);
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            if(mPluginCallback!=null) {
                mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误"+":"+e.getMessage());
            }
        }
    }

    /**
     * Replies success at once and resolves the icon on the calling thread. On the main thread it
     * then records the button in the target page's config, and draws it only when that page is the
     * current one.
     */
    public void addButton(final JSONObject params) {
        try{
            JSONObject resultObject = new JSONObject();
            resultObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(resultObject);
            String title ="";
            String tag = "";
            JSONObject json = null;
            Bitmap bitmap = null;
            String iconBase64 = null;
            String actiionString = null;
            boolean isRight = true;
            if (params != null) {
                if (params.has("pageid")) {
                    // The id is kept in a field, so a later call without pageid still targets the
                    // id from the last call that had one.
                    mTargetPageid = params.optString("pageid");
                }
                if (params.has("title")) {
                    title = params.getString("title");
                }
                if (params.has("tag")) {
                    tag = params.getString("tag");
                }
                if (params.has("badges")) {
                    json = params.getJSONObject("badges");
                }
                if (params.has("icon")) {
                    String iconURI = params.getString("icon");
                    if (iconURI.startsWith("http:") || iconURI.startsWith("https://")) {//网络图片
                        bitmap = ImageTool.getImageFromUrl(iconURI);
                        String iconBase64Str = ImageTool.bitmapToBase64(bitmap);
                        iconBase64 = "base64://" + iconBase64Str;
                    } else if (iconURI.startsWith("base64://")) {

                        iconBase64 = iconURI;
                        // Only the payload after the prefix is decoded; the value kept for the
                        // config still carries the prefix.
                        bitmap = ImageTool.base64ToBitmap(iconURI.substring("base64://".length()));

                    } else {
                        // Any other string is looked up as a name in the icon folder of the
                        // current activity.
                        bitmap = ImageTool.getImageFromGmuIconFolder(PageManager.getInstance().getCurrentActivity(),iconURI);
                        String iconBase64Str = ImageTool.bitmapToBase64(bitmap);
                        iconBase64 = "base64://"+iconBase64Str;
                    }

                }
                if (params.has("action")) {
                    actiionString = params.getString("action");
                }
                // Only a case-insensitive "left" moves the button to the left side; any other
                // value, or none, keeps it on the right.
                if (params.has("position")) {
                    if ("left".equalsIgnoreCase(params.getString("position"))) {
                        isRight = false;
                    }
                }
            }

            // Final copies let the anonymous Runnable capture the parsed values.
            final String finalActiionString = actiionString;
            final Bitmap finalBitmap = bitmap;
            final String finalIconBase64 = iconBase64;
            final String finalTitle = title;
            final boolean finalIsRight = isRight;
            final String finalTag = tag;
            final JSONObject finalJson = json;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    //仅仅在WebGMUFragment类型的页面中起作用

                    if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {
                        // The page is read when the task runs. When a pageid is set and differs
                        // from the current page's id, the page is fetched by id instead. If that
                        // result is not a WebGMUFragment, page becomes null and nothing is saved
                        // or drawn.
                        WebGMUFragment page = (WebGMUFragment) PageManager.getInstance().getCurrentPage();
                        String curpageid = "";
                        if (page!=null && !TextUtils.isEmpty(mTargetPageid)) {
                            curpageid = page.getPageId();
                            if(curpageid!=null && !curpageid.equals(mTargetPageid)){
                                Object targetPage = PageManager.getInstance().getPage(mTargetPageid);
                                page = targetPage instanceof WebGMUFragment ? (WebGMUFragment) targetPage : null;
                            }
                        }

                        // putOpt skips null values, so the saved item has no icon or action when
                        // none was given. Title defaults to "" and is always saved. Tag and badges
                        // are used for drawing only and are never saved.
                        JSONObject param = new JSONObject();
                        try {
                            param.putOpt("icon", finalIconBase64);
                            param.putOpt("title", finalTitle);
                            param.putOpt("action", finalActiionString);

                            if (finalIsRight) {
                                if (page!=null)
                                    page.save2GmuConfig("right_item", param);
                            } else {
                                if (page!=null) {
                                    page.save2GmuConfig("left_item", param);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // If a pageid is set but the current page's id is null, this test fails
                        // and nothing is drawn, though the config was still saved.
                        if(TextUtils.isEmpty(mTargetPageid) || (curpageid!=null && curpageid.equals(mTargetPageid))) {
                            if (finalIsRight) {
                                if (page!=null)
                                    page.addRightButton(finalJson, finalTag, finalTitle, finalBitmap, finalActiionString);
                            } else {
                                if (page!=null)
                                    page.addLeftButton(finalJson, finalTag, finalTitle, finalBitmap, finalActiionString);
                            }
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // Errors from parsing params or loading the icon arrive here after the success reply
            // has already been sent.
            mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误"+":"+e.getMessage());
        }
    }

    /**
     * A missing subtitle leaves the value null, which is then both saved under subtitle and passed
     * to setSecondTitle.
     */
    public void setSubtitle(final JSONObject params){
        try{
            JSONObject resultObject = new JSONObject();
            resultObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(resultObject);
            String title = null;
            if(params!=null){
                if (params.has("subtitle")) {
                    title = params.getString("subtitle");
                }
            }
            final String finalTitle = title;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The current page is read when the task runs. The value is saved on whichever
                    // of PageBaseFragment or PageBaseActivity it is. The header changes only when
                    // the page's container activity is a BaseActivity.
                    PageManager pageManager = HybridCore.getInstance().getPageManager();
                    if(pageManager.getCurrentPage() instanceof PageBaseFragment){
                        ((PageBaseFragment)pageManager.getCurrentPage()).save2GmuConfig("subtitle", finalTitle);
                    }
                    else if(pageManager.getCurrentPage() instanceof PageBaseActivity){
                        ((PageBaseActivity)pageManager.getCurrentPage()).save2GmuConfig("subtitle", finalTitle);
                    }
                    Activity curActivity = pageManager.getContainerActivity(pageManager.getCurrentPage());
                    if(curActivity instanceof BaseActivity){
                        ((BaseActivity)curActivity).getHeader().setSecondTitle(finalTitle);
                    }
                }
            });
        }catch (JSONException e){
            mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误"+":"+e.getMessage());
        }
    }

    /**
     * Uses the same left/right rule as addButton but always acts on the current page; pageid is
     * not read.
     */
    public void removeButton(final JSONObject params) {
        try {
            JSONObject resultObject = new JSONObject();
            resultObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(resultObject);
            boolean isRight = true;
            if (params != null) {
                if (params.has("position")) {
                    if ("left".equalsIgnoreCase(params.getString("position"))) {
                        isRight = false;
                    }
                }
            }
            final boolean finalIsRight = isRight;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {//仅在WebGMUFragment层级起作用

                        // For the chosen side, the saved item is cleared first and then the button
                        // view is removed.
                        if (finalIsRight) {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).save2RemoveGmuConfig("right_item", null);
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).removeRightButton();
                        } else {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).save2RemoveGmuConfig("left_item", null);
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).removeLeftButton();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误"+":"+e.getMessage());
        }
    }

    /**
     * Unlike the other setters, this validates before replying. An unparsable color fails with
     * 10004 and returns; a missing color fails with 10002. Only a parsable value gets success and
     * the posted update.
     */
    public void setBackgroundColor(final JSONObject params){
        try {
            String value = null;
            if(params != null) {
                if (params.has("color")) {
                    value = params.getString("color");
                }
            }
            if (value != null) {
                try {
                    // Parsed only to validate, and the result is discarded. Color.parseColor
                    // accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException otherwise, which the inner catch turns into the
                    // 10004 reply.
                    Color.parseColor(value);
                }catch (Exception e){
                    mPluginCallback.sendFailInfoJavascript(null,"10004","API内部错误"+":"+e.getMessage());
                    return;
                }
            }
            if(value==null){
                mPluginCallback.sendFailInfoJavascript(null, "10002", "参数格式不正确" + ":[color]参数不能为空");
            }
            else {
                JSONObject resultObject = new JSONObject();
                resultObject.put("result", "success");
                mPluginCallback.sendSuccessInfoJavascript(resultObject);
                final String finalValue = value;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The raw color string is saved in the config; only the header receives
                        // the parsed int, which is parsed again here.
                        PageManager pageManager = HybridCore.getInstance().getPageManager();
                        if(pageManager.getCurrentPage() instanceof PageBaseFragment) {
                            ((PageBaseFragment) pageManager.getCurrentPage()).save2GmuConfig("backgroundColor", finalValue);
                        }
                        else if(pageManager.getCurrentPage() instanceof PageBaseActivity){
                            ((PageBaseActivity) pageManager.getCurrentPage()).save2GmuConfig("backgroundColor", finalValue);
                        }
                        Activity curActivity = pageManager.getContainerActivity(pageManager.getCurrentPage());
                        if (curActivity instanceof BaseActivity) {
                            ((BaseActivity) curActivity).getHeader().setBackgroundColor(Color.parseColor(finalValue));
                        }
                    }
                });
            }
        }catch(Exception e){
            e.printStackTrace();
            mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误"+":"+e.getMessage());
        }
    }

    /**
     * Follows the same flow as setSubtitle, but uses the key title and the header's main title; a
     * missing title is saved and shown as null.
     */
    public void setTitle(final JSONObject params) {
        try{
            JSONObject resultObject = new JSONObject();
            resultObject.put("result", "success");
            mPluginCallback.sendSuccessInfoJavascript(resultObject);
            String title = null;
            if(params!=null){
                if (params.has("title")) {
                    title = params.getString("title");
                }
            }
            final String finalTitle = title;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PageManager pageManager = HybridCore.getInstance().getPageManager();
                    if(pageManager.getCurrentPage() instanceof PageBaseFragment) {
                        ((PageBaseFragment)pageManager.getCurrentPage()).save2GmuConfig("title", finalTitle);
                    }
                    else if(pageManager.getCurrentPage() instanceof PageBaseActivity){
                        ((PageBaseActivity)pageManager.getCurrentPage()).save2GmuConfig("title", finalTitle);
                    }
                    Activity curActivity = pageManager.getContainerActivity(pageManager.getCurrentPage());
                    if (curActivity instanceof BaseActivity) {
                        ((BaseActivity) curActivity).getHeader().setTitle(finalTitle);
                    }
                }
            });
        }catch (JSONException e){
            mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误"+":"+e.getMessage());
        }
    }

    /**
     * Shared by every setSearchView call. Each search click sends a success reply whose result is
     * the entered text and whose status is click. The method always returns null.
     */
    private ISearchHeaderCallBack searchHeaderCallBack = new ISearchHeaderCallBack(){
        @Override
        public String searchOnClick(String content) {
            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("result", content);
                resultObject.put("status", "click");
                mPluginCallback.sendSuccessInfoJavascript(resultObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    };

    /**
     * Sends no reply when the search box is set up; success replies come only from
     * searchHeaderCallBack on later clicks. Nothing happens unless the container activity is a
     * PageBaseActivity with a non-null header.
     */
    public void setSearchView(final JSONObject params) {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    PageManager pageManager = HybridCore.getInstance().getPageManager();
                    // The page and its activity are taken once here, so the nested task uses the
                    // same pair even if the current page changes.
                    final Object curPage = pageManager.getCurrentPage();

                    final Activity curActivity = pageManager.getContainerActivity(pageManager.getCurrentPage());
                    if(curActivity instanceof PageBaseActivity){
                        NavBarLayout header = (((PageBaseActivity)curActivity).getHeader());
                        if(header!=null){
                            // header.post defers the setup to a later main-thread turn. There the
                            // whole params object builds the search header and is saved under
                            // search, and then the click callback is attached.
                            header.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((PageBaseActivity)curActivity).initCustomSearchHeader(params);
                                    if (curPage instanceof PageBaseFragment) {
                                        ((PageBaseFragment) curPage).save2GmuConfig("search", params);
                                    } else if(curPage instanceof PageBaseActivity){
                                        ((PageBaseActivity) curPage).save2GmuConfig("search", params);
                                    }
                                    ((PageBaseActivity) curActivity).setSearchHeaderContentCallBack(searchHeaderCallBack);
                                }
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误"+":"+e.getMessage());
        }
    }

    /**
     * A null param fails with 10001. Otherwise success is sent at once, and the work runs on the
     * main thread only when the container activity is a PageBaseActivity with a header.
     */
    public void setNavigationBarStyle(final JSONObject param){
        if(param==null){
            if(mPluginCallback!=null) {
                mPluginCallback.sendFailInfoJavascript(null, "10001", "缺少必要的参数:没有传任何参数");
            }
        }
        else{
            try {
                mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        NavBarLayout header = null;
                        final PageManager pageManager = HybridCore.getInstance().getPageManager();
                        Activity curActivity = pageManager.getContainerActivity(pageManager.getCurrentPage());
                        if(curActivity instanceof PageBaseActivity){
                            header = ((PageBaseActivity)curActivity).getHeader();
                        }
                        if(header!=null) {
                            // show is applied before alpha. With {"show":false,"alpha":0.5}, the
                            // header is hidden first, and the alpha step, which needs a visible
                            // header, then changes and saves nothing.
                            if (param.has("show")) {
                                //是否可见:
                                final boolean show = param.optBoolean("show");
                                // The header and the base layout's fill view are shown or hidden
                                // together, and the boolean is saved under show.
                                if(show){
                                    header.setVisibility(View.VISIBLE);
                                    ((BaseActivity) curActivity).getBaseLayout().getfillEmptyPostionView().setVisibility(View.VISIBLE);
                                }
                                else{
                                    header.setVisibility(View.GONE);
                                    ((BaseActivity) curActivity).getBaseLayout().getfillEmptyPostionView().setVisibility(View.GONE);
                                }
                                if (pageManager.getCurrentPage() instanceof PageBaseFragment) {
                                    ((PageBaseFragment) pageManager.getCurrentPage()).save2GmuConfig("show", show);
                                } else if (pageManager.getCurrentPage() instanceof PageBaseActivity) {
                                    ((PageBaseActivity) pageManager.getCurrentPage()).save2GmuConfig("show", show);
                                }
                            }
                            if (param.has("alpha")) {
                                if (curActivity instanceof PageBaseActivity) {
                                    header = ((PageBaseActivity) curActivity).getHeader();
                                }
                                if (header != null) {
                                    // Out-of-range values are clamped to 0..1: 1.4 becomes 1.0 and
                                    // -0.2 becomes 0.0.
                                    double alpha = param.optDouble("alpha");
                                    if(alpha>1.0){
                                        alpha=1.0;
                                    }
                                    if(alpha<0){
                                        alpha = 0.0;
                                    }
                                    // A hidden header keeps its current alpha, and no alpha is
                                    // saved.
                                    if(header.getVisibility() == View.VISIBLE) {
                                        header.setAlpha((float) alpha);
                                        ((BaseActivity) curActivity).getBaseLayout().getfillEmptyPostionView().setAlpha((float) alpha);
                                        // Saved as an int from 0 to 255; alpha 0.5 gives 127.5,
                                        // which the cast truncates to 127.
                                        if (pageManager.getCurrentPage() instanceof PageBaseFragment) {
                                            ((PageBaseFragment) pageManager.getCurrentPage()).save2GmuConfig("alpha", "" + ((int) (255 * alpha)));
                                        } else if (pageManager.getCurrentPage() instanceof PageBaseActivity) {
                                            ((PageBaseActivity) pageManager.getCurrentPage()).save2GmuConfig("alpha", "" + ((int) (255 * alpha)));
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

            } catch (Exception e) {
                mPluginCallback.sendFailInfoJavascript(null,"10004","API内部错误"+":"+e.getMessage());
            }
        }
    }

    /**
     * Applies the same clamping, visibility check and 0..255 saving as the alpha part of
     * setNavigationBarStyle, without the show step.
     */
    public void setAlpha(final JSONObject param){
        if(param==null){
            if(mPluginCallback!=null){
                mPluginCallback.sendFailInfoJavascript(null,"10001","缺少必要的参数" + ":[alpha]参数解析失败");
            }
        }
        else {
                try {
                    mPluginCallback.sendSuccessInfoJavascript((JSONObject) null);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked inside the task, after success has already been sent, so a
                            // param without alpha still gets success but changes nothing.
                            if (param.has("alpha")) {
                                NavBarLayout header = null;
                                PageManager pageManager = HybridCore.getInstance().getPageManager();
                                Activity curActivity = pageManager.getContainerActivity(pageManager.getCurrentPage());
                                if (curActivity instanceof PageBaseActivity) {
                                    header = ((PageBaseActivity) curActivity).getHeader();
                                }
                                if (header != null) {
                                    double alpha = param.optDouble("alpha");
                                    if(alpha>1.0){
                                        alpha=1.0;
                                    }
                                    if(alpha<0){
                                        alpha = 0.0;
                                    }
                                    if(header.getVisibility() == View.VISIBLE) {
                                        header.setAlpha((float) alpha);
                                        ((BaseActivity) curActivity).getBaseLayout().getfillEmptyPostionView().setAlpha((float) alpha);

                                        if (pageManager.getCurrentPage() instanceof PageBaseFragment) {
                                            ((PageBaseFragment) pageManager.getCurrentPage()).save2GmuConfig("alpha", "" + ((int) (255 * alpha)));
                                        } else if (pageManager.getCurrentPage() instanceof PageBaseActivity) {
                                            ((PageBaseActivity) pageManager.getCurrentPage()).save2GmuConfig("alpha", "" + ((int) (255 * alpha)));
                                        }
                                    }
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    mPluginCallback.sendFailInfoJavascript(null, "10004","API内部错误" + ":"+e.getMessage());
                }

        }
    }


}
