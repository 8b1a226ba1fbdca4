/*
 * Looks up the five views that SquareDetailActivity uses under a root view, stores them in the
 * activity's fields, and nulls them again in unbind. Each lookup throws if its id is absent or the
 * view has a different type, so the layout must contain all five.
 */
package com.brilario.shejiao.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class SquareDetailActivity_ViewBinding implements Unbinder {
  private SquareDetailActivity target;

  public SquareDetailActivity_ViewBinding(SquareDetailActivity target) {
    // The root is the window's decor view, so the activity's content view must already be set when
    // this runs, or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SquareDetailActivity_ViewBinding(SquareDetailActivity target, View source) {
    this.target = target;

    target.include_back = Utils.findRequiredViewAsType(source, R.id.include_back, "field 'include_back'", ImageView.class);
    target.include_name = Utils.findRequiredViewAsType(source, R.id.include_name, "field 'include_name'", TextView.class);
    target.include_right = Utils.findRequiredViewAsType(source, R.id.include_right, "field 'include_right'", ImageView.class);
    target.rv_pinglun = Utils.findRequiredViewAsType(source, R.id.rv_pinglun, "field 'rv_pinglun'", RecyclerView.class);
    target.tv_huifu = Utils.findRequiredViewAsType(source, R.id.tv_huifu, "field 'tv_huifu'", TextView.class);
  }

  @Override
  public void unbind() {
    SquareDetailActivity target = this.target;
    // A second unbind call throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.include_back = null;
    target.include_name = null;
    target.include_right = null;
    target.rv_pinglun = null;
    target.tv_huifu = null;
  }
}
