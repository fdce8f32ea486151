/*
 * Keeps two stacks in step: the activity controllers opened so far and, at the same depth, the
 * request that started each one, the first with code -1. Every tick advances the main looper 100
 * ms and draws a frame of the top screen. It may feed one input step and prints any new toast. It
 * then either opens the next requested activity or unwinds a finishing one. The shots counter
 * numbers the PNGs across the whole run, and the screen bitmap is reused between frames.
 */
package com.cyvirix.kzhuobusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: starts the back end's stand-in (stubs/server) and points the app at it, then does the host's part of launching the app, as Android would, under Robolectric.
 * It creates the Application and the manifest's launcher activity (or the one named with
 * -Dactivity=, with -Dextras=k=v,k:int=1,k:boolean=true), lets timers and the main looper run for
 * -Dseconds= (8 by default), gives the user's input of -Dsteps= (swipe, tap:X:Y in dp, back; each once the
 * screen has been still for a second), starts each activity the app asks for, and prints every screen that
 * shows (activity, visible texts, a dialog on top) and saves it as a PNG under target/, and the result a
 * closing activity gives, which it hands to the activity below when that one started it for a result.
 * Kept out of the plain test run; README: mvn -q test -Dtest=Launcher [-Dactivity=...].
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    /**
     * Counts saved PNGs, so file names keep the order in which screens were shown.
     */
    private int shots;
    /**
     * Frame target reused between ticks and reallocated only when the decor view's size changes.
     */
    private Bitmap screen;

    @Test
    public void start() throws Exception {
        System.out.println("back end stand-in: " + StandIns.server().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = firstIntent(app);
        Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        stack.push(open(intent));
        Deque<ShadowActivity.IntentForResult> requests = new ArrayDeque<>();
        // requests stays at the same depth as stack. The launch intent gets requestCode -1, so
        // closing it never delivers a result.
        requests.push(new ShadowActivity.IntentForResult(intent, -1));
        // The run time is wall-clock time; the loop also ends early once every activity has
        // closed.
        long seconds = Long.parseLong(System.getProperty("seconds", "8"));
        long end = System.currentTimeMillis() + seconds * 1000;
        String toast = null;
        Deque<String> steps = new ArrayDeque<>();
        // An unset property splits to a single empty string, which is skipped, so no steps are
        // queued.
        for (String step : System.getProperty("steps", "").split(",")) {
            if (!step.isEmpty()) {
                steps.add(step);
            }
        }
        // Time of the last input or activity change. A step is given only a full second after it,
        // so the screen can settle first.
        long still = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && !stack.isEmpty()) {
            // Advancing the looper's clock by 100 ms fires posted and delayed work, and the real
            // sleep lets background threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            frame(stack.peek().get());
            if (System.currentTimeMillis() - still >= 1000 && !steps.isEmpty()) {
                input(stack.peek().get(), steps.poll());
                still = System.currentTimeMillis();
            }
            // ShadowToast keeps only the latest text, so the same text shown twice in a row is
            // printed once.
            String latest = ShadowToast.getTextOfLatestToast();
            if (latest != null && !latest.equals(toast)) {
                System.out.println("toast: " + latest);
                toast = latest;
            }
            // Plain startActivity calls arrive here too, because Activity routes them through
            // startActivityForResult with code -1.
            ShadowActivity.IntentForResult started = shadowOf(stack.peek().get()).getNextStartedActivityForResult();
            if (started != null) {
                Intent next = started.intent;
                Class<? extends Activity> target = resolve(app, next);
                // An intent that resolves to no activity of this app is only printed and never
                // opened. continue skips the finishing check for this tick.
                if (target == null) {
                    System.out.println("outside the app: " + next);
                    continue;
                }
                ActivityController<? extends Activity> top = stack.peek();
                // The caller's screen is captured before it goes into the background.
                show(top.get());
                // A caller that stays is paused and stopped beneath the new activity. One that
                // finished while starting it is destroyed and its request popped, so both stacks
                // keep the same depth.
                if (!top.get().isFinishing()) {
                    top.pause().stop();
                } else {
                    stack.pop().pause().stop().destroy();
                    requests.pop();
                }
                stack.push(open(next));
                requests.push(started);
                still = System.currentTimeMillis();
            } else if (stack.peek().get().isFinishing()) {
                Activity closing = stack.peek().get();
                show(closing);
                // getResultIntent is null when no data was set; the result code is then printed on
                // its own.
                Intent result = shadowOf(closing).getResultIntent();
                System.out.println("result: " + shadowOf(closing).getResultCode()
                        + (result != null ? " " + result + " " + result.getExtras() : ""));
                stack.pop().pause().stop().destroy();
                ShadowActivity.IntentForResult request = requests.pop();
                if (!stack.isEmpty()) {
                    stack.peek().restart().start();
                    if (request.requestCode >= 0) {
                        shadowOf(stack.peek().get()).receiveResult(request.intent, shadowOf(closing).getResultCode(), result);
                    }
                    stack.peek().resume();
                }
            }
        }
        if (stack.isEmpty()) {
            System.out.println("the app has closed");
        } else {
            // Time ran out with screens still open, so the top one is printed and saved a final
            // time.
            show(stack.peek().get());
        }
    }

    /** The display's part: draws a frame, which runs the views' scroll animations. */
    private void frame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Before the first layout the decor view has zero size, and Bitmap.createBitmap rejects a
        // zero size, so nothing is drawn until layout.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            if (screen == null || screen.getWidth() != root.getWidth() || screen.getHeight() != root.getHeight()) {
                screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(screen));
        }
    }

    /** The user's part: swipe (right to left across the middle), tap:X:Y (in dp) or back. */
    private static void input(Activity activity, String step) {
        System.out.println("input: " + step);
        View root = activity.getWindow().getDecorView();
        // Tap coordinates are given in dp and scaled to pixels by density: at density 2,
        // tap:100:50 touches pixel (200, 100).
        float density = activity.getResources().getDisplayMetrics().density;
        if (step.equals("back")) {
            // Both down and up are sent, because Activity acts on the back key when it is
            // released.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            return;
        }
        float[] from;
        float[] to;
        if (step.equals("swipe")) {
            from = new float[] {root.getWidth() * 0.8f, root.getHeight() / 2f};
            to = new float[] {root.getWidth() * 0.2f, root.getHeight() / 2f};
        } else {
            String[] xy = step.split(":");
            from = new float[] {Float.parseFloat(xy[1]) * density, Float.parseFloat(xy[2]) * density};
            // A tap reuses the start point as its end, so every move lands in place and the
            // gesture ends as a click.
            to = from;
        }
        // All events share one down time, and the ten events that follow are 10 ms apart, the last
        // one lifting. A swipe on a 1000-px-wide view moves x through 740, 680 and so on down to
        // 200.
        long time = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        for (int i = 1; i <= 10; i++) {
            float x = from[0] + (to[0] - from[0]) * i / 10;
            float y = from[1] + (to[1] - from[1]) * i / 10;
            int action = i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, action, x, y, 0));
        }
    }

    private static Intent firstIntent(Application app) {
        String name = System.getProperty("activity");
        Intent intent;
        // Without -Dactivity the manifest's launcher activity is used. A name starting with a dot
        // is taken relative to the app's package.
        if (name == null || name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest names no launcher activity: use -Dactivity=");
            }
        } else {
            intent = new Intent();
            intent.setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        }
        String extras = System.getProperty("extras", "");
        // Pairs without '=' are skipped, including the empty string an unset property gives. The
        // key's suffix picks the type: count:int=3 puts the int 3 under count, and any other key
        // is stored as a string.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":boolean")) {
                intent.putExtra(key.substring(0, key.length() - 8), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Application app, Intent intent) throws ClassNotFoundException {
        String name = null;
        // An explicit component wins. Otherwise the package manager resolves the intent, and only
        // an activity in this app's own package counts, so any other intent gives null.
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null
                    && app.getPackageName().equals(info.activityInfo.packageName)) {
                name = info.activityInfo.name;
            }
        }
        return name == null ? null : (Class<? extends Activity>) Class.forName(name);
    }

    private ActivityController<? extends Activity> open(Intent intent) throws Exception {
        Class<? extends Activity> type = resolve(RuntimeEnvironment.getApplication(), intent);
        // Precondition: the intent must resolve to an activity of this app; start() checks that
        // before it calls open.
        System.out.println("start: " + type.getName() + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        // setup() runs create, start, post-create, resume and visible, as a real launch would.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.print(texts);
        // Only Robolectric's latest dialog is checked, and only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.print("-- dialog on top:\n" + dialogTexts);
        }
        save(root, activity.getClass().getSimpleName());
    }

    private static void collect(View view, StringBuilder out) {
        // isShown checks every ancestor, so a hidden view skips its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty EditText prints its hint in brackets, so empty fields still appear in the
            // dump.
            if (text.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                text = "[" + ((EditText) view).getHint() + "]";
            }
            if (text.length() > 0) {
                out.append("  ").append(text.toString().replace('\n', ' ')).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private void save(View root, String name) throws Exception {
        // A screen saved before layout has zero size. It is measured and laid out to the display
        // size so the PNG can be created.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            DisplayMetrics metrics = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Files go under target relative to the working directory. The counter keeps names unique
        // within a run, e.g. screen-3-ChatActivity.png.
        File file = new File("target", "screen-" + (++shots) + "-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file.getPath());
    }
}
