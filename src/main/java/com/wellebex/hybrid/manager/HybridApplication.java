/*
 * Holds one process-wide framework object that owns the application context, a template parser, a
 * page manager and a config, and exposes page navigation, config, encrypted config and cache
 * access on top of them. initHybridFramework must run first; it builds a HybridCore, whose
 * constructor also stores itself in the static instance here, and later calls resolve that
 * instance through getInstance. openPage looks up a template by name, picks the activity to launch
 * (or a wrapper activity for fragment templates), fills the intent extras and starts it from the
 * page manager's current activity. Memory config lives in a static map shared by every caller.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.wellebex.hybrid.app.SingletonManagerApplication;
import com.wellebex.hybrid.utils.DataCache;
import com.wellebex.hybrid.utils.Encrypt3Des;
import com.wellebex.hybrid.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * APP上下文Application类
 * 
 */
@Deprecated
public class HybridApplication
{

    /**
     * Log tag; uses the fully qualified class name.
     */
    private static final String TAG = HybridApplication.class.getName();

    public static final Pattern SCHEMA_PATTERN = Pattern.compile("^\\w+://", Pattern.CASE_INSENSITIVE);

    /**
     * Set by the constructor itself, so any subclass construction, including HybridCore, replaces
     * it.
     */
    private static HybridApplication instance = null; // 单例

    /**
     * Static, so values written through writeMemoryConfig are shared by all instances and are
     * never written to mConfig.
     */
    private static Map<String, String> mMemoryConfig = new HashMap<String, String>();

    /**
     * Holds the application context rather than the passed context, so it is not tied to any
     * single activity.
     */
    private Context mContext; // 上下文

    private TemplateParser templateParser; // 配置文件

    private PageManager mPageManager; // 界面管理类

    private Config mConfig; // 默认的配置类

    /**
     * 构造方法
     * 
     * @param context
     *            上下文，用于代替Android中的Context
     */
    protected HybridApplication(Context context)
    {
        // Assigned before the helpers are built, so the static reference is already set even if a
        // later constructor step throws.
        instance = this;
        mContext = context.getApplicationContext();

        templateParser = new TemplateParser(mContext);
        mPageManager = new PageManager();

        mConfig = new Config(mContext);
    }

    /**
     * Thrown when initialization is attempted again with a different application; it carries only
     * a message and no cause.
     */
    public static class InstantiationException extends RuntimeException
    {
        public InstantiationException(String msg)
        {
            super(msg, null);
        }
    }

    /**
     * 初始化Hybrid框架，该方法保证HybridApplication只被实例化一次
     * 
     * @param context 上下文参数，可以是Activity或者Application
     */
    @Deprecated
    static public void initHybridFramework(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("HybridApplication's context shouldn't be null!");
        }

        // 保存android的application对象
        Application application = null;

        // Only an Application or an Activity is accepted; an Activity is reduced to its
        // Application, so init from any screen resolves to the same owner.
        if (context instanceof Application) {
            application = (Application) context;
        } else if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else {
            throw new IllegalArgumentException("HybridApplication's context need be Application or Activity!");
        }

