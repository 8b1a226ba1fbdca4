package com.brilario.shejiao.view.bean;

import com.brilario.shejiao.bang.bean.BangYuBaoResonBean;

/** One selectable report reason: the same shape as the ranking report reason. */
public class ReportItem extends BangYuBaoResonBean {
}
