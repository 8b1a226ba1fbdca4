/*
 * Connects PlayRecordSubmitActivity to its layout: it looks up each view by id, stores it in the
 * matching activity field, and sends clicks from seven views to the activity's single
 * onViewClicked(View). The one-argument constructor uses the window's decor view as the search
 * root, so it can only run after the activity has set its content view. Every clickable view is
 * also kept in a private field so unbind can detach its listener. unbind nulls the activity fields
 * and listeners and can succeed only once; a second call throws.
 */
package com.brilario.shejiao.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

public class PlayRecordSubmitActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the bindings as already
     * released.
     */
    private PlayRecordSubmitActivity target;

    /**
     * The seven clickable views, held only so unbind can remove their click listeners.
     */
    private View tvSexView;
    private View tvAgeView;
    private View btnSubmitView;
    private View ivIdLeftView;
    private View ivIdRightView;
    private View vgGameLevel1View;
    private View vgGameLevel2View;

    /**
     * Searches the whole window, so the activity's layout must already be inflated.
     */
    public PlayRecordSubmitActivity_ViewBinding(PlayRecordSubmitActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails with an exception naming the field if the id is missing from
     * source or the view has the wrong type, so the layout and the fields must change together.
     */
    public PlayRecordSubmitActivity_ViewBinding(PlayRecordSubmitActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.ed_name = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'ed_name'", EditText.class);
        target.edNickname = Utils.findRequiredViewAsType(source, R.id.ed_nickname, "field 'edNickname'", EditText.class);
        target.ed_id = Utils.findRequiredViewAsType(source, R.id.ed_id, "field 'ed_id'", EditText.class);
        View view;
        // The layout id tv_six feeds the field tv_sex; renaming either side must keep the pair
        // matched.
        view = Utils.findRequiredView(source, R.id.tv_six, "field 'tv_sex' and method 'onViewClicked'");
        target.tv_sex = Utils.castView(view, R.id.tv_six, "field 'tv_sex'", TextView.class);
        tvSexView = view;
        // Every click listener in this constructor forwards to the same onViewClicked, which must
        // tell the views apart by the view it receives; the debouncing listener drops quick repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_age, "field 'tv_age' and method 'onViewClicked'");
        target.tv_age = Utils.castView(view, R.id.tv_age, "field 'tv_age'", TextView.class);
        tvAgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The submit button shares onViewClicked with the sex, age, ID image and game level views,
        // so a change there affects all of them.
        view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'onViewClicked'");
        target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_left, "field 'iv_id_left' and method 'onViewClicked'");
        target.iv_id_left = Utils.castView(view, R.id.iv_id_left, "field 'iv_id_left'", ImageView.class);
        ivIdLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_id_right, "field 'iv_id_right' and method 'onViewClicked'");
        target.iv_id_right = Utils.castView(view, R.id.iv_id_right, "field 'iv_id_right'", ImageView.class);
        ivIdRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field rvThumb comes from the id rv_image, not from an id of its own name.
        target.rvThumb = Utils.findRequiredViewAsType(source, R.id.rv_image, "field 'rvThumb'", RecyclerView.class);
        target.rvBanner = Utils.findRequiredViewAsType(source, R.id.rv_banner, "field 'rvBanner'", RecyclerView.class);
        target.cb_type1 = Utils.findRequiredViewAsType(source, R.id.cb_type1, "field 'cb_type1'", CheckBox.class);
        target.cb_type2 = Utils.findRequiredViewAsType(source, R.id.cb_type2, "field 'cb_type2'", CheckBox.class);
        // The level text is a plain lookup; the click goes to its surrounding vg_game_level_1
        // container instead.
        target.tvGameLevel1 = Utils.findRequiredViewAsType(source, R.id.tv_game_level_1, "field 'tvGameLevel1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vg_game_level_1, "field 'vgGameLevel1' and method 'onViewClicked'");
        target.vgGameLevel1 = Utils.castView(view, R.id.vg_game_level_1, "field 'vgGameLevel1'", LinearLayout.class);
        vgGameLevel1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Price entry, intro entry and the whole block for the first game; the same set follows
        // with the suffix 2 for the second game.
        target.etGamePrice1 = Utils.findRequiredViewAsType(source, R.id.et_game_price_1, "field 'etGamePrice1'", EditText.class);
        target.vgGamePrice1 = Utils.findRequiredViewAsType(source, R.id.vg_game_price_1, "field 'vgGamePrice1'", LinearLayout.class);
        target.etGameIntro1 = Utils.findRequiredViewAsType(source, R.id.et_game_intro_1, "field 'etGameIntro1'", EditText.class);
        target.vgGameIntro1 = Utils.findRequiredViewAsType(source, R.id.vg_game_intro_1, "field 'vgGameIntro1'", LinearLayout.class);
        target.vgGame1 = Utils.findRequiredViewAsType(source, R.id.vg_game_1, "field 'vgGame1'", LinearLayout.class);
        target.tvGameLevel2 = Utils.findRequiredViewAsType(source, R.id.tv_game_level_2, "field 'tvGameLevel2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vg_game_level_2, "field 'vgGameLevel2' and method 'onViewClicked'");
        target.vgGameLevel2 = Utils.castView(view, R.id.vg_game_level_2, "field 'vgGameLevel2'", LinearLayout.class);
        vgGameLevel2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etGamePrice2 = Utils.findRequiredViewAsType(source, R.id.et_game_price_2, "field 'etGamePrice2'", EditText.class);
        target.vgGamePrice2 = Utils.findRequiredViewAsType(source, R.id.vg_game_price_2, "field 'vgGamePrice2'", LinearLayout.class);
        target.etGameIntro2 = Utils.findRequiredViewAsType(source, R.id.et_game_intro_2, "field 'etGameIntro2'", EditText.class);
        target.vgGameIntro2 = Utils.findRequiredViewAsType(source, R.id.vg_game_intro_2, "field 'vgGameIntro2'", LinearLayout.class);
        target.vgGame2 = Utils.findRequiredViewAsType(source, R.id.vg_game_2, "field 'vgGame2'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PlayRecordSubmitActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above catches any later call.
        this.target = null;

        // Dropping every view reference lets the views be released while the activity object may
        // still exist; any code using these fields afterwards sees null.
        target.titleBar = null;
        target.ed_name = null;
        target.edNickname = null;
        target.ed_id = null;
        target.tv_sex = null;
        target.tv_age = null;
        target.btn_submit = null;
        target.iv_id_left = null;
        target.iv_id_right = null;
        target.rvThumb = null;
        target.rvBanner = null;
        target.cb_type1 = null;
        target.cb_type2 = null;
        target.tvGameLevel1 = null;
        target.vgGameLevel1 = null;
        target.etGamePrice1 = null;
        target.vgGamePrice1 = null;
        target.etGameIntro1 = null;
        target.vgGameIntro1 = null;
        target.vgGame1 = null;
        target.tvGameLevel2 = null;
        target.vgGameLevel2 = null;
        target.etGamePrice2 = null;
        target.vgGamePrice2 = null;
        target.etGameIntro2 = null;
        target.vgGameIntro2 = null;
        target.vgGame2 = null;

        // Listeners are removed from the saved views so a late click cannot reach the activity
        // after unbinding.
        tvSexView.setOnClickListener(null);
        tvSexView = null;
        tvAgeView.setOnClickListener(null);
        tvAgeView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        ivIdLeftView.setOnClickListener(null);
        ivIdLeftView = null;
        ivIdRightView.setOnClickListener(null);
        ivIdRightView = null;
        vgGameLevel1View.setOnClickListener(null);
        vgGameLevel1View = null;
        vgGameLevel2View.setOnClickListener(null);
        vgGameLevel2View = null;
    }
}