        // A second call is a no-op when the stored context is the same object as this application;
        // any other application throws. The comparison is by reference.
        if (null != instance) {
            // 单例模式已经被创建，检查HybridApplicaton关联的Application
            if (instance.getContext() != application) {
                throw new InstantiationException("Error: HybridApplication perhaps has already be instanced, "
                        + "it can't be instanced again!");
            }
        } else {
            // The subclass constructor assigns HybridApplication.instance as well. HybridCore's
            // own static instance is not set on this path, so HybridCore.getInstance() would still
            // throw afterwards.
            instance = new HybridCore(application);
            if (null == instance) {
                throw new NullPointerException("Error: HybridApplication can't be instanced, "
                        + "perhaps system resource is not enough!");
            }

            // 将HybridApplication加入到单例管理器
            if (context instanceof SingletonManagerApplication) {
                ((SingletonManagerApplication) context).addSingleton(instance);
            }
        }
    }

    /**
     * 获取HybridCore，该方法必须在{@link #initHybridFramework(Context)}调用后才能使用
     * 
     * @return 返回Hybrid框架的主体对象
     */
    static public HybridApplication getInstance() {
        HybridApplication instance; // 当前对象

        // Falls back to HybridCore's singleton when this class's field is empty. That call throws
        // NullPointerException if neither was set, so this method never returns null.
        if (HybridApplication.instance == null) {
            instance = HybridCore.getInstance();
            if (null == instance) {
                throw new NullPointerException("Error: HybridApplication is null, perhaps it be released because GC!");
            }
        } else {
            instance = HybridApplication.instance;
        }

        return instance;
    }

    /**
     * 获取HybridCore，该方法必须在{@link #initHybridFramework(Context)}调用后才能使用
     * 
     * @param context
     *            s上下文
     * @return 返回Hybrid框架的主体对象
     */
    @Deprecated
    static public HybridApplication getInstance(Context context) {
        HybridApplication instance; // 当前对象

        // Resolves the instance exactly as getInstance() does; the context argument is not read.
        if (HybridApplication.instance == null) {
            instance = HybridCore.getInstance();
            if (null == instance) {
                throw new NullPointerException("Error: HybridApplication is null, perhaps it be released because GC!");
            }
        } else {
            instance = HybridApplication.instance;
        }

        return instance;
    }

    /**
     * 获取上下文，此上下文可以从Activity，Receiver，Service等中获取，并且此上下文贯穿整个App的生命周期
     * 
     * @return 返回上下文
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * 返回本地配置类
     * 
     * @return localConfig
     */
    public Config getConfig() {
        return mConfig;
    }

    /**
     * 获取模板解析类
     * 
     * @return 返回模板解析类
     */
    public TemplateParser getTemplateParser()
    {
        // Recreates the parser from the stored application context when the field is null, so
        // callers always get a non-null parser.
        if (null == templateParser)
        {
            LogUtils.d(TAG, "Error: templateParser is null, perhaps it be released because GC!");
            templateParser = new TemplateParser(mContext);
        }

        return templateParser;
    }

    /**
     * 获取页面管理类
     * 
     * @return 返回页面管理类
     */
    public PageManager getPageManager()
    {
        // Lazily recreated when null, so the returned manager is never null.
        if (null == mPageManager)
        {
            mPageManager = new PageManager();
        }

        return mPageManager;
    }

    /**
     * 释放Hybrid资源<br>
     * 该接口仅用于终结整个Hybrid生命周期，一般不建议使用
     */
    static public void release(Context context) {
    }

    /**
     * 打开模板页面
     * 
     * @param templateName
     *            页面模板名称
     * @param argument
     *            api参数
     */
    public void openPage(final String templateName, final JSONObject argument) {
        // Delegates with no custom bundle, so a fresh Bundle is used for the extras.
        openPage(templateName, argument, null);
    }

    /**
     * 打开模板页面
     * 
     * @param templateName
     *            页面模板名称
     * @param argument
     *            api参数
     */
    public void openPage(final String templateName, final JSONObject argument, Bundle customBundle)
    {
        // Pages are launched from the page manager's current activity; with none, the call only
        // logs and opens nothing.
        final Activity current = getInstance().getPageManager().getCurrentActivity();

        if (null == current) {
            Log.e(TAG, "Current activity is null!");
        } else {
            final TemplateParser template = getInstance().getTemplateParser(); // 模板管理类
            final TemplateItem page = template.getTemplate(templateName); // 模板对象
            if (null == page) {
                Log.i(TAG, "undefined template \'" + templateName + "\'");
                return;
            }
            final Intent intent = new Intent(); // 启动新Activity的Intent
            // A supplied customBundle is filled in place and becomes the intent extras. Its keys
            // are overwritten by any same-named keys merged below.
            Bundle bundle = null == customBundle ? new Bundle() : customBundle; // 页面扩展数据

            try {
                // 获取要打开的页面的class对象
                final Class<?> clazz = Class.forName(page.getClassname());
                if(clazz==null){
                    Log.i(TAG, "undefined template \'" + templateName + "\'");
                    return;
                }
                // Fragment templates (android.app.Fragment subclasses) cannot be started directly.
                // The intent instead targets the activity of the "fragment_wrapper" template and
                // passes the fragment class name under "bundle_key_fragment_class".
                if (Fragment.class.isAssignableFrom(clazz)) {
                    final TemplateItem wrapper = getInstance().getTemplateParser().getTemplate("fragment_wrapper");

                    if (null == wrapper) {
                        Log.e(TAG, "fragment_wrapper activity is not defined in template.xml!");
                        Log.e(TAG, String.format("can't open template %s class is %s!", templateName, page
                                .getClassname()));

                        return;
                    }

                    // A missing wrapper class also lands in the ClassNotFoundException handler
                    // below.
                    final Class<?> wrapperclazz = Class.forName(wrapper.getClassname());

                    bundle.putString("bundle_key_fragment_class", page.getClassname());
                    intent.setClass(current, wrapperclazz);
                    bundle.putAll(wrapper.getBundle());
                } else {
                    intent.setClass(current, clazz);
                }
                // Merge order decides which value wins for a shared key: custom bundle first, then
                // the wrapper's bundle, then the page's bundle, then the template name and
                // argument below. For example, if both the wrapper and page bundles set
                // "hl_key_anim_in", the page's value is used.
                bundle.putAll(page.getBundle());
            } catch (ClassNotFoundException e) {
                // After a missing class is logged, nothing is opened.
                LogUtils.d(TAG, "ClassNotFoundException: %s", templateName + "::" + page.getClassname());
                return;
            }

            // Written after all template bundles, so none of them can replace the name the opened
            // page receives.
            bundle.putString("hl_key_template_name", templateName);

            if (null != argument) {
                // The argument is stored as its JSON text, not as the JSONObject itself.
                bundle.putSerializable("hl_key_argument", argument.toString());
            }

            intent.putExtras(bundle);

            // A "hl_key_request_code" from any merged bundle switches to startActivityForResult;
            // the code is read with getInt and defaults to 0.
            if (bundle.containsKey("hl_key_request_code") && null != current) {
                current.startActivityForResult(intent, bundle.getInt("hl_key_request_code", 0));
            } else {
                current.startActivity(intent);
            }

            // Called right after starting the activity, since overridePendingTransition applies to
            // the transition just requested.
            setCustomAnimations(current, bundle);
        }
    }

    public final void setCustomAnimations(Activity current, Bundle bundle) {
        if (null != current) {
            // Defaults come from config. A bundle key that is present overrides only its own
            // direction, so setting just "hl_key_anim_in" keeps the config exit animation.
            int enterResId = getInstance(current).getConfig().getAnimIn(); // 进入动画
            int exitResId = getInstance(current).getConfig().getAnimOut(); // 退出动画

            if (null != bundle && bundle.containsKey("hl_key_anim_in")) {
                enterResId = bundle.getInt("hl_key_anim_in", enterResId);
            }

            if (null != bundle && bundle.containsKey("hl_key_anim_out")) {
                exitResId = bundle.getInt("hl_key_anim_out", exitResId);
            }

            current.overridePendingTransition(enterResId, exitResId);
        }
    }

    /**
     * 返回页面栈倒数第一个页面
     */
    public void back() {
        // Navigation history is owned by the page manager; this only forwards the call.
        PageManager pageManager = getInstance().getPageManager();

        if (null != pageManager) {
            pageManager.back();
        }
    }

    /**
     * 返回到指定页面
     * 
     * @param templateName
     *            模板名称
     */
    public void back(final String templateName) {
        // Forwards the template name to the page manager, which decides which page to return to.
        PageManager pageManager = getInstance().getPageManager();

        if (null != pageManager) {
            pageManager.back(templateName);
        }
    }

    /**
     * 获取绝对路径
     * 
     * @param url
     *            相对路径
     * @return 返回绝对路径
     */
    public String getAbsolutePath(String url)
    {
        // A null URL is returned unchanged.
        if (null != url)
        {
            // 去掉路径前的斜杠
            while (url.startsWith("/"))
            {
                // Removes every leading slash, not just one: "//pages/a.html" becomes
                // "pages/a.html".
                url = url.substring(1);
            }

            Matcher m = SCHEMA_PATTERN.matcher(url);
            if (!m.find())
            {
                url = getConfig().getDocBase() + url;
            }
        }

        return url;
    }

    /**
     * 设置3des加密的第一个key
     * 
     * @param encryptKey1
     *            加密秘钥1
     */
    public void setEncryptKey1(String encryptKey1)
    {
        // Writes a static field on Encrypt3Des, so the value is process-wide rather than per
        // instance.
        Encrypt3Des.sEncryptKey1 = encryptKey1;
    }

    /**
     * 设置3des加密的第二个key
     * 
     * @param encryptKey2
     *            加密秘钥2
     */
    public void setEncryptKey2(String encryptKey2)
    {
        // Same as setEncryptKey1, for the second static key field.
        Encrypt3Des.sEncryptKey2 = encryptKey2;
    }

    /**
     * 读取配置中解密后的值
     * 
     * @param key
     *            KEY
     * @param encryptKey
     *            加密秘钥
     * @return 返回解密后的值，不存在时返回空字符串
     * @throws Exception
     *             加密或解密失败
     */
    public String getEncryptValue(String key, String encryptKey) throws Exception
    {
        // Presence is checked first, so a missing key yields the empty string without any decrypt
        // call. A present value is decrypted, and exceptions from decryption propagate.
        if (!getInstance().getConfig().containKey(key))
        {
            return "";
        }

        return Encrypt3Des.decrypt(mConfig.getStringConfig(key), encryptKey);
    }

    /**
     * 加密后保存到配置中
     * 
     * @param key
     *            KEY
     * @param Value
     *            value
     * @param encryptKey
     *            加密秘钥
     * @return 返回加密后的值
     * @throws Exception
     */
    public String saveEncryptValue(String key, String Value, String encryptKey) throws Exception
    {
        // Encryption runs before the write, so if it throws, the stored config is left unchanged.
        // The ciphertext, not the plain value, is both stored and returned.
        String encryptedValue = Encrypt3Des.encrypt(Value, encryptKey);
        mConfig.setStringConfig(key, encryptedValue);

        return encryptedValue;
    }

    /**
     * 读取App中的数据缓存
     * 
     * @param key
     *            键
     * @return 返回Key对应的数据
     */
    public Object readAppDataForKey(String key)
    {
        // Backed by the static DataCache, so the data is shared across the app and is separate
        // from both config stores here.
        return DataCache.readAppDataForKey(key);
    }

    /**
     * 保存数据到App缓存中
     * */
    public void writeAppDataForKey(String key, Object value)
    {
        DataCache.writeAppDataForKey(key, value);
    }

    /**
     * 读取数据集对应的数据项内容
     * 
     * @param dataSetName
     *            数据集名称
     * @param key
     *            键
     * @return Object
     */
    public Object readDataSet(String dataSetName, String key)
    {
        // Values are grouped by data set name, then by key within it.
        return DataCache.readDataSetWithSet(dataSetName, key);
    }

    /**
     * 写入数据集
     * 
     * @param dataSetName
     *            数据集名称
     * @param key
     *            键
     * @param value
     *            数据内容
     */
    public void writeDataSet(String dataSetName, String key, Object value)
    {
        DataCache.writeDataSet(dataSetName, key, value);
    }

    /**
     * 删除数据集
     * 
     * @param dataSetName
     *            数据集名称
     */
    public void removeDataSet(String dataSetName)
    {
        // Removes the whole named set together with all its keys.
        DataCache.removeDataSet(dataSetName);
    }

    /**
     * 读取配置信息
     * 
     * @param key
     *            配置信息的关键字
     * 
     * @return 配置信息内容
     */
    public String readConfig(String key)
    {
        // Reads from Config, not from the in-memory map used by readMemoryConfig.
        return mConfig.getStringConfig(key);
    }

    /**
     * 将配置信息写入到配置文件中
     * 
     * */
    public void writeConfig(String key, String value)
    {
        mConfig.setStringConfig(key, value);
    }

    /**
     * 删除某一个配置
     * 
     * */
    public void deleteConfig(String key)
    {
        mConfig.deleteConfig(key);
    }

    /**
     * 读取内存中某个key对应的value
     * 
     * @param key
     *            key
     * @return 对应key的value
     */
    public String readMemoryConfig(String key)
    {
        // Returns null for a key never written or already deleted, as HashMap.get does.
        return mMemoryConfig.get(key);
    }

    /**
     * 写入内存中的key和value
     * 
     * @param key
     *            key
     * @param value
     *            value
     */
    public void writeMemoryConfig(String key, String value)
    {
        // Replaces any existing value for the key.
        mMemoryConfig.put(key, value);
    }

    /**
     * 删除key
     * 
     * @param key
     *            key
     */
    public void deleteMemoryConfig(String key)
    {
        mMemoryConfig.remove(key);
    }

    /**
     * 点击tabBar进行页面切换
     * 
     * @param currentTabIndex
     *            切换到的目标index
     */
    public void switchToTab(int currentTabIndex)
    {
        PageManager pageManager = getInstance().getPageManager();
        Activity currentpage = (Activity) pageManager.getCurrentPage();
    }

    /**
     * 清除所有当前页面
     */
    public void clearAllPages()
    {
        PageManager pageManager = getInstance().getPageManager();

        if (null != pageManager)
        {
            // Forwards to the page manager, which owns the page stack.
            pageManager.clearAllPages();
        }
    }

}
