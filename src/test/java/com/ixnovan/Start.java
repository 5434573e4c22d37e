/*
 * Runs the program by hand under JUnit: starts MainActivity with the reply file from -Dreplies,
 * then carries out each step of -Dsteps in order. After each step it prints any new toast, the
 * requests that step sent to the main app, and what every window shows. The switch handles the
 * keywords; any other step is a text to tap. At the end it draws the activity and, when attached,
 * the ball's window to PNG files.
 */
package com.ixnovan;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.gf.p.view.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The program's start: MainActivity under Robolectric (which stands for Android here), with the
 * main app's stand-in answering from -Dreplies (default stubs/main-app-replies.json). It prints
 * what each window shows, then runs the steps of -Dsteps, separated by ";":
 * a shown text (tapped; "text#n" taps the n-th view that shows it), "ball" (tap the ball),
 * "long" (long-press it), "drag:dx,dy", "type:text" (into the shown text field), "game:x,y" (a
 * tap on the game), "wait:ms" (that much real time passes, and the main looper's clock goes
 * along with it).
 * Screenshots of the activity and of the ball's window go to target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends PluginHost {

    @Test
    public void start() throws Exception {
        start(System.getProperty("replies", REPLIES));
        report("started");
        String steps = System.getProperty("steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(";")) {
            // The request count and the latest toast are noted before each step, so only what that
            // step produced is printed; the toast is compared by identity.
            int mainAppSeen = mainApp.requests.size();
            Toast toastSeen = ShadowToast.getLatestToast();
            // The limit of 2 keeps colons inside the argument, e.g. "type:a:b" types "a:b".
            String[] arg = step.split(":", 2);
            switch (arg[0]) {
                case "ball": touchBall(0, 0, 0); break;
                case "long": touchBall(0, 0, 1000); break;
                // "drag:250,40" becomes touchBall(250, 40, 0).
                case "drag": touchBall(Integer.parseInt(arg[1].split(",")[0]), Integer.parseInt(arg[1].split(",")[1]), 0); break;
                case "type": type(arg[1]); break;
                case "game": tapGame(Float.parseFloat(arg[1].split(",")[0]), Float.parseFloat(arg[1].split(",")[1])); break;
                case "wait":
                    // Real time and the looper clock advance together in 10 ms slices, so
                    // background threads and posted tasks both move on; "wait:25" runs three
                    // slices, 30 ms.
                    for (long waited = 0; waited < Long.parseLong(arg[1]); waited += 10) {
                        Thread.sleep(10);
                        idleFor(10);
                    }
                    break;
                default:
                    int hash = step.lastIndexOf('#');
                    // "OK#2" taps the second view that shows "OK", counting top window first. A
                    // step with "#" but no digits after it is tapped as a whole text.
                    if (step.matches(".+#\\d+")) click(findAll(step.substring(0, hash)).get(Integer.parseInt(step.substring(hash + 1)) - 1));
                    else click(step);
            }
            if (ShadowToast.getLatestToast() != toastSeen) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            for (String request : mainApp.requests.subList(mainAppSeen, mainApp.requests.size())) {
                System.out.println("to the main app: " + request);
            }
            report(step);
        }
        shoot(activity.getWindow().getDecorView(), "target/start-activity.png");
        if (FloatingView.mEnFloatingView != null && FloatingView.mEnFloatingView.isAttachedToWindow()) {
            shoot(FloatingView.mEnFloatingView, "target/start-ball.png");
        }
    }

    private void report(String step) {
        System.out.println("== " + step + (activity.isFinishing() ? " (the game has ended)" : ""));
        // Requests made during start come before any step's count is taken, so they are printed
        // all at once here.
        if (step.equals("started")) System.out.println("to the main app: " + mainApp.requests);
        View ball = FloatingView.mEnFloatingView;
        System.out.println("ball window at x=" + ((android.view.WindowManager.LayoutParams) ball.getLayoutParams()).x
                + ", " + (ball.getVisibility() == View.VISIBLE ? "shown" : "hidden") + shown());
    }

    private static void shoot(View view, String file) throws Exception {
        // A view that has not been laid out has zero width, and createBitmap would throw for a
        // zero size, so no file is written for it.
        if (view.getWidth() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
