/*
 * Central static access point for the app's settings and device identity. User and login values
 * are read, written and deleted by key through HybridCore's config store, while runtime values go
 * through its app-data store; the two login checks combine several of these keys. Server URLs and
 * local paths are built once in the static block from string resources and the package name, so
 * HybridCore and GmuManager must already hold a context when the class is first touched.
 * getDeviceID reuses a stored id where one exists; otherwise it derives one from the IMEI or other
 * device identifiers, a hash and random digits, and saves it.
 */
package com.wellebex.gmubase.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.wellebex.gmubase.R;
import com.wellebex.hybrid.app.PermissionsHelper;
import com.wellebex.hybrid.manager.HybridCore;
import com.wellebex.hybrid.utils.PermissionCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class AppConfig {
    /**
     * Key names used with readConfig/writeConfig; the string value, not the constant name, is what
     * is stored, so changing one of these strings orphans values saved under the old key.
     */
    public static final String CONFIG_KEY_AUTH_ID = "auth_id";//superset单点登录auth id测试
    public static final String CONFIG_KEY_CHANNEL_NAME = "channel_name";//superset单点登录channel name测试
    public static final String CONFIG_KEY_USERNAME = "user_name";//用户名，手机号码。
    public static final String CONFIG_KEY_UID = "uid";//uid，登录接口返回。
    public static final String CONFIG_KEY_NICK_NAME = "nike_name";//昵称，没有则用用户名显示
    public static final String CONFIG_KEY_PHONE_NO = "phone_no";//手机号码，如果未登录，就是手机号码，如果登录就是登录时的用户名或者是从手机验证码获取到的手机号码。
    public static final String CONFIG_KEY_HSID = "hsid";//手机登录将会用到的hsid。
    public static final String CONFIG_KEY_HEAD_IMAGE = "head_image";//头像图片，在webapp中上传以及发起修改请求的话，在此会同步修改图片。
    public static final String CONFIG_KEY_USER_TOKEN= "user_token";//用户token串。
    public static final String CONFIG_KEY_MAX_VERSION = "maxVersion";
    public static final String CONFIG_KEY_GUEST_NAME = "guest_name";
    public static final String CONFIG_KEY_GUEST_ID = "guest_id";
    public static final String CONFIG_KEY_WEB_SERVER_ROOT= "web_server_root";


    public static final HashMap<String, String> sConfigItems = new HashMap<String, String>();
    public static final String QII_APP_ID_WX = "YOUR_WX_APP_ID";
    public static final String QII_APP_KEY_WX = "YOUR_WX_APP_KEY";
    /**
     * Each of these finals is assigned exactly once in the static block at the end of the class,
     * from resources and the package name.
     */
    public static final String QII_SERVER_ROOT;
    public static final String QII_SERVER_ROOT_RESOURCE_UPDATE;
    public static final String QII_SERVER_ROOT_RESOURCE_UPDATE_PART;
    public static final String QII_SERVER_ROOT_IMG_ADDRESS;
    public static final String QII_LOCAL_PATH;
    public static final String QII_PATCH_URL;
    public static final String QII_PATCH_URL_PART;
    public static final String QII_MANIFEST_URL;
    public static final String QII_CHANNEL_PATH;
    public static final String QII_INTER_CENTER_PATH;//服务发现
    public static final String QII_INTER_CENTER_DEFAULT_PATH;

    public static String getHsid() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_HSID);
    }

    public static String getPhoneNo() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_PHONE_NO);
    }

    public static String getNickName() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_NICK_NAME);
    }

    /**
     * Reads the same key as getUserToken, so both always return the same value.
     */
    public static String getToken(){
        return HybridCore.getInstance().readConfig(CONFIG_KEY_USER_TOKEN);
    }

    public static String getUserToken(){
        return HybridCore.getInstance().readConfig(CONFIG_KEY_USER_TOKEN);
    }

    public static String getUserId() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_UID);
    }

    public static String getUserName() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_USERNAME);
    }

    public static String getGuestName() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_GUEST_NAME);
    }

    public static String getGuestId() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_GUEST_ID);
    }

    public static String getMaxConfigIssued() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_MAX_VERSION);
    }

    public static String getUserHeadPhotoPath() {
        // Points into the app's private files directory; only the path is built here, and nothing
        // checks that the file exists.
        return String.format("%s/head.jpg", GmuManager.getInstance().getContext().getFilesDir());
    }

    public static String getAppId() {
        return GmuManager.getInstance().getContext().getPackageName();
    }

    public static String getAppName() {
        // Uses the launcher label from the application info, resolved through the package manager,
        // so a localized label comes back in the current locale.
        return GmuManager.getInstance().getContext().getApplicationInfo().loadLabel(GmuManager.getInstance().getContext().getPackageManager()).toString();
    }

    public static String getAuthID() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_AUTH_ID);
    }

    public static String getChannelName() {
        return HybridCore.getInstance().readConfig(CONFIG_KEY_CHANNEL_NAME);
    }

    public static String getConfig(String key) {
        return HybridCore.getInstance().readConfig(key);
    }

    public static void setConfig(String key, String val) {
        HybridCore.getInstance().writeConfig(key, val);
    }

    public static void deleteConfig(String key) {
        HybridCore.getInstance().deleteConfig(key);
    }

    public static String getWebServerRoot() {
        return QII_SERVER_ROOT;
    }

    public static String getLoginUrl() {
        // Plain concatenation adds no separator, so the root resource string must end with one for
        // the URL to be well formed.
        String strRoot = QII_SERVER_ROOT;
        return strRoot + "login.jsp";
    }

    public static String getRuntimeConfig(String key) {
        // String.valueOf turns a missing entry (null) into the text "null" rather than null; use
        // getRuntimeConfigEx to tell a missing entry apart from a stored value.
        String temp = String.valueOf(HybridCore.getInstance().readAppDataForKey(key));
        return temp;
    }

    public static void setRuntimeConfig(String key, String value) {
        HybridCore.getInstance().writeAppDataForKey(key, value);
    }

    public static Object getRuntimeConfigEx(String key) {
        return HybridCore.getInstance().readAppDataForKey(key);
    }

    public static void setRuntimeConfigEx(String key, Object value) {
        HybridCore.getInstance().writeAppDataForKey(key, value);
    }

    /**
     * 获取本机Mac地址
     */
    public static String getMacAddress() {
        // Tries eth1 first and falls back to wlan0; when neither interface exists, has no hardware
        // address or lookup throws, the same fixed placeholder string is returned, which
        // getRandomID treats as "no usable MAC".
        String macAddress = null;
        StringBuffer buf = new StringBuffer();
        NetworkInterface networkInterface = null;
        try {
            networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return "02:00:00:00:00:02";
            }
            byte[] addr = networkInterface.getHardwareAddress();
            if (addr == null) {
                return "02:00:00:00:00:02";
            }
            for (byte b : addr) {
                // Formatter treats a negative byte as unsigned for %X, so byte -1 becomes "FF";
                // bytes {0x00, 0x1A, 0x2B} produce "00:1A:2B:" before the trailing colon is
                // removed.
                buf.append(String.format("%02X:", b));
            }
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            macAddress = buf.toString();

        } catch (SocketException e) {
            e.printStackTrace();
            return "02:00:00:00:00:02";

        }
        return macAddress;

    }

    /* 读取文件的内容 */
    public static String readFileContentStr(String fullFilename) {
        try {

            // Lines are joined with no separator, so a file with lines "a" and "b" yields "ab"; an
            // empty file yields "" and a missing or unreadable file yields null.
            BufferedReader bufReader = new BufferedReader(new FileReader(fullFilename));
            String readOutStr = "";
            String line = null;

            while ((line = bufReader.readLine()) != null) {
                readOutStr += line;
            }
            bufReader.close();

            return readOutStr;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Guards getDeviceID so concurrent first calls cannot each generate and store a different
     * random id.
     */
    private static final Object lock = new Object();

    /**
     * 获取设备唯一标识
     */
    public static String getDeviceID() {
        Context context = HybridCore.getInstance().getContext();
        String uniqueId = "";

        synchronized (lock) {

            // The system settings entry is checked first; only if it is empty does the code fall
            // back to the file and then to generating a new id.
            uniqueId = Settings.System.getString(context.getContentResolver(),
                    "com.wellebex.status.GUID");
            if (TextUtils.isEmpty(uniqueId)) {

                String udid = "";
                String filePath;

                // The file path depends on whether external storage is mounted at call time, so a
                // value saved while mounted is not found later if storage is then unmounted.
                boolean hasSDCard = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
                if (hasSDCard)
                    filePath = Environment.getExternalStorageDirectory()
                            .toString() + File.separator + ".com.wellebex.status.txt";
                else
                    filePath = Environment.getDownloadCacheDirectory().toString()
                            + File.separator + ".com.wellebex.status.txt";


                try {
                    // A value found in the file is returned as is and is not copied into system
                    // settings, so every later call reads the file again.
                    String temp = AppConfig.readFileContentStr(filePath);
                    if (!TextUtils.isEmpty(temp)) {
                        JSONObject jsonObject = new JSONObject(temp);
                        udid = jsonObject.optString("udid", "");
                        uniqueId = udid;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(uniqueId)) {
                    try {
                        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        String Imei = tm.getDeviceId();
                        // Only a 15-character IMEI is accepted; an empty, shorter or longer value,
                        // or any exception such as a missing phone permission, switches to
                        // getRandomID.
                        if (TextUtils.isEmpty(Imei) || Imei.length() != 15) {
                            uniqueId = getRandomID(context);
                        } else {
                            uniqueId = Imei;
                        }

                    } catch (Exception e) {
                        uniqueId = getRandomID(context);
                    }

                    // The hash prefix is 64 hex characters, and the suffix comes from 32 random
                    // decimal digits converted to hex. Leading zeros vanish in the conversion, so
                    // the suffix is 1 to 27 characters: 10^32 - 1 needs 27 hex digits, and a
                    // string of digits "000…0255" becomes just "ff".
                    if (!TextUtils.isEmpty(uniqueId)) {
                        String prefix = sha(uniqueId);
                        String strRand = "";
                        for (int i = 0; i < 32; i++) {
                            strRand += String.valueOf((int) (Math.random() * 10));
                        }
                        BigInteger intger = new BigInteger(strRand, 10); // 第二个参数必须和上一个命令中的10对应（10表示使用10进制），否则有可能会产生非法字符
                        String middlepart = intger.toString(16);// 参数16表示16进制
                        uniqueId = prefix + middlepart;
                        // JSON-like text that readFileContentStr and optString("udid") later read
                        // back; it is only written to the file when storing in system settings
                        // throws.
                        String id = "{\n\t\t\tudid:" + "\"" + uniqueId + "\"" + "\n\t\t}";
                        try {
                            Settings.System.putString(context.getContentResolver(),
                                    "com.wellebex.status.GUID", uniqueId);
                        } catch (Exception e) {
                            saveFile(id);
                        }

                    } else {
                        // Reached only if every source produced an empty string; the caller then
                        // receives null instead of an empty id.
                        uniqueId = null;
                    }
                }
            }

            return uniqueId;
        }
    }

    private static String getRandomID(Context context) {
        String uniqueId;
        String macid = AppConfig.getMacAddress();
        // Order of fallbacks: a real MAC address, then the system settings "android_id" value,
        // then a UUID built from hash codes of the IMEI, SIM serial and secure Android ID. The ""
        // + prefix turns a null value into the text "null", so hashCode never sees null.
        if (TextUtils.isEmpty(macid) || macid.equals("02:00:00:00:00:02")) {
            String ANDROID_ID = Settings.System.getString(context.getContentResolver(), "android_id");
            if (!TextUtils.isEmpty(ANDROID_ID)) {
                uniqueId = ANDROID_ID;
            } else {
                final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice, tmSerial, androidId;

                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();

                androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);

                // The secure Android ID hash fills the high 64 bits; the IMEI hash is shifted into
                // the upper half of the low 64 bits and OR-ed with the SIM serial hash.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
                uniqueId = deviceUuid.toString();
            }
        } else {
            uniqueId = macid;
        }
        return uniqueId;
    }



    public static void saveFile(String content) {
        Activity activity=HybridCore.getInstance().getPageManager().getCurrentActivity();
        int permissionCheck=0;
        // Below API 23 permissionCheck stays 0, which equals PERMISSION_GRANTED, so those versions
        // write directly without asking.
        if(Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP_MR1){
            permissionCheck= ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        //检查权限
        if(permissionCheck!= PackageManager.PERMISSION_GRANTED){
            // The write happens asynchronously in the success callback, after the user grants the
            // permissions; on denial nothing is written and no error reaches the caller.
            PermissionsHelper.checkPermission(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallBack() {
                @Override
                public void onSucessed(Bundle bundle) {
                    try {
                        String filePath;
                        boolean hasSDCard = Environment.getExternalStorageState()
                                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

                        if (hasSDCard) {
                            filePath = Environment.getExternalStorageDirectory()
                                    .toString() + File.separator + ".com.wellebex.status.txt";
                        } else {
                            filePath = Environment.getDownloadCacheDirectory().toString()
                                    + File.separator + ".com.wellebex.status.txt";
                        }

                        // The same path rule as getDeviceID is used so the reader finds the file;
                        // the stream overwrites any earlier content, encoded with the platform
                        // default charset.
                        File file = new File(filePath);
                        if (!file.exists()) {
                            File dir = new File(file.getParent());
                            dir.mkdirs();
                            file.createNewFile();
                        }
                        FileOutputStream outStream = new FileOutputStream(file);
                        outStream.write(content.getBytes());
                        outStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(Bundle bundle) {
                }
            });

        }else{
            // Same write as the callback branch, run immediately because the permission is already
            // held.
            try {
                String filePath;
                boolean hasSDCard = Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

                if (hasSDCard) {
                    filePath = Environment.getExternalStorageDirectory()
                            .toString() + File.separator + ".com.wellebex.status.txt";
                } else {
                    filePath = Environment.getDownloadCacheDirectory().toString()
                            + File.separator + ".com.wellebex.status.txt";
                }

                File file = new File(filePath);
                if (!file.exists()) {
                    File dir = new File(file.getParent());
                    dir.mkdirs();
                    file.createNewFile();
                }
                FileOutputStream outStream = new FileOutputStream(file);
                outStream.write(content.getBytes());
                outStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    public static String getDeviceUUID() {
        return getDeviceID();
    }

    /**
     * Despite the digest variable's name this is SHA-256; empty or null input returns "" without
     * hashing, as does a missing algorithm.
     */
    public static String sha(String string) {
        String result = null;
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("sha-256");
            byte[] bytes = md5.digest(string.getBytes());
            result = "";
            for (byte b : bytes) {
                // Masking with 0xff makes the byte unsigned and the padding keeps two digits per
                // byte: byte -16 becomes "f0", byte 5 becomes "05", so the result is always 64
                // lowercase hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 获取UUID
     */
    public static String getRandomUUID() {
        // Returns a new random UUID on every call, unlike getDeviceID, which reuses the stored
        // value.
        UUID uuid = UUID.randomUUID();
        String uniqueId = uuid.toString();
        return uniqueId;
    }


    /**
     * 检查是否登录
     */
    public static boolean checkScAuth(Context context) {
        String authToken = AppConfig.getUserToken();
        String userName = AppConfig.getUserName();
        String uid = AppConfig.getUserId();
        // Values are trimmed first so that a value made only of spaces counts as missing; the
        // context parameter is not read.
        if (authToken != null) {
            authToken = authToken.trim();
        }
        if (userName != null) {
            userName = userName.trim();
        }
        if (uid != null) {
            uid = uid.trim();
        }


        // Logged in only when token, user name and uid are all non-empty.
        boolean bLogin = !TextUtils.isEmpty(authToken) && !TextUtils.isEmpty(userName) && !TextUtils
                .isEmpty(uid);
        return bLogin;
    }

    /**
     * 检查是否登录
     */
    public static boolean checkLoginAuth(Context context) {
        String phoneNo = AppConfig.getPhoneNo();
        String hsid = AppConfig.getHsid();
        String userToken = AppConfig.getUserToken();
        if (phoneNo != null) {
            phoneNo = phoneNo.trim();
        }
        if (hsid != null) {
            hsid = hsid.trim();
        }
        if (userToken != null) {
            userToken = userToken.trim();
        }


        // Differs from checkScAuth: it requires hsid, phone number and token, with no uid or user
        // name.
        boolean bLogin = !TextUtils.isEmpty(hsid) && !TextUtils.isEmpty(phoneNo) && !TextUtils
                .isEmpty(userToken);
        return bLogin;
    }


    /**
     * 获取系统版本号
     */
    public static String getSysVersionInfo() {
        String str;
        // Gives the API level as a string, e.g. "28", not the release name.
        str = android.os.Build.VERSION.SDK;
        return str;
    }

    /**
     * 获取app版本号
     */
    public static String getAppVersionNumber(Activity context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Flag 0 requests only basic package info, which is enough for versionName.
            info = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = info.versionName;
        return version;
    }

    public static Boolean getGestureSwitch() {
        boolean status;
        String mStatus = HybridCore.getInstance().readConfig("gestureStatus");
        // Only the exact stored text "true" enables the switch; null, empty or any other text,
        // including "TRUE", reads as off.
        status = (!TextUtils.isEmpty(mStatus) && "true".equals(mStatus)) ? true : false;
        return status;
    }

    public static void setGestureSwitch(Boolean switchOn) {
        // Stored as "true" or "false" via Boolean.toString, matching the exact comparison in
        // getGestureSwitch.
        HybridCore.getInstance().writeConfig("gestureStatus", switchOn.toString());
    }

    public static String getGesturePW() {
        String gesturePW;
        String mGesturePW = HybridCore.getInstance().readConfig("gestureLock");
        gesturePW = mGesturePW;
        return gesturePW;
    }

    public static void setGesturePW(String gesturePW) {
        // An empty string deletes the stored pattern, a non-empty one replaces it, and null leaves
        // the stored value unchanged.
        if (gesturePW != null && gesturePW.length() == 0) {
            HybridCore.getInstance().deleteConfig("gestureLock");
        } else if (gesturePW != null && gesturePW.length() > 0) {
            HybridCore.getInstance().writeConfig("gestureLock", gesturePW);
        }
    }

    public static void setOpenFinger(String gesturePW) {
        // Same rules as setGesturePW, applied to the "OpenFinger" key.
        if (gesturePW != null && gesturePW.length() == 0) {
            HybridCore.getInstance().deleteConfig("OpenFinger");
        } else if (gesturePW != null && gesturePW.length() > 0) {
            HybridCore.getInstance().writeConfig("OpenFinger", gesturePW);
        }
    }

    public static String getOpenFinger() {
        String gesturePW;
        String mGesturePW = HybridCore.getInstance().readConfig("OpenFinger");
        gesturePW = mGesturePW;
        return gesturePW;
    }


    static {
        // Runs on first use of the class; getAppId reads GmuManager's context and the resources
        // come from HybridCore's, so both must already be set or class initialization fails.
        String strAppID = getAppId();
        Resources rs = HybridCore.getInstance().getContext().getResources();
        QII_SERVER_ROOT = rs.getString(R.string.hlgb_web_server_root);
        QII_SERVER_ROOT_RESOURCE_UPDATE = rs.getString(R.string.hlgb_web_server_root_resource_update);
        QII_SERVER_ROOT_RESOURCE_UPDATE_PART=rs.getString(R.string.hlgb_web_server_root_resource_update_part);
        QII_SERVER_ROOT_IMG_ADDRESS=rs.getString(R.string.hlgb_web_server_root_img_address);
        // Local paths sit under a "data/" folder in the app's private files directory; the channel
        // and service-discovery JSON paths below are built from it.
        QII_LOCAL_PATH = HybridCore.getInstance().getContext().getFilesDir().getAbsoluteFile() + "/data/";
        // The app's package name selects its update folder: for package "a.b" the patch is the
        // update root followed by "update/a.b/release/update.zip", with the manifest beside it.
        QII_PATCH_URL = QII_SERVER_ROOT_RESOURCE_UPDATE + "update/" + strAppID + "/release/update.zip";
        // The partial-update URL passes the package name as the "src" query parameter; the
        // resource string must not already contain a query string, or a second "?" is appended.
        QII_PATCH_URL_PART=QII_SERVER_ROOT_RESOURCE_UPDATE_PART+"?" +
                "src=" + strAppID;
        QII_MANIFEST_URL = QII_SERVER_ROOT_RESOURCE_UPDATE + "update/" + strAppID + "/release/manifest.xml";
        QII_CHANNEL_PATH = QII_LOCAL_PATH + "channel/info.json";
        QII_INTER_CENTER_PATH = QII_LOCAL_PATH + "center/discovery.json";
        QII_INTER_CENTER_DEFAULT_PATH = QII_LOCAL_PATH + "center/inter_default.json";
    }
}
