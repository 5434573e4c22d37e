/*
 * Bridges a host activity's lifecycle and data callbacks into the plugin's floating views. Either
 * onCreate overload keeps the context, activity and result listener on the instance and binds
 * FloatingView to the activity; the plugin manager and the display flag go into static fields, and
 * so does the package name, but only in the first overload. onResume and onPause fan out to
 * FloatingView and three helpers obtained through get(). Network and cloud-file callbacks reach
 * FloatingView.mEnFloatingView only while it is non-null, and are dropped otherwise.
 */
package com.gf.liushi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gf.liushi.view.FloatAuthenticationTimeUtils;
import com.gf.liushi.view.FloatAuthenticationUtils;
import com.gf.liushi.view.FloatShortcutUtils;
import com.gf.liushi.view.FloatingView;
import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bean.MyCloudFileEntity;
import com.fennonor.aidl.IResultListener;

import java.lang.reflect.Method;
import java.util.List;

public class Py implements ProxyInterface {
    public static String TAG = "janus_plugin";
    public static String mPackageName;
    public static boolean isUpdataCloud = false;
    private Activity activity;
    private Context context;
    private IResultListener.Stub resultListener;
    public static boolean isShowJiasu=false;
    /**
     * Static and set by both onCreate overloads; sendChagePlug reads it, so it needs an onCreate
     * call to have run first.
     */
    public static PluginManagerImpl SO_CLASS;

    @Override
    public void onCreate(Context context, Activity activity, PluginManagerImpl pluginManager, boolean isShowJiasu, String packageName, IResultListener.Stub resultListener) {
        this.context = context;
        this.activity = activity;
        // A static field, so the package name is shared across instances.
        Py.mPackageName = packageName;
        Py.isShowJiasu = isShowJiasu;
        this.resultListener = resultListener;
        Py.SO_CLASS = pluginManager;
        FloatingView.get().setActivity(context, activity);
        Log.i(TAG, "py onCreate" + "  mPackageName:" + mPackageName);
    }

    /**
     * Unlike the other overload, this one leaves mPackageName untouched. onResume then passes the
     * three helpers whatever an earlier call stored, or null if none did.
     */
    @Override
    public void onCreate(Context context, Activity activity, PluginManagerImpl pluginManager, boolean isShowJiasu, IResultListener.Stub resultListener) {
        this.context = context;
        this.activity = activity;
        Py.isShowJiasu = isShowJiasu;
        this.resultListener = resultListener;
        Py.SO_CLASS = pluginManager;
        FloatingView.get().setActivity(context, activity);
        Log.i(TAG, "py onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        Log.i(TAG, "py onStart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.i(TAG, "py onResume");
        // FloatingView is resumed before the three helpers, and each of the four receives the
        // listener saved in onCreate. Only the helpers also get the package name.
        FloatingView.get().callActivityResume(context, activity, resultListener);
        FloatAuthenticationUtils.get().callActivityResume(context, activity, resultListener, mPackageName);
        FloatAuthenticationTimeUtils.get().callActivityResume(context, activity, resultListener, mPackageName);
        FloatShortcutUtils.get().callActivityResume(context, activity, resultListener, mPackageName);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "py onPause");
        // Only FloatingView is handed the context and activity on pause; the three helpers take no
        // arguments.
        FloatingView.get().callActivityPause(context, activity);
        FloatAuthenticationUtils.get().callActivityPause();
        FloatAuthenticationTimeUtils.get().callActivityPause();
        FloatShortcutUtils.get().callActivityPause();
    }

    @Override
    public void onStop(Activity activity) {
        Log.i(TAG, "py onStop");
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    public void show(boolean show) {
        FloatingView.get().show(show);
    }

    /**
     * This body and the seven result callbacks below it are empty, so their JSON payloads are
     * discarded.
     */
    @Override
    public void searchResult(String json) {
    }

    public void resetResult(String json) {
    }

    public void updateResult(String json) {
    }

    public void lockResult(String json) {
    }

    public void unlockResult(String json) {
    }

    public void updateAllResult(String json) {
    }

    public void lockAllResult(String json) {
    }

    public void unlockAllResult(String json) {
    }

    // Asks the plugin manager to load another apk through its private loadNewapk method
    public static void sendChagePlug(String apkName) {
        try {
            // getDeclaredMethod searches only the runtime class itself, not its superclasses. A
            // null SO_CLASS, a missing method or an exception thrown inside loadNewapk is caught
            // and printed, so the caller gets no signal of failure.
            Method loadNewapk = SO_CLASS.getClass().getDeclaredMethod("loadNewapk", String.class);
            loadNewapk.setAccessible(true);
            loadNewapk.invoke(SO_CLASS, apkName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void netDataCallBack(String type, String data) {
        if (FloatingView.mEnFloatingView != null) {
            FloatingView.mEnFloatingView.netDataCallBack(type, data);
        }
    }

    public void onMyCloudFile(List<MyCloudFileEntity> list) {
        // Only the first entry is logged. The list is forwarded below even when it is null or
        // empty.
        if (list != null && list.size() > 0) {
            String archiveName = list.get(0).getArchiveName();
            // Concatenating with "" turns the id into a string whatever its type.
            String id = list.get(0).getId() + "";
            String lastModifiedTime = list.get(0).getLastModifiedTime();
            Log.e(TAG, "archiveName:" + archiveName + ",id:" + id + ",lastModifiedTime:" + lastModifiedTime);
        } else {
            Log.e(TAG, "list为空");
        }
        if (FloatingView.mEnFloatingView != null) {
            FloatingView.mEnFloatingView.onMyCloudFile(list);
        }
    }

    public void onPlayerCloudFile(List<CloudArchiveShareVosBean> list, int sum) {
        if (FloatingView.mEnFloatingView != null) {
            // The sum is logged only when a floating view exists to receive it.
            Log.w("dev_log", "sum:::" + sum);
            FloatingView.mEnFloatingView.onPlayerCloudFile(list, sum);
        }
    }
}
