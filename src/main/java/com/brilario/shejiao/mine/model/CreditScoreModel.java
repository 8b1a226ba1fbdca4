/*
 * Holds the credit score answer: the score, its level, four rule texts in a nested Cnt object and
 * a list of CreditRecordModel history entries.
 */
package com.brilario.shejiao.mine.model;

import java.util.List;

/**
 * The user's credit score (/api/other/xinFen): score, level 1-3, the four rule texts and the
 * score history.
 */
public class CreditScoreModel {

    private int xin_fen;
    /**
     * The level, held as an int; the answer gives 1 to 3.
     */
    private int xin_type;
    private Cnt cnt;
    /**
     * Null when the answer has no log; the getter returns it without copying.
     */
    private List<CreditRecordModel> log;

    public int getXin_fen() {
        return xin_fen;
    }

    public int getXin_type() {
        return xin_type;
    }

    public Cnt getCnt() {
        return cnt;
    }

    public List<CreditRecordModel> getLog() {
        return log;
    }

    public static class Cnt {
        private String t1;
        private String t2;
        private String t3;
        private String t4;

        public String getT1() {
            return t1;
        }

        public String getT2() {
            return t2;
        }

        public String getT3() {
            return t3;
        }

        public String getT4() {
            return t4;
        }
    }
}
