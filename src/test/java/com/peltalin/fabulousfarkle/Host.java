package com.peltalin.fabulousfarkle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The host's part that Android itself plays on a device: starts the activities the app asks for,
 * closes the ones it finishes, resumes the one below, and lets time pass in frame-sized steps.
 */
class Host {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    /** The app's static fields as a new process has them, copied before the app first runs. */
    private static final Map<Field, Object> newProcess = new HashMap<>();

    Host() {
        // Each Host stands for a new process, so the globals are reset before anything runs.
        newProcess();
        // Every media source reports a 200 ms length and no preparation delay, so the app's sounds
        // load without real files.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // With the choreographer paused, animation frames run only when idle moves the main
        // looper's clock forward.
        ShadowChoreographer.setPaused(true);
    }

    /** Each launch on a device starts a new process: the app's globals go back to their first values. */
    private static void newProcess() {
        try {
            for (Class<?> type : new Class<?>[] {GlobalSaveClass.class, GlobalNonSaveClass.class, GlobalPlayerClass.class}) {
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    // The first Host records the starting values, and every later one restores
                    // from that record.
                    if (!newProcess.containsKey(f)) newProcess.put(f, copy(f.get(null)));
                    Object first = newProcess.get(f);
                    // Arrays are refilled in place, so the field keeps its array object. This
                    // requires the field to still hold an array at least as long as the recorded
                    // one.
                    if (first != null && first.getClass().isArray()) {
                        System.arraycopy(first, 0, f.get(null), 0, Array.getLength(first));
                    } else {
                        f.set(null, first);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object copy(Object value) {
        // The copy is one level deep, so an array of arrays would share its rows with the
        // original.
        if (value == null || !value.getClass().isArray()) return value;
        Object copy = Array.newInstance(value.getClass().getComponentType(), Array.getLength(value));
        System.arraycopy(value, 0, copy, 0, Array.getLength(value));
        return copy;
    }

    /** Starts the app as a launcher does, through the manifest's MAIN/LAUNCHER entry. */
    Activity launch() {
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return settle();
    }

    private void start(Intent intent) {
        // The activity below is paused before the new one starts and stopped after it is up, in
        // the order a device uses.
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (below != null) below.stop();
    }

    /** Carries out the starts and finishes the app asked for; returns the activity on top. */
    Activity settle() {
        while (true) {
            // New starts are handled before finishes. Only the top activity is checked, so a
            // finished one lower down closes once it reaches the top.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) resumeBelow();
            } else {
                return top();
            }
        }
    }

    /** Set once the app ends its own process (System.exit); every screen is gone then. */
    boolean exited;

    private static class Exit extends SecurityException { }

    private void resumeBelow() {
        // Turns the app's System.exit during a resume into an Exit exception, so the test JVM
        // keeps running. Permission checks are let through so nothing else is refused.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new Exit(); }
        });
        try {
            stack.peek().restart().resume();
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (cause != null && !(cause instanceof Exit)) cause = cause.getCause();
            if (cause == null) throw e;
            exited = true;
            // The screens are dropped without lifecycle calls, and top() then returns null.
            stack.clear();
        } finally {
            System.setSecurityManager(null);
        }
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets ms milliseconds pass on the main looper, frame by frame. */
    Activity idle(long ms) {
        // Time passes in 16 ms steps, rounded up: idle(1500) runs 94 steps, 1504 ms.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Settling after every step carries out starts and finishes that timers triggered.
            settle();
        }
        return top();
    }

    /** A finger down and up on the middle of the view. */
    Activity tap(View v) {
        touch(v, MotionEvent.ACTION_DOWN);
        touch(v, MotionEvent.ACTION_UP);
        return settle();
    }

    void touch(View v, int action) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // Aims at the centre of the view in screen coordinates.
        touch(v, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
    }

    /** A touch event at this point of the screen, given to the view. */
    void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The home key, and the app brought back from the recent screens. */
    Activity away() {
        // The lifecycle calls run in the order Android uses for home and return, with no other
        // activity in between.
        stack.peek().pause().stop().restart().resume();
        return settle();
    }

    /** The system back key. */
    Activity back() {
        top().onBackPressed();
        return settle();
    }
}
