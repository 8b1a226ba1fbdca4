/*
 * Binds the seven SetChatActivity views by id, so each must exist in the layout with the expected
 * type or findRequiredViewAsType fails. The one-argument constructor binds against the activity's
 * window decor view. unbind drops the target and nulls every bound field.
 */
package com.brilario.shejiao.chat;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.TitleBar;

public class SetChatActivity_ViewBinding implements Unbinder {
  private SetChatActivity target;

  public SetChatActivity_ViewBinding(SetChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetChatActivity_ViewBinding(SetChatActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.btn_remark = Utils.findRequiredViewAsType(source, R.id.btn_remark, "field 'btn_remark'", LinearLayout.class);
    target.btn_pullBlack = Utils.findRequiredViewAsType(source, R.id.btn_pullBlack, "field 'btn_pullBlack'", LinearLayout.class);
    target.btn_report = Utils.findRequiredViewAsType(source, R.id.btn_report, "field 'btn_report'", LinearLayout.class);
    target.btn_upgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'btn_upgrade'", LinearLayout.class);
    target.btn_termination = Utils.findRequiredViewAsType(source, R.id.btn_termination, "field 'btn_termination'", LinearLayout.class);
    target.btn_bg = Utils.findRequiredViewAsType(source, R.id.btn_bg, "field 'btn_bg'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetChatActivity target = this.target;
    // Guards against a second call, since the target reference is cleared just below; a repeated
    // unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.btn_remark = null;
    target.btn_pullBlack = null;
    target.btn_report = null;
    target.btn_upgrade = null;
    target.btn_termination = null;
    target.btn_bg = null;
  }
}
