/*
 * Carries one BigDecimal amount with a getter and a setter.
 */
package com.brilario.shejiao.coin.model;

import java.math.BigDecimal;

public class FigureModel {

    BigDecimal rmb;

    public BigDecimal getRmb() {
        return rmb;
    }

    public void setRmb(BigDecimal rmb) {
        this.rmb = rmb;
    }
}
