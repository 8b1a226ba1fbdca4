/*
 * Looks up BangJuBaoActivity's required views in its layout with ButterKnife's Utils and stores
 * them in the activity's fields. Clicks on iv_customer and btn_commit are sent to onViewClicked.
 * The one-argument constructor uses the window's decor view as the search root. unbind undoes all
 * of this and may run only once.
 */
package com.brilario.shejiao.bang;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class BangJuBaoActivity_ViewBinding implements Unbinder {
  private BangJuBaoActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View view7f0a0278;

  private View view7f0a00c6;

  public BangJuBaoActivity_ViewBinding(BangJuBaoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BangJuBaoActivity_ViewBinding(final BangJuBaoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_customer, "field 'iv_customer' and method 'onViewClicked'");
    target.iv_customer = Utils.castView(view, R.id.iv_customer, "field 'iv_customer'", ImageView.class);
    view7f0a0278 = view;
    // DebouncingOnClickListener filters clicks arriving in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_customer = Utils.findRequiredViewAsType(source, R.id.et_customer, "field 'et_customer'", EditText.class);
    target.rv_bang = Utils.findRequiredViewAsType(source, R.id.rv_bang, "field 'rv_bang'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    view7f0a00c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BangJuBaoActivity target = this.target;
    // target is cleared before the fields, so a second call throws instead of touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_customer = null;
    target.et_customer = null;
    target.rv_bang = null;

    view7f0a0278.setOnClickListener(null);
    view7f0a0278 = null;
    view7f0a00c6.setOnClickListener(null);
    view7f0a00c6 = null;
  }
}
