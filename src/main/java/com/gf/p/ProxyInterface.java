/*
 * Declares the callbacks an implementation receives: setup with the host context, activity, plugin
 * manager and result listener, then activity lifecycle hooks and search results delivered as
 * strings.
 */
package com.gf.p;

import android.app.Activity;
import android.content.Context;

import com.fennonor.aidl.IResultListener;

public abstract interface ProxyInterface
{
   // 页面创建时调用
  public abstract void onCreate(Context context, Activity activity, PluginManagerImpl pluginManager, boolean flag, IResultListener.Stub resultListener, String bmPackageName);
  
  /**
   * Receives result data as a raw string, and each implementation decides how to interpret it.
   */
  public abstract void searchResult(String data);
  // 页面销毁时调用
  public abstract void onDestroy(Activity activity);

  public abstract void onStart(Activity activity);

  public abstract void onResume(Activity activity);

  public abstract void onPause(Activity activity);

  public abstract void onStop(Activity activity);
}
