/*
 * Mutable settings object: the code that runs a Facebook action fills it through setters and saves
 * it with DBManager's Dao, and NutsFacebookActivity reads it back by the same id. Several fields
 * (id, email, invite title and description, request content) have setters but no getters in this
 * class, so here they are only written and carried along in the stored object.
 */
package com.weltario.play.bean;

import java.io.Serializable;

/**
 * Facebook share/invite settings, the signed-in Facebook user and the action (TAG) that
 * NutsFacebookActivity runs; stored by the DAO as row "1".
 */
public class FacebookConfig implements Serializable {
    /**
     * Java serialization rejects a copy whose serialVersionUID differs, so keep 1L for as long as
     * earlier serialized copies must still load.
     */
    private static final long serialVersionUID = 1L;
    /**
     * DBManager.Dao.newOrUpdate reads this field by reflection and casts it to String, so it must
     * keep this name and type and be set before saving.
     */
    private String id;
    private String TAG;
    /**
     * Held as a String, unlike the int user ids in the SDK's own account beans.
     */
    private String facebookUserid;
    private String facebookName;
    private String facebookEmail;
    private String facebookShareTitle;
    private String facebookShareDescription;
    private String facebookShareImage;
    private String facebookShareLink;
    private String facebookInviteTitle;
    private String facebookInviteDescription;
    private String facebookInviteImage;
    /**
     * The share and invite fields pair up with the same-named fields of
     * SDKInit.DataBean.FacebookShareInviteInfoBean, so they can be copied across one by one with
     * these setters.
     */
    private String facebookInviteLink;
    private String requestContent;
    private String bitmapLocal;

    public void setId(String id) {
        this.id = id;
    }

    public String getTAG() {
        return TAG;
    }

    public void setTAG(String TAG) {
        this.TAG = TAG;
    }

    public String getFacebookUserid() {
        return facebookUserid;
    }

    public void setFacebookUserid(String facebookUserid) {
        this.facebookUserid = facebookUserid;
    }

    public String getFacebookName() {
        return facebookName;
    }

    public void setFacebookName(String facebookName) {
        this.facebookName = facebookName;
    }

    public void setFacebookEmail(String facebookEmail) {
        this.facebookEmail = facebookEmail;
    }

    public String getFacebookShareTitle() {
        return facebookShareTitle;
    }

    public void setFacebookShareTitle(String facebookShareTitle) {
        this.facebookShareTitle = facebookShareTitle;
    }

    public String getFacebookShareDescription() {
        return facebookShareDescription;
    }

    public void setFacebookShareDescription(String facebookShareDescription) {
        this.facebookShareDescription = facebookShareDescription;
    }

    public String getFacebookShareImage() {
        return facebookShareImage;
    }

    public void setFacebookShareImage(String facebookShareImage) {
        this.facebookShareImage = facebookShareImage;
    }

    public String getFacebookShareLink() {
        return facebookShareLink;
    }

    public void setFacebookShareLink(String facebookShareLink) {
        this.facebookShareLink = facebookShareLink;
    }

    public void setFacebookInviteTitle(String facebookInviteTitle) {
        this.facebookInviteTitle = facebookInviteTitle;
    }

    public void setFacebookInviteDescription(String facebookInviteDescription) {
        this.facebookInviteDescription = facebookInviteDescription;
    }

    public String getFacebookInviteImage() {
        return facebookInviteImage;
    }

    public void setFacebookInviteImage(String facebookInviteImage) {
        this.facebookInviteImage = facebookInviteImage;
    }

    public String getFacebookInviteLink() {
        return facebookInviteLink;
    }

    public void setFacebookInviteLink(String facebookInviteLink) {
        this.facebookInviteLink = facebookInviteLink;
    }

    public void setRequestContent(String requestContent) {
        this.requestContent = requestContent;
    }

    public String getBitmapLocal() {
        return bitmapLocal;
    }

    public void setBitmapLocal(String bitmapLocal) {
        this.bitmapLocal = bitmapLocal;
    }
}
