/*
 * Runs the Google, Facebook, guest and account-and-password sign-in flows, and turns a successful
 * server reply into a stored and reported session. Each flow calls a NutsGameSDK request with a
 * JsonCallback and parses the reply into a LoginBean, where code 1 with non-null data means
 * success. Third-party and guest flows then fetch account details through getInfo, which picks a
 * login type from the account string and source, while password flows go straight to runLogin.
 * runLogin fills the shared UserConfig record with id "1", saves it, hands the type and ticket to
 * the SDK's login callback, sends tracking events and, unless told otherwise, finishes the
 * activity. Every failure callback hides the progress dialog that each flow opens.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.GuestUserBean;
import com.weltario.play.bean.LoginBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.core.NutsGoogleSignInSupport;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class NutsLoginSupport {

    /**
     * The single stored UserConfig record with id "1", shared by every flow; each login path
     * changes it in memory and runLogin writes it back.
     */
    private UserConfig userConfig;

    boolean googleLoginAgain = false;


    /**
     * Host activity, used as context for dialogs, toasts and account checks, and finished by
     * runLogin after a successful sign-in unless mKeepActivity is true.
     */
    private Activity mActivity;

    /**
     * Leaves mKeepActivity false, so a successful runLogin finishes the activity.
     */
    public NutsLoginSupport(Activity activity) {
        mActivity = activity;
        // When no record with id "1" exists yet, a new one with that id is built here but is not
        // saved until runLogin calls newOrUpdate.
        userConfig = DBManager.getInstance(activity).getDao(UserConfig.class).queryById("1");
        if (userConfig == null) {
            userConfig = new UserConfig();
            userConfig.setId("1");
        }
    }

    /**
     * When true, runLogin leaves the activity open after sign-in; only the two-argument
     * constructor sets it.
     */
    private boolean mKeepActivity;

    public NutsLoginSupport(Activity activity, boolean keepActivity) {
        mActivity = activity;
        mKeepActivity = keepActivity;
        // Same lookup as the other constructor, so both start from the one stored record with id
        // "1".
        userConfig = DBManager.getInstance(activity).getDao(UserConfig.class).queryById("1");
        if (userConfig == null) {
            userConfig = new UserConfig();
            userConfig.setId("1");
        }
    }
    /**
     * Receives the Facebook name and id instead of a login when NutsConstant.isNUtsBindFacebook is
     * set; while it is null, that bind path only hides the dialog.
     */
    private NutsUserFragment.FacebookInfo mFacebookCallback;

    /**
     * Starts Google sign-in through the SDK's Google helper; the Google id is then exchanged with
     * source "google" through NUtsOauthOnter, and a code-1 reply with data leads to getInfo with
     * the returned ticket. Other codes go to showServiceInfo.
     */
    public void GoogleLogin(){
        NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining"));
        NutsGameSDK.getGoogleSupport(mActivity).startConnect(new NutsGoogleSignInSupport.GoogleSignInResultLogin() {
            @Override
            public void onSucess(String id, String name, String email) {
                        Log.i("GoogleCallback","---:"+id+"---:"+name+"---:"+email);
                        NutsGameSDK.setGoogleSupportNull();
                        NutsGameSDK.getInstance().NUtsOauthOnter(new JsonCallback() {
                            @Override
                            public void onSuccess(String datas) {
                                LoginBean result = NutsGameUtils.getInstance().StringToBaen(datas, LoginBean.class);
                                if (result.getCode() == 1) {
                                    if (result.getData() != null) {
                                        // The dialog is shown again while getInfo waits; getInfo
                                        // hides it once its reply is parsed or its request fails.
                                        NutsGameUtils.showProgrssDialog(mActivity,true,"loadings...");
                                        // The Google id becomes the oauthId for getInfo, and the
                                        // password is null because this flow has none.
                                        getInfo(result.getData().getTicket(),id, null, result, "google");
                                    }
                                } else
                                    NutsGameUtils.showServiceInfo(mActivity, result.getCode());
                            }

                            @Override
                            public void onFailure(Exception e) {
                                NutsGameUtils.hideProgressDialog();
                            }
                        }, id, "google");

            }

            @Override
            public void onFailed() {
                NutsGameUtils.hideProgressDialog();

            }
        });

    }

    /**
     * Checks the account with matchAccount before anything else. A null password sends no request:
     * when NutsConstant.loginWithVI is set, it finishes the activity and opens the login screen.
     * Otherwise the password must pass matchPw before Login is called.
     */
    public void NutsLogin(final String userName, final String pw) {
        if (NutsGameUtils.matchAccount(mActivity, userName)) {
            if (pw == null) {
                if (NutsConstant.loginWithVI) {
                    mActivity.finish();
                    NutsGameUtils.showLoginActivity(mActivity);
                }
            } else {
                // This logs the matchPw result, so matchPw runs twice for the same password, here
                // and in the next check.
                Log.d("NutsLogin", "" + NutsGameUtils.matchPw(mActivity, pw));
                if (NutsGameUtils.matchPw(mActivity, pw)) {
                    NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining"));
                    NutsGameSDK.getInstance().Login(new JsonCallback() {

                        @Override
                        public void onSuccess(String datas) {
                            // Only a non-empty reply is parsed; an empty one ends the callback
                            // without further action.
                            if (!StringUtils.isEmptyString(datas)) {

                                LoginBean result = NutsGameUtils.getInstance().StringToBaen(datas, LoginBean.class);
                                // Hidden before branching, so the dialog is closed on both the
                                // success and the service-error path.
                                NutsGameUtils.hideProgressDialog();
                                if (result.getCode() == 1) {
                                    if (result.getData() != null) {
                                        // Password logins skip getInfo and go straight to runLogin
                                        // as NUTS_USER_NUTS, passing the username and password so
                                        // setUserData stores them in userConfig.
                                        runLogin(result,userName,pw,"NUTS_USER_NUTS",null);
                                    }
                                } else
                                    NutsGameUtils.showServiceInfo(mActivity, result.getCode());
                            }
                        }


                        @Override
                        public void onFailure(Exception e) {
                            NutsGameUtils.hideProgressDialog();
                        }
                    }, userName, pw);
                }
            }

        }
    }

    /**
     * Same request and success handling as the two-argument overload, without its null-password
     * case; reg must be non-null because equals is called on it once a successful reply arrives.
     */
    public void NutsLogin(final String userName, final String pw,final String reg) {
        if (NutsGameUtils.matchAccount(mActivity, userName)){

            if (NutsGameUtils.matchPw(mActivity, pw)){
                NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining"));
                NutsGameSDK.getInstance().Login(new JsonCallback() {

                    @Override
                    public void onSuccess(String datas) {
                        if (!StringUtils.isEmptyString(datas)) {

                            LoginBean result = NutsGameUtils.getInstance().StringToBaen(datas, LoginBean.class);
                            NutsGameUtils.hideProgressDialog();
                            if (result.getCode() == 1) {
                                if (result.getData() != null) {
                                    if (!reg.equals("register")) {
                                        runLogin(result, userName, pw, "NUTS_USER_NUTS", null);
                                    }else {
                                        runLogin(result, userName, pw, "NUTS_USER_NUTS", null);
                                    }
                                }
                            } else
                                NutsGameUtils.showServiceInfo(mActivity, result.getCode());
                        }
                    }


                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                    }
                }, userName, pw);
            }
        }
    }


    /**
     * With isInputFlag true, after both checks pass this delegates to the two-argument NutsLogin,
     * which runs matchAccount and matchPw again. With it false, it sends Login itself, and a
     * failed request also shows the service-error toast and sends an AppsFlyer "NutsLoginFial"
     * event.
     */
    public void NutsLogin(final String userName, final String pw, boolean isInputFlag) {
        if (NutsGameUtils.matchAccount(mActivity, userName)) {
            if (isInputFlag) {
                if (NutsGameUtils.matchPw(mActivity, pw)) {
                    NutsLogin(userName, pw);
                }
            } else {
                if (NutsGameUtils.matchPw(mActivity, pw)) {
                    NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining"));
                    NutsGameSDK.getInstance().Login(new JsonCallback() {
                        @Override
                        public void onSuccess(String datas) {
                            if (!StringUtils.isEmptyString(datas)) {
                                LoginBean result = NutsGameUtils.getInstance().StringToBaen(datas, LoginBean.class);
                                NutsGameUtils.hideProgressDialog();
                                if (result.getCode() == 1) {
                                    if (result.getData() != null) {
                                        runLogin(result,userName,pw,"NUTS_USER_NUTS",null);
                                    }
                                } else
                                    NutsGameUtils.showServiceInfo(mActivity, result.getCode());
                            }
                        }


                        @Override
                        public void onFailure(Exception e) {
                            NutsGameUtils.hideProgressDialog();
                            NutsToast.getInstence().ToastShow(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err"),4);
                            Map<String, Object> nuts_login_get_eventvalue = new HashMap<String, Object>();
                            nuts_login_get_eventvalue.put("NutsLoginFial", "NutsLoginFial");
                            // The event name and its single map entry use the same string.
                            AppsFlyerLib.getInstance().trackEvent(mActivity, "NutsLoginFial", nuts_login_get_eventvalue);
                        }
                    }, userName, pw);
                }
            }
        }
    }

    /**
     * The callback set here is read only on the Facebook bind path inside fblogincb.
     */
    public void setFacebookInfoCallback(NutsUserFragment.FacebookInfo callback) {
        mFacebookCallback = callback;
    }

    /**
     * Shared Facebook result handler, used both for fresh logins registered with LoginManager and
     * for the direct replay in NutsFacebokLogin when a valid token already exists. On success it
     * requests the Graph API /me profile and then either binds or signs in.
     */
    private FacebookCallback<LoginResult> fblogincb = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            if (loginResult != null) {
                // Reads the current token rather than the one inside loginResult; on both routes
                // into onSuccess the current token is the one just used.
                AccessToken token =AccessToken.getCurrentAccessToken();
                String userId = token.getUserId();
                Log.d("TAG:", userId);

                GraphRequest request=GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object ,GraphResponse response) {
                                // A null or empty profile object stops the flow here.
                                if (object == null || object.length() == 0)
                                    return;
                                try {

                                    final String id = object.getString("id");
                                    final String uName = object.getString("name");
                                    // Only public_profile is requested at login, so email may be
                                    // missing; it then stays an empty string.
                                    String emial = "";
                                    if(object.has("email"))
                                        emial = object.getString("email");
                                    Log.d("onCompleted",
                                            "onCompleted: "+emial+uName);
                                    // The profile is saved into the single FacebookConfig record
                                    // with id "1", created when absent; the re-read just below
                                    // only feeds the log.
                                    FacebookConfig facebookConfig = DBManager
                                            .getInstance().getDao(FacebookConfig.class)
                                            .queryById("1");
                                    if (facebookConfig == null) {
                                        facebookConfig = new FacebookConfig();
                                        facebookConfig.setId("1");
                                    }
                                    facebookConfig.setFacebookEmail(emial);
                                    facebookConfig.setFacebookUserid(id);
                                    facebookConfig.setFacebookName(uName);

                                    NutsLogger.d("TAG:"+emial+id+uName);

                                    DBManager.getInstance().getDao(FacebookConfig.class)
                                            .newOrUpdate(facebookConfig);
                                    FacebookConfig config = DBManager
                                            .getInstance().getDao(FacebookConfig.class)
                                            .queryById("1");
                                    // config comes from the record saved just above, so it is
                                    // expected to exist when logged.
                                    NutsLogger.d("TAG:"+config.toString());

                                    // In bind mode, name and id go to mFacebookCallback and no
                                    // server login happens. Otherwise the Facebook id is exchanged
                                    // with source "facebook" through NUtsOauthOnter and continues
                                    // to getInfo, as the Google flow does.
                                    if (NutsConstant.isNUtsBindFacebook) {
                                        NutsGameUtils.hideProgressDialog();
                                        if (mFacebookCallback != null)
                                            mFacebookCallback.info(uName, id);
                                    } else {
                                        NutsGameSDK.getInstance().NUtsOauthOnter(new JsonCallback() {
                                            @Override
                                            public void onSuccess(String datas) {
                                                LoginBean result = NutsGameUtils.getInstance().StringToBaen(datas, LoginBean.class);
                                                if (result.getCode() == 1) {
                                                    if (result.getData() != null) {
                                                        getInfo(result.getData().getTicket(), id, null, result, "facebook");
                                                    }
                                                } else
                                                    NutsGameUtils.showServiceInfo(mActivity, result.getCode());
                                            }

                                            @Override
                                            public void onFailure(Exception e) {
                                                NutsGameUtils.hideProgressDialog();
                                            }
                                        }, id, "facebook");
                                    }
                                } catch (Exception e) {
                                    Log.d("facebook:", e.toString());
                                }
                            }
                        });
                // The profile arrives later in onCompleted; onSuccess returns right after queuing
                // the request.
                request.executeAsync();

            }
        }

        // Cancel and error only log and close the dialog; no server request is made.
        @Override
        public void onCancel() {
            NutsLogger.d("Facebook:"+"onCancel");
            NutsGameUtils.hideProgressDialog();
        }

        @Override
        public void onError(FacebookException error) {
            NutsLogger.d("Facebook:"+"onError--->" , error.toString());
            NutsGameUtils.hideProgressDialog();
        }
    };


    /**
     * With a valid, unexpired token it skips the Facebook login screen and feeds
     * fblogincb.onSuccess a LoginResult built from that token's granted and declined permissions.
     * Otherwise it registers fblogincb on the given CallbackManager and starts a public_profile
     * login. The result only reaches fblogincb if the caller forwards activity results to that
     * CallbackManager.
     */
    public void NutsFacebokLogin(CallbackManager mCallbackManager) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null && !accessToken.isExpired()) {
            // The dialog is shown only on the replay path; on the fresh-login path nothing here
            // opens it.
            NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining"));
            fblogincb.onSuccess(new LoginResult(accessToken, accessToken.getPermissions(), accessToken.getDeclinedPermissions()));
        } else {
            LoginManager loginManager = LoginManager.getInstance();
            loginManager.registerCallback(mCallbackManager, fblogincb);
            loginManager.logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
        }
    }

    private boolean isAccoutList;

    /**
     * Sends the device string through GuestLogin; a code-1 reply passes its ticket to getInfo with
     * source "android" and the same string as oauthId. Inside this method the String parameter
     * UUID hides java.util.UUID, so UUID.randomUUID() cannot be called here.
     */
    public void NutsGuestLogin(final String UUID, boolean isAccoutList) {
        this.isAccoutList = isAccoutList;
        NutsGameUtils.showProgrssDialog(mActivity, true, NutsLangConfig.getInstance().findMessage("guestlogin") + "...");
        // When getInstance returns null, no request is sent.
        if(NutsGameSDK.getInstance() != null) {
            NutsGameSDK.getInstance().GuestLogin(new JsonCallback() {
                @Override
                public void onSuccess(String datas) {
                    if (!StringUtils.isEmptyString(datas)) {
                        LoginBean result = NutsGameUtils.getInstance().StringToBaen(datas, LoginBean.class);
                        if (result.getCode() == 1) {
                            if (result.getData() != null) {
                                getInfo(result.getData().getTicket(), UUID, null, result,"android");
                            }
                        } else {
                            // The dialog is hidden only on this error branch; on success getInfo
                            // hides it after its own reply.
                            NutsGameUtils.hideProgressDialog();
                            NutsGameUtils.showServiceInfo(mActivity, result.getCode());
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // A failed request shows the service-error toast and sends an AppsFlyer
                    // "NutsGuestLoginFial" event.
                    NutsToast.getInstence().ToastShow(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err"),4);
                    NutsGameUtils.hideProgressDialog();
                    Map<String, Object> nuts_login_get_eventvalue = new HashMap<String, Object>();
                    nuts_login_get_eventvalue.put("NutsGuestLoginFial", "NutsGuestLoginFial");
                    AppsFlyerLib.getInstance().trackEvent(mActivity, "NutsGuestLoginFial", nuts_login_get_eventvalue);
                }
            }, UUID);
        }
    }

    /**
     * Same as the two-argument form with isAccoutList false.
     */
    public void NutsGuestLogin(final  String  UUID) {
        NutsGuestLogin(UUID, false);
    }


    private void getInfo(String ticket, final String oauthId, final String pw,final LoginBean result, final String from) {
        NutsGameSDK.getInstance().GuestInfo(new JsonCallback() {
            @Override
            public void onSuccess(String datas) {
                if (!StringUtils.isEmptyString(datas)) {
                    GuestUserBean guestBean = NutsGameUtils.getInstance().StringToBaen(datas, GuestUserBean.class);
                    NutsGameUtils.hideProgressDialog();
                    if (guestBean.getCode() == 1) {
                        if (guestBean.getData() != null) {

                            if (guestBean.getData().getAccount() != null) {
                                // The server id is stored before the type is chosen; for
                                // NUTS_USER_NUTS, runLogin later overwrites it with the userid
                                // from the login result.
                                userConfig.setUserID(guestBean.getData().getId());
                                NutsSDKConfig.setUserid(guestBean.getData().getId());
                                // Accounts ending in "@<source>" are not bound to a platform account
                                if (guestBean.getData()
                                        .getAccount()
                                        .endsWith("@"+from)) {
                                    NutsSDKConfig.setIsFacebookBind(true);

                                    if (from.equals("facebook")) {
                                        NutsLogger.d("getInfo:未绑定的Facebook账户");
                                        runLogin(result, null, null, "NUTS_USER_FACEBOOK", guestBean.getData().getEmail());
                                    } else if (from.equals("google")) {
                                        NutsLogger.d("getInfo:未绑定的google账户");
                                        runLogin(result, null, null, "NUTS_USER_GOOGLE", guestBean.getData().getEmail());
                                    } else if(from.equals("android") && guestBean.getData().getAccount().length() > 30){
                                        //游客账号
                                        Log.d("getInfo:", "未绑定的游客账户");
                                        runLogin(result, null, null, "NUTS_USER_GUEST", guestBean.getData().getEmail());
                                    } else {
                                        NutsLogger.d("getInfo:第三方账户已经绑定");

                                        runLogin(result, guestBean.getData().getOauthId(), pw, "NUTS_USER_NUTS",guestBean.getData().getEmail());
                                    }

                                } else {

                                    // When the account does not pass matchAccount, oauthSource
                                    // picks FACEBOOK or GOOGLE; any other source ends here without
                                    // runLogin.
                                    if (!NutsGameUtils.matchAccount(mActivity, guestBean.getData().getAccount())) {

                                        if (guestBean.getData().getOauthSource().equals("facebook")) {
                                            //facebook账号
                                            runLogin(result, null, pw, "NUTS_USER_FACEBOOK",guestBean.getData().getEmail());
                                        } else if (guestBean.getData().getOauthSource().equals("google")) {

                                            runLogin(result, null, pw, "NUTS_USER_GOOGLE",guestBean.getData().getEmail());

                                        }
                                    } else {

                                        if (NutsGameUtils.matchAccount(mActivity, guestBean.getData().getAccount())) {
                                            // The account itself becomes the username stored for
                                            // NUTS_USER_NUTS.
                                            runLogin(result, guestBean.getData().getAccount(), pw, "NUTS_USER_NUTS",guestBean.getData().getEmail());
                                        }
                                    }

                                }
                            }
                        }
                    } else
                        NutsGameUtils.showServiceInfo(mActivity, guestBean.getCode());
                }
            }

            @Override
            public void onFailure(Exception e) {
                NutsGameUtils.hideProgressDialog();
            }
        }, ticket, oauthId, from);
    }

    /**
     * Shared final step of every successful sign-in; result.getData() must be non-null, which each
     * caller checks first. The type picks which marker field of userConfig is set, and only
     * NUTS_USER_NUTS also sets the user id and stores a username and password.
     */
    private void runLogin(LoginBean result, String userName, String pw, String loginType,String emial) {
        NutsGameSDK.CheckInit(mActivity, 3);

        if (loginType.equals("NUTS_USER_GUEST")) {
            userConfig.setGuestLogin("NUTS_USER_GUEST");
            setUserData(null, null, result.getData().getUserid(), result.getData().getTicket(), loginType,emial);
        }

        // Google logins are recorded in the same guest-login field as guest logins.
        if(loginType.equals("NUTS_USER_GOOGLE"))
        {
            userConfig.setGuestLogin("NUTS_USER_GOOGLE");
            setUserData(null, null,result.getData().getUserid() , result.getData().getTicket(), loginType,emial);
        }

        if (loginType.equals("NUTS_USER_NUTS")) {
            userConfig.setUserID(result.getData().getUserid());
            NutsSDKConfig.setUserid(result.getData().getUserid());
            userConfig.setNutsLogin("NUTS_USER_NUTS");
            setUserData(userName, pw, result.getData().getUserid(), result.getData().getTicket(), loginType,emial);
        }

        if(loginType.equals("NUTS_USER_FACEBOOK"))
        {
            userConfig.setFacebookLogin("NUTS_USER_FACEBOOK");
            setUserData(null, null,result.getData().getUserid() , result.getData().getTicket(), loginType,emial);

        }

        // Runs after the marker is set and before the save, so whatever it clears is what gets
        // stored.
        initNutsAutologin();

        DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
        Bundle bundle = new Bundle();
        bundle.putString("NUTS_USER_TYPE", loginType);
        bundle.putString("NUTS_USER_TICKET", result.getData().getTicket());
        // The SDK login callback must be set before any login completes, as onSuccess is called on
        // it without a null check.
        NutsGameSDK.getNutsLoginCallback().onSuccess(bundle);

        // Success event carrying the ticket, login type and user id.
        Map<String, Object> nuts_login_get_eventvalue = new HashMap<String, Object>();
        nuts_login_get_eventvalue.put("NutsLogin", "LoginSuccess");
        nuts_login_get_eventvalue.put("NutsLogin_ticket", result.getData().getTicket());
        nuts_login_get_eventvalue.put("NutsLogin_type", loginType);
        nuts_login_get_eventvalue.put("NutsLogin_userid", result.getData().getUserid());
        NutsGameSDK.EventTracking(mActivity, "NutsLogin", nuts_login_get_eventvalue);

        // The toast below still uses mActivity as its context after finish.
        if (!mKeepActivity) {
            mActivity.finish();
        }
        NutsToast.getInstence().ToastShow(mActivity, (NutsLangConfig.getInstance().findMessage("nutsgood")), 1);
        NutsGameUtils.trackingAgain(true, mActivity, result.getData().getUserid());
        NutsSharePrefence sp = new NutsSharePrefence(mActivity);
        // Each successful sign-in resets the stored NutsLogOut value to an empty string.
        sp.saveString("NutsLogOut", "");

        Track_Login(mActivity, result);
    }

    /**
     * Builds a tracking record with a fresh random action id, the time in whole seconds (12345678
     * ms becomes 12345), the install id as machine id and the user id from the login result. Track
     * data is the literal string "null", not a null value.
     */
    public static void Track_Login(Context mContext, LoginBean result) {
        TrackingBean bean = new TrackingBean();
        bean.setActionId(UUID.randomUUID().toString());
        bean.setTime(System.currentTimeMillis() / 1000);
        bean.setMachineId(Installations.id(mContext));
        // 用户
        bean.setUserid(result.getData().getUserid());
        bean.setTrackData("null");
        bean.setAction("Track_Login");
        NutsTracking.tracking(bean);
    }

    /**
     * Same record as the LoginBean overload, taking the user id from a stored UserConfig instead.
     */
    public static void Track_Login(Context mContext, UserConfig result) {
        TrackingBean bean = new TrackingBean();
        bean.setActionId(UUID.randomUUID().toString());
        bean.setTime(System.currentTimeMillis() / 1000);
        bean.setMachineId(Installations.id(mContext));
        // 用户
        bean.setUserid(result.getUserID());
        bean.setTrackData("null");
        bean.setAction("Track_Login");
        NutsTracking.tracking(bean);
    }

    /**
     * Applies a one-time login type from NutsSDKConfig: for NUTS, GUEST or FACEBOOK it clears the
     * other two marker fields in userConfig, then resets the value to null so it applies once. For
     * example, "NUTS_USER_NUTS" clears the guest and Facebook markers. An empty value,
     * "NUTS_USER_GOOGLE" or any other value changes nothing.
     */
    private void initNutsAutologin()
    {
        if(StringUtils.isEmptyString(NutsSDKConfig.getLoginTypeAndOne()))
            return;
            NutsLogger.d("initNutsAutologin");
        if (NutsSDKConfig.getLoginTypeAndOne().equals("NUTS_USER_NUTS")) {
            userConfig.setGuestLogin(null);
            userConfig.setFacebookLogin(null);
            NutsSDKConfig.setLoginTypeAndOne(null);
        } else if (NutsSDKConfig.getLoginTypeAndOne().equals("NUTS_USER_GUEST")) {
            userConfig.setNutsLogin(null);
            userConfig.setFacebookLogin(null);
            NutsSDKConfig.setLoginTypeAndOne(null);
        }else if (NutsSDKConfig.getLoginTypeAndOne().equals("NUTS_USER_FACEBOOK")) {
            userConfig.setGuestLogin(null);
            userConfig.setNutsLogin(null);
            NutsSDKConfig.setLoginTypeAndOne(null);
        }
    }

    /**
     * Username and password are overwritten only when non-null, so third-party and guest logins
     * keep stored credentials. Email, ticket and type are always overwritten, even with a null
     * email, and the logout flag is cleared. userID is only logged here; runLogin stores it for
     * NUTS_USER_NUTS.
     */
    private void setUserData(String username, String userpw, int userID, String ticket, String userType, String emial) {
        NutsLogger.d("坚果UserID=============="+userID);
        if (username != null)
            userConfig.setUsername(username);
        if (userpw != null)
            userConfig.setUserpw(userpw);
        userConfig.setEmial(emial);
        userConfig.setTicket(ticket);
        userConfig.setUserType(userType);
        userConfig.setLogout(false);
    }

}
