/*
 * Routes log calls to android.util.Log under one static switch, isDebug, which starts true and is
 * checked by every method. Clearing it silences all output from this class. Each message is
 * prefixed with "", so a null argument is logged as the text "null". When debugging is on,
 * ShowSDKConfig gathers values from NutsSDKConfig and the manifest meta-data into one multi-line
 * toast.
 */
package com.weltario.play.support;

import android.content.Context;
import android.util.Log;

import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;

public class NutsLogger {

    private static final String TAG = "NutsSDK_1.0";
    /**
     * isDebug is public and non-final, so callers can switch logging on or off at runtime. It is a
     * separate field from NutsConstant.isDebug.
     */
    public static boolean isDebug = true;

    public static void e(String s) {
        if (isDebug) {
            Log.e(TAG, "" + s);
        }
    }

    public static void i(String s) {
        if (isDebug) {
            Log.i(TAG, "" + s);
        }
    }

    public static void w(String s) {
        if (isDebug) {
            Log.w(TAG, "" + s);
        }
    }

    public static void d(String s) {
        if (isDebug) {
            Log.d(TAG, "" + s);
        }
    }

    /**
     * The TAG parameter of this overload shadows the class constant, so the caller's tag is used
     * instead of the class TAG.
     */
    public static void d(String TAG, String s) {
        if (isDebug) {
            Log.d(TAG, "" + s);
        }
    }

    public static void ShowSDKConfig(Context mContext) {
        if (isDebug) {
            String AppsFlyerMessage;
            String GoogleSerciceMessage;
            String AnswersMessage;
            String FacebookID = "FacebookID:" + NutsGameUtils.getMeta(mContext, "com.facebook.sdk.ApplicationId");
            String GoogleAdsID = "GoogleAdsID: \n  " + NutsSDKConfig.getGoogleAdsID();
            // When getGoogleAdsID returns null, the label is replaced with a message saying the
            // project has no Google Play services dependency.
            if (NutsSDKConfig.getGoogleAdsID() == null) {
                GoogleAdsID = "当前工程没有依赖Google play service";
            }
            if (NutsSDKConfig.isAppsFlyerMessage()) {
                AppsFlyerMessage = "AppsFlyer初始化成功";
            } else {
                AppsFlyerMessage = "AppsFlyer初始化失败";
            }
            if (NutsSDKConfig.isGoogleSerciceMessage()) {
                GoogleSerciceMessage = "此手机不支持google框架";
            } else {
                GoogleSerciceMessage = "此手机支持google框架";
            }
            if (NutsSDKConfig.isAppsFlyerMessage()) {
                AnswersMessage = "创建角色追踪成功";
            } else {
                AnswersMessage = "创建角色追踪失败";
            }
            // The toast joins the package name, Facebook ID, ads ID, three status lines and the
            // phone language with newlines, and passes 1 as the last argument.
            NutsToast.getInstence().ToastShow(mContext, " 包名:" + mContext.getPackageName() + " \n " + FacebookID + " \n " + GoogleAdsID + " \n " + AppsFlyerMessage + " \n " + GoogleSerciceMessage + " \n " + AnswersMessage + " \n " + NutsSDKConfig.getPhoneLanguage(), 1);

        }
    }
}
