package com.brilario.shejiao.mine.model;

import com.brilario.shejiao.mine.bean.LogoffBean;

/**
 * A log-off or report reason from /api/my/delInfo or /api/chat/ChatUp: id and name.
 */
public class LogoffModel extends LogoffBean {
}
