/*
 * Builds the request parameters for each server call of the SDK (init, sign-in, sign-up,
 * third-party and email binding, balance, payment, Google in-app purchase, invites, password
 * reset) and hands them with a JsonCallback to NutsGameUtils.HttpgetWtthdata. The constructor
 * reads the client ID and key from the stored SDKConfig row, takes the current token from
 * NutsSDKConfig and takes the app's package name; every method reuses these. Parameters go into a
 * TreeMap, so they are held in alphabetical key order. Language is read from NutsSDKConfig on each
 * call, and time values come from loadTime in whole seconds.
 */
package com.weltario.play.support;

import android.content.Context;

import com.weltario.play.bean.SDKConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsMD5;

import java.text.ParseException;
import java.util.Map;
import java.util.TreeMap;

public class NutsAPI {
    /**
     * Game client ID from the stored SDKConfig; sent as clientID by almost every method, and also
     * as gameId in PushLog.
     */
    private String mClientID;
    /**
     * App key from SDKConfig; NUtsInit uses it only inside the mac hash and never sends it as a
     * field.
     */
    private String mKey;
    //    请求需要的TOKEN
    private String Token;
    //包名
    private String packageName = "com.weltario.play";


    public NutsAPI(Context context) {
        // The SDKConfig row with id "1" must already exist. If it does not, sdkConfig is null and
        // the log line below throws.
        SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
        NutsLogger.d("NutsAPI:" + sdkConfig.getApp_id());
        this.mClientID = sdkConfig.getApp_id();
        this.mKey = sdkConfig.getApp_key();
        // The token is copied once here, so a token set in NutsSDKConfig after this object is
        // built does not reach its requests.
        this.Token = NutsSDKConfig.getToken();
        // The default package name is always replaced by the app's own package name.
        this.packageName = context.getPackageName();
    }


    /**
     * Sends a log entry for a user; userid is turned into a decimal string and the client ID is
     * sent as both clientID and gameId.
     */
    public void PushLog(JsonCallback jsonCallback, int userid, String logContent) throws ParseException {
        String url = "https://api.gamevendor.example/SDKV2/pushLog.do";
        Map<String, String> data = new TreeMap<>();
        data.put("token", Token);
        data.put("clientID", mClientID);
        data.put("packageName", packageName);
        data.put("clientType", "android");
        data.put("userid", "" + userid);
        data.put("gameId", mClientID);
        data.put("logContent", logContent);
        data.put("language", NutsSDKConfig.getLanguage());
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }


    //    初始化接口
    public void NUtsInit(JsonCallback jsonCallback) {
        String urls = "https://api.gamevendor.example/SDKV2/init.do";
//        参数
        Map<String, String> data = new TreeMap<>();
        // The time is computed once so the time field and the mac hash use the same value.
        String time = loadTime() + "";

//        mac加密
        data.put("clientID", mClientID);
        data.put("time", time);
        // The mac is the MD5 of client ID, time and key joined with no separator: for client ID
        // "A", time 1000 and key "K" it hashes "A1000K". This is the only method here that sends
        // no token.
        data.put("mac", NutsMD5.toMD5(mClientID + time + mKey));
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(urls, data, jsonCallback);
    }

