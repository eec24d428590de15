/*
 * Mutable record of one user. Setters fill it and newOrUpdate writes it under its id, so each save
 * replaces that row; logout is a plain flag in the same object, not a separate record.
 */
package com.weltario.play.bean;

import java.io.Serializable;

/**
 * The signed-in (or remembered) user, stored by the DAO as row "1". nutsLogin, guestLogin and
 * facebookLogin mark which kinds of login are remembered.
 */
public class UserConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Read by reflection as the DAO key, so it must be a String set before saving.
     */
    private String id;
    /**
     * An int, 0 in a new object.
     */
    private int userID;
    private String username;
    private String userpw;
    /**
     * emial has only a setter here.
     */
    private String emial;
    private String ticket;
    /**
     * userType is a free String; no values for it are fixed here.
     */
    private String userType;
    /**
     * A primitive boolean, false in a new object.
     */
    private boolean logout;
    /**
     * These three are Strings, not booleans, so they read null until set and must be compared with
     * equals.
     */
    private String nutsLogin;
    private String guestLogin;
    private String facebookLogin;

    public void setId(String id) {
        this.id = id;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserpw() {
        return userpw;
    }

    public void setUserpw(String userpw) {
        this.userpw = userpw;
    }

    public void setEmial(String emial) {
        this.emial = emial;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public boolean isLogout() {
        return logout;
    }

    public void setLogout(boolean logout) {
        this.logout = logout;
    }

    public String getNutsLogin() {
        return nutsLogin;
    }

    public void setNutsLogin(String nutsLogin) {
        this.nutsLogin = nutsLogin;
    }

    public String getGuestLogin() {
        return guestLogin;
    }

    public void setGuestLogin(String guestLogin) {
        this.guestLogin = guestLogin;
    }

    public String getFacebookLogin() {
        return facebookLogin;
    }

    public void setFacebookLogin(String facebookLogin) {
        this.facebookLogin = facebookLogin;
    }
}
