/*
 * Starts Facebook invite, share and photo-share flows by recording the request in a persisted
 * FacebookConfig and then launching NutsFacebookActivity. The constructor initializes the Facebook
 * SDK only if it is not already initialized, and it loads config row "1" or builds a new one with
 * that id. Each public method sets the config TAG to a NutsConstant action key, fills the fields
 * for that action, saves the row with newOrUpdate, and only then starts the activity. The same
 * config object is reused across calls, so any field a call does not overwrite keeps its earlier
 * value.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.weltario.play.activity.NutsFacebookActivity;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.db.DBManager;

/**
 * 实现类
 */
public class NutsFaceBookSupport {
    private Activity mActivity;
    private CallbackManager callbackManager;
    /**
     * This is the single in-memory copy of config row "1". Every method changes it and writes it
     * back.
     */
    private FacebookConfig mFacebookConfig;

    public NutsFaceBookSupport(Activity activity) {
        mActivity = activity;
        // The guard limits sdkInitialize and activateApp to when the SDK reports it is not yet
        // initialized. Later instances reuse the SDK that is already set up.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            AppEventsLogger.activateApp(activity);
        }
        callbackManager = CallbackManager.Factory.create();
        // When queryById finds no row, the fallback object gets id "1", so the first newOrUpdate
        // writes the same row that later queries read.
        mFacebookConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        if (mFacebookConfig == null) {
            mFacebookConfig = new FacebookConfig();
            mFacebookConfig.setId("1");
        }
    }

    /**
     * 邀请朋友的接口
     *
     * @param ApplinkUrl
     * @param PreviewImageUrl
     * @param requestContent
     */
    public void FacebookInvite(String ApplinkUrl, String PreviewImageUrl, String requestContent) {
        // Only this invite variant stores requestContent. It also leaves isNUtsBindFacebook
        // untouched.
        mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_INVITE);
        mFacebookConfig.setFacebookInviteLink(ApplinkUrl);
        mFacebookConfig.setFacebookInviteImage(PreviewImageUrl);
        mFacebookConfig.setRequestContent(requestContent);
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(mFacebookConfig);
        Intent intent = new Intent(mActivity, NutsFacebookActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * 邀请朋友的接口 从后台获取数据
     */
    public void FacebookInvite() {
        if (mFacebookConfig.getFacebookInviteLink() != null && mFacebookConfig.getFacebookInviteLink().length() < 10) {
        }
        // This variant sends whatever link, image and request content the config already holds,
        // after clearing the bind flag.
        NutsConstant.isNUtsBindFacebook = false;
        mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_INVITE);
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(mFacebookConfig);
        Intent intent = new Intent(mActivity, NutsFacebookActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * @param ApplinkUrl
     * @param PreviewImageUrl
     */
    public void FacebookInvite(String ApplinkUrl, String PreviewImageUrl) {
        NutsConstant.isNUtsBindFacebook = false;
        // This variant tags the request NUTS_FACEBOOK_INVITE_DATA instead of NUTS_FACEBOOK_INVITE,
        // and it keeps any requestContent saved by an earlier call.
        mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_INVITE_DATA);
        mFacebookConfig.setFacebookInviteLink(ApplinkUrl);
        mFacebookConfig.setFacebookInviteImage(PreviewImageUrl);
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(mFacebookConfig);
        Intent intent = new Intent(mActivity, NutsFacebookActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * FacebookShare 分享接口1，仅在已保存的分享链接有效时打开
     */
    public void FacebookShare() {
        // A null link, or one shorter than 10 characters such as "abc" (length 3), makes the call
        // return silently with nothing saved and no activity started. A link of 10 or more
        // characters saved by an earlier share is reused.
        if (mFacebookConfig.getFacebookShareLink() != null && mFacebookConfig.getFacebookShareLink().length() >= 10) {
            mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_SHARE);
            DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(mFacebookConfig);
            Intent intent = new Intent(mActivity, NutsFacebookActivity.class);
            mActivity.startActivity(intent);
        }
    }

    /**
     * FacebookShare 分享接口2
     *
     * @param name
     * @param link
     * @param picture
     * @param description
     */
    public void FacebookShare(String name, String link, String picture, String description) {
        // All four share fields are overwritten, even with null, and the activity opens without
        // the length check used by the no-argument share.
        mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_SHARE);
        mFacebookConfig.setFacebookShareTitle(name);
        mFacebookConfig.setFacebookShareLink(link);
        mFacebookConfig.setFacebookShareImage(picture);
        mFacebookConfig.setFacebookShareDescription(description);
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(mFacebookConfig);
        Intent intent = new Intent(mActivity, NutsFacebookActivity.class);
        mActivity.startActivity(intent);
    }
    /**
     * @param  bitmapLocal
     */
    public void FacebookSharePhoto(String bitmapLocal) {
        // Only the bitmapLocal path changes here. Invite and share fields from earlier calls stay
        // in the saved row.
        mFacebookConfig.setTAG(NutsConstant.NUTS_FACEBOOK_SHARE_PHOTO);
        mFacebookConfig.setBitmapLocal(bitmapLocal);
        DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(mFacebookConfig);
        Intent intent = new Intent(mActivity, NutsFacebookActivity.class);
        mActivity.startActivity(intent);
    }
}
