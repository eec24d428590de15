/*
 * Read-only holder: a code plus a nested DataBean with the account's numeric id, and its account
 * name, email, oauth id and oauth source as strings. Only getters exist.
 */
package com.weltario.play.bean;

/**
 * Answer of /SDKV2/oauthAccount.do: the account behind an oauth (guest, Facebook, Google) login.
 */
public class GuestUserBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int here, while oauthId beside it is a String.
         */
        private int id;
        private String account;
        private String email;
        private String oauthId;
        private String oauthSource;

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getEmail() {
            return email;
        }

        public String getOauthId() {
            return oauthId;
        }

        public String getOauthSource() {
            return oauthSource;
        }
    }
}
