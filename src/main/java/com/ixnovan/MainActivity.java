/*
 * Shows a screen that passes its lifecycle to a plugin object and records touches while recording
 * is on. onCreate must run before the other hooks because it creates the plugin they forward to.
 * Each hook calls super first and then the plugin with this activity.
 */
package com.ixnovan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fennonor.aidl.IResultListener;
import com.gf.p.PluginManagerImpl;
import com.gf.p.Py;
import com.gf.p.bean.CloudArchiveShareVosBean;
import com.gf.p.bean.MyCloudFileEntity;
import com.raldabex.OPStates;
import com.raldabex.ScriptUtils;
import com.raldabex.State;

import java.util.List;

public class MainActivity extends Activity {

    Py plugin;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        plugin = new Py();
        // The listener handed over only passes its three callbacks back to the same plugin object;
        // the last argument is null.
        plugin.onCreate(this, this, new PluginManagerImpl(this), true, new IResultListener.Stub() {
            @Override
            public void netDataCallBack(String type, String json) {
                plugin.netDataCallBack(type, json);
            }

            @Override
            public void onMyCloudFile(List<MyCloudFileEntity> list) {
                plugin.onMyCloudFile(list);
            }

            @Override
            public void onPlayerCloudFile(List<CloudArchiveShareVosBean> list, int count) {
                plugin.onPlayerCloudFile(list, count);
            }
        }, null);




        Button but = findViewById(R.id.test_toast);
        but.setOnClickListener(v -> {
            plugin.show(false);
            Toast.makeText(this, "toast test", Toast.LENGTH_LONG).show();
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The game's touches pass here; while recording, each is kept with its time since the start.
        if (OPStates.isRecord) {
            // MotionEvent.obtain copies the event because the framework reuses the one it
            // dispatches; the time base is ScriptUtils.startTime, which record() resets.
            OPStates.states.add(new State(MotionEvent.obtain(ev), System.currentTimeMillis() - ScriptUtils.startTime));
        }

        // Recording only observes; every event is still dispatched normally.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        plugin.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        plugin.onStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        plugin.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        plugin.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        plugin.onDestroy(this);
    }

    public void click(View view) {
        // Starts another instance of this activity on top, which builds its own plugin in its
        // onCreate.
        startActivity(new Intent(this, MainActivity.class));
    }
}
