/*
 * Binds the wv_content WebView from the activity's layout to the activity field, and clears it
 * again. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails when the id is missing or the view has another type. unbind nulls the field and throws if
 * called a second time.
 */
package com.brilario.shejiao.mine;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class UserAgreementActivity_ViewBinding implements Unbinder {

    private UserAgreementActivity target;

    public UserAgreementActivity_ViewBinding(UserAgreementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public UserAgreementActivity_ViewBinding(UserAgreementActivity target, View source) {
        this.target = target;

        target.wv_content = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv_content'", WebView.class);
    }

    @Override
    public void unbind() {
        UserAgreementActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.wv_content = null;
    }
}
