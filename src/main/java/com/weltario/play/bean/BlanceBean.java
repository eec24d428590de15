/*
 * Read-only holder: it has no setters, so code and data keep whatever was parsed into them, or 0.
 */
package com.weltario.play.bean;

/**
 * Answer of /SDKV2/balance.do: {"code":1,"data":<Ncoin balance>}.
 */
public class BlanceBean {
    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
