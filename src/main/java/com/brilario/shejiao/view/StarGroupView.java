package com.brilario.shejiao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Home "star wall": the child views (all but the sun view) circle around the centre on a tilted
 * ellipse; nearer ones are drawn larger and in front. Each time a star passes the far point it is
 * hidden behind the sun, and the listener is told to put the next person in that slot
 * (onChangeData(slot, 0, lap number of that slot)).
 */
public class StarGroupView extends FrameLayout implements Choreographer.FrameCallback {
    private static final float DEGREES_PER_SECOND = 12f;
    private Activity activity;
    private View sunView;
    private ChangeData listen;
    private boolean running;
    private long lastFrame;
    private float rotation;
    private int[] laps = new int[0];
    private float[] lastAngle = new float[0];

    public interface ChangeData {
        void onChangeData(int position, int type, int page);
    }

    public StarGroupView(Context context) {
        super(context);
    }

    public StarGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSunView(View sunView) {
        this.sunView = sunView;
    }

    public void setListen(ChangeData listen) {
        this.listen = listen;
    }

    /** Starts turning from the initial placement. */
    public void setTurnAroundStart() {
        rotation = 0;
        laps = new int[0];
        setTurnAroundOn();
    }

    private static final long FRAME_MS = 16;

    public void setTurnAroundOn() {
        if (running) return;
        running = true;
        lastFrame = 0;
        Choreographer.getInstance().postFrameCallback(this);
    }

    public void setTurnAroundOff() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        setTurnAroundOff();
        super.onDetachedFromWindow();
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!running) return;
        if (lastFrame != 0) rotation += (frameTimeNanos - lastFrame) / 1e9f * DEGREES_PER_SECOND;
        lastFrame = frameTimeNanos;
        placeStars();
        Choreographer.getInstance().postFrameCallbackDelayed(this, FRAME_MS);
    }

    private List<View> stars() {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != sunView) list.add(getChildAt(i));
        }
        return list;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        placeStars();
    }

    private void placeStars() {
        List<View> stars = stars();
        int n = stars.size();
        if (n == 0 || getWidth() == 0) return;
        if (laps.length != n) {
            laps = new int[n];
            lastAngle = new float[n];
            for (int i = 0; i < n; i++) lastAngle[i] = -1;
        }
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float rx = getWidth() * 0.38f, ry = getHeight() * 0.30f;
        for (int i = 0; i < n; i++) {
            View star = stars.get(i);
            float angle = ((rotation + 360f * i / n) % 360f + 360f) % 360f;
            double rad = Math.toRadians(angle);
            float depth = (float) ((Math.sin(rad) + 1) / 2);
            float scale = 0.6f + 0.4f * depth;
            star.setTranslationX(cx + (float) (rx * Math.cos(rad)) - star.getLeft() - star.getWidth() / 2f);
            star.setTranslationY(cy + (float) (ry * Math.sin(rad)) - star.getTop() - star.getHeight() / 2f);
            star.setScaleX(scale);
            star.setScaleY(scale);
            star.setAlpha(0.4f + 0.6f * depth);
            star.setTranslationZ(depth * 10);
            // The far point of the orbit is 270 degrees: crossing it swaps the person in this slot.
            if (lastAngle[i] >= 0 && lastAngle[i] < 270f && angle >= 270f && running) {
                laps[i]++;
                if (listen != null) listen.onChangeData(i, 0, laps[i]);
            }
            lastAngle[i] = angle;
        }
        if (sunView != null) sunView.setTranslationZ(5);
    }
}
