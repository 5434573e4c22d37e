/*
 * Records, stores and replays tap scripts. saveScript(Context) turns touches kept in
 * OPStates.states into a named ScriptList of down events and appends it to a list stored as JSON
 * in SharedPreferences, and getScript and getSelectScript read that list and the chosen position
 * back. play and playOnce take the selected script and replay it on a background thread, running
 * the shell command input tap with each recorded point and sleeping between taps so the recorded
 * gaps are kept. OPStates.play is the shared stop switch: clearing it ends a replay at its next
 * tap, and play repeats the script until then.
 */
package com.raldabex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 脚本工具类
 */
public class ScriptUtils {

    /**
     * Resets the time base only when recording is already on, so callers set OPStates.isRecord
     * first; it also stops any replay.
     */
    public static void record() {
        if (OPStates.isRecord) {
            OPStates.play = false;
            startTime = System.currentTimeMillis();
        }
    }

    //按钮录制脚本起始时间
    public static long startTime;
    /**
     * Handler() binds to the Looper of the thread that first loads this class, so that thread must
     * have a Looper, such as the main thread, or class loading fails.
     */
    static Handler handler = new Handler();

    public static boolean play(Activity activity) {
        if (OPStates.play) {
            // Recording is switched off so taps made by the replay are not added to
            // OPStates.states.
            OPStates.isRecord = false;
            List<ScriptList> script = getScript(activity);
            int selectScript = getSelectScript(activity);
            Log.i("janus_test", "execCache: selectScript " + selectScript);
            Log.i("janus_test", "execCache: script size " + script.size());
            // Example: with two stored scripts the valid positions are 0 and 1; a saved position
            // of 2 makes play return false and start nothing.
            if (selectScript >= script.size()) {
                return false;
            }
            // After one second, execCache runs on a new thread, so the handler's thread only posts
            // it; execCache reads the script and position again itself.
            handler.postDelayed(() -> new Thread(() -> ScriptUtils.execCache(activity)).start(), 1000);
            return true;
        }
        return false;
    }

