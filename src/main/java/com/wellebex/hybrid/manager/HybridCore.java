/*
 * Extends the framework object with its own singleton setup and app foreground/background
 * tracking. The constructor registers an activity lifecycle callback with the Application that
 * counts started-but-not-stopped activities. When that count rises from zero, the callback calls
 * onActivated on each registered IAppStateCallback, and when it falls back to zero it calls
 * onDeactivated. initHybridFramework must run before getInstance, which throws otherwise.
 * Callbacks are added through registerAppStateCallbacks and kept in a list that the lifecycle
 * callback reads on each transition.
 */
package com.wellebex.hybrid.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.wellebex.hybrid.app.SingletonManagerApplication;

import java.util.ArrayList;

/**
 * Hybrid框架初始化类
 * 
 */
public class HybridCore extends HybridApplication
{
    /**
     * Separate from HybridApplication.instance and set only by this class's initHybridFramework.
     */
    private static HybridCore instance = null; // 单例

    /**
     * Read by the lifecycle callback at event time; it is created in the constructor before the
     * callback is registered, so the list exists by the first event.
     */
    private ArrayList<IAppStateCallback> mAppStateCallbacks = null;

    /**
     * 构造方法
     * 
     * @param context
     *            上下文，用于代替Android中的Context
     */
    protected HybridCore(Context context)
    {
        // super() runs first and sets HybridApplication's static instance. Instance field
        // initializers, including the lifecycle callback, run after it returns and before the
        // lines below.
        super(context);

        // The context must be an Application, as the cast below requires; initHybridFramework
        // always passes one.
        mAppStateCallbacks = new ArrayList<IAppStateCallback>();

        ((Application) context).registerActivityLifecycleCallbacks(mActivityLifecycleCallback);
    }

    /**
     * Same shape as HybridApplication's exception; this nested one is what this class's
     * initHybridFramework throws.
     */
    public static class InstantiationException extends RuntimeException
    {
        public InstantiationException(String msg)
        {
            super(msg, null);
        }
    }

    /**
     * 初始化Hybrid框架，该方法保证HybridCore只被实例化一次
     * 
     * @param context
     *            上下文参数，可以是Activity或者Application
     */
    public static void initHybridFramework(Context context)
    {
        if (context == null)
        {
            throw new IllegalArgumentException("HybridCore's context shouldn't be null!");
        }

        // 保存android的application对象
        Application application = null;

        if (context instanceof Application)
        {
            application = (Application) context;
        } else if (context instanceof Activity)
        {
            application = ((Activity) context).getApplication();
        } else
        {
            throw new IllegalArgumentException("HybridCore's context need be Application or Activity!");
        }

        // A repeat call with the same Application is a no-op; a different one throws. Unlike the
        // base-class version, singleton registration below tests the resolved application, so init
        // from an activity still registers.
        if (null != instance)
        {
            // 单例模式已经被创建，检查HybridApplicaton关联的Application
            if (instance.getContext() != application)
            {
                throw new InstantiationException("Error: HybridCore perhaps has already be instanced, "
                        + "it can't be instanced again!");
            }
        } else
        {
            instance = new HybridCore(application);
            if (null == instance)
            {
                throw new NullPointerException("Error: HybridCore can't be instanced, "
                        + "perhaps system resource is not enough!");
            }

            // 将HybridCore加入到单例管理器
            if (application instanceof SingletonManagerApplication)
            {
                ((SingletonManagerApplication) application).addSingleton(instance);
            }
        }
    }

    public static void initHybridFramework(Context context, boolean hasCustomPageManager) {
        initHybridFramework(context);
        // Runs after full init, so the framework exists before the page-manager flag is set.
        PageManager.getInstance().setHasCustomPageManager(hasCustomPageManager);
    }

    /**
     * 获取HybridCore，该方法必须在{@link #initHybridFramework(Context)}调用后才能使用
     * 
     * @return 返回Hybrid框架的主体对象
     */
    public static HybridCore getInstance()
    {
        // Also throws when only HybridApplication.initHybridFramework ran, since that path leaves
        // this field null.
        if (null == instance)
        {
            throw new NullPointerException("Error: HybridCore is null, perhaps it be released because GC!");
        }

        return instance;
    }

    /**
     * 注册state回调
     * 
     * @param callback 状态通知
     */
    public void registerAppStateCallbacks(IAppStateCallback callback) {
        // No duplicate check: a callback added twice is notified twice per transition. Null
        // entries are skipped when notifying.
        mAppStateCallbacks.add(callback);
    }

    /**
     * app状态callback
     */
    public interface IAppStateCallback {
        /**
         * app状态切换成前台
         */
        public void onActivated();

        /**
         * app状态切换成后台
         */
        public void onDeactivated();
    }

    /**
     * activity生命周期回调
     */
    private Application.ActivityLifecycleCallbacks mActivityLifecycleCallback = new Application.ActivityLifecycleCallbacks() {
        // Counts activities seen started and not yet stopped since this callback was registered.
        private int mActiveActivityCount = 0;

        @Override
        public void onActivityStopped(Activity activity) {
            // The decrement comes before the check, so only the 1-to-0 step fires onDeactivated.
            // With A and B started (count 2), stopping A gives 1 and no call; stopping B gives 0
            // and notifies.
            mActiveActivityCount--;

            if (mActiveActivityCount == 0)
            {
                Log.v("HybridCore", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");

                for (int i = 0; i < mAppStateCallbacks.size(); i++)
                {
                    IAppStateCallback callback = mAppStateCallbacks.get(i);
                    if (null != callback)
                    {
                        callback.onDeactivated();
                    }
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity)
        {
            // Checked before incrementing, so onActivated fires only on the 0-to-1 step: when the
            // first activity starts, or when one starts after all had stopped.
            if (mActiveActivityCount == 0)
            {
                Log.v("HybridCore", ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");

                for (int i = 0; i < mAppStateCallbacks.size(); i++)
                {
                    IAppStateCallback callback = mAppStateCallbacks.get(i);
                    if (null != callback)
                    {
                        callback.onActivated();
                    }
                }
            }

            mActiveActivityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity)
        {

        }

        @Override
        public void onActivityPaused(Activity activity)
        {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState)
        {

        }

        @Override
        public void onActivityDestroyed(Activity activity)
        {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState)
        {
        }
    };

}
