package com.brilario.shejiao.coin.model;

import java.util.List;

/** Coin balance and the coin packages on sale. */
public class MyCoinModel {
    private int money;
    private List<CoinPrice> list;

    public int getMoney() { return money; }
    public List<CoinPrice> getList() { return list; }

    /** One package: coins, price in RMB and the struck-through original price (0 = none). */
    public static class CoinPrice {
        private int money;
        private String rmb;
        private double rmb_line;

        public int getMoney() { return money; }
        public String getRmb() { return rmb; }
        public double getRmb_line() { return rmb_line; }
    }
}
