/*
 * Mutable settings record saved through DBManager's Dao, which keys it by the String id field. The
 * token has both a getter and a setter, so it can be replaced after a save.
 */
package com.weltario.play.bean;

import java.io.Serializable;

/**
 * App credentials and the server token, stored by the DAO as row "1".
 */
public class SDKConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Must hold a String before newOrUpdate, which reads it by reflection as the key.
     */
    private String id;
    private String app_id;
    private String app_key;
    private String app_language;
    /**
     * Has a getter but no setter, so nothing in this class writes it.
     */
    private String appsFlyerKey;
    private String token;
    /**
     * Set-only here: no getter reads it back.
     */
    private int guest_cuont;

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_language() {
        return app_language;
    }

    public void setApp_language(String app_language) {
        this.app_language = app_language;
    }

    public String getAppsFlyerKey() {
        return appsFlyerKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setGuest_cuont(int guest_cuont) {
        this.guest_cuont = guest_cuont;
    }
}
