package com.weltario.play.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLogger;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.NutsTracking;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The SDK's shared helpers: server requests, JSON, input checks, dialogs, screens and tracking.
 */
public class NutsGameUtils {
    private static NutsGameUtils instance;
    private static NutsProgrssDialog progressDialog;
    private final Gson gson = new Gson();

    public static synchronized NutsGameUtils getInstance() {
        if (instance == null) {
            instance = new NutsGameUtils();
        }
        return instance;
    }

    /**
     * The bean parsed from json, or null when json is not such a bean.
     */
    public <T> T StringToBaen(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            NutsLogger.e("StringToBaen " + type.getSimpleName() + ": " + e);
            return null;
        }
    }

    /**
     * POSTs the fields to url (form-encoded); the answer body or the error reaches callback on the
     * main thread.
     */
    public static void HttpgetWtthdata(String url, Map<String, String> data, JsonCallback callback) {
        post(url, data, callback);
    }

    public static void HttpgetPost(String url, Map<String, String> data, JsonCallback callback) {
        post(url, data, callback);
    }

    private static void post(final String url, Map<String, String> data, final JsonCallback callback) {
        NutsLogger.d("POST " + url);
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> field : data.entrySet()) {
            params.addBodyParameter(field.getKey(), field.getValue());
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (isOnCallback) {
                    // Thrown by callback.onSuccess itself: the request did not fail.
                    Log.e("NutsGameUtils", url + ": the answer's handler failed", ex);
                } else {
                    callback.onFailure(ex instanceof Exception ? (Exception) ex : new Exception(ex));
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callback.onFailure(cex);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Loads the display texts (assets/nuts_lang_en.properties) into NutsLangConfig.
     */
    public static void initLanguage(Context context) {
        Properties messages = new Properties();
        try {
            Reader reader = new InputStreamReader(context.getAssets().open("nuts_lang_en.properties"), "UTF-8");
            try {
                messages.load(reader);
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            NutsLogger.e("initLanguage: " + e);
        }
        NutsLangConfig.getInstance().setMessages(messages);
        NutsSDKConfig.setPhoneLanguage(Locale.getDefault().toString());
    }

    // Input checks: each shows what is wrong and returns false.

    public static boolean matchAccount(Context context, String account) {
        return check(context, account, "[A-Za-z0-9_]{6,20}", NutsConstant.status_account_format_invalid);
    }

    public static boolean matchAccountReg(Context context, String account) {
        return check(context, account, "[A-Za-z][A-Za-z0-9_]{5,19}", NutsConstant.status_account_format_invalid);
    }

    public static boolean matchPw(Context context, String pw) {
        return check(context, pw, "\\S{8,20}", NutsConstant.status_passwd_format_invalid);
    }

    public static boolean matchPwReg(Context context, String pw) {
        return check(context, pw, "(?=.*[A-Za-z])(?=.*[0-9])\\S{8,20}", NutsConstant.status_passwd_format_invalid);
    }

    public static boolean matchEmail(Context context, String email) {
        return check(context, email, "[\\w.%+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}", NutsConstant.status_email_format_invalid);
    }

    public static boolean matchCode(Context context, String code) {
        return check(context, code, "[0-9]{4,8}", NutsConstant.status_verify_invalid);
    }

    private static boolean check(Context context, String value, String regex, int statusCode) {
        if (value != null && value.matches(regex)) {
            return true;
        }
        showServiceInfo(context, statusCode);
        return false;
    }

    /**
     * Toasts the text of a server status code (NutsConstant.status_*); codes without a text get the
     * general server error.
     */
    public static void showServiceInfo(Context context, int code) {
        String key = "status_" + code;
        String message = NutsLangConfig.getInstance().findMessage(key);
        if (message.equals(key)) {
            message = NutsLangConfig.getInstance().findMessage("nuts_service_err");
        }
        NutsToast.getInstence().ToastShow(context, message, 4);
    }

    /**
     * Shows the one progress dialog, replacing one already shown.
     */
    public static void showProgrssDialog(Activity activity, boolean cancelable, String message) {
        hideProgressDialog();
        progressDialog = NutsProgrssDialog.createProgrssDialog(activity, message);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void showProgrssDialog(Activity activity, boolean cancelable) {
        showProgrssDialog(activity, cancelable, NutsLangConfig.getInstance().findMessage("loading"));
    }

    /**
     * Closes the progress dialog; nothing happens when none is shown.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its activity's window is already gone.
            }
            progressDialog = null;
        }
    }

    /**
     * A message with one button; callback gets true for the button, false for a tap beside it.
     */
    public static void showInfoDialog(Activity activity, String message, String button, NutsDialogInfoCallback callback) {
        NutsInfoDialog dialog = new NutsInfoDialog(activity, message, button, false);
        dialog.setCallback(callback);
        dialog.showDialog(activity.getWindow().getDecorView());
    }

    /**
     * Opens the login screen (its default page follows the login style).
     */
    public static void showLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NutsLoginActivity.class));
    }

    /**
     * Opens the login screen on the bind page ("NUTS_USER_BIND") or the saved-account list
     * ("ACCOUNT_LIST"); its back key then returns to the login page.
     */
    public static void showBind(Activity activity, String tag) {
        NutsConstant.isBind = true;
        Intent intent = new Intent(activity, NutsLoginActivity.class);
        intent.putExtra(NutsConstant.NUTS_USER_BIND, tag);
        activity.startActivity(intent);
    }

    /**
     * No title bar and full screen; call before setContentView.
     */
    public static void FullScreen(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * The manifest's application meta-data value of key, or null.
     */
    public static String getMeta(Context context, String key) {
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * SHA-1 of the UTF-8 bytes, as 40 lower-case hex digits.
     */
    public static String getSha1(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(Charset.forName("UTF-8")))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps an SDK milestone (1 initialised, 2 login screen shown, 3 signed in) until trackingAgain
     * sends it.
     */
    public static void savaSDKEnentInto(Context context, int code) {
        NutsSharePrefence sp = new NutsSharePrefence(context);
        String events = sp.loadString("SDKEvent");
        sp.saveString("SDKEvent", events.isEmpty() ? String.valueOf(code) : events + "," + code);
    }

    /**
     * Sends the milestones kept before sign-in, now with the user id. After a fresh sign-in
     * (signedIn) no more are kept: "CheckInit" is set.
     */
    public static void trackingAgain(boolean signedIn, Context context, int userid) {
        NutsSharePrefence sp = new NutsSharePrefence(context);
        String events = sp.loadString("SDKEvent");
        if (!events.isEmpty()) {
            TrackingBean bean = new TrackingBean();
            bean.setActionId(UUID.randomUUID().toString());
            bean.setTime(System.currentTimeMillis() / 1000);
            bean.setMachineId(Installations.id(context));
            bean.setUserid(userid);
            bean.setTrackData(events);
            bean.setAction(NutsTracking.Track_LoginType);
            NutsTracking.tracking(bean);
            sp.saveString("SDKEvent", "");
        }
        if (signedIn) {
            sp.saveString("CheckInit", "CheckInit");
        }
    }

    /**
     * Sends a log line to the server (NutsGameSDK.PushLog).
     */
    public static void pushLog(String logContent) {
        NutsGameSDK sdk = NutsGameSDK.getInstance();
        if (sdk != null) {
            sdk.PushLog(new JsonCallback() {
                @Override
                public void onSuccess(String results) {
                    NutsLogger.d("pushLog: " + results);
                }

                @Override
                public void onFailure(Exception e) {
                    NutsLogger.d("pushLog: " + e);
                }
            }, logContent);
        }
    }
}
