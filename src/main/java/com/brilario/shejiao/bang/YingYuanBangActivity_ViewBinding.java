/*
 * Looks up the activity's rv_bang RecyclerView inside a root view, assigns it, and clears it again
 * on unbind. The target reference also records whether the binding is still active.
 */
package com.brilario.shejiao.bang;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class YingYuanBangActivity_ViewBinding implements Unbinder {
  private YingYuanBangActivity target;

  public YingYuanBangActivity_ViewBinding(YingYuanBangActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public YingYuanBangActivity_ViewBinding(YingYuanBangActivity target, View source) {
    this.target = target;

    target.rv_bang = Utils.findRequiredViewAsType(source, R.id.rv_bang, "field 'rv_bang'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    YingYuanBangActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_bang = null;
  }
}
