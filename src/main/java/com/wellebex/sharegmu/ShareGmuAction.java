/*
 * Entry point the GMU framework calls to open the share dialog. execute reads title, content, url,
 * image and type from the GMU config in extras, turns the image into a Bitmap, hands everything to
 * ShareManager and shows the dialog. For an http or https image, the download runs on a new thread
 * and sends message 1000 to handler. The handler then repeats the ShareManager setup and dialog
 * display with the downloaded image. For other image sources, or without a config, the dialog is
 * shown directly, with null fields when no config was given.
 */
package com.wellebex.sharegmu;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.IGMUAction;
import com.wellebex.gmubase.utils.ImageTool;
import com.wellebex.sharegmu.manager.ShareManager;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class ShareGmuAction implements IGMUAction {

    @Override
    public void execute(final Context context, final JSONObject data,
            Bundle extras) {

        String itemTitle = null;
        String itemContent = null;
        String itemUrl = null;
        Bitmap bitmap = null;
        String type = null;
        // Without this key every share value stays null and the dialog still opens below.
        if (extras.containsKey("bundle_key_gmu_config")) {

            // 带参数的启动GMU
            GmuConfig gmuConfig = extras.getParcelable("bundle_key_gmu_config");

            try {
                final String title = gmuConfig.getInputParams().optString("title");
                itemTitle = title;
                final String desc = gmuConfig.getInputParams().optString("content");
                itemContent = desc;
                final String url = gmuConfig.getInputParams().optString("url");
                itemUrl = url;
                final String image = gmuConfig.getInputParams().optString("image");
                
                type = gmuConfig.getInputParams().optString("type");
                // A separate final copy is needed because the anonymous Runnable below can only
                // capture effectively final locals.
                final String finalType = type ;

                if (!TextUtils.isEmpty(image)) {
                    if (image.startsWith("http://")
                            || image.startsWith("https://")) {
                        // The download runs off the calling thread. If it fails, img stays null
                        // and the dialog still appears, only without an image.
                        new Thread(new Runnable() {
                            public void run() {
                                Bitmap img = null;
                                try {
                                    img =ImageTool.getImageFromUrl(image);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Message message = handler
                                        .obtainMessage();
                                message.what = 1000;
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("context", context);
                                map.put("title", title);
                                map.put("desc", desc);
                                map.put("url", url);
                                map.put("bitmap", img);
                                map.put("type", finalType);
                                message.obj = map;
                                handler.sendMessage(message);
                            }
                        }).start();

                        // Returning skips the direct showShareDialog below, so the dialog is shown
                        // once, by the handler, after the download.
                        return;
                    } else if (image.startsWith("base64://")) {
                        bitmap = ImageTool.base64ToBitmap(image
                                .substring("base64://".length()));
                    } else {
                        bitmap = ImageTool.getImageFromGmuIconFolder(context,
                                image);
                    }
                }
            } catch (Exception e) {
                // Values read before the exception are kept, and the dialog is still shown below
                // with them.
                e.printStackTrace();
            }
        }

        ShareManager.getInstance().setShareParams(context, itemTitle,
                itemUrl, itemContent, bitmap, type);
        ShareManager.getInstance().showShareDialog();
    }

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs this
     * action, and the dialog is shown on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // msg.what is not checked; every message is treated as carrying the map built by the
            // download thread.
            HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
            Context context = (Context) map.get("context");
            String title = (String) map.get("title");
            String desc = (String) map.get("desc");
            String url = (String) map.get("url");
            Bitmap bitmap = (Bitmap) map.get("bitmap");
            String type= (String) map.get("type");
            ShareManager.getInstance().setShareParams(context, title,
                    url, desc, bitmap,type);
            ShareManager.getInstance().showShareDialog();
        }

    };

    /**
     * The same name "share" is what the test activities pass to parseGmuConfig to read this
     * module's settings.
     */
    public static String getGMUName() {
        return "share";
    }
}
