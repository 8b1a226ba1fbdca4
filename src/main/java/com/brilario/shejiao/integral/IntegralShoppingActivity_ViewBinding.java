/*
 * Binds the views of IntegralShoppingActivity to its fields and clears them again, in the form
 * ButterKnife uses for an Unbinder. The constructor looks up each field's view by id under a root
 * view; unbind sets the same fields back to null, which is why the activity checks tv_integral for
 * null before using its views.
 */
package com.brilario.shejiao.integral;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CustomBanner;
import com.brilario.shejiao.view.SearchEditView;
import com.brilario.shejiao.view.TitleBar;

public class IntegralShoppingActivity_ViewBinding implements Unbinder {
    private IntegralShoppingActivity target;

    public IntegralShoppingActivity_ViewBinding(IntegralShoppingActivity target) {
        // Without an explicit root, views are looked up under the activity window's decor view, so
        // the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public IntegralShoppingActivity_ViewBinding(IntegralShoppingActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted field name appears in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
        target.tv_integral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'tv_integral'", TextView.class);
        target.tv_detailed = Utils.findRequiredViewAsType(source, R.id.tv_detailed, "field 'tv_detailed'", TextView.class);
        target.tv_myexchange = Utils.findRequiredViewAsType(source, R.id.tv_myexchange, "field 'tv_myexchange'", TextView.class);
        target.sevSearch = Utils.findRequiredViewAsType(source, R.id.sev_search, "field 'sevSearch'", SearchEditView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", CustomBanner.class);
        target.rvSuggest = Utils.findRequiredViewAsType(source, R.id.rv_suggest, "field 'rvSuggest'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        IntegralShoppingActivity target = this.target;
        // A second unbind fails loudly; clearing target first stops this holder from keeping the
        // activity reachable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tv_integral = null;
        target.tv_detailed = null;
        target.tv_myexchange = null;
        target.sevSearch = null;
        target.banner = null;
        target.rvSuggest = null;
    }
}
