/*
 * Holds SDK-wide settings and session values as static fields, so every caller in the process
 * reads and writes one shared copy, with no locking and nothing persisted. Other code sets values
 * such as the client ID, key, token and language, and later readers, such as the tracking request,
 * pick them up through the getters. Several fields are public as well as having accessors, so a
 * value may change without going through its setter. Values stay null, false or zero until set,
 * apart from the language and the three login flags, which have defaults.
 */
package com.weltario.play.support;

public class NutsSDKConfig {
    private static String googleAdsID;
    /**
     * Public and read by getUserid; it stays 0 until setUserid or a direct write assigns it.
     */
    public static int userid;
    private static String phoneLanguage;
    /**
     * Private with accessors only, like token, LoginTypeAndOne and the other message flags, so
     * these change only through their setters.
     */
    private static boolean GoogleSerciceMessage;
    private static boolean CreateRoleMessage;
    private static boolean appsFlyerMessage;
    public static String OldReferenceId;
    public static String logoBigUrl;
    public static String logoSmallUrl;
    public static String ServiceID;
    public static String SMS_Message;
    public static String ReadyPay;
    public static String facebookFanpage;
    public static String NutsPayCountry;
    public static String ItemTypy;
    public static String expram;
    /**
     * Read back through getKeys, and set only together with clientid by setClientidKey unless it
     * is written directly.
     */
    public static String key;
    public static String clientid;
    /**
     * Private, so setToken is the only way to change it; the tracking request sends whatever it
     * holds, including null if it was never set.
     */
    private static String token;
    private static String LoginTypeAndOne;
    /**
     * Default locale string used until setLanguage replaces it; the tracking request sends it as
     * the language value.
     */
    public static String Language = "en_us";
    /**
     * Both login-visibility flags start true, so the options count as shown unless something turns
     * them off.
     */
    public static boolean isShowGoogleLogin = true;
    public static boolean isShowFacebookLogin = true;
    public static boolean isFacebookBind = false;

    public static String getItemTypy() {
        return ItemTypy;
    }

    public static void setItemTypy(String itemTypy) {
        ItemTypy = itemTypy;
    }

    public static String getExpram() {
        return expram;
    }

    public static void setExpram(String expram) {
        NutsSDKConfig.expram = expram;
    }

    public static boolean isFacebookBind() {
        return isFacebookBind;
    }

    public static void setIsFacebookBind(boolean isFacebookBind) {
        NutsSDKConfig.isFacebookBind = isFacebookBind;
    }

    /**
     * Sets both credentials in one call, so neither has its own setter; getClientid and getKeys
     * read them back.
     */
    public static void setClientidKey(String clientid, String key) {
        NutsSDKConfig.clientid = clientid;
        NutsSDKConfig.key = key;
    }

    public static String getClientid() {
        return clientid;
    }

    public static String getReadyPay() {
        return ReadyPay;
    }

    public static void setReadyPay(String readyPay) {
        ReadyPay = readyPay;
    }

    public static String getKeys() {
        return key;
    }

    public static String getNutsPayCountry() {
        return NutsPayCountry;
    }

    public static void setNutsPayCountry(String nutsPayCountrys) {
        NutsPayCountry = nutsPayCountrys;
    }


    public static String getFacebookFanpage() {
        return facebookFanpage;
    }

    public static void setFacebookFanpage(String facebookFanpage) {
        NutsSDKConfig.facebookFanpage = facebookFanpage;
    }


    public static String getSMS_Message() {
        return SMS_Message;
    }

    public static void setSMS_Message(String SMS_Message) {
        NutsSDKConfig.SMS_Message = SMS_Message;
    }

    public static String getServiceID() {
        return ServiceID;
    }

    public static void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }

    public static String getLogoBigUrl() {
        return logoBigUrl;
    }

    public static void setLogoBigUrl(String logoBigUrl) {
        NutsSDKConfig.logoBigUrl = logoBigUrl;
    }

    public static String getLogoSmallUrl() {
        return logoSmallUrl;
    }

    public static void setLogoSmallUrl(String logoSmallUrl) {
        NutsSDKConfig.logoSmallUrl = logoSmallUrl;
    }

    public static String getOldReferenceId() {
        return OldReferenceId;
    }

    public static void setOldReferenceId(String oldReferenceId) {
        OldReferenceId = oldReferenceId;
    }


    public static String getLoginTypeAndOne() {
        return LoginTypeAndOne;
    }

    public static void setLoginTypeAndOne(String loginTypeAndOne) {
        LoginTypeAndOne = loginTypeAndOne;
    }


    public static String getGoogleAdsID() {
        return googleAdsID;
    }

    public static void setGoogleAdsID(String googleAdsID) {
        NutsSDKConfig.googleAdsID = googleAdsID;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        NutsSDKConfig.token = token;
    }


    public static int getUserid() {
        return userid;
    }

    public static void setUserid(int userid) {
        NutsSDKConfig.userid = userid;
    }

    public static String getLanguage() {
        return Language;
    }

    /**
     * Accepts any string, including null, with no check, and the tracking request sends it as it
     * stands.
     */
    public static void setLanguage(String language) {
        Language = language;
    }


    public static boolean isAppsFlyerMessage() {
        return appsFlyerMessage;
    }

    public static void setAppsFlyerMessage(boolean appsFlyerMessage) {
        NutsSDKConfig.appsFlyerMessage = appsFlyerMessage;
    }

    public static boolean isCreateRoleMessage() {
        return CreateRoleMessage;
    }

    public static void setCreateRoleMessage(boolean createRoleMessage) {
        CreateRoleMessage = createRoleMessage;
    }

    public static boolean isGoogleSerciceMessage() {
        return GoogleSerciceMessage;
    }

    public static void setGoogleSerciceMessage(boolean googleSerciceMessage) {
        GoogleSerciceMessage = googleSerciceMessage;
    }

    public static String getPhoneLanguage() {
        return phoneLanguage;
    }

    /**
     * Stored apart from Language; nothing here derives one from the other.
     */
    public static void setPhoneLanguage(String phoneLanguages) {
        phoneLanguage = phoneLanguages;
    }

    public static boolean isShowGoogleLogin() {
        return isShowGoogleLogin;
    }

    public static void setIsShowGoogleLogin(boolean isShowGoogleLogins) {
        isShowGoogleLogin = isShowGoogleLogins;
    }

    public static boolean isShowFacebookLogin() {
        return isShowFacebookLogin;
    }

    public static void setIsShowFacebookLogin(boolean isShowFacebookLogins) {
        isShowFacebookLogin = isShowFacebookLogins;
    }

}
