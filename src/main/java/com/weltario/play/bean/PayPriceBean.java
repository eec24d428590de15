package com.weltario.play.bean;

/**
 * Answer of /SDKV2/productInfo.do: the price of one product.
 */
public class PayPriceBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
