/*
 * Forwards host activity lifecycle events and data callbacks to a set of floating-view singletons.
 * onCreate saves the context, activity and listener, and stores the package name, the isShowJiasu
 * flag and the plugin manager in static fields so that static code such as sendChagePlug can reach
 * them. Each onResume passes the saved context, listener and package name to the four floating
 * helpers, and each onPause tells them to pause, so onCreate must run first or they receive null
 * values. Data callbacks reach FloatingView.mEnFloatingView only while that static instance is
 * non-null.
 */
package com.gf.p;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bean.MyCloudFileEntity;
import com.gf.p.view.FloatAuthenticationTimeUtils;
import com.gf.p.view.FloatAuthenticationUtils;
import com.gf.p.view.FloatShortcutUtils;
import com.gf.p.view.FloatingView;
import com.fennonor.aidl.IResultListener;

import java.lang.reflect.Method;
import java.util.List;

public class Py implements ProxyInterface {
    public static String TAG = "janus_plugin";
    private Context context;
    private Activity activity;
    public static String bmPackageName;
    /**
     * Static so sendChagePlug can reach it without an instance; it stays null until onCreate runs.
     */
    public static PluginManagerImpl SO_CLASS;
    public static boolean isShowJiasu;
    public static boolean isUpdataCloud = false;
    private IResultListener.Stub resultListener;

    @Override
    public void onCreate(Context context, Activity activity, PluginManagerImpl pluginManager, boolean isShowJiasu, IResultListener.Stub stub, String bmPackageName) {
        this.context = context;
        this.activity = activity;
        Py.bmPackageName = bmPackageName;
        Py.isShowJiasu = isShowJiasu;
        this.resultListener = stub;
        Py.SO_CLASS = pluginManager;
        // Gives the FloatingView singleton its context and activity before any resume event
        // reaches it.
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
        // Passes the context saved in onCreate, with the activity given to this call forwarded
        // beside it.
        FloatingView.get().callActivityResume(context, activity, resultListener, bmPackageName);
        FloatAuthenticationUtils.get().callActivityResume(context, activity, resultListener, bmPackageName);
        FloatAuthenticationTimeUtils.get().callActivityResume(context, activity, resultListener, bmPackageName);
        FloatShortcutUtils.get().callActivityResume(context, activity, resultListener, bmPackageName);
    }

    @Override
    public void onPause(Activity activity) {
        Log.i(TAG, "py onPause");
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

    /**
     * Only FloatingView is shown or hidden; the other three floating helpers are not touched.
     */
    public void show(boolean isShow) {
        FloatingView.get().show(isShow);
    }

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

    /**
     * 通过反射调用 SO_CLASS 的 loadNewapk 方法。
     * @param code 键
     */
    public static void sendChagePlug(String code){
        try {
            // getDeclaredMethod finds loadNewapk only if the runtime class of SO_CLASS declares it
            // itself, not through inheritance, and setAccessible allows calling it even when it is
            // not public. A null SO_CLASS, a failed lookup or a failed invoke is printed and then
            // ignored.
            Method loadNewapk = SO_CLASS.getClass().getDeclaredMethod("loadNewapk",String.class);
            loadNewapk.setAccessible(true);
            loadNewapk.invoke(SO_CLASS,code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void netDataCallBack(String type, String msg){
        // Without a floating view instance the result is silently dropped.
        if (FloatingView.mEnFloatingView != null) {
            FloatingView.mEnFloatingView.netDataCallBack(type,msg);
        }
    }

    public void onMyCloudFile(List<MyCloudFileEntity> list) {
        // Only the first entry is logged, and the whole list is still forwarded below, even when
        // it is null or empty.
        if (list != null && list.size() > 0) {
            String archiveName = list.get(0).getArchiveName();
            String id = list.get(0).getId()+"";
            String lastModifiedTime = list.get(0).getLastModifiedTime();
            Log.e(TAG,"archiveName:"+archiveName+",id:"+id+",lastModifiedTime:"+lastModifiedTime);
        }else {
            Log.e(TAG,"list为空");
        }
        if (FloatingView.mEnFloatingView != null) {
            FloatingView.mEnFloatingView.onMyCloudFile(list);
        }
    }

    public void onPlayerCloudFile(List<CloudArchiveShareVosBean> list,int totalCount){
        // Same null guard as above; the list and totalCount are passed on unchanged.
        if (FloatingView.mEnFloatingView != null) {
            FloatingView.mEnFloatingView.onPlayerCloudFile(list,totalCount);
        }
    }

}
