package com.brilario.shejiao.main.dean;

import com.brilario.shejiao.base.BaseJsonBean;
import com.brilario.shejiao.mine.bean.VipIntroBean;

/**
 * Texts of the six VIP rights: the same answer as getVipIntro, in the envelope.
 */
public class VipCntBean extends BaseJsonBean<VipIntroBean> {
}
