package com.weltario.play.bean;

/**
 * Plain result of the bind, sign-up, account-check and card-pay endpoints.
 */
public class SucessBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
