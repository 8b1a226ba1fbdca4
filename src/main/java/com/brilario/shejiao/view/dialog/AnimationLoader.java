/*
 * Builds the fade-and-scale animation sets the centre dialogs play when they appear and leave.
 * Each call returns a new AnimationSet.
 */
package com.brilario.shejiao.view.dialog;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/** Pop-in / pop-out animations of the centre dialogs (scale and fade, from and to the middle). */
public class AnimationLoader {
    public static AnimationSet getInAnimation(Context context) {
        // Passing true makes both parts share the set's interpolator. The set grows from 60% to
        // full size around its own centre while fading in, over 200 ms.
        AnimationSet in = new AnimationSet(true);
        in.addAnimation(new AlphaAnimation(0f, 1f));
        in.addAnimation(new ScaleAnimation(0.6f, 1f, 0.6f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        in.setDuration(200);
        return in;
    }

    public static AnimationSet getOutAnimation(Context context) {
        // Mirrors the in set, shrinking back to 60% while fading out, but runs for 150 ms.
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new AlphaAnimation(1f, 0f));
        out.addAnimation(new ScaleAnimation(1f, 0.6f, 1f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        out.setDuration(150);
        return out;
    }
}
