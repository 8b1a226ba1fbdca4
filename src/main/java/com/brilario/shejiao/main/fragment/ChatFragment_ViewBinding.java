/*
 * Binds ChatFragment's three view fields by id from the source view, and unbind sets them back to
 * null. findRequiredViewAsType throws if a view is missing or has another type.
 */
package com.brilario.shejiao.main.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.vp_contain = Utils.findRequiredViewAsType(source, R.id.vp_contain, "field 'vp_contain'", FrameLayout.class);
    target.rl_chat_add = Utils.findRequiredViewAsType(source, R.id.rl_chat_add, "field 'rl_chat_add'", RelativeLayout.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", AppCompatEditText.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vp_contain = null;
    target.rl_chat_add = null;
    target.search = null;
  }
}
