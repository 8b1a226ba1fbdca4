/*
 * Empty subclass of JPush's JCommonService with no behaviour of its own.
 */
package com.brilario.shejiao.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
