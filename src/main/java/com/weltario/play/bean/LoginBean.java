package com.weltario.play.bean;

/**
 * Answer of the sign-in and oauth endpoints: the session ticket and the user id.
 */
public class LoginBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String ticket;
        private int userid;

        public String getTicket() {
            return ticket;
        }

        public int getUserid() {
            return userid;
        }
    }
}
