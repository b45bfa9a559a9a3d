/*
 * Handles a tap on a web-page image: ImageClick starts a background QR decode and at once shows an
 * action menu, which gains a QR-recognition entry if the decode succeeds. All state is static and
 * shared across taps: the Handler made on the tapping thread, the adapter behind the menu, flag
 * for whether sharing is configured, result and isQR from the decode, and file, the JPEG copy
 * written while loading the image, which saving and sharing need. Each tap resets file and the
 * handler.
 */
package com.wellebex.webgmu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.wellebex.URLWrapper.URLWrapper;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.hybrid.manager.PageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class WebImageClickManager {

    private static JSONObject mAppIdConfig;
    /**
     * True when initAdapter found a share key; it shifts every menu position by one, so showDialog
     * and runnableUi both branch on it.
     */
    private static boolean flag = false;
    private static ArrayAdapter<String> adapter;
    private static CustomDialog mCustomDialog;
    private static Handler handler = null;
    private static Result result;
    private static boolean isQR;
    private static File file ;

    public static void ImageClick(JSONObject args) {

        try {
            String Url = args.getString("image");
            // The Handler binds to the calling thread's looper and both the menu refresh and the
            // share dialog are posted to it, so ImageClick must run on a looper thread such as the
            // UI thread.
            handler = new Handler();
            file = null;
            MyAsyncTask mTask = new MyAsyncTask();
            // The decode starts before the dialog appears, so the menu first shows without the QR
            // entry and gains it when runnableUi runs.
            mTask.execute(Url);
            showDialog(Url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private static boolean decodeImage(String Url) {

        // Only the PNG data-URL prefix is stripped here, and this path never calls saveMyBitmap,
        // so file stays null and saving or sharing such an image does nothing; other data URLs go
        // to getBitmap.
        if(Url.startsWith("data:image/png;base64,")){
            result = DecodeImage.handleQRCodeFormBitmap(base64ToBitmap(Url.replace("data:image/png;base64,","")));
        }else{
            result = DecodeImage.handleQRCodeFormBitmap(getBitmap(Url));

        }
        if (result == null) {
            isQR = false;
        } else {
            isQR = true;
        }
        return isQR;

    }

    public static void destoryDialog() {
        if (mCustomDialog != null) {
            mCustomDialog.dismiss();
        }
    }

    public static Bitmap getBitmap(String Url){
        Context mContext = HybridApplication.getInstance().getPageManager().getCurrentActivity();
        Bitmap bitmap = null;
        if(Url.startsWith("file://")){
            try {
                Url = Url.substring(7);
                File file = new File(Url);
                FileInputStream fileInputStream = null;
                fileInputStream = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fileInputStream);
                // Writes a copy named from the current milliseconds plus "code", such as
                // 1234code.jpg, at the top of external storage and records it in file.
                saveMyBitmap(bitmap,System.currentTimeMillis()+"code");
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }




        }else{
            try {

                URLWrapper urlWrapper = new URLWrapper(Url);

                HttpURLConnection conn = urlWrapper.openConnection("GET", 5000, null, null, null, true, null, null, null);

                // Any other status, or any exception, falls through to return null.
                if(conn.getResponseCode() == 200){


                    InputStream inputStream = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    saveMyBitmap(bitmap,System.currentTimeMillis()+"code");
                    return bitmap;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;

    }
    public static void saveMyBitmap(Bitmap mBitmap, String bitName){
        // file is set before the stream opens, so after a failed open or with a null bitmap it
        // still names this path.
        file = new File(Environment.getExternalStorageDirectory()+"/"+bitName+".jpg");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (fOut != null && mBitmap != null) {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }







    private static void showDialog(final String Url) {
        final Context mContext = HybridApplication.getInstance().getPageManager().getCurrentActivity();
        initAdapter(mContext);
        // Positions must match the lists built by initAdapter and runnableUi: with sharing, 0
        // shares, 1 saves, 2 opens the QR link; without it, 0 saves and 1 opens. Until the decode
        // succeeds the last position does not exist.
        mCustomDialog = new CustomDialog(mContext) {

            @Override
            public void initViews() {
                ListView mListView = (ListView) findViewById(R.id.lv_dialog);
                mListView.setAdapter(adapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(flag){
                            switch (position) {
                                case 0:
                                    sendToFriends(mContext, Url);
                                    closeDialog();
                                    break;
                                case 1:
                                    saveImageToGallery(mContext);
                                    closeDialog();
                                    break;
                                case 2:
                                    goIntent(mContext);
                                    closeDialog();
                                    break;
                            }

                        }else{
                            switch (position) {

                                case 0:
                                    saveImageToGallery(mContext);
                                    closeDialog();
                                    break;
                                case 1:
                                    goIntent(mContext);
                                    closeDialog();
                                    break;
                            }
                        }

                    }

                });
            }

        };

        mCustomDialog.show();

    }

    private static void initAdapter(final Context context) {
        // A fresh adapter for each dialog; runnableUi later edits this same object.
        adapter = new ArrayAdapter<String>(context, R.layout.item_dialog);


        try {
            GmuManager mGmuManager = GmuManager.getInstance();
            mAppIdConfig = mGmuManager.parseGmuConfig("share",null,null).getConfig();
            // Sharing is offered when any of the four keys has a non-empty value; if reading the
            // config throws, the share entry is skipped and flag keeps its previous value.
            if((mAppIdConfig.has("wechat_appKey")&&mAppIdConfig.getString("wechat_appKey").length()>0)
                    ||(mAppIdConfig.has("weibo_appKey")&&mAppIdConfig.getString("weibo_appKey").length()>0)
                    ||(mAppIdConfig.has("qq_appId")&&mAppIdConfig.getString("qq_appId").length()>0)
                    ||(mAppIdConfig.has("dingtalk_appKey")&&mAppIdConfig.getString("dingtalk_appKey").length()>0)){
                adapter.add("分享");
                flag = true;
            }else{
                flag = false;
            }
        } catch (Exception e ) {
            e.printStackTrace();
        }

        adapter.add("保存到相册");
    }

    private static void sendToFriends(final Context context,final String Url) {
        PageManager.getInstance().getCurrentActivity();

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The saved copy serves only as a guard here; the image shared is fetched again from Url.
        Uri uri = file != null ? Uri.parse(file.getAbsolutePath()) : null; // / 获取uri对象
        if (uri != null) {
            new Thread() {
                public void run() {
                    // The fetch runs on a new thread, and the share call is posted back to handler
                    // so the share dialog opens on the handler's thread.
                    final Bitmap photoBmp = netPicToBmp(Url); // 获取要分享的图片
                    handler.post(new Runnable() {
                        public void run() {
                            // 通过反射调用分享组件，未加载时提示
                            try {
                                // Reflection keeps the share module optional: a missing class
                                // shows a toast, and any other failure is ignored.
                                Class<?> shareManagerClass = Class.forName("com.wellebex.sharegmu.manager.ShareManager");
                                Method shareManAction = shareManagerClass.getMethod("getInstance");
                                Object newShareManager = shareManAction.invoke(null);

                                Method setParaAction = shareManagerClass.getMethod("setShareParams",Context.class, String.class, String.class, String.class,Bitmap.class);
                                setParaAction.invoke(newShareManager,context, "", Url, "", photoBmp);

                                Method showShareDialogAction = shareManagerClass.getMethod("showShareDialog");
                                showShareDialogAction.invoke(newShareManager);

                            } catch ( ClassNotFoundException e ) {
                                Toast.makeText(context,"请加载分享组件才能进行分享", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            } catch ( Exception e ) {

                            }
                        }
                    });
                }
            }.start();

        }
    }
    public static Bitmap netPicToBmp(String src) {
        try {
            Bitmap bitmap = null;

            if(src.startsWith("file://")){
                try {
                    // This path returns the image at full size and replaces file with another
                    // saved copy.
                    src = src.substring(7);
                    File mULR = new File(src);
                    FileInputStream fileInputStream = null;
                    fileInputStream = new FileInputStream(mULR);
                    bitmap = BitmapFactory.decodeStream(fileInputStream);
                    saveMyBitmap(bitmap,System.currentTimeMillis()+"code");
                    return bitmap;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }else{
                URLWrapper urlWrapper = new URLWrapper(src);
                HttpURLConnection conn = urlWrapper.openConnection(null, null, null, null, null, true, null, null, true);
                conn.connect();

                Bitmap myBitmap = BitmapFactory.decodeStream(conn.getInputStream());
                if (myBitmap == null) {
                    return null;
                }
                float newWidth ;
                float newHeigth;
                newWidth = 200;
                newHeigth = 200;

                int width = myBitmap.getWidth();
                int height = myBitmap.getHeight();

                // Width and height scale separately to exactly 200x200, not keeping the aspect
                // ratio: an 800x400 image gets factors 0.25 and 0.5.
                float scaleWidth = newWidth / width;
                float scaleHeigth = newHeigth / height;
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeigth);

                bitmap= Bitmap.createBitmap(myBitmap, 0, 0, width, height, matrix, true);
                return bitmap;
            }


        } catch (IOException e) {
        }
        return null;
    }

    public static void saveImageToGallery(Context context){
        // Returns silently when no copy was saved, as for a data-URL image.
        if (file == null) {
            return;
        }
        try {
            // Inserts the saved JPEG into MediaStore under the title "code", then asks the media
            // scanner to index the file path.
            MediaStore.Images.Media.insertImage(context.getContentResolver(),file.getAbsolutePath(), "code", null);

            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://"+ file)));
            Toast.makeText(context, "保存图片成功", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    public static void goIntent(Context context){
        // Only reached through the QR entry, which appears only after result is set; decoded text
        // not starting with http is ignored.
        Uri uri = Uri.parse(result.toString());

        String name = result.toString();

        if(name.startsWith("http")){
            GmuManager.getInstance().openGmu(context,uri.toString(),null,null);
        }

    }
    /**
     * doInBackground decodes off the UI thread and always returns null; onPostExecute runs on the
     * UI thread.
     */
    public static class MyAsyncTask extends AsyncTask<String, Void, String>{

        @Override
        protected String doInBackground(String... params) {
            try {
                decodeImage(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            new Thread(){
                public void run() {

                    if(isQR){
                        handler.post(runnableUi);
                    }
                };

            }.start();

        }
        Runnable runnableUi=new Runnable(){

            @Override
            public void run() {

                // Clearing and re-adding keeps the order showDialog's switch expects, with the QR
                // entry last; notifyDataSetChanged refreshes the open list.
                if(isQR){
                    adapter.clear();
                    if(flag){
                        adapter.add("分享");
                        adapter.add("保存到相册");
                        adapter.add("识别图中二维码");
                    }else{
                        adapter.add("保存到相册");
                        adapter.add("识别图中二维码");
                    }

                }
                adapter.notifyDataSetChanged();
            }

        };
    }
}
