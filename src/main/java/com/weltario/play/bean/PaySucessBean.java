/*
 * Read-only holder of a code, a message and the credited data, filled only by parsing.
 */
package com.weltario.play.bean;

/**
 * Answer of /Pay/Notify/googleiap.do: what the server credited for a Google Play purchase.
 */
public class PaySucessBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A double, so fractional values are kept.
         */
        private double nutsValue;
        private String tradeCurrency;
        /**
         * A long, the same type that PayOrderID.DataBean uses, so the two ids compare directly.
         */
        private long transactionId;

        public double getNutsValue() {
            return nutsValue;
        }

        public String getTradeCurrency() {
            return tradeCurrency;
        }

        public long getTransactionId() {
            return transactionId;
        }
    }
}
