package com.brilario.shejiao.base;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.rong.imkit.RongIM;

/**
 * Robolectric makes a new Application for every test in one process (it picks this class by its
 * name); the process-wide state of Glide, EventBus and the IM is cleared first so that
 * MyApplication.onCreate runs as on a fresh start. The activities a test leaves open are closed
 * after it, as leaving the app would, so their timers and animations stop.
 */
public class TestMyApplication extends MyApplication {
    /** Open activities and how far each has come: 1 created, 2 started, 3 resumed. */
    private static final Map<Activity, Integer> open = new LinkedHashMap<>();

    /** The host's own report of a crash on a background thread (the JVM runs on; the test goes on). */
    private static final Thread.UncaughtExceptionHandler REPORT = (t, e) -> {
        System.err.println("uncaught exception in thread " + t.getName());
        e.printStackTrace();
    };

    /** The app's requests (its OnResponse observers) that have neither ended nor been dropped. */
    private static final List<Pending<?>> pending = new ArrayList<>();

    /** True once every request the app has made has had its reply handled on the main thread. */
    public static boolean repliesHandled() {
        synchronized (pending) {
            pending.removeIf(p -> p.done || p.d != null && p.d.isDisposed());
            return pending.isEmpty();
        }
    }

    private static final class Pending<T> implements Observer<T> {
        final Observer<? super T> to;
        volatile boolean done;
        volatile Disposable d;

        Pending(Observer<? super T> to) {
            this.to = to;
            synchronized (pending) {
                pending.add(this);
            }
        }

        public void onSubscribe(Disposable d) { this.d = d; to.onSubscribe(d); }
        public void onNext(T t) { to.onNext(t); }
        public void onError(Throwable e) { try { to.onError(e); } finally { done = true; } }
        public void onComplete() { try { to.onComplete(); } finally { done = true; } }
    }

    @Override
    public void onCreate() {
        Thread.setDefaultUncaughtExceptionHandler(REPORT);
        Glide.tearDown();
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        RongIM.getInstance().logout();
        pending.clear();
        RxJavaPlugins.setOnObservableSubscribe((source, observer) -> observer instanceof com.brilario.shejiao.network.OnResponse
                ? new Pending<>(observer) : observer);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { open.put(a, 1); }
            public void onActivityStarted(Activity a) { open.put(a, 2); }
            public void onActivityResumed(Activity a) { open.put(a, 3); }
            public void onActivityPaused(Activity a) { open.put(a, 2); }
            public void onActivityStopped(Activity a) { open.put(a, 1); }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { open.remove(a); }
        });
        super.onCreate();
    }

    /**
     * Called after each test: lets replies still on their way arrive while the screens are open,
     * then pauses, stops and destroys what is still open, newest first.
     */
    public static void closeAll() {
        for (int i = 0; i < 15; i++) {
            try {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            } catch (RuntimeException | InterruptedException ignored) {
                // the test is over; what a late reply does is not its result
            }
        }
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        List<Activity> list = new ArrayList<>(open.keySet());
        for (int i = list.size() - 1; i >= 0; i--) {
            Activity a = list.get(i);
            try {
                if (open.get(a) == 3) in.callActivityOnPause(a);
                if (open.get(a) >= 2) in.callActivityOnStop(a);
                in.callActivityOnDestroy(a);
            } catch (RuntimeException ignored) {
                // an activity that fails to close must not fail the next test
            }
        }
        open.clear();
        RongIM.getInstance().logout();
    }
}
