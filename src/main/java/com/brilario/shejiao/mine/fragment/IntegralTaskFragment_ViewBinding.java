/*
 * Looks up every view the fragment declares by id, stores each in the fragment's fields, and
 * routes clicks on ten buttons into the fragment's single onViewClicked method. The constructor
 * runs against an inflated layout that must contain every listed id; a missing id or a view of the
 * wrong type throws at once rather than leaving a null field behind. The ten private view fields
 * keep the clickable buttons so unbind can later detach their listeners. unbind is the only way to
 * release these references, and it may be called just once per binding.
 */
package com.brilario.shejiao.mine.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brilario.shejiao.R;

/**
 * Implements ButterKnife's Unbinder so whoever holds this object can release every binding through
 * the single unbind call.
 */
public class IntegralTaskFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and a second unbind call detects that null.
   */
  private IntegralTaskFragment target;

  /**
   * This field and the nine below each keep one clickable button, in the same order as the
   * listener blocks in the constructor, so unbind can clear the listener that was installed on it.
   */
  private View view2131231181;

  private View view2131231104;

  private View view2131231098;

  private View view2131231146;

  private View view2131231167;

  private View view2131231173;

  private View view2131231140;

  private View view2131231170;

  private View view2131231102;

  private View view2131231116;

  /**
   * Binds in one pass: text views first, then each button with its listener, then the remaining
   * text views, and the progress bars last. Every lookup is independent, so the order only decides
   * which missing view is reported first.
   */
  public IntegralTaskFragment_ViewBinding(IntegralTaskFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view is not a TextView, so the layout and the fragment's fields
    // must be changed together.
    target.tvWeekScore = Utils.findRequiredViewAsType(source, R.id.tv_week_score, "field 'tvWeekScore'", TextView.class);
    target.tvQiandaoTitle = Utils.findRequiredViewAsType(source, R.id.tv_qiandao_title, "field 'tvQiandaoTitle'", TextView.class);
    target.tvQiandaoIntegral = Utils.findRequiredViewAsType(source, R.id.tv_qiandao_integral, "field 'tvQiandaoIntegral'", TextView.class);
    target.tvQiandaoHinttext = Utils.findRequiredViewAsType(source, R.id.tv_qiandao_hinttext, "field 'tvQiandaoHinttext'", TextView.class);
    target.tvQiandaoJinduHint = Utils.findRequiredViewAsType(source, R.id.tv_qiandao_jindu_hint, "field 'tvQiandaoJinduHint'", TextView.class);
    target.tvFabuTitle = Utils.findRequiredViewAsType(source, R.id.tv_fabu_title, "field 'tvFabuTitle'", TextView.class);
    target.tvFabuIntegral = Utils.findRequiredViewAsType(source, R.id.tv_fabu_Integral, "field 'tvFabuIntegral'", TextView.class);
    target.tvFabuHinttext = Utils.findRequiredViewAsType(source, R.id.tv_fabu_hinttext, "field 'tvFabuHinttext'", TextView.class);
    target.tvFabuJinduhint = Utils.findRequiredViewAsType(source, R.id.tv_fabu_jinduhint, "field 'tvFabuJinduhint'", TextView.class);
    target.tvBeiguanTitle = Utils.findRequiredViewAsType(source, R.id.tv_beiguan_title, "field 'tvBeiguanTitle'", TextView.class);
    target.tvBeiguanIntegral = Utils.findRequiredViewAsType(source, R.id.tv_beiguan_integral, "field 'tvBeiguanIntegral'", TextView.class);
    target.tvBeiguanTexthint = Utils.findRequiredViewAsType(source, R.id.tv_beiguan_texthint, "field 'tvBeiguanTexthint'", TextView.class);
    target.tvBeiguanJinduhint = Utils.findRequiredViewAsType(source, R.id.tv_beiguan_jinduhint, "field 'tvBeiguanJinduhint'", TextView.class);
    target.tvFenxiangTitle = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang_title, "field 'tvFenxiangTitle'", TextView.class);
    target.tvFenxiangIntegral = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang_integral, "field 'tvFenxiangIntegral'", TextView.class);
    target.tvFenxiangTexthint = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang_texthint, "field 'tvFenxiangTexthint'", TextView.class);
    target.tvFenxiangJinduhint = Utils.findRequiredViewAsType(source, R.id.tv_fenxiang_jinduhint, "field 'tvFenxiangJinduhint'", TextView.class);
    target.tvPinglunTitle = Utils.findRequiredViewAsType(source, R.id.tv_pinglun_title, "field 'tvPinglunTitle'", TextView.class);
    target.tvPinglunIntegral = Utils.findRequiredViewAsType(source, R.id.tv_pinglun_integral, "field 'tvPinglunIntegral'", TextView.class);
    target.tvPinglunTexthint = Utils.findRequiredViewAsType(source, R.id.tv_pinglun_texthint, "field 'tvPinglunTexthint'", TextView.class);
    target.tvPinglunJinduhint = Utils.findRequiredViewAsType(source, R.id.tv_pinglun_jinduhint, "field 'tvPinglunJinduhint'", TextView.class);
    target.tvTaolunTitle = Utils.findRequiredViewAsType(source, R.id.tv_taolun_title, "field 'tvTaolunTitle'", TextView.class);
    target.tvTaolunIntegral = Utils.findRequiredViewAsType(source, R.id.tv_taolun_integral, "field 'tvTaolunIntegral'", TextView.class);
    target.tvTaolunTexthint = Utils.findRequiredViewAsType(source, R.id.tv_taolun_texthint, "field 'tvTaolunTexthint'", TextView.class);
    target.tvTaolunJinduhint = Utils.findRequiredViewAsType(source, R.id.tv_taolun_jinduhint, "field 'tvTaolunJinduhint'", TextView.class);
    target.tvPeiwanTitle = Utils.findRequiredViewAsType(source, R.id.tv_peiwan_title, "field 'tvPeiwanTitle'", TextView.class);
    target.tvPeiwanIntegral = Utils.findRequiredViewAsType(source, R.id.tv_peiwan_integral, "field 'tvPeiwanIntegral'", TextView.class);
    target.tvPeiwanTexthint = Utils.findRequiredViewAsType(source, R.id.tv_peiwan_texthint, "field 'tvPeiwanTexthint'", TextView.class);
    target.tvPeiwanJinduhint = Utils.findRequiredViewAsType(source, R.id.tv_peiwan_jinduhint, "field 'tvPeiwanJinduhint'", TextView.class);
    // Buttons are looked up untyped first because the same View is needed three times: cast into
    // the fragment field, remembered for unbind, and given a click listener.
    View view = Utils.findRequiredView(source, R.id.btn_qiandao, "field 'btnQiandao' and method 'onViewClicked'");
    target.btnQiandao = Utils.castView(view, R.id.btn_qiandao, "field 'btnQiandao'", Button.class);
    view2131231181 = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click on any
    // debounced view has been re-enabled. A quick double tap therefore reaches onViewClicked only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button forwards to the same onViewClicked with the clicked view, so the fragment
        // has to tell the buttons apart by the view's id. The listener captures the constructor's
        // target parameter rather than the field, so clearing this.target alone would not release
        // the fragment.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fabu, "field 'btnFabu' and method 'onViewClicked'");
    target.btnFabu = Utils.castView(view, R.id.btn_fabu, "field 'btnFabu'", Button.class);
    view2131231104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_beiguan, "field 'btnBeiguan' and method 'onViewClicked'");
    target.btnBeiguan = Utils.castView(view, R.id.btn_beiguan, "field 'btnBeiguan'", Button.class);
    view2131231098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fenxiang, "field 'btnFenxiang' and method 'onViewClicked'");
    target.btnFenxiang = Utils.castView(view, R.id.btn_fenxiang, "field 'btnFenxiang'", Button.class);
    view2131231146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pinglun, "field 'btnPinglun' and method 'onViewClicked'");
    target.btnPinglun = Utils.castView(view, R.id.btn_pinglun, "field 'btnPinglun'", Button.class);
    view2131231167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_taolun, "field 'btnTaolun' and method 'onViewClicked'");
    target.btnTaolun = Utils.castView(view, R.id.btn_taolun, "field 'btnTaolun'", Button.class);
    view2131231173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_peiwan, "field 'btnPeiwan' and method 'onViewClicked'");
    target.btnPeiwan = Utils.castView(view, R.id.btn_peiwan, "field 'btnPeiwan'", Button.class);
    view2131231140 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each of the tvYaoqing, tvVip and tvChongzhi groups binds a title and a "say" text view just
    // before its own button.
    target.tvYaoqingTitle = Utils.findRequiredViewAsType(source, R.id.tv_yaoqing_title, "field 'tvYaoqingTitle'", TextView.class);
    target.tvYaoqingSay = Utils.findRequiredViewAsType(source, R.id.tv_yaoqing_say, "field 'tvYaoqingSay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_yaoqing, "field 'btnYaoqing' and method 'onViewClicked'");
    target.btnYaoqing = Utils.castView(view, R.id.btn_yaoqing, "field 'btnYaoqing'", Button.class);
    view2131231170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvVipTitle = Utils.findRequiredViewAsType(source, R.id.tv_vip_title, "field 'tvVipTitle'", TextView.class);
    target.tvVipSay = Utils.findRequiredViewAsType(source, R.id.tv_vip_say, "field 'tvVipSay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_vip, "field 'btnVip' and method 'onViewClicked'");
    target.btnVip = Utils.castView(view, R.id.btn_vip, "field 'btnVip'", Button.class);
    view2131231102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChongzhiTitle = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi_title, "field 'tvChongzhiTitle'", TextView.class);
    target.tvChongzhiSay = Utils.findRequiredViewAsType(source, R.id.tv_chongzhi_say, "field 'tvChongzhiSay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_chongzhi, "field 'btnChongzhi' and method 'onViewClicked'");
    target.btnChongzhi = Utils.castView(view, R.id.btn_chongzhi, "field 'btnChongzhi'", Button.class);
    view2131231116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pbQiandao through pbPeiwan match the seven button names from btnQiandao to btnPeiwan. They
    // are only looked up here: no listener is attached and no value is set.
    target.pbQiandao = Utils.findRequiredViewAsType(source, R.id.pb_qiandao, "field 'pbQiandao'", ProgressBar.class);
    target.pbFabu = Utils.findRequiredViewAsType(source, R.id.pb_fabu, "field 'pbFabu'", ProgressBar.class);
    target.pbBeiguan = Utils.findRequiredViewAsType(source, R.id.pb_beiguan, "field 'pbBeiguan'", ProgressBar.class);
    target.pbFenxiang = Utils.findRequiredViewAsType(source, R.id.pb_fenxiang, "field 'pbFenxiang'", ProgressBar.class);
    target.pbPinglun = Utils.findRequiredViewAsType(source, R.id.pb_pinglun, "field 'pbPinglun'", ProgressBar.class);
    target.pbTaolun = Utils.findRequiredViewAsType(source, R.id.pb_taolun, "field 'pbTaolun'", ProgressBar.class);
    target.pbPeiwan = Utils.findRequiredViewAsType(source, R.id.pb_peiwan, "field 'pbPeiwan'", ProgressBar.class);
  }

  /**
   * Undoes everything the constructor did: the fragment fields are nulled and the button listeners
   * are removed.
   */
  @Override
  public void unbind() {
    IntegralTaskFragment target = this.target;
    // A second call finds target already null and throws, so the owner must call unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so this binding object no longer reaches the fragment, even if
    // the binding itself is still referenced afterwards.
    this.target = null;

    // After these assignments, any fragment code that touches one of these views will hit a
    // NullPointerException, so such code must not run after unbind.
    target.tvWeekScore = null;
    target.tvQiandaoTitle = null;
    target.tvQiandaoIntegral = null;
    target.tvQiandaoHinttext = null;
    target.tvQiandaoJinduHint = null;
    target.tvFabuTitle = null;
    target.tvFabuIntegral = null;
    target.tvFabuHinttext = null;
    target.tvFabuJinduhint = null;
    target.tvBeiguanTitle = null;
    target.tvBeiguanIntegral = null;
    target.tvBeiguanTexthint = null;
    target.tvBeiguanJinduhint = null;
    target.tvFenxiangTitle = null;
    target.tvFenxiangIntegral = null;
    target.tvFenxiangTexthint = null;
    target.tvFenxiangJinduhint = null;
    target.tvPinglunTitle = null;
    target.tvPinglunIntegral = null;
    target.tvPinglunTexthint = null;
    target.tvPinglunJinduhint = null;
    target.tvTaolunTitle = null;
    target.tvTaolunIntegral = null;
    target.tvTaolunTexthint = null;
    target.tvTaolunJinduhint = null;
    target.tvPeiwanTitle = null;
    target.tvPeiwanIntegral = null;
    target.tvPeiwanTexthint = null;
    target.tvPeiwanJinduhint = null;
    target.btnQiandao = null;
    target.btnFabu = null;
    target.btnBeiguan = null;
    target.btnFenxiang = null;
    target.btnPinglun = null;
    target.btnTaolun = null;
    target.btnPeiwan = null;
    target.tvYaoqingTitle = null;
    target.tvYaoqingSay = null;
    target.btnYaoqing = null;
    target.tvVipTitle = null;
    target.tvVipSay = null;
    target.btnVip = null;
    target.tvChongzhiTitle = null;
    target.tvChongzhiSay = null;
    target.btnChongzhi = null;
    target.pbQiandao = null;
    target.pbFabu = null;
    target.pbBeiguan = null;
    target.pbFenxiang = null;
    target.pbPinglun = null;
    target.pbTaolun = null;
    target.pbPeiwan = null;

    // Removing each listener breaks the link from the view back to the fragment that the anonymous
    // listener formed; the stored view is then dropped. These pairs can run in any order.
    view2131231181.setOnClickListener(null);
    view2131231181 = null;
    view2131231104.setOnClickListener(null);
    view2131231104 = null;
    view2131231098.setOnClickListener(null);
    view2131231098 = null;
    view2131231146.setOnClickListener(null);
    view2131231146 = null;
    view2131231167.setOnClickListener(null);
    view2131231167 = null;
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
    view2131231140.setOnClickListener(null);
    view2131231140 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;
    view2131231102.setOnClickListener(null);
    view2131231102 = null;
    view2131231116.setOnClickListener(null);
    view2131231116 = null;
  }
}
