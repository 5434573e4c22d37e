/*
 * Runs MainActivity under Robolectric with MainAppServiceStandIn bound for the intent the plug-in
 * binds. It gives tests a way to act as a person would: find views by the text they show, tap
 * them, type, touch the floating ball and tap the game. Each test must call start first; it resets
 * the plug-in's statics, builds the service from a JSON reply file, registers it for BIND, then
 * creates the activity and drains its looper. windows() fixes which root views are searched and in
 * what order, so find, click, type and shown all see the same top-first stack.
 */
package com.ixnovan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fennonor.aidl.MainAppServiceStandIn;
import com.gf.p.bmJiasu.CreateFloatView;
import com.gf.p.utils.AppUtis;
import com.gf.p.utils.TimeCountDownFiveUtils;
import com.gf.p.utils.TimeCountDownUtils;
import com.gf.p.view.FloatAuthenticationTimeUtils;
import com.gf.p.view.FloatAuthenticationUtils;
import com.gf.p.view.FloatShortcutUtils;
import com.gf.p.view.FloatingView;
import com.raldabex.OPStates;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts MainActivity as the program does, with the main app's stand-in registered for the
 * plug-in's bind intent, and drives the plug-in's windows the way a person would: by the texts
 * they show.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PluginHost {
    /** The intent EnFloatingView binds when the host names no package. */
    static final Intent BIND = new Intent("com.torvenix.motifier.plugin").setPackage("com.zhangkongapp.joke.pellanix");

    /**
     * A path relative to the working directory; replies() also reads it as the base for its
     * variants.
     */
    static final String REPLIES = "stubs/main-app-replies.json";

    /**
     * Its requests list records, in order, every request the plug-in sends the main app; tests
     * read it to check what was asked.
     */
    protected MainAppServiceStandIn mainApp;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /**
     * Order matters here: the statics are cleared before anything binds, so nothing from an
     * earlier test is reused. The service is registered before setup, so the bind made while the
     * activity is created reaches it.
     */
    protected void start(String replyFile) throws Exception {
        resetStatics();
        mainApp = new MainAppServiceStandIn(new File(replyFile));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                BIND, new ComponentName(BIND.getPackage(), "MainAppService"), mainApp);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drains what startup posted to the main looper, such as handling the main app's replies,
        // so tests begin with settled windows.
        idle();
    }

    protected void start() throws Exception {
        start(REPLIES);
    }

    /** The shipped reply file with some replies put in place (a null value drops one). */
    protected static String replies(Object... keysAndValues) throws IOException {
        // Keys and values must come in pairs; each pair replaces or adds one top-level entry of
        // the shipped file.
        JSONObject replies = JSON.parseObject(new String(Files.readAllBytes(Paths.get(REPLIES)), StandardCharsets.UTF_8));
        for (int i = 0; i < keysAndValues.length; i += 2) replies.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // A fresh temp file for each call, removed when the JVM exits, so variants made by
        // different tests never overwrite each other.
        File file = File.createTempFile("replies", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), replies.toJSONString().getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    /**
     * One reply value as replies() expects it, e.g. reply("showCloud", "1##游戏") gives
     * {"type":"showCloud","data":"1##游戏"}.
     */
    protected static JSONObject reply(String type, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("type", type);
        reply.put("data", data);
        return reply;
    }

    /** The plug-in keeps its state in statics; a new start begins from a fresh process's. */
    private static void resetStatics() throws Exception {
        // Clearing each window holder's mInstance makes the next start build its windows anew
        // instead of keeping views tied to an earlier activity.
        for (Class<?> c : new Class<?>[]{FloatingView.class, FloatAuthenticationUtils.class,
                FloatAuthenticationTimeUtils.class, FloatShortcutUtils.class}) {
            set(c, "mInstance", null);
        }
        set(CreateFloatView.class, "speed", 1.0f);
        set(CreateFloatView.class, "isState", false);
        // Stops countdowns a previous test may have left running, so none of them fires into this
        // one.
        TimeCountDownUtils.cacel();
        TimeCountDownFiveUtils.cacel();
        // The recording and playback flags and the recorded events are cleared too, so a test
        // starts neither recording nor playing.
        AppUtis.DATACACHE.clear();
        OPStates.isRecord = false;
        OPStates.play = false;
        OPStates.states.clear();
    }

    /**
     * setAccessible lets private fields be written; passing null as the target works only because
     * these fields are static.
     */
    private static void set(Class<?> c, String name, Object value) throws Exception {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected static void idle() {
        // Runs every task that is due now without moving the clock; delayed tasks wait for
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Moves the main looper's clock forward by millis and runs the tasks that fall due on the way,
     * e.g. idleFor(500) lets a task posted with a 500 ms delay run.
     */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The windows a person sees, top first: an open dialog, the plug-in's windows, the activity. */
    protected List<View> windows() {
        // Topmost first: an open dialog, then the plug-in's dialogs, then the ball's window, and
        // the activity last, so a text shown in a dialog is found before the same text underneath.
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The isShowing check keeps a dialog that was made but is no longer shown out of the
        // search.
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        // These roots may be null or hidden; the tree walkers skip null and unshown views, so no
        // check is needed here.
        roots.add(FloatAuthenticationUtils.mDialogView);
        roots.add(FloatAuthenticationTimeUtils.mDialogView);
        roots.add(FloatShortcutUtils.mDialogView);
        roots.add(FloatingView.mEnFloatingView);
        roots.add(activity.getWindow().getDecorView());
        return roots;
    }

    /** The texts a person sees in a view tree. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // Tests only each view's own visibility, not whether it is attached, so texts() still
        // lists the texts of a detached but visible window.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so blank labels never appear in the lists tests compare.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** A shown view with this text, searched in every window. */
    protected View find(String text) {
        List<View> found = findAll(text);
        // Returns the first match in window order, so a dialog's button beats the same text
        // further down; null means nothing shown has the text.
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every shown view with this text, top window first, in layout order. */
    protected List<View> findAll(String text) {
        List<View> found = new ArrayList<>();
        for (View root : windows()) findAll(root, text, found);
        return found;
    }

    private static void findAll(View v, String text, List<View> found) {
        // isShown also needs every ancestor to be visible and the view to be attached, which is
        // stricter than collect's check.
        if (v == null || !v.isShown()) return;
        // The whole text must match exactly; a label that only contains the text is not a match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    /** Taps what shows this text: the view, the nearest parent that listens, or its list row. */
    protected void click(String text) {
        View view = find(text);
        // The failure message lists what each window shows, via shown(), to make a wrong text easy
        // to spot.
        if (view == null) throw new AssertionError("nothing shows " + text + ": " + shown());
        click(view);
    }

    protected static void click(View view) {
        // Walks up from the view. The first view with a click listener gets performClick. Failing
        // that, a view that is a direct child of an AdapterView is treated as a list row, and the
        // list fires its item click with that row's position and id. If the root is reached with
        // neither, nothing is tapped.
        for (View v = view; v != null; ) {
            ViewParent parent = v.getParent();
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            v = parent instanceof View ? (View) parent : null;
        }
        // Runs what the tap posted, so assertions right after a click see its effect.
        idle();
    }

    /** Types into the first shown text field. */
    protected void type(String text) {
        // Searches window by window, top first, so a dialog's field is typed into rather than one
        // beneath it.
        for (View root : windows()) {
            EditText field = firstEditText(root);
            if (field != null) {
                field.setText(text);
                return;
            }
        }
        throw new AssertionError("no text field shows");
    }

    private static EditText firstEditText(View v) {
        if (v == null || !v.isShown()) return null;
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger on the ball: down, moves by (dx, dy) in steps, held for holdMillis, up. */
    protected static void touchBall(int dx, int dy, long holdMillis) {
        // Events go straight to the ball view, with coordinates local to it and starting at (20,
        // 20).
        View ball = FloatingView.mEnFloatingView;
        long down = SystemClock.uptimeMillis();
        float x = 20, y = 20;
        // Every event carries the same downTime, so the view treats them as one gesture.
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moves are only sent when there is a displacement. touchBall(250, 40, 0) sends moves to
        // (82.5, 30), (145, 40), (207.5, 50) and (270, 60), while a plain tap sends only down and
        // up.
        for (int step = 1; step <= 4 && (dx != 0 || dy != 0); step++) {
            ball.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x + dx * step / 4f, y + dy * step / 4f, 0));
        }
        // The hold passes on the looper clock between down and up; the tests that pass 1000 get a
        // long press this way.
        idleFor(holdMillis);
        // The up's event time is read after the hold, so it reflects the advanced clock.
        ball.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** A tap on the game, as the host's window passes it to MainActivity. */
    protected void tapGame(float x, float y) {
        // Sent through the activity's dispatchTouchEvent rather than to a view, so the activity's
        // own touch handling sees the tap; down and up are 50 ms apart.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * One line per window that shows any text: the root's class name, then its texts joined by " |
     * ". Used in failure messages and in Start's report.
     */
    protected String shown() {
        StringBuilder out = new StringBuilder();
        for (View root : windows()) {
            List<String> texts = texts(root);
            if (!texts.isEmpty()) out.append("\n  ").append(root.getClass().getSimpleName()).append(": ").append(String.join(" | ", texts));
        }
        return out.toString();
    }
}
