/*
 * Fetches a remote version record and, depending on how the installed version compares with it,
 * continues, offers an optional update or forces one. checkApplicationVersion builds the request
 * URL, preferring an update URL from a service manager loaded by reflection over a resource-based
 * host. It then fetches that URL on a new thread and passes the result to mHandler, whose
 * handleMessage calls onApplicationVersionResponse to choose a dialog. Outcomes reach the callback
 * set by setOnlineUpdateCallback as 0 or -13, so that callback must be set before any check.
 */
package com.wellebex.onlineupdate;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.Interface.IHsServiceManager;
import com.wellebex.gmubase.R;
import com.wellebex.gmubase.manager.AppConfig;
import com.wellebex.gmubase.network.HttpManager;
import com.wellebex.gmubase.utils.BaseTool;
import com.wellebex.gmubase.utils.LogUtils;
import com.wellebex.hybrid.update.UpdateAndCheckService;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Onlineupdate Service manager
 */
public class OnlineUpdateManager {

    /**
     * Single shared instance, so its activity reference and callback are shared by every check.
     */
    private static OnlineUpdateManager mInstance;

    private static final String TAG = OnlineUpdateManager.class.getSimpleName();
    private UpdateAndCheckService mHscau;
    /**
     * Held weakly so the manager does not keep the activity alive; replaced on each check.
     */
    private WeakReference<Activity> mActivityRef;
    private IOnlineUpdateCallback mOnlineUpdateCallback;

    /**
     * 获取实例
     */
    public static synchronized OnlineUpdateManager getInstance() {
        // Synchronization stops two first callers from each creating an instance.
        if (mInstance == null) {
            mInstance = new OnlineUpdateManager();
        }
        return mInstance;
    }

