/*
 * Runs one Facebook action for the SDK and reports the outcome through NutsGameSDK's Facebook
 * callback. In bind mode it logs in through NutsLoginSupport and sends the Facebook id and the
 * stored user ticket to the server. Otherwise it first makes sure a valid login exists. It then
 * reads FacebookConfig row "1" and uses its tag to choose a game request, an app invite, a link
 * share or a photo share. Every dialog registers with the single callbackManager, and
 * onActivityResult forwards results to it, so that object must exist before any flow starts. Each
 * end state calls the SDK callback and then finishes the activity.
 */
package com.weltario.play.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLogger;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.view.toast.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NutsFacebookActivity extends BaseActivity {
    private CallbackManager callbackManager;
    private FacebookConfig facebookConfig;
    private Bitmap bitmaps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NutsGameUtils.FullScreen(this);
        //  初始化
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // 判断是否是FacebookBind登录
        if (NutsConstant.isNUtsBindFacebook) {
            FacebookBind(this);
            Log.d("TAG", "FacebookBind");
        } else {
            // A stored, unexpired token skips the login screen. A LoginResult is built from the
            // token and fed straight into fblogincb, which leads to showFacebookUI.
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null && !accessToken.isExpired()) {
                fblogincb.onSuccess(new LoginResult(accessToken, accessToken.getPermissions(), accessToken.getDeclinedPermissions()));
            } else {
                LoginManager loginManager = LoginManager.getInstance();
                loginManager.registerCallback(callbackManager, fblogincb);
                // Only public_profile is requested; the result arrives through onActivityResult
                // and callbackManager.
                loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile"));
            }
        }
    }

    /**
     * Shared login callback. Success moves on to the configured action; cancel and error close the
     * activity and report the matching outcome.
     */
    private FacebookCallback<LoginResult> fblogincb = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            showFacebookUI();
        }

        @Override
        public void onCancel() {
            finish();
            NutsGameSDK.getNutsFacebookCallback().onCancel();
        }

        @Override
        public void onError(FacebookException error) {
            finish();
            NutsGameSDK.getNutsFacebookCallback().onFail();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //  关闭进度

        NutsGameUtils.hideProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Login and dialog results reach their registered callbacks only through this forwarding;
        // without it, none of the success, cancel or error handlers would run.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showFacebookUI() {
        // Reads the configuration that tells which action to run. A missing row or tag reports
        // failure and closes.
        facebookConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        NutsLogger.d("facebookConfig:" + facebookConfig);
        if (facebookConfig != null && facebookConfig.getTAG() != null) {

            // The tag NUTS_FACEBOOK_INVITE opens the game request dialog, and
            // NUTS_FACEBOOK_INVITE_DATA opens the app invite dialog. Any tag outside the four
            // listed falls through without a callback and without closing the activity.
            if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_INVITE")) {
                FacebookInviteWinthData();
            } else if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_INVITE_DATA")) {
                FacebookInvite();
            } else if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_SHARE")) {
                FacebookShare();
            } else if (facebookConfig.getTAG().equals("NUTS_FACEBOOK_SHARE_PHOTO")) {
                FacebookSharePhoto();
            }

        } else {
            NutsGameSDK.getNutsFacebookCallback().onFail();
            finish();
        }
    }

    /**
     * facebook 帐号绑定
     */

    private void FacebookBind(final Activity activity) {
        // The info callback is registered before NutsFacebokLogin starts, so the name and id are
        // in place when login completes.
        NutsLoginSupport loginSupport = new NutsLoginSupport(activity);
        loginSupport.setFacebookInfoCallback(new NutsUserFragment.FacebookInfo() {
            @Override
            public void info(String name, String id) {
                // Binding needs the stored user row "1" for its ticket. If that row is missing,
                // nothing is sent and no callback is made.
                UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                if (userConfig != null) {
                    // 显示进度
                    NutsGameUtils.showProgrssDialog(activity, false, NutsLangConfig.getInstance().findMessage("50"));
                    //  发送绑定请求
                    NutsGameSDK.getInstance().NUtsBindFacebook(new JsonCallback() {
                        @Override
                        public void onSuccess(String results) {
                            // The server reply is parsed as a SucessBean. Code 1 means the account
                            // is now bound; any other code reports failure to the caller.
                            SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            NutsGameUtils.hideProgressDialog();
                            if (result.getCode() == 1) {
                                finish();
                                Toasty.success(NutsFacebookActivity.this, NutsLangConfig.getInstance().findMessage("bindFacebookSucess")).show();
                                NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
                            } else {
                                finish();
                                NutsGameSDK.getNutsFacebookCallback().onFail();
                                // Code -29 shows the localized message "51". Every other failure
                                // code is passed to showServiceInfo to display.
                                if (result.getCode() == -29) {
                                    NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("51"), 3);
                                } else {
                                    NutsGameUtils.showServiceInfo(activity, result.getCode());
                                }


                            }
                        }

                        @Override
                        public void onFailure(Exception e) {
                            finish();
                            NutsGameSDK.getNutsFacebookCallback().onFail();
                            //  关闭进度
                            NutsGameUtils.hideProgressDialog();
                            NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                        }
                    }, id, userConfig.getTicket(), "facebook");
                }
            }
        });
        //  登录
        loginSupport.NutsFacebokLogin(callbackManager);
    }

    private void FacebookSharePhoto() {
        //  得到图片文件
        bitmaps = BitmapFactory.decodeFile(facebookConfig.getBitmapLocal());
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
                finish();
            }

            @Override
            public void onCancel() {
                NutsGameSDK.getNutsFacebookCallback().onCancel();
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                NutsLogger.d("FacebookException:" + error.toString());
                NutsGameSDK.getNutsFacebookCallback().onFail();
                finish();
            }
        });
        SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(bitmaps).build();
        SharePhotoContent shareContent = new SharePhotoContent.Builder().addPhoto(sharePhoto).build();
        // Photo sharing is forced into the web dialog, while link sharing below lets the SDK
        // choose the mode.
        shareDialog.show(shareContent, ShareDialog.Mode.WEB);
    }

    private void FacebookShare() {
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                NutsLogger.d("facebookShare:onSuccess-->" + result.getPostId());
                NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
                finish();
            }

            @Override
            public void onCancel() {
                NutsLogger.d("facebookShare:onCancel");
                NutsGameSDK.getNutsFacebookCallback().onCancel();
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                NutsLogger.d("facebookShare:onError");
                NutsGameSDK.getNutsFacebookCallback().onFail();
                finish();
            }
        });
        // The title, description, image URL and link are all taken from the configuration.
        // Uri.parse is given these values directly.
        ShareLinkContent shareContent = new ShareLinkContent.Builder().setContentTitle(facebookConfig.getFacebookShareTitle()).setContentDescription(facebookConfig.getFacebookShareDescription()).setImageUrl(Uri.parse(facebookConfig.getFacebookShareImage())).setContentUrl(Uri.parse(facebookConfig.getFacebookShareLink())).build();
        shareDialog.show(shareContent, ShareDialog.Mode.AUTOMATIC);
    }

    /**
     * Sends a game request with a fixed message. The success handler reports only recipients not
     * already recorded under the "mysqlss" preference, and it adds those new ids to that saved
     * list.
     */
    private void FacebookInviteWinthData() {
        GameRequestDialog requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                Bundle bundle = new Bundle();
                List<Map<String, String>> savedRecipients = NutsSharePrefence.getInfo(getApplicationContext(), "mysqlss");
                List<String> sendIdlist = result.getRequestRecipients();
                List<Map<String, String>> uploadInfo = new ArrayList<>();
                // Removes already-saved ids from the result list. An id counts as saved when it
                // appears in the string form of the recipient list. For example, if saved = [a]
                // and recipients = [a, b], then a is removed and only b is left.
                for (int j = 0; j < savedRecipients.size(); j++) {
                    String savedId = savedRecipients.get(j).get("id");
                    if (sendIdlist.toString().contains(savedId)) {
                        sendIdlist.remove(savedId);
                    }
                }
                for (int i = 0; i < sendIdlist.size(); i++) {
                    Map<String, String> map = new HashMap<>();
                    map.put("id", sendIdlist.get(i));
                    uploadInfo.add(map);
                }
                // Continuing the example, saved becomes [a, b], and FriendArr in the returned
                // bundle is ["b"].
                savedRecipients.addAll(uploadInfo);
                NutsSharePrefence.saveInfo(getApplicationContext(), "mysqlss", savedRecipients);
                bundle.putStringArray("FriendArr", sendIdlist.toArray(new String[sendIdlist.size()]));
                NutsGameSDK.getNutsFacebookCallback().onSuccess(bundle);
                finish();
            }

            @Override
            public void onCancel() {
                NutsGameSDK.getNutsFacebookCallback().onCancel();
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                NutsGameSDK.getNutsFacebookCallback().onFail();
                finish();
            }
        });
        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage("come play with me")
                .build();


        requestDialog.show(content);
    }


    private void FacebookInvite() {
        AppInviteDialog appInviteDialog = new AppInviteDialog(this);

        appInviteDialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                NutsLogger.d("FacebookInvite:" + result);
                NutsGameSDK.getNutsFacebookCallback().onSuccess(null);
                finish();
            }

            @Override
            public void onCancel() {
                NutsGameSDK.getNutsFacebookCallback().onCancel();
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                NutsGameSDK.getNutsFacebookCallback().onFail();
                finish();
            }
        });
        // The app invite uses the app link and preview image URLs from the configuration; success,
        // cancel and error each report and close the activity.
        AppInviteContent inviteContent = new AppInviteContent.Builder().setApplinkUrl(facebookConfig.getFacebookInviteLink())
                .setPreviewImageUrl(facebookConfig.getFacebookInviteImage())
                .build();

        appInviteDialog.show(inviteContent);
    }

}
