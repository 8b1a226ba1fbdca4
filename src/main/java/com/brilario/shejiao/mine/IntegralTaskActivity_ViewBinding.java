/*
 * Connects IntegralTaskActivity's annotated fields and click handler to views found under a source
 * view. The constructor looks up each id, casts the view to the field's type and assigns it. For
 * the two title bar texts and the two tab layouts it also installs a debouncing click listener
 * that forwards to onViewClicked. Those four views are kept in fields so unbind can detach them;
 * unbind clears every field and listener and throws if it is called again.
 */
package com.brilario.shejiao.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class IntegralTaskActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also uses it to detect a second call.
   */
  private IntegralTaskActivity target;

  /**
   * Each of these four fields holds a clickable view only so that its listener can be removed in
   * unbind.
   */
  private View viewTvTitleBarLeft;

  private View viewTvTitleBarRight;

  private View viewLlTask;

  private View viewLlMarket;

  public IntegralTaskActivity_ViewBinding(IntegralTaskActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public IntegralTaskActivity_ViewBinding(final IntegralTaskActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id fails here, with a message naming both the field and the
    // method that depend on it.
    view = Utils.findRequiredView(source, R.id.tv_title_bar_left, "field 'tvTitleBarLeft' and method 'onViewClicked'");
    target.tvTitleBarLeft = Utils.castView(view, R.id.tv_title_bar_left, "field 'tvTitleBarLeft'", TextView.class);
    viewTvTitleBarLeft = view;
    // The debouncing listener ignores repeat clicks that arrive before the first one has been
    // handled, then passes the view to the single handler, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleBarCenter = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_center, "field 'tvTitleBarCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onViewClicked'");
    target.tvTitleBarRight = Utils.castView(view, R.id.tv_title_bar_right, "field 'tvTitleBarRight'", TextView.class);
    viewTvTitleBarRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitleBarRight2 = Utils.findRequiredViewAsType(source, R.id.tv_title_bar_right_2, "field 'tvTitleBarRight2'", TextView.class);
    target.titlebarLayout = Utils.findRequiredViewAsType(source, R.id.titlebar_layout, "field 'titlebarLayout'", RelativeLayout.class);
    target.tvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tvIntegral'", TextView.class);
    // vTask and vMarket are declared as plain View, so no cast is needed.
    target.vTask = Utils.findRequiredView(source, R.id.v_task, "field 'vTask'");
    view = Utils.findRequiredView(source, R.id.ll_task, "field 'llTask' and method 'onViewClicked'");
    target.llTask = Utils.castView(view, R.id.ll_task, "field 'llTask'", LinearLayout.class);
    viewLlTask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vMarket = Utils.findRequiredView(source, R.id.v_market, "field 'vMarket'");
    view = Utils.findRequiredView(source, R.id.ll_market, "field 'llMarket' and method 'onViewClicked'");
    target.llMarket = Utils.castView(view, R.id.ll_market, "field 'llMarket'", LinearLayout.class);
    viewLlMarket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flBody = Utils.findRequiredViewAsType(source, R.id.fl_body, "field 'flBody'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    IntegralTaskActivity target = this.target;
    // Makes a second call fail at once instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleBarLeft = null;
    target.tvTitleBarCenter = null;
    target.tvTitleBarRight = null;
    target.tvTitleBarRight2 = null;
    target.titlebarLayout = null;
    target.tvIntegral = null;
    target.vTask = null;
    target.llTask = null;
    target.vMarket = null;
    target.llMarket = null;
    target.flBody = null;

    // Removing the listeners means a click after unbind no longer calls into the activity.
    viewTvTitleBarLeft.setOnClickListener(null);
    viewTvTitleBarLeft = null;
    viewTvTitleBarRight.setOnClickListener(null);
    viewTvTitleBarRight = null;
    viewLlTask.setOnClickListener(null);
    viewLlTask = null;
    viewLlMarket.setOnClickListener(null);
    viewLlMarket = null;
  }
}