    //账号登陆
    public void NUtsLogin(JsonCallback jsonCallback, String username, String pw) {

        String url = "https://api.gamevendor.example/SDKV2/backendSignin.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("account", username);
        // The password goes under the key "second", as in NutsSignUp.
        data.put("second", pw);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");

        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //游客登陆
    public void NUtsGustLogin(JsonCallback jsonCallback, String oauthId) {
        String url = "https://api.gamevendor.example/SDKV2/oauth.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        // Guest sign-in hits the same endpoint as NUtsOauthOnter, with the source fixed to
        // "android" rather than passed in.
        data.put("oauthSource", "android");
        data.put("oauthId", oauthId);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //绑定邮箱
    public void NUtsBindEmialCode(JsonCallback jsonCallback, String ticket, String emali) {
        // First step of email binding: sends ticket and email. NUtsBindEmial then sends the same
        // ticket and email with the code.
        String url = "https://api.gamevendor.example/SDKV2/backendBindEmail.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket", ticket);
        data.put("email", emali);
        data.put("time", loadTime() + "");
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }


    public void NUtsBindEmial(JsonCallback jsonCallback, String ticket, String emali, final String code) {
        String url = "https://api.gamevendor.example/SDKV2/backendVerifyEmailByCode.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket", ticket);
        data.put("email", emali);
        data.put("code", code);
        data.put("time", loadTime() + "");
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //    第三方登陆信息获取
    public void NUtsOauthOnter(JsonCallback jsonCallback, String oauthId, String oauthSource) {
        // Same endpoint and fields as NUtsGustLogin, but the caller chooses oauthSource.
        String url = "https://api.gamevendor.example/SDKV2/oauth.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("oauthSource", oauthSource);
        data.put("oauthId", oauthId);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //    游客绑定账号
    public void NutsGuestBind(JsonCallback jsonCallback, String oauthId, String passwd, String account, String oauthSource) {

        String time = loadTime() + "";

        // Binds a third-party identity to a new account and password; NutsFacebookBind builds the
        // same request to the same endpoint.
        String url = "https://api.gamevendor.example/SDKV2/thirdBindAccount.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("oauthSource", oauthSource);
        data.put("oauthId", oauthId);
        data.put("time", time);
        data.put("passwd", passwd);
        data.put("account", account);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //    FB
    public void NutsFacebookBind(JsonCallback jsonCallback, String oauthId, String passwd, String account, String oauthSource) {
        String time = loadTime() + "";
        String url = "https://api.gamevendor.example/SDKV2/thirdBindAccount.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("oauthSource", oauthSource);
        data.put("oauthId", oauthId);
        data.put("time", time);
        data.put("passwd", passwd);
        data.put("account", account);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //    绑定FB
    public void NutsBindFacebook(JsonCallback jsonCallback, String oauthId, String ticket, String oauthSource) {
        String time = loadTime() + "";
        // Links a third-party identity to the signed-in account named by the ticket, with no
        // account or password fields.
        String url = "https://api.gamevendor.example/SDKV2/accountBindThird.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("oauthSource", oauthSource);
        data.put("oauthId", oauthId);
        data.put("time", time);
        data.put("ticket", ticket);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //    邮箱绑定
    public void NutsEmailBind(JsonCallback jsonCallback, String clientId, String token, String ticket, String emial, int code) {
        String time = loadTime() + "";
        // Unlike the other methods, this takes clientID and token from its arguments rather than
        // the instance fields, and posts under a different path segment; the int code is sent as a
        // decimal string.
        String url = "https://api.gamevendor.example/VietnamSDK/backendVerifyEmailByCode.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", clientId);
        data.put("token", token);
        data.put("ticket", ticket);
        data.put("email", emial);
        data.put("time", time);
        data.put("code", code + "");
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //账号注册
    public void NutsSignUp(JsonCallback jsonCallback, String account, String pw, String email) {
        // Only account, password, client ID, token, language and device are put in the map; the
        // email argument is not added.
        String url = "https://api.gamevendor.example/SDKV2/backendSignup.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("account", account);
        data.put("second", pw);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //    获取充值价格列表
    public void thirdProductList(JsonCallback jsonCallback) {
        String url = "https://api.gamevendor.example/SDKV2/thirdProductList.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    //    获取用户余额
    public void NutsUserBalance(JsonCallback jsonCallback, String ticket) {
        // Balance lookup for the user named by the ticket, with the current time in seconds.
        String url = "https://api.gamevendor.example/SDKV2/balance.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket", ticket);
        data.put("time", loadTime() + "");
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /**
     * Card recharge: card type, number and password go as given, prepareValue as a decimal string,
     * and referenceId names the product.
     */
    public void NutsVietnamRecharge(JsonCallback jsonCallback, String ticket, String serverCode, String cardtype
            , final String cardno, final String cardpass, String gameExt, int prepareValue, String referenceId) {
        String url = "https://api.gamevendor.example/SDKV2/pay.do";
        String time = loadTime() + "";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket", ticket);
        data.put("serverCode", serverCode);
        data.put("cardtype", cardtype);
        data.put("cardno", cardno);
        data.put("cardpass", cardpass);
        data.put("gameExt", gameExt);
        data.put("prepareValue", prepareValue + "");
        data.put("referenceId", referenceId);
        data.put("time", time);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /*
     * 判断账号是否已经存在
     * @url /SDKV2/backendAccountExist.do
     * @clientID 是 string 游戏编号
     * @token 是 string 接口密钥
     * @account 是 string 需要检查的账号
     * @return
     */
    public void backendaccountexist(JsonCallback jsonCallback, String account) {
        // Sends no language field, only client ID, token, account and device.
        String url = "https://api.gamevendor.example/SDKV2/backendAccountExist.do";

        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("account", account);
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /*
     * 获取第三方账号信息
     * @url /SDKV2/oauthAccount.do
     * @clientID 是 string 游戏编号
     * @token 是 string 接口密钥
     * @ticket 是 string 用户票据
     * @oauthSource 是 string 账号来源
     * @oauthId 是 string 第三方账号唯一编号
     * @return
     */
    public void getGuestInfo(JsonCallback jsonCallback, String ticket, String oauthId, String oauthSource) {
        // Reads the third-party account details for the given ticket, source and id.
        String url = "https://api.gamevendor.example/SDKV2/oauthAccount.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket", ticket);
        data.put("oauthSource", oauthSource);
        data.put("oauthId", oauthId);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /**
     * 获取API充值价目表
     * @param jsonCallback
     * @param ticket
     * @param referenceId
     */
    public void getProductInfo(JsonCallback jsonCallback,String ticket,String referenceId){
        String url = "https://api.gamevendor.example/SDKV2/productInfo.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        // A ticket is sent only when it is non-null and longer than 8 characters: an empty or
        // 8-character ticket is left out, a 9-character one is sent.
        if (ticket != null && ticket.length()>8){
            data.put("ticket",ticket);
        }
        data.put("referenceId",referenceId);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /**
     * 创建Google iap订单
     * @param jsonCallback
     * @param ticket
     * @param referenceId
     * @param servicecode
     * @param gamEx
     */
    public void getapplyGoogleIap(JsonCallback jsonCallback,String ticket,String referenceId,String servicecode,String gamEx){
        String url = "https://api.gamevendor.example/SDKV2/applyGoogleIap.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        // The same ticket rule as getProductInfo; servicecode is sent as serverCode and gamEx as
        // gameExt.
        if (ticket != null && ticket.length()>8){
            data.put("ticket",ticket);
        }
        data.put("referenceId",referenceId);
        data.put("serverCode", servicecode);
        data.put("gameExt",gamEx);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }
    /**
     * google通知
     * @param jsonCallback
     * @param Purchase
     */
    public void NotifyGoogle(JsonCallback jsonCallback,String Purchase){
        // Passes the purchase data string unchanged under the key "Purchase", to a path outside
        // SDKV2.
        String url = "https://api.gamevendor.example/Pay/Notify/googleiap.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("Purchase", Purchase);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }
    /**
     * 推送礼包邀请
     * @param jsonCallback
     * @param ticket
     * @param receiver
     */
    public void PushInvite(JsonCallback jsonCallback,String ticket,String receiver){
        // Sends an invite from the ticket's user to the given receiver.
        String url = "https://api.gamevendor.example/SDKV2/pushInvite.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket",ticket);
        data.put("receiver",receiver);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /**
     * 获取邀请信息
     * @param jsonCallback
     * @param ticket
     */
    public void InviteInfo(JsonCallback jsonCallback,String ticket){
        String url = "https://api.gamevendor.example/SDKV2/inviteInfo.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket",ticket);
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /**
     * 领取邀请礼包奖励
     * @param jsonCallback
     * @param ticket
     * @param bonusLevel
     */
    public void InviteBonus(JsonCallback jsonCallback,String ticket,int bonusLevel){
        // bonusLevel is sent as a decimal string, so level 2 becomes "2".
        String url = "https://api.gamevendor.example/SDKV2/inviteBonus.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("ticket",ticket);
        data.put("bonusLevel",bonusLevel+"");
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }

    /**
     * 发送验证邮件
     * @param jsonCallback
     * @param account
     */
    public void backendResetPasswordEmailSend(JsonCallback jsonCallback,String account){
        String url = "https://api.gamevendor.example/SDKV2/backendResetPasswordEmailSend.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        // The account argument is sent under the key "email".
        data.put("email",account);
        data.put("time",NutsAPI.loadTime() + "");
        data.put("language", NutsSDKConfig.getLanguage());
        data.put("device","Android");
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }
    /**
     * 验证邮件并修改密码
     * @param jsonCallback
     * @param account
     * @param code
     * @param pw
     */
    public void backendResetPasswordByCode(JsonCallback jsonCallback,String account,String code,String pw){
        // Completes the reset with the emailed code. The new password goes under "secound" and the
        // account under "email", and this request sends no device field.
        String url = "https://api.gamevendor.example/SDKV2/backendResetPasswordByCode.do";
        Map<String, String> data = new TreeMap<>();
        data.put("clientID", mClientID);
        data.put("token", Token);
        data.put("email",account);
        data.put("code",code);
        data.put("secound",pw);
        data.put("time",NutsAPI.loadTime() + "");
        data.put("language", NutsSDKConfig.getLanguage());
        NutsGameUtils.HttpgetWtthdata(url, data, jsonCallback);
    }


    private static long loadTime() {
        // Integer division drops the milliseconds: 1234567 ms gives 1234 seconds.
        return System.currentTimeMillis() / 1000;
    }
}
