package com.weltario.play.bean;

/**
 * Answer of /SDKV2/pay.do for the Bluepay coin and SMS card types; data is kept as sent.
 */
public class NutsDNYBean {
    private Object data;

    public Object getData() {
        return data;
    }
}
