package com.brilario.shejiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.backend.Backend;

/** Test helpers: the backend stand-in, clicks that run the main looper, waits for background work. */
public final class Ui {
    private Ui() {
    }

    public static String backend() {
        return Backend.start();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view once the replies to what the app asked are in, as a user waits for a screen to fill. */
    public static void click(View v) {
        until(com.brilario.shejiao.base.TestMyApplication::repliesHandled);
        v.performClick();
        idle();
    }

    /**
     * Runs the main looper until the condition holds (background replies post to it), up to 20 s.
     * While it waits, the looper's clock moves on with real time, so frames (layout) come too.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (boolean first = true; ; first = false) {
            if (first) idle();
            else shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in 20 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one and opens it, as the system would. */
    public static Activity next(Activity from) {
        Intent[] holder = new Intent[1];
        // the system's permission prompt is not one of the app's screens
        until(() -> (holder[0] = shadowOf(from).getNextStartedActivity()) != null
                && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(holder[0].getAction()));
        return open(holder[0]);
    }

    /** Closes the screen as back does (pause, stop, destroy), then lets two seconds pass. */
    public static void closeAndWait(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnDestroy(a);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Rebuilds the screen from its saved state, as the system does after a rotation. */
    public static Activity recreate(Activity a) {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        android.os.Bundle state = new android.os.Bundle();
        in.callActivityOnPause(a);
        in.callActivityOnStop(a);
        in.callActivityOnSaveInstanceState(a, state);
        in.callActivityOnDestroy(a);
        Activity b = Robolectric.buildActivity(a.getClass(), a.getIntent()).setup(state).get();
        idle();
        return b;
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            android.content.pm.ResolveInfo r = intent.getComponent() != null ? null
                    : RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (intent.getComponent() == null && r == null) throw new AssertionError("no screen for " + intent);
            String name = r == null ? intent.getComponent().getClassName() : r.activityInfo.name;
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
            Activity a = Robolectric.buildActivity(c, intent).setup().get();
            idle();
            return a;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Taps a control that opens PictureSelector's gallery, checks the gallery opened, and hands the
     * app one picture as if chosen there (the gallery has no photos under Robolectric).
     */
    public static void pickImage(Activity a, View trigger) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        java.lang.reflect.Field last = Class.forName("com.luck.picture.lib.tools.DoubleUtils").getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        click(trigger);
        org.junit.Assert.assertTrue(shadowOf(a).getNextStartedActivity().getComponent().getClassName().startsWith("com.luck.picture"));
        java.io.File f = java.io.File.createTempFile("pick", ".png");
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        m.setCompressPath(f.getPath());
        m.setMimeType("image/png");
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(java.util.Collections.singletonList(m));
        idle();
    }

    /** Every text shown under the view, one string. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    /** The view tree with class, id and text, for the start command's print-out. */
    public static String tree(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(tree(g.getChildAt(i), indent + "  "));
        }
        return sb.toString();
    }
}
