/*
 * Finds gv_data as a GridView and tv_myexchange as a TextView in the inflated layout and stores
 * them in the fragment. Either lookup throws if its id is missing or the view has another type.
 * unbind nulls both fields and throws if it is called a second time.
 */
package com.brilario.shejiao.mine.fragment;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class IntegralmarketFragment_ViewBinding implements Unbinder {
  private IntegralmarketFragment target;

  public IntegralmarketFragment_ViewBinding(IntegralmarketFragment target, View source) {
    this.target = target;

    target.gv_data = Utils.findRequiredViewAsType(source, R.id.gv_data, "field 'gv_data'", GridView.class);
    target.tv_myexchange = Utils.findRequiredViewAsType(source, R.id.tv_myexchange, "field 'tv_myexchange'", TextView.class);
  }

  @Override
  public void unbind() {
    IntegralmarketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gv_data = null;
    target.tv_myexchange = null;
  }
}
