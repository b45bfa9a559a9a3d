/*
 * Bridges a JavaScript plugin layer to a QR scanning screen and a QR image generator. A caller
 * first registers an IPluginCallback through setPluginCallback, which also makes this object the
 * scan-result listener of ScanningGMUActivity. scan turns the JavaScript options into parameters
 * and opens the scanning module. The decoded text later comes back through scanResultCallback and
 * sendQRCodeResult as a success reply. gen encodes text into a square QR code and replies with it
 * as a Base64 PNG string, and every reply goes through the one static callback.
 */
package com.wellebex.scanninggmu.JSAPI;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.manager.HybridApplication;
import com.wellebex.scanninggmu.IScanningGMUCallback;
import com.wellebex.scanninggmu.ScanningGMUActivity;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LightJSAPI implements IScanningGMUCallback {
    /**
     * Static, so the most recently registered callback gets the replies of every instance,
     * including scan results pushed by the activity.
     */
    private static IPluginCallback mPluginCallback = null;
    public static String JSON_KEY_START_FROM_JS = "start_from_js";

    /**
     * Must run before scan or gen: scan reports bad parameters through this callback, and gen
     * returns with no reply while it is null.
     */
    public void setPluginCallback(IPluginCallback pluginCallback) {
        mPluginCallback = pluginCallback;
        ScanningGMUActivity.setScanningResultCallback(this);
    }

    public void scan(JSONObject jsonObject) {
        try {
            JSONObject gmuParam = new JSONObject();
            JSONObject gmuTitleBar = new JSONObject();
            // The title bar is hidden by default, and the flag marks the module as opened from
            // JavaScript; both are stored as strings, not booleans.
            gmuTitleBar.put("show", "false");
            gmuParam.put("navigationbar", gmuTitleBar);
            gmuParam.put(JSON_KEY_START_FROM_JS, "true");
            if (jsonObject != null) {
                boolean isShowTitleBar = jsonObject.optBoolean("navigationbarisShow", false);
                gmuParam.put("navigationbarisShow", isShowTitleBar);
                String scanTitle = jsonObject.optString("title", "");
                if (!TextUtils.isEmpty(scanTitle)) {
                    gmuParam.put("title", jsonObject.optString("title", ""));
                }
                // optDouble yields NaN when a key is absent or not numeric, so each geometry value
                // is optional; a value that is present must lie in 0..1, and sideLength must also
                // be above zero.
                double sideLength = jsonObject.optDouble("sideLength");
                double offsetX = jsonObject.optDouble("offsetX");
                double offsetY = jsonObject.optDouble("offsetY");
                // Missing values come back as NaN, which passes this range check and is skipped below
                if (sideLength <= 0.0d || offsetY < 0.0d || offsetX < 0.0d || sideLength > 1.0d || offsetY > 1.0d || offsetX > 1.0d) {
                    mPluginCallback.sendFailInfoJavascript(null, "10002", "参数格式不正确:Invalid parameter");
                    return;
                }
                if (!Double.isNaN(sideLength)) {
                    gmuParam.put("sideLength", sideLength);
                }
                if (!Double.isNaN(offsetX)) {
                    gmuParam.put("offsetX", offsetX);
                }
                if (!Double.isNaN(offsetY)) {
                    gmuParam.put("offsetY", offsetY);
                }
            }
            // Opens the scanning module over the current page's activity; the decoded result comes
            // back later, not from this method.
            GmuManager mGmuManager = GmuManager.getInstance();
            mGmuManager.openGmu(HybridApplication.getInstance().getPageManager().getCurrentActivity(), "gmu://scanning", gmuParam, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void gen(JSONObject jsonObject) {
        if (mPluginCallback == null) {
            return;
        }
        try {
            String contents = jsonObject.getString("desc");
            String sizeString = jsonObject.getString("size");
            // The requested size is halved to get the side length, so "400" gives a 200 by 200
            // image, while "0" or "1" gives 0 and is rejected.
            int width = Integer.parseInt(sizeString) / 2;
            int size = width;
            // Guards the pixel array length: "100000" gives 50000, and 50000 squared exceeds
            // Integer.MAX_VALUE, so that size is refused.
            if (width <= 0 || (long) width * size > Integer.MAX_VALUE) {
                mPluginCallback.sendFailInfoJavascript(null, "10002", "参数格式不正确:Invalid parameter");
                return;
            }
            Map<EncodeHintType, Object> hst = new HashMap<>();
            // UTF-8 lets the encoder handle non-ASCII text in desc.
            hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            QRCodeWriter writer = new QRCodeWriter();
            BitMatrix matrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, size, hst);
            int[] pixels = new int[width * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become opaque black (0xFF000000) and the rest opaque white
                        // (-1), stored row by row.
                        pixels[(width * y) + x] = -16777216;
                    } else {
                        pixels[(width * y) + x] = -1;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, size);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] restu = baos.toByteArray();
            // Flag 2 is Base64.NO_WRAP, so the string has no line breaks.
            String rr = new String(Base64.encode(restu, 2));
            JSONObject result = new JSONObject();
            result.put("result", rr);
            mPluginCallback.sendSuccessInfoJavascript(result);
        } catch (Exception e) {
            // Covers a missing desc or size and a non-numeric size, all reported as code 10004.
            mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Static, so results can be delivered without an instance; the result is dropped with no reply
     * if no callback is registered.
     */
    public static void sendQRCodeResult(String qrCodeResult) {
        if (mPluginCallback != null) {
            try {
                JSONObject result = new JSONObject();
                result.put("result", qrCodeResult);
                mPluginCallback.sendSuccessInfoJavascript(result);
            } catch (Exception e) {
                e.printStackTrace();
                mPluginCallback.sendFailInfoJavascript(null, "10004", "API内部错误:" + e.getMessage());
            }
        }
    }

    /**
     * Called by ScanningGMUActivity once setPluginCallback has registered this object.
     */
    @Override
    public void scanResultCallback(String scanResult) {
        sendQRCodeResult(scanResult);
    }
}
