/*
 * Binds the three ButterKnife fields of MatchingActivity, the animation view, the rl_matching
 * overlay and the ll_weixin row, and clears them on unbind; the @InstantViews fields are not
 * touched here.
 */
package com.brilario.shejiao.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.brilario.shejiao.R;

public class MatchingActivity_ViewBinding implements Unbinder {
  private MatchingActivity target;

  public MatchingActivity_ViewBinding(MatchingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MatchingActivity_ViewBinding(MatchingActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws an IllegalStateException naming the quoted
    // field, before the later fields are set.
    target.animation_view = Utils.findRequiredViewAsType(source, R.id.animation_view, "field 'animation_view'", LottieAnimationView.class);
    target.rl_matching = Utils.findRequiredViewAsType(source, R.id.rl_matching, "field 'rl_matching'", RelativeLayout.class);
    target.ll_weixin = Utils.findRequiredViewAsType(source, R.id.ll_weixin, "field 'll_weixin'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MatchingActivity target = this.target;
    // Unbinding twice throws because target is nulled first; afterwards animation_view is null,
    // which the activity's handler checks before acting.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.animation_view = null;
    target.rl_matching = null;
    target.ll_weixin = null;
  }
}
