/*
 * Connects BangListActivity's annotated view fields and its click handler to views in the inflated
 * layout, and undoes that link in unbind. The single-argument constructor uses the window's decor
 * view as the root; the two-argument one looks up each id under that root. tv_send_gift also gets
 * a click listener that forwards to onViewClicked, and the view is kept so unbind can detach it.
 * unbind may run only once per binding.
 */
package com.brilario.shejiao.square;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.brilario.shejiao.R;
import com.brilario.shejiao.view.CircleImageView;

public class BangListActivity_ViewBinding implements Unbinder {
	private BangListActivity target;

	private View tvSendGiftView;

	public BangListActivity_ViewBinding(BangListActivity target) {
		// The decor view is the window's top-level view, so every id in the activity layout can be
		// found below it.
		this(target, target.getWindow().getDecorView());
	}

	public BangListActivity_ViewBinding(final BangListActivity target, View source) {
		this.target = target;

		// Each lookup fails immediately if the id is missing or the view has another type; the
		// quoted text names the field in that error.
		target.ll_gift_num = Utils.findRequiredViewAsType(source, R.id.ll_gift_num, "field 'll_gift_num'", LinearLayout.class);
		target.rv_gift = Utils.findRequiredViewAsType(source, R.id.rv_gift, "field 'rv_gift'", RecyclerView.class);
		target.tv_tuijianli_num = Utils.findRequiredViewAsType(source, R.id.tv_tuijianli_num, "field 'tv_tuijianli_num'", TextView.class);
		target.tv_resongli_num = Utils.findRequiredViewAsType(source, R.id.tv_resongli_num, "field 'tv_resongli_num'", TextView.class);
		target.mGiftAnimSIV = Utils.findRequiredViewAsType(source, R.id.iv_texiao, "field 'mGiftAnimSIV'", SVGAImageView.class);
		target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
		target.tv_tuijianli_my = Utils.findRequiredViewAsType(source, R.id.tv_tuijianli_my, "field 'tv_tuijianli_my'", TextView.class);
		target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", CircleImageView.class);
		View view;
		// One lookup serves both the field and the click handler, which is why the error text
		// mentions both.
		view = Utils.findRequiredView(source, R.id.tv_send_gift, "field 'tv_send_gift' and method 'onViewClicked'");
		target.tv_send_gift = Utils.castView(view, R.id.tv_send_gift, "field 'tv_send_gift'", TextView.class);
		tvSendGiftView = view;
		// The debouncing listener drops rapid repeat clicks before forwarding the view to
		// onViewClicked, so one tap opens the gift popup once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked(p0);
			}
		});
	}

	@Override
	public void unbind() {
		BangListActivity target = this.target;
		// Calling unbind twice is an error rather than a silent no-op.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared first so that any later unbind call hits the check above.
		this.target = null;

		target.ll_gift_num = null;
		target.rv_gift = null;
		target.tv_tuijianli_num = null;
		target.tv_resongli_num = null;
		target.mGiftAnimSIV = null;
		target.tv_name = null;
		target.tv_tuijianli_my = null;
		target.iv_header = null;
		target.tv_send_gift = null;

		// Removing the listener drops its hold on the activity through the captured target.
		tvSendGiftView.setOnClickListener(null);
		tvSendGiftView = null;
	}
}
