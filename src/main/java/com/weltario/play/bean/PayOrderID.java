package com.weltario.play.bean;

/**
 * Answer of /SDKV2/applyGoogleIap.do: the server order for a Google Play purchase.
 */
public class PayOrderID {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long transactionId;

        public long getTransactionId() {
            return transactionId;
        }
    }
}