    /**
     * check version info
     *
     * @param activity
     */
    public void checkApplicationVersion(Activity activity) {

        // Without a callback no request is made, since every result is delivered through it.
        if (mOnlineUpdateCallback == null) {
            LogUtils.e(TAG, "Please set the callback.");
            return;
        }


        mActivityRef = new WeakReference<Activity>(activity);
        String app_id = AppConfig.getAppId();
        String baseURL = mActivityRef.get().getResources().getString(R.string.hscloudServerHost) + "/data/flatservice/nativeapp/version.json";
        String lightAppid = mActivityRef.get().getResources().getString(R.string.lightAppid);
        String url;
        try {
            // Because the service manager is loaded by name, a missing class takes the
            // ClassNotFoundException branch, which uses the resource host.
            Class<?> clazz = Class.forName("com.wellebex.servicegmu.service.ServiceManager");
            Method getInstanceMethod = clazz.getMethod("getInstance");
            IHsServiceManager ServiceManagerInstance = (IHsServiceManager)getInstanceMethod.invoke(null);
            // Its updateUrl is used only when non-empty. Either base gets the same query with
            // app_id, platform=android and light_appid, and any other reflection failure also uses
            // the resource host.
            if (ServiceManagerInstance != null && !TextUtils.isEmpty(ServiceManagerInstance.getUrl("updateUrl", activity.getBaseContext()))) {
                url = ServiceManagerInstance.getUrl("updateUrl", activity.getBaseContext()) + "?app_id="+app_id + "&platform=android&light_appid="+lightAppid;
            } else {
                url = baseURL + "?app_id="+app_id + "&platform=android&light_appid="+lightAppid;
            }
        } catch (ClassNotFoundException e) {
            url = baseURL + "?app_id="+app_id + "&platform=android&light_appid="+lightAppid;
        } catch (Exception e) {
            url = baseURL + "?app_id="+app_id + "&platform=android&light_appid="+lightAppid;
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final String finalUrl = url;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The network call runs on the worker thread, and the result is posted to
                    // mHandler so it is handled on that handler's thread.
                    JSONObject result = (JSONObject) HttpManager.syncGet(finalUrl);
                    Message msg = mHandler.obtainMessage();
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mOnlineUpdateCallback != null) {
                        // A request failure reports -13 straight from the worker thread, without
                        // going through the handler.
                        mOnlineUpdateCallback.onOnlineUpdateResult(-13);
                    }
                }
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Built without an explicit Looper, so it binds to the thread that constructs this manager.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "checkApplicationVersion resp");
            // A null or non-JSON result fails this test and is reported as -13 in the else branch.
            if ( msg.obj instanceof JSONObject) {
                JSONObject ret = (JSONObject) msg.obj;
                if (ret == null) {
                    if (mOnlineUpdateCallback != null) {
                        mOnlineUpdateCallback.onOnlineUpdateResult(-13);
                    }
                    return;
                }

                try {
                    // An err_no of -1 reports 0 without reading data. Any other err_no, or none at
                    // all, goes on to the version comparison.
                    if (ret.has("err_no")
                            && (ret.getInt("err_no") == -1)) {
                        if (mOnlineUpdateCallback != null) {
                            mOnlineUpdateCallback.onOnlineUpdateResult(0);
                        }
                    } else {
                        onApplicationVersionResponse(ret.getJSONObject("data"));
                    }
                } catch (Exception e) {
                    // An exception here, such as a missing "data", is reported as -13.
                    e.printStackTrace();
                    mOnlineUpdateCallback.onOnlineUpdateResult(-13);
                }
            } else {
                LogUtils.e(TAG, "checkApplicationVersion error");
                mOnlineUpdateCallback.onOnlineUpdateResult(-13);
            }
        }
    };



    /**
     * Opens the download URL with an ACTION_VIEW intent started from the remembered activity.
     */
    private void openDownloadPage(String downLoadUrl){
        Intent it = new Intent(Intent.ACTION_VIEW,
                Uri.parse(downLoadUrl));
        mActivityRef.get().startActivity(it);
    }

    private void onApplicationVersionResponse(JSONObject result) {
        if (result != null) {
            try {

                String versionName = BaseTool.getAppVersionNumber(mActivityRef.get());
                // Only the sign of each comparison is used. The min_version test is checked first,
                // so when both are negative the forced dialog is shown.
                long latest = BaseTool.compareVersion(versionName, result.getString("last_version"));
                long lowest = BaseTool.compareVersion(versionName, result.getString("min_version"));
                // All four keys are read before any dialog is shown, so a missing key throws
                // JSONException and reports -13.
                final String downloadUrl = result.getString("url");

                String versionDesc = result.getString("version_desc");
                // An empty description is replaced by fixed placeholder text.
                if (TextUtils.isEmpty(versionDesc)) {
                    versionDesc = "暂无";
                }
                if (lowest < 0) {
                    // 提示升级版本（必须升级）
                    OnlineUpdateNotificationHelper.alert(mActivityRef.get(), "更新介绍：\n" + versionDesc, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openDownloadPage(downloadUrl);
                            ((Activity)mActivityRef.get()).finish();
                            System.exit(0);
                        }
                    }, "当前版本过低","立即更新");

                } else if (latest < 0) {
                    // Optional path: the confirm button behaves like the forced button, while the
                    // decline button reports 0.
                    OnlineUpdateNotificationHelper.confirm(mActivityRef.get(), "发现新版本",  "更新介绍：\n" + versionDesc,
                            "立即更新", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openDownloadPage(downloadUrl);
                            ((Activity)mActivityRef.get()).finish();
                            System.exit(0);
                        }
                    }, "暂不更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(mOnlineUpdateCallback!=null){
                                mOnlineUpdateCallback.onOnlineUpdateResult(0);
                            }
                        }
                    });

                } else {
                    // The installed version is not below either bound, so 0 is reported at once.
                    if (mOnlineUpdateCallback != null) {
                        mOnlineUpdateCallback.onOnlineUpdateResult(0);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                mOnlineUpdateCallback.onOnlineUpdateResult(-13);
            }
        } else {
            // A null data object also reports 0.
            if (mOnlineUpdateCallback != null) {
                mOnlineUpdateCallback.onOnlineUpdateResult(0);
            }
        }
    }



    /**
     * Must run before checkApplicationVersion, which otherwise only logs and returns.
     */
    public void setOnlineUpdateCallback(IOnlineUpdateCallback onlineUpdateCallback) {
        this.mOnlineUpdateCallback = onlineUpdateCallback;
    }
}