    /**
     * Replays the selected script once and returns at once; true only means a replay thread was
     * started.
     */
    public static boolean playOnce(Activity activity) {
        if (OPStates.play) {
            List<ScriptList> script = getScript(activity);
            int selectScript = getSelectScript(activity);
            if (selectScript >= script.size()) {
                return false;
            }
            ScriptList scriptList = script.get(selectScript);
            OPStates.isRecord = false;
            new Thread(() -> {
                if (scriptList == null || scriptList.getList() == null) {
                    return;
                }
                long lastTime = 0;
                for (ScriptInfo scriptInfo : scriptList.getList()) {
                    if (OPStates.play) {
                        try {
                            // Times are milliseconds since recording started, so the sleep is the
                            // gap since the previous tap: for taps at 500 and 1200 it sleeps 500,
                            // then 700.
                            Thread.sleep(scriptInfo.getTime() - lastTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        lastTime = scriptInfo.getTime();
                        float y = scriptInfo.getY();
                        float x = scriptInfo.getX();
                        try {
                            String command = "input tap " + x + " " + y;
                            // The command runs as a separate process; its tap is not awaited and
                            // its output is not read.
                            Runtime.getRuntime().exec(command);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                // Cleared after the last tap or a stop, so OPStates.play reads false once this
                // replay is over.
                OPStates.play = false;

            }).start();
            return true;
        }
        return false;
    }


    /**
     * The thread of the newest pass. A loop started later takes its place, so an earlier loop
     * stops at its next tap instead of running beside it.
     */
    private static volatile Thread loop;

    /**
     * 执行脚本缓存
     */
    private static void execCache(Activity activity) {
        // Reads the store on each pass, so a script saved or selected meanwhile is used by the
        // next pass.
        List<ScriptList> script = getScript(activity);
        int selectScript = getSelectScript(activity);
        Log.i("janus_test", "execCache: selectScript " + selectScript);
        Log.i("janus_test", "execCache: script size " + script.size());
        if (selectScript >= script.size()) {
            return;
        }
        ScriptList scriptList = script.get(selectScript);
        // Assigning loop before start makes this thread the newest; an earlier loop sees loop
        // differ from itself at its next check and stops.
        loop = new Thread(() -> {
            if (scriptList == null || scriptList.getList() == null) {
                return;
            }
            long lastTime = 0;
            // Taps done in this pass.
            int count = 0;
            for (ScriptInfo scriptInfo : scriptList.getList()) {
                // Both checks run before every tap: clearing OPStates.play or starting a newer
                // pass ends this one.
                if (OPStates.play && loop == Thread.currentThread()) {
                    try {
                        Thread.sleep(scriptInfo.getTime() - lastTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    lastTime = scriptInfo.getTime();
                    float y = scriptInfo.getY();
                    float x = scriptInfo.getX();
                    try {
                        String command = "input tap " + x + " " + y;
                        Runtime.getRuntime().exec(command);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    count++;
                    // After the last tap this thread calls execCache to start the next pass on a
                    // new thread, which replaces loop; this for loop then ends since no taps
                    // remain.
                    if (count >= scriptList.getList().size()) {
                        if (OPStates.play && loop == Thread.currentThread()) {
                            execCache(activity);
                        } else {
                            return;
                        }
                    }
                } else {
                    break;
                }
            }
        });
        loop.start();
    }

    /**
     * 缓存脚本
     */
    public static void saveScript(Context context, List<ScriptList> scriptList) {
        //存缓存
        String data = JSON.toJSONString(scriptList);
        // Replaces the whole stored list with this one; the file and key names begin with the
        // package name.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "SP_SCRIPT_List", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(context.getPackageName() + "KEY_SCRIPT_LIST_DATA", data);
        edit.apply();
    }

    /**
     * Builds a script from the recorded touches, appends it after the stored scripts and saves the
     * whole list.
     */
    public static void saveScript(Context context) {
        List<ScriptList> scriptList = getScript(context);
        List<ScriptInfo> scriptInfoList = new ArrayList<>();
        //获取录制点转de脚本集合
        Iterator<State> iterator = OPStates.states.iterator();
        while (iterator.hasNext()) {
            State next = iterator.next();
            // Only ACTION_DOWN events become taps; moves and ups are dropped, so a drag replays as
            // a single tap where it began.
            if (next.event.getAction() == MotionEvent.ACTION_DOWN) {
                float y = next.event.getY();//触摸的y坐标
                float x = next.event.getX();//触摸的x坐标
                int action = next.event.getAction();//动作标识
                long downTime = next.event.getDownTime();//用户按下按钮的时间
                long eventTime = next.event.getEventTime();//时间发生的时间（毫秒）
                int metaState = next.event.getMetaState();
                //间隔时间
                long intervalTime = next.time;
                ScriptInfo scriptInfo = new ScriptInfo();
                scriptInfo.setX(x);
                scriptInfo.setY(y);
                scriptInfo.setAction(action);
                scriptInfo.setDownTime(downTime);
                scriptInfo.setEventTime(eventTime);
                scriptInfo.setMetaState(metaState);
                scriptInfo.setTime(intervalTime);
                scriptInfo.setPressure(next.event.getPressure());
                scriptInfo.setSize(next.event.getSize());
                scriptInfo.setxPrecision(next.event.getXPrecision());
                scriptInfo.setyPrecision(next.event.getYPrecision());
                scriptInfo.setDeviceId(next.event.getDeviceId());
                scriptInfo.setEdgeFlags(next.event.getEdgeFlags());
                scriptInfo.setPointerCount(next.event.getPointerCount());

                scriptInfoList.add(scriptInfo);
            }
        }
        // The buffer is emptied even when it held no down event, in which case an empty script is
        // still saved.
        OPStates.states.clear();
        ScriptList sl = new ScriptList();
        sl.setList(scriptInfoList);
        // The prefix plus three random digits, each 0 to 9: 0, 7 and 3 give the suffix 073, so two
        // scripts can get the same name.
        sl.setName("按键录制" + new Random().nextInt(10) + new Random().nextInt(10) + new Random().nextInt(10));

        scriptList.add(sl);
        //存缓存
        String data = JSON.toJSONString(scriptList);
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "SP_SCRIPT_List", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(context.getPackageName() + "KEY_SCRIPT_LIST_DATA", data);
        edit.apply();
    }

    /**
     * 获取缓存脚本
     */
    public static List<ScriptList> getScript(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "SP_SCRIPT_List", Context.MODE_PRIVATE);
        String data = sp.getString(context.getPackageName() + "KEY_SCRIPT_LIST_DATA", "");
        // With nothing stored the result is a new empty list, so a fresh install reads as zero
        // scripts.
        if (TextUtils.isEmpty(data)) {
            return new ArrayList<>();
        }
        return JSON.parseArray(data, ScriptList.class);
    }

    /**
     * 保存当前选中脚本
     */
    public static void saveSelectScript(Context context, int position) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "SP_SCRIPT_List", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // Kept as a string and parsed back by getSelectScript.
        edit.putString(context.getPackageName() + "KEY_SCRIPT_POSITION", String.valueOf(position));
        edit.apply();
    }

    /**
     * 获取当前选择的脚本
     */
    public static int getSelectScript(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "SP_SCRIPT_List", Context.MODE_PRIVATE);
        // Position 0 when nothing has been selected yet.
        return Integer.parseInt(sp.getString(context.getPackageName() + "KEY_SCRIPT_POSITION", "0"));
    }

    /**
     * 删除脚本
     */
    public static void delScriptAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName() + "SP_SCRIPT_List", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.remove(context.getPackageName() + "KEY_SCRIPT_LIST_DATA");
        // commit writes synchronously, unlike the apply used by the other writers; the saved
        // position is left in place.
        edit.commit();
    }

    /**
     * 修改脚本名称
     */
    public static void updateScriptInfo(Context context, int position, String name) {
        List<ScriptList> script = getScript(context);
        // position must lie within the stored list, or get throws IndexOutOfBoundsException and
        // nothing is saved.
        ScriptList scriptList = script.get(position);
        scriptList.setName(name);
        saveScript(context, script);
    }

}
