/*
 * Serves as the static entry point a game calls for setup, login, payment, tracking and account
 * actions. SDKInitialize stores the app id, key and language in SDKConfig row "1" and sets up
 * xUtils, AppsFlyer and the Facebook SDK. It then builds the singleton around a NutsAPI client and
 * sends the init request, whose answer sets the token and picks one of three login flows through
 * NutsConstant flags. The login entry points read UserConfig row "1" and then open the login
 * screen, start a guest login, or replay a saved session through runLogin, which reports to the
 * game after a delay. Pay entry points record the server id and game data, then chain balance,
 * price and order requests before opening a pay screen. Login, pay, permission and init listeners
 * live in static fields that the SDK's activities read back, so each new call replaces the
 * listener set by the one before.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.weltario.play.activity.GooglePayActivity;
import com.weltario.play.activity.NutsFacebookActivity;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.activity.NutsPayActivity;
import com.weltario.play.bean.BlanceBean;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.OtherConfig;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.PayOrderID;
import com.weltario.play.bean.PayPriceBean;
import com.weltario.play.bean.SDKConfig;
import com.weltario.play.bean.SDKInit;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.ExitCallBack;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.LogOutCallback;
import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.callback.NutsInitCallbak;
import com.weltario.play.callback.NutsPayCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.callback.PermissionCallback;
import com.weltario.play.core.NutsGoogleSignInSupport;
import com.weltario.play.db.DBManager;
import com.weltario.play.floats.FloatMenuManager;
import com.weltario.play.permission.PermissionsActivity;
import com.weltario.play.permission.PermissionsChecker;
import com.weltario.play.utils.AccountDailog;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsDatabaseHelper;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsPopuDialog;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.xutils.x;

public class NutsGameSDK {

	/**
	 * Stored by showPermissionRequest before the check runs, so PermissionsActivity can fetch it
	 * through getNutsPermissionCallback when the user answers.
	 */
	private static PermissionCallback mPermissionCallback = null;
	/**
	 * Passed by the no-argument getInstance to getInstance(Activity) when the singleton is missing
	 * but init has run before.
	 */
	private static Activity activity;
	/**
	 * Set by every startNutsPay overload. getUserBlan and its nested callbacks report every
	 * failure through it, so it must be set before getUserBlan runs.
	 */
	public static NutsPayCallback mNutsPayCallback;
	/**
	 * Application context, captured only by the first init call. Once it is non-null, the
	 * no-argument getInstance knows that init has already happened at least once.
	 */
	private static Context mCx = null;
	private Context mContext;
	/**
	 * Shared by all the login flows. runLogin passes signingInMessage, not its own argument, as
	 * the text given to the guest bind dialog.
	 */
	private static String welcomeMessage = null;
	private static String signingInMessage = null;
	private NutsAPI mNutsAPI = null;
	/**
	 * Replaced with a fresh object on each init call, including the one made again after a
	 * successful init response.
	 */
	private static NutsGameSDK mNutsGameSDK;
	/**
	 * One listener shared by login, Facebook, float menu, user center and account switching.
	 * Whichever of those entry points ran last decides who receives the next onSuccess.
	 */
	private static NutsSDKCallback mNutaSDKCallback;
	/**
	 * Created lazily by getGoogleSupport and dropped by setGoogleSupportNull.
	 */
	static NutsGoogleSignInSupport googleCalls;
	private static NutsFaceBookSupport facebookSupport;
	/**
	 * Read by initNutsInterface when the init answer or failure arrives, and called with true or
	 * false then.
	 */
	private static NutsInitCallbak mNutsInitCallback = null;

	/**
	 * Holds the launching context and the API client that all forwarding methods below use. Only
	 * init creates instances.
	 */
	public NutsGameSDK(Context context, NutsAPI nutsAPi) {
		mContext = context;
		mNutsAPI = nutsAPi;
	}

	/**
	 * Returns the same shared listener as getNutsFacebookCallback.
	 */
	public static NutsSDKCallback getNutsLoginCallback() {
		return mNutaSDKCallback;
	}

	public static NutsPayCallback getNutsPayCallback() {
		return mNutsPayCallback;
	}

	public static NutsSDKCallback getNutsFacebookCallback() {
		return mNutaSDKCallback;
	}

	public static PermissionCallback getNutsPermissionCallback() {
		return mPermissionCallback;
	}

	/**
	 * The object is built once, with the first activity passed in. Later calls return that object
	 * even for another activity until setGoogleSupportNull clears it.
	 */
	public static NutsGoogleSignInSupport getGoogleSupport(Activity context) {
		if (googleCalls == null) {
			Log.d("GoogleCalls", googleCalls + "");
			googleCalls = new NutsGoogleSignInSupport(context);
		}

		return googleCalls;
	}

	/**
	 * After this, the next getGoogleSupport call builds a new object bound to the activity it is
	 * given.
	 */
	public static void setGoogleSupportNull() {
		googleCalls = null;
	}

	/**
	 * AppsFlyer统计配置
	 *
	 */
	public static void appsflyInit(final Activity activity, String af_key) {
		// Any exception here, including one from the Facebook setup, is logged and recorded as
		// false in NutsSDKConfig instead of being thrown, so SDKInitialize carries on.
		try {
			// Every listener method has an empty body, so conversion and attribution results are
			// received but not used.
			AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
				@Override
				public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
				}

				@Override
				public void onInstallConversionFailure(String errorMessage) {
				}

				@Override
				public void onAppOpenAttribution(Map<String, String> attributionData) {
				}

				@Override
				public void onAttributionFailure(String errorMessage) {
				}
			};

			// init registers the key and listener against the Application; startTracking then
			// begins session tracking with the same key. init has to come first.
			AppsFlyerLib.getInstance().init(af_key, conversionDataListener, activity.getApplication());
			AppsFlyerLib.getInstance().startTracking(activity.getApplication(), af_key);

			// The Facebook SDK is initialised here as well, and app events are activated for this
			// activity.
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
			AppEventsLogger.activateApp(activity);

			// Records in NutsSDKConfig that AppsFlyer and Facebook setup finished without an
			// exception.
			NutsSDKConfig.setAppsFlyerMessage(true);
		} catch (Exception e) {
			NutsLogger.w(e.toString());
			NutsSDKConfig.setAppsFlyerMessage(false);
		}

	}

	/**
	 * The body is empty, so calling this has no effect.
	 */
	public static void getGoogleAdsID(final Context context) {
	}

	public static void setNutsPayCountry(String value) {

		NutsSDKConfig.setNutsPayCountry(value);

	}

	/**
	 * The pay entry points overwrite this value with "Diamond" each time they run.
	 */
	public static void setSMS_Message(String value) {

		NutsSDKConfig.setSMS_Message(value);

	}

	// 请求动态权限
	public static void showPermissionRequest(final Activity activity, String permission, PermissionCallback callback) {

		// The callback is stored first because the permission result arrives later in
		// PermissionsActivity, which reads it back from this field.
		mPermissionCallback = callback;
		try {

			PermissionsChecker mPermissionsChecker = new PermissionsChecker(activity);
			Log.d("PermissionsChecker", "检查是否同意这个权限:" + mPermissionsChecker.lacksPermission(permission));
			// A missing permission opens PermissionsActivity with request code 0. A granted one
			// calls onAgree at once on this thread. Any exception is printed and not rethrown, so
			// the caller may get no callback at all.
			if (mPermissionsChecker.lacksPermission(permission)) {
				PermissionsActivity.startActivityForResult(activity, 0, permission);
			} else {
				mPermissionCallback.onAgree();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void CheckInit(final Context context, final int sdk_Code) {
		// The event is saved only while the "CheckInit" preference is empty. This method never
		// writes that key itself. initNutsInterface calls it with code 1 after a token arrives.
		String CheckInitValues = new NutsSharePrefence(context).loadString("CheckInit");

		if (StringUtils.isEmptyString(CheckInitValues)) {
			NutsGameUtils.savaSDKEnentInto(context, sdk_Code);
		}

	}

	/*
	 * NutaSDK初始化
	 */
	public static void SDKInitialize(final Activity context, String AppId, String SecretKey, String langugage) {
		// Same as the five-argument overload with a null AppsFlyer key, which selects the built-in
		// key.
		SDKInitialize(context, AppId, SecretKey, null, langugage);
	}

	/**
	 * Must be set before the init answer is handled. startNutsLogin sets it right after calling
	 * SDKInitialize, and initNutsInterface reads it only inside the request callbacks.
	 */
	public static void setNutsInitCallback(NutsInitCallbak initcallback) {
		mNutsInitCallback = initcallback;
	}

	public static void SDKInitialize(final Activity context, String AppId, String SecretKey, String AppsFlyerKey, String langugage) {
		// Order matters. Local setup, the database and the SDKConfig row are ready before init
		// builds the API client. Only then does initNutsInterface send the request, whose success
		// handler re-reads row "1".
		x.Ext.init(context.getApplication());
		x.Ext.setDebug(true);
		NutsSDKConfig.setLanguage(langugage);
		// With no key given, a fixed key string is used in place of a caller-supplied one.
		if (AppsFlyerKey == null) {
			appsflyInit(context, "YOUR_APPSFLYER_DEV_KEY");
		} else {
			appsflyInit(context, AppsFlyerKey);
		}

		// DBManager must be initialised here before any DAO call. Other methods check
		// DBManager.getInstance for null or assume this has run.
		DBManager.init(context.getApplicationContext(), new NutsDatabaseHelper(context.getApplicationContext()));
		SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
		// On the first run there is no row "1", so one is created. On every run its id, key and
		// language are overwritten, and its guest count is reset to 0.
		if (sdkConfig == null) {
			sdkConfig = new SDKConfig();
			sdkConfig.setId("1");
		}
		sdkConfig.setApp_language(langugage);
		sdkConfig.setApp_id(AppId);
		sdkConfig.setApp_key(SecretKey);
		sdkConfig.setGuest_cuont(0);
		// The fixed value "NutsToken" means "no server token yet". startNutsLogin treats it, like
		// an empty token, as a reason to initialise again before logging in.
		sdkConfig.setToken("NutsToken");
		NutsSDKConfig.setClientidKey(AppId, SecretKey);
		Track_Install(context);
		// Saved before init and initNutsInterface so the init success handler finds row "1".
		// Without the row it skips storing the token and never calls the init listener.
		DBManager.getInstance().getDao(SDKConfig.class).newOrUpdate(sdkConfig);
		// init replaces the singleton first, so getInstance returns the new object whose NutsAPI
		// sends the init request.
		init(context);
		NutsGameSDK.getInstance().initNutsInterface(context);
		NutsGameUtils.initLanguage(context);
		// Only logs the signing hash; nothing else depends on it.
		getKeyHash(context);

	}

	private static void Track_Install(Context context) {
		// Each event gets a random action id and a time in whole seconds. For example, 12,345,678
		// ms becomes 12,345 s after integer division.
		TrackingBean trackingBean = new TrackingBean();
		trackingBean.setActionId(UUID.randomUUID().toString());
		trackingBean.setMachineId(Installations.id(context));
		trackingBean.setTime(System.currentTimeMillis() / 1000);

		NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(context);
		String chcek = nutsSharePrefence.loadString("Track_Install");
		// On the first run the saved marker differs from "Track_Install", so an install event is
		// sent and the marker is stored. From then on every initialisation sends Track_Launch
		// instead.
		if (!chcek.equals("Track_Install")) {
			trackingBean.setAction("Track_Install");
			NutsTracking.tracking(trackingBean);
			nutsSharePrefence.saveString("Track_Install", "Track_Install");
		} else {
			trackingBean.setAction("Track_Launch");
			NutsTracking.tracking(trackingBean);
		}

	}

	/**
	 * Row "1" of FacebookConfig is always written, even with no share info, in which case only its
	 * id is set. Any exception while copying is swallowed and whatever was copied so far is still
	 * saved.
	 */
	private void initFaceBookData(SDKInit result) {
		FacebookConfig facebookConfig = new FacebookConfig();
		facebookConfig.setId("1");
		try {
			if (result.getData().getFacebookShareInviteInfo() != null) {
				facebookConfig.setFacebookShareDescription(result.getData().getFacebookShareInviteInfo().getFacebookShareDescription());
				facebookConfig.setFacebookShareImage(result.getData().getFacebookShareInviteInfo().getFacebookShareImage());
				facebookConfig.setFacebookShareLink(result.getData().getFacebookShareInviteInfo().getFacebookShareLink());
				facebookConfig.setFacebookShareTitle(result.getData().getFacebookShareInviteInfo().getFacebookShareTitle());
				facebookConfig.setFacebookInviteDescription(result.getData().getFacebookShareInviteInfo().getFacebookInviteDescription());
				facebookConfig.setFacebookInviteImage(result.getData().getFacebookShareInviteInfo().getFacebookInviteImage());
				facebookConfig.setFacebookInviteLink(result.getData().getFacebookShareInviteInfo().getFacebookInviteLink());
				facebookConfig.setFacebookInviteTitle(result.getData().getFacebookShareInviteInfo().getFacebookInviteTitle());
			}
		} catch (Exception e) {
			e.toString();
		}

		DBManager.getInstance().getDao(FacebookConfig.class).newOrUpdate(facebookConfig);
	}

	/**
	 * Maps style_version to exactly one login flow: "lite" selects AR, "standard" selects EN and
	 * "full" selects VI, each clearing the other two flags. An empty or unknown value leaves the
	 * flags as they were.
	 */
	private void initLoginType(SDKInit result) {
		if (!StringUtils.isEmptyString(result.getData().getStyle_version()) && result.getData().getStyle_version().equals("lite")) {
			NutsConstant.loginWithAR = true;
			NutsConstant.loginWithEN = false;
			NutsConstant.loginWithVI = false;
		}
		if (!StringUtils.isEmptyString(result.getData().getStyle_version()) && result.getData().getStyle_version().equals("standard")) {
			NutsConstant.loginWithEN = true;
			NutsConstant.loginWithAR = false;
			NutsConstant.loginWithVI = false;
		}
		if (!StringUtils.isEmptyString(result.getData().getStyle_version()) && result.getData().getStyle_version().equals("full")) {
			NutsConstant.loginWithVI = true;
			NutsConstant.loginWithEN = false;
			NutsConstant.loginWithAR = false;
		}

	}

	public static void NutsEventTracking(Context context, String enevt, String type1, String messages1, String type2, String messages2, String type3, String messages3) {

		// The three pairs go into one HashMap, so equal type keys collapse. If type1 and type2 are
		// both "a", only messages2 survives under "a". Exceptions are printed and logged, never
		// thrown.
		try {
			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put(type1, messages1);
			eventValue.put(type2, messages2);
			eventValue.put(type3, messages3);
			AppsFlyerLib.getInstance().trackEvent(context, enevt, eventValue);

		} catch (Exception e) {
			e.printStackTrace();
			NutsLogger.d(e.toString());
		}

	}

	public static void CreateRoleTracking(final Context context, String Game_ServiceId, String Game_RoleId, String Game_RoleName) {
		// Sends the role data to AppsFlyer as "CreateRole", marks create-role in NutsSDKConfig,
		// then sends a Track_Create_Role event stamped with the current user id and the literal
		// text "null" as track data.
		try {

			Map<String, Object> eventValue = new HashMap<String, Object>();
			eventValue.put("Game_ServiceId", Game_ServiceId);
			eventValue.put("Game_RoleId", Game_RoleId);
			eventValue.put("Game_RoleName", Game_RoleName);
			AppsFlyerLib.getInstance().trackEvent(context, "CreateRole", eventValue);
			NutsSDKConfig.setCreateRoleMessage(true);
			NutsLogger.ShowSDKConfig(context);

			TrackingBean trackingBean = new TrackingBean();
			trackingBean.setActionId(UUID.randomUUID().toString());
			trackingBean.setTime(System.currentTimeMillis() / 1000);
			trackingBean.setMachineId(Installations.id(context));
			trackingBean.setUserid(NutsSDKConfig.getUserid());
			trackingBean.setTrackData("null");
			trackingBean.setAction("Track_Create_Role");
			NutsTracking.tracking(trackingBean);

		} catch (Exception e) {
			e.printStackTrace();
			NutsLogger.d(e.toString());
		}

	}

	public static void EventTracking(final Context context, String eventType, Map<String, Object> eventValue) {

		// Sets the create-role flag for any event type, not only role creation. runLogin sends its
		// login event through here, so a login also sets that flag.
		try {

			AppsFlyerLib.getInstance().trackEvent(context, eventType, eventValue);
			NutsSDKConfig.setCreateRoleMessage(true);

		} catch (Exception e) {
			e.printStackTrace();
			NutsLogger.d(e.toString());
		}

	}

	public void CheckPay(final Activity activity) {
		// DBManager is null until SDKInitialize has run; in that case nothing happens.
		if (DBManager.getInstance() != null) {

			// Row "1" of PayConfig may be absent before any payment has been saved. The billing
			// helper receives whatever the query returns, null included.
			final PayConfig mPayConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
		    Log.d("CheckPay","Google支付初始化"+mPayConfig);
			// Once the billing helper reports success, unconsumed purchases are queried and
			// consumed. A failure is silently ignored. The helper is fetched again through
			// getInstance inside the callback.
			NutsGooglePayHelp.getInstance(activity, mPayConfig, false).initIabHelper(new NutsGooglePayHelp.GooglePayCalback() {

				@Override
				public void onSucess() {
					NutsGooglePayHelp.getInstance(activity, mPayConfig, false).queryAndConsume();
				}

				@Override
				public void onFail() {

				}
			});
		}

	}

	public static void checkLostOrder(final Activity activity) {
		// Same billing start-up as CheckPay, but on success it runs the helper's lost-order check.
		// Being static, it needs only the database, not the singleton.
		if (DBManager.getInstance() != null) {

			final PayConfig mPayConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
		    Log.d("CheckPay","Google支付初始化"+mPayConfig);
			NutsGooglePayHelp.getInstance(activity, mPayConfig, false).initIabHelper(new NutsGooglePayHelp.GooglePayCalback() {

				@Override
				public void onSucess() {
					NutsGooglePayHelp.getInstance(activity, mPayConfig, false).checkLostOrder();
				}

				@Override
				public void onFail() {

				}
			});
		}

	}

	protected static void init(Activity context) {
		// The application context is kept from the first call only, while the singleton below is
		// replaced on every call with a new NutsAPI.
		if (mCx == null) {
			mCx = context.getApplicationContext();
		}
		NutsGameSDK.mNutsGameSDK = new NutsGameSDK(context, new NutsAPI(context));
	}

	public static NutsGameSDK getInstance() {
		// If the singleton is gone but init has run before, it is rebuilt through
		// getInstance(activity). Otherwise the field is returned as it is, which is null before
		// any init.
		return (NutsGameSDK.mNutsGameSDK == null && mCx != null ? getInstance(activity) : NutsGameSDK.mNutsGameSDK);
	}

	public static NutsGameSDK getInstance(Activity context) {
		// Rebuilds by running the full SDKInitialize, init request included, from saved row "1".
		// With no saved row it returns null.
		if (NutsGameSDK.mNutsGameSDK == null) {
			SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
			if (sdkConfig != null) {
				SDKInitialize(context, sdkConfig.getApp_id(), sdkConfig.getApp_key(), sdkConfig.getApp_language());
			}
		}
		return NutsGameSDK.mNutsGameSDK;
	}

	private static void getKeyHash(Context context) {
		try {
			// For each signing certificate, logs the Base64 text of its SHA-1 digest ("SHA" names
			// SHA-1 in the JDK), the form the Facebook SDK expects as a key hash.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				NutsLogger.d("KeyHash:", "packageName:" + context.getPackageName() + " KeyHash:" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			NutsLogger.d(e.toString());
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
			NutsLogger.d(e1.toString());
		}
	}

	public static void showNutsFloat(final Activity activity, NutsSDKCallback callback) {
		// Stores the shared listener now, then starts the floating menu 5 * 1000 = 5000 ms later.
		// new Handler() binds to the calling thread's Looper, so this has to be called from such a
		// thread, normally the UI thread.
		NutsGameSDK.mNutaSDKCallback = callback;
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				FloatMenuManager.getInstance().startFloatView(activity);
			}
		}, 5 * 1000);

	}

	public void initNutsInterface(final Activity context) {

		// The success path stores Facebook share data and the login style, then updates the token
		// in row "1". initComplete(true) fires before the logo URLs and the user-center JSON are
		// stored, so a listener that reads those at once may see older values.
		mNutsAPI.NUtsInit(new JsonCallback() {

			@Override
			public void onSuccess(String results) {

				SDKInit result = NutsGameUtils.getInstance().StringToBaen(results, SDKInit.class);
				// results is parsed before the emptiness check. Only code 1 counts as success; any
				// other code or an empty answer reports failure. If row "1" is missing,
				// mNutsInitCallback is not called.
				if (!StringUtils.isEmptyString(results) && result.getCode() == 1) {

					if (result.getData() != null) {

						initFaceBookData(result);
						initLoginType(result);
						// Row "1" is read again so the server token and the current language are
						// written to the saved config.
						SDKConfig sdkconfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
						if (sdkconfig != null) {
							sdkconfig.setToken(result.getData().getAccessToken());
							sdkconfig.setApp_language(NutsSDKConfig.getLanguage());
							DBManager.getInstance().getDao(SDKConfig.class).newOrUpdate(sdkconfig);
							// A null token is still written to the row above. Only a non-null
							// token updates NutsSDKConfig, rebuilds the singleton and sends the
							// NutsToken AppsFlyer event.
							if (result.getData().getAccessToken() != null) {
								NutsSDKConfig.setToken(result.getData().getAccessToken());
								NutsSDKConfig.setIsShowFacebookLogin(result.getData().isShowFacebookLogin());
								NutsSDKConfig.setIsShowGoogleLogin(result.getData().isShowGoogleLogin());
								NutsSDKConfig.setFacebookFanpage(result.getData().getFacebookFanpage());
								// init replaces mNutsGameSDK, so the object running this callback
								// stops being the singleton from here on.
								NutsGameSDK.init(context);
								NutsGameSDK.CheckInit(context, 1);
								Map<String, Object> eventValue = new HashMap<String, Object>();
								eventValue.put("NutsToken", "NutsTokenSuccess");
								AppsFlyerLib.getInstance().trackEvent(context, "NutsToken", eventValue);
							}

							// Debug logging is turned on only when debugMark is 1; any other value
							// turns it off.
							if (result.getData().getDebugMark() == 1) {
								NutsLogger.isDebug = true;
							} else {

								NutsLogger.isDebug = false;
							}
							if (mNutsInitCallback != null) {
								mNutsInitCallback.initComplete(true);
							}
							try {
								NutsSDKConfig.setLogoBigUrl(result.getData().getIconBig());
								NutsSDKConfig.setLogoSmallUrl(result.getData().getIconSmall());
							} catch (Exception e) {

								e.printStackTrace();
							}
							// When a user-center component list is present, the whole parsed init
							// response is stored as JSON under "NUTS_USER_BEAN".
							if (result.getData().getUserCenterComponentList() != null) {
								Gson gson = new Gson();
								String initJson = gson.toJson(result);
								NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(context);
								nutsSharePrefence.saveString("NUTS_USER_BEAN", initJson);
							}

						}

					} else {
						if (mNutsInitCallback != null) {
							mNutsInitCallback.initComplete(false);
						}

					}

				} else if (mNutsInitCallback != null) {
					mNutsInitCallback.initComplete(false);
				}

			}

			@Override
			public void onFailure(Exception e) {
				if (mNutsInitCallback != null) {
					mNutsInitCallback.initComplete(false);
				}
				NutsToast.getInstence().ToastShow(context, NutsLangConfig.getInstance().findMessage("sdk_initial_error"), 4);

			}
		});
	}

	/*****************************************************************************
	 * Login to Start
	 ****************************************************************************/

	/*
	 * LansaVelSDK登录出发接口
	 */
	public static synchronized void startNutsLogin(final Activity activity, final NutsSDKCallback loginCallback) {
		// Needs SDKInitialize to have created row "1". An empty or "NutsToken" token means init
		// has not finished, so the login is deferred until the init listener reports back.
		SDKConfig sdkConfig = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
		if (StringUtils.isEmptyString(sdkConfig.getToken()) || sdkConfig.getToken().equals("NutsToken")) {
			NutsGameUtils.showProgrssDialog(activity, false, "loading...");
			SDKInitialize(activity, sdkConfig.getApp_id(), sdkConfig.getApp_key(), sdkConfig.getAppsFlyerKey(), sdkConfig.getApp_language());
			// The listener is registered after SDKInitialize has sent the request;
			// initNutsInterface reads it only when the answer is handled.
			NutsGameSDK.setNutsInitCallback(new NutsInitCallbak() {

				@Override
				public void initComplete(boolean success) {
					NutsGameUtils.hideProgressDialog();
					if (success) {
						// The flags are checked in the order EN, VI, AR and the first true one
						// wins. If none is set, neither a login screen nor loginCallback is ever
						// reached.
						if (NutsConstant.loginWithEN) {
							NutsGameSDK.startNutsLoginEN(activity, loginCallback);
						} else if (NutsConstant.loginWithVI) {
							NutsGameSDK.startNutsLoginVI(activity, loginCallback);
						} else if (NutsConstant.loginWithAR) {
							NutsGameSDK.startNutsLoginAR(activity, loginCallback);
						}

					} else {
						// Init failure shows a "Server data error" dialog with an OK button that
						// does nothing, and reports onFail to the caller.
						NutsGameUtils.showInfoDialog(activity, "Server data error", "OK", new NutsDialogInfoCallback() {

							@Override
							public void onResult(boolean OK) {
							}
						});
						loginCallback.onFail();

					}

				}
			});
		} else {

			if (NutsConstant.loginWithEN) {
				startNutsLoginEN(activity, loginCallback);
			} else if (NutsConstant.loginWithVI) {
				startNutsLoginVI(activity, loginCallback);
			} else if (NutsConstant.loginWithAR) {
				startNutsLoginAR(activity, loginCallback);
			}

		}

	}

	private static void loginCheck(final Activity activity) {
		// Starts a 3000 ms window. A second login within it does not start another window. When
		// the window ends, the flag is cleared and CheckPay runs on the singleton to consume
		// pending Google purchases.
		if (!NutsConstant.isLoginShow) {
			NutsConstant.isLoginShow = true;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					NutsConstant.isLoginShow = false;
				}
			}, 3000);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					NutsConstant.isLoginShow = false;

					activity.getPackageName();
					NutsGameSDK.getInstance().CheckPay(activity);
				}
			}, 3000);
		}
	}

	/**
	 * In the EN flow, a logout marker, a missing user row or a missing ticket opens the login
	 * screen. Otherwise the saved user type selects the texts for runLogin.
	 */
	private static synchronized void startNutsLoginEN(final Activity activity, final NutsSDKCallback loginCallback) {
		loginCheck(activity);
		mNutaSDKCallback = loginCallback;
		NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(activity);
		// "NutsLogOut" is written by NutsLogOUt and cleared by runLogin. While it is set, the
		// saved session is not replayed.
		if (!StringUtils.isEmptyString(nutsSharePrefence.loadString("NutsLogOut")) && nutsSharePrefence.loadString("NutsLogOut").equals("NutsLogOut")) {
			NutsGameUtils.showLoginActivity(activity);

		} else {
			final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
			if (userConfig == null) {
				NutsGameUtils.showLoginActivity(activity);
			} else {
				if (userConfig.getTicket() != null) {
					userConfig.getGuestLogin();
					userConfig.getFacebookLogin();
					// These are separate checks, but a type can equal only one string, so at most
					// one runLogin runs. A type matching none of the four leads to no action and
					// no callback.
					if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom_guest");
						signingInMessage = NutsLangConfig.getInstance().findMessage("guestlogin") + "...";
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}
					if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
						// Only Facebook users set skipBindPrompt in this flow. Guests here still
						// go through runLogin's guest counter and may get the bind prompt.
						OtherConfig.setSkipBindPrompt(true);
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcomfacebook") + NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining_fb");

						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}
					if (userConfig.getUserType().equals("NUTS_USER_NUTS")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + userConfig.getUsername()
								+ NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining");
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}
					if (userConfig.getUserType().equals("NUTS_USER_GOOGLE")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining");
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);
					}

				} else {
					NutsGameUtils.showLoginActivity(activity);

				}

			}
		}

	}

	private static synchronized void startNutsLoginAR(Activity activity, NutsSDKCallback loginCallback) {

		// In the AR flow, a missing user or ticket starts an automatic guest login with the
		// installation id instead of opening the login screen. A logout marker still opens the
		// screen.
		loginCheck(activity);
		mNutaSDKCallback = loginCallback;
		// Inside this method the name UUID refers to this installation-id string, not to
		// java.util.UUID.
		String UUID = Installations.id(activity);
		NutsLogger.d("设置唯一码:" + UUID);
		NutsLoginSupport loginSupport = new NutsLoginSupport(activity, true);
		NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(activity);
		if (!StringUtils.isEmptyString(nutsSharePrefence.loadString("NutsLogOut")) && nutsSharePrefence.loadString("NutsLogOut").equals("NutsLogOut")) {
			NutsGameUtils.showLoginActivity(activity);

		} else {
			final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
			if (userConfig == null) {
				loginSupport.NutsGuestLogin(UUID);

			} else {
				// A saved ticket replays the session. Guest and Facebook users both set
				// skipBindPrompt here, so runLogin never shows them the bind prompt in this flow.
				if (userConfig.getTicket() != null) {
					if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
						// Setting skipBindPrompt makes runLogin skip the guest and Facebook
						// counters, so no bind prompt appears.
						OtherConfig.setSkipBindPrompt(true);
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom_guest");
						signingInMessage = NutsLangConfig.getInstance().findMessage("guestlogin") + "...";

						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}
					if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
						OtherConfig.setSkipBindPrompt(true);
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcomfacebook") + NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining_fb");
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}
					if (userConfig.getUserType().equals("NUTS_USER_NUTS")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + userConfig.getUsername() + NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining");
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}
					if (userConfig.getUserType().equals("NUTS_USER_GOOGLE")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining");
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}

				} else {

					loginSupport.NutsGuestLogin(UUID);
				}

			}
		}

	}

	private static synchronized void startNutsLoginVI(final Activity activity, final NutsSDKCallback loginCallback) {

		// The VI flow has no logout-marker check. It decides by which login fields are filled
		// rather than by the logout state.
		loginCheck(activity);
		mNutaSDKCallback = loginCallback;
		final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
		if (userConfig == null) {
			NutsGameUtils.showLoginActivity(activity);

		} else {
			if (userConfig.getTicket() != null) {
				String nutslogin = userConfig.getNutsLogin();
				String guest = userConfig.getGuestLogin();
				String facebooks = userConfig.getFacebookLogin();
				// Exactly one of the three login fields must be non-empty, and the user type must
				// match it. For example, nutsLogin "a" with guest "b" fills two fields, which
				// falls through to the account list.
				if (!StringUtils.isEmptyString(nutslogin) && StringUtils.isEmptyString(guest) && StringUtils.isEmptyString(facebooks)) {
					NutsLogger.d("LoginUserConfig:--->nutslogin");
					if (userConfig.getUserType().equals("NUTS_USER_NUTS")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom") + userConfig.getUsername()
								+ NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining");
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);
					}

				} else if (StringUtils.isEmptyString(nutslogin) && !StringUtils.isEmptyString(guest) && StringUtils.isEmptyString(facebooks)) {

					NutsLogger.d("LoginUserConfig:--->NUTS_USER_GUEST");
					if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcom_guest");
						signingInMessage = NutsLangConfig.getInstance().findMessage("guestlogin") + "...";

						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}
				} else if (StringUtils.isEmptyString(nutslogin) && StringUtils.isEmptyString(guest) && !StringUtils.isEmptyString(facebooks)) {
					NutsLogger.d("LoginUserConfig:--->NUTS_USER_FACEBOOK");
					if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {
						welcomeMessage = NutsLangConfig.getInstance().findMessage("welcomfacebook") + NutsLangConfig.getInstance().findMessage("comenuts");
						signingInMessage = NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signining_fb");
						runLogin(activity, userConfig, signingInMessage, welcomeMessage);

					}

				} else {

					// Zero or several filled login fields open the bind screen in "ACCOUNT_LIST"
					// mode so the user can pick an account.
					NutsGameUtils.showBind(activity, "ACCOUNT_LIST");

				}

			} else {
				NutsGameUtils.showLoginActivity(activity);

			}

		}

	}

	/******************************************************************************
	 * Login to End
	 ****************************************************************************/

	/*************************************************************************************
	 * PAY to Start
	 *************************************************************************************/

	/**
	 * @param activity
	 * @param serverId
	 * @param itemType
	 * @param gameExt
	 * @param nutsPayCallback
	 */
	public static synchronized void startNutsPay(final Activity activity, final String serverId, String itemType, String gameExt,

			NutsPayCallback nutsPayCallback) {

		// An empty item type stores "diamond" and the month-card constant is stored as given. Any
		// other value leaves the earlier item type in place: after a month-card purchase, passing
		// "gem" keeps the month card.
		if (StringUtils.isEmptyString(itemType)) {
			NutsSDKConfig.setItemTypy("diamond");
		}

		if (!StringUtils.isEmptyString(itemType) && itemType.equals(NutsConstant.monthCard)) {
			NutsSDKConfig.setItemTypy(itemType);
		}

		startNutsPay(activity, serverId, gameExt, nutsPayCallback);

	}

	public static synchronized void startNutsPay(final Activity activity, final String serverId, final String gameExt,
			NutsPayCallback nutsPayCallback) {

		// Opens the pay UI directly, with no login, balance or price check here. The SMS message
		// is reset to "Diamond", and server id and game data are saved in NutsSDKConfig for the
		// pay activity to use.
		setSMS_Message("Diamond");
		mNutsPayCallback = nutsPayCallback;
		NutsSDKConfig.setServiceID(serverId);
		NutsSDKConfig.setExpram(gameExt);

		Track_Pay(activity, "Track_NUts_Pay");

		final Intent intent = new Intent(activity, NutsPayActivity.class);
		// The "NutsUIPay" action is set on the intent that opens NutsPayActivity.
		intent.setAction("NutsUIPay");
		activity.startActivity(intent);

	}

	/**
	 * @param activity
	 * @param serverId
	 * @param referenceId
	 * @param PayType
	 * @param gameExt
	 * @param nutsPayCallback
	 */
	public static synchronized void startNutsPay(final Activity activity, final String serverId, final String referenceId, final String PayType,
			final String gameExt, NutsPayCallback nutsPayCallback) {
		// PayType must be non-null. PAY_NUTS also uses referenceId as the SMS message and sends
		// Track_NUts_Pay; every other pay type sends Track_Google_Pay.
		NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(activity);
		// The "onStop" preference is set to "onStart" before any other work.
		nutsSharePrefence.saveString("onStop", "onStart");
		setSMS_Message("Diamond");
		mNutsPayCallback = nutsPayCallback;
		NutsSDKConfig.setServiceID(serverId);
		if (PayType.equals("PAY_NUTS")) {
			setSMS_Message(referenceId);
			Track_Pay(activity, "Track_NUts_Pay");
		} else {
			Track_Pay(activity, "Track_Google_Pay");
		}
		// Only exceptions thrown while starting the chain are caught here, for example when
		// getInstance returns null. Later network results reach the caller through getUserBlan's
		// callbacks.
		try {
			NutsGameSDK.getInstance().getUserBlan(activity, serverId, referenceId, gameExt, PayType, false);
		} catch (Exception e) {

			if (e != null && e.toString() != null) {
				e.printStackTrace();
				mNutsPayCallback.onFail(e.toString());
			}
		}
	}

	private static void Track_Pay(final Activity activity, String ACTION) {

		// Pay events carry the user id that runLogin stored in NutsSDKConfig, a time in whole
		// seconds and the literal text "null" as track data.
		TrackingBean trackingBean = new TrackingBean();
		trackingBean.setActionId(UUID.randomUUID().toString());
		trackingBean.setTime(System.currentTimeMillis() / 1000);
		trackingBean.setMachineId(Installations.id(activity));
		trackingBean.setUserid(NutsSDKConfig.getUserid());
		trackingBean.setTrackData("null");
		trackingBean.setAction(ACTION);

		NutsTracking.tracking(trackingBean);

	}

	private void showAllAccount(final Activity activity) {

		// Creating the dialog is the whole action; the object is not kept.
		new AccountDailog(activity);

	}

	public void getUserBlan(final Activity activity, final String serverId, final String referenceId, final String gameExt, final String PayType,
			final boolean isUI) {

		// The progress dialog opened here is hidden on each failure branch and on the PAY_NUTS
		// path.
		NutsGameUtils.showProgrssDialog(activity, false, (NutsLangConfig.getInstance().findMessage("42")));
		final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
		// With no saved user or no ticket, the pay listener gets onFail with a fixed message and a
		// toast asks the user to log in. No request is sent.
		if (userConfig == null || userConfig.getTicket() == null) {
			mNutsPayCallback.onFail("未登录");
			NutsGameUtils.hideProgressDialog();
			NutsToast.getInstence().ToastShow(activity, "请先登录", 2);

		} else {
			// First step: fetch the balance with the saved ticket. Only code 1 goes on to the
			// product price step.
			getInstance().UserBlance(new JsonCallback() {

				@Override
				public void onSuccess(String results) {
					if (!StringUtils.isEmptyString(results)) {
						BlanceBean result = NutsGameUtils.getInstance().StringToBaen(results, BlanceBean.class);

						if (result.getCode() == 1) {
							// A new PayConfig with id "1" is built on each attempt, so saving it
							// replaces the whole earlier row, including any earlier order id.
							final PayConfig payConfig = new PayConfig();
							payConfig.setId("1");
							payConfig.setBlance(result.getData());
							/** 产品选择前端显示 */

							getInstance().getPruductInfo(new JsonCallback() {

								@Override
								public void onSuccess(String results) {
									if (!StringUtils.isEmptyString(results)) {
										NutsGameUtils.hideProgressDialog();
										PayPriceBean result = NutsGameUtils.getInstance().StringToBaen(results, PayPriceBean.class);

										if (result.getCode() == 1) {

											if (result.getData() != null) {
												// The price, game data, product reference, server id
												// and ticket are all stored in the row before either
												// pay path saves it.
												payConfig.setPrice(result.getData().getPrice());
												payConfig.setGameExt(gameExt);
												payConfig.setReferenceId(referenceId);
												payConfig.setServiceId(serverId);
												payConfig.setTicket(userConfig.getTicket());
												if (PayType != null && PayType.equals("PAY_NUTS")) {

													// For PAY_NUTS the row is saved and the Google-pay
													// flag cleared before the pay screen opens.
													DBManager.getInstance().getDao(PayConfig.class).newOrUpdate(payConfig);
													NutsConstant.isGooglePay = false;
													// With isUI set, the current activity's own intent
													// is reused with the "ResActivity" action, and the
													// activity is finished and started again instead of
													// opening NutsPayActivity.
													if (isUI) {
														Intent intent = activity.getIntent();
														intent.setAction("ResActivity");
														activity.finish();
														activity.startActivity(intent);

													} else {
														Intent intent = new Intent(activity, NutsPayActivity.class);
														activity.startActivity(intent);

													}

												} else {

													/** GoolePay */
													getInstance().getapplyGoogleIap(new JsonCallback() {

														@Override
														public void onSuccess(String results) {
															if (!StringUtils.isEmptyString(results)) {

																PayOrderID result = NutsGameUtils.getInstance().StringToBaen(results, PayOrderID.class);

																if (result.getCode() == 1 && result.getData() != null) {
																	// The server transaction id becomes the order id and
																	// is saved to row "1", the row that CheckPay and
																	// checkLostOrder also read.
																	payConfig.setOrderid(String.valueOf(result.getData().getTransactionId()));
																	DBManager.getInstance().getDao(PayConfig.class).newOrUpdate(payConfig);
																	// Only PAY_GOOGLE opens GooglePayActivity with a
																	// fade. Other types end with the order saved and no
																	// screen opened.
																	if (PayType != null && PayType.equals("PAY_GOOGLE")) {
																		NutsConstant.isGooglePay = true;
																		Intent intent = new Intent(activity, GooglePayActivity.class);
																		activity.startActivity(intent);
																		activity.overridePendingTransition(android.R.anim.fade_in,
																				android.R.anim.fade_out);

																	}
																} else {
																	// The failure text is the numeric code followed by
																	// "getapplyGoogleIap"; code 0 gives
																	// "0getapplyGoogleIap".
																	mNutsPayCallback.onFail(result.getCode() + "getapplyGoogleIap");
																	NutsGameUtils.hideProgressDialog();
																	NutsGameUtils.showServiceInfo(activity, result.getCode());

																}

															}

														}

														@Override
														public void onFailure(Exception e) {
															if (e != null && e.toString() != null) {
																mNutsPayCallback.onFail(e.toString());
															} else {
																mNutsPayCallback.onFail("nuts_service_err");
															}
															NutsGameUtils.hideProgressDialog();
															NutsToast.getInstence().ToastShow(activity,
																	NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
														}
													}, userConfig.getTicket(), referenceId, serverId, gameExt);

												}

											} else {

												mNutsPayCallback.onFail("result.getData() == null");
												NutsGameUtils.hideProgressDialog();
												NutsToast.getInstence().ToastShow(activity,
														NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);

											}

										} else {
											mNutsPayCallback.onFail("result.getCode() (getPruductInfo)");
											NutsGameUtils.hideProgressDialog();
											NutsGameUtils.showServiceInfo(activity, result.getCode());

										}
									}

								}

								@Override
								public void onFailure(Exception e) {
									if (e != null && e.toString() != null) {
										mNutsPayCallback.onFail(e.toString());
									} else {
										mNutsPayCallback.onFail("nuts_service_err");
									}
									NutsGameUtils.hideProgressDialog();
									NutsToast.getInstence().ToastShow(activity,
											NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
								}
							}, userConfig.getTicket(), referenceId);

						} else {
							NutsGameUtils.hideProgressDialog();
							// A balance code other than 1 hides the dialog, reports onFail and
							// shows the server message for that code.
							mNutsPayCallback.onFail("result.getCode() (getBlance)");
							NutsGameUtils.showServiceInfo(activity, result.getCode());

						}

					} else {
						NutsGameUtils.hideProgressDialog();
						mNutsPayCallback.onFail("Net Error");
					}
				}

				@Override
				public void onFailure(Exception e) {
					// A null exception reports "Net Error". Otherwise the exception's own message
					// is reported, which may itself be null.
					mNutsPayCallback.onFail((e == null ? "Net Error" : e.getMessage()));
					NutsGameUtils.hideProgressDialog();
					NutsToast.getInstence().ToastShow(activity, NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
				}
			}, userConfig.getTicket());
		}

	}

	/******************************************************************************
	 * PAY to END
	 ****************************************************************************/

	public static synchronized void switchAccount(final Activity activity, final NutsSDKCallback loginCallback) {

		// The shared listener and the switch-account flag are set, and the user is logged out of
		// Facebook. The Facebook SDK is initialised first if needed, since LoginManager requires
		// it. The saved UserConfig row is left as it is.
		mNutaSDKCallback = loginCallback;
		NutsConstant.switchAccount = true;
		if (!FacebookSdk.isInitialized()) {
			FacebookSdk.sdkInitialize(activity.getApplicationContext());
		}

		LoginManager.getInstance().logOut();
		NutsGameUtils.showLoginActivity(activity);
	}

	public static synchronized void showUserCenter(final Activity activity) {
		// With no saved user the login screen opens, and with a ticket the user-center settings
		// screen opens. With no ticket, the login screen opens only if the user is marked logged
		// out; otherwise nothing happens.
		final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
		if (userConfig == null) {

			NutsGameUtils.showLoginActivity(activity);

		} else {
			if (userConfig.getTicket() != null) {
				Intent intent = new Intent(activity, NutsLoginActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("NUTS_USER_SETTING", "NUTS_USER_SETTING");
				intent.putExtras(bundle1);
				activity.startActivity(intent);

			} else {
				if (userConfig.isLogout()) {
					NutsGameUtils.showLoginActivity(activity);

				}

			}

		}

	}

	public static synchronized void showUserCenter(final Activity activity, final NutsSDKCallback loginCallback) {

		// Same as the one-argument overload, but it first makes loginCallback the shared listener
		// that the user-center screens report to.
		mNutaSDKCallback = loginCallback;
		final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
		if (userConfig == null) {

			NutsGameUtils.showLoginActivity(activity);

		} else {
			if (userConfig.getTicket() != null) {
				Intent intent = new Intent(activity, NutsLoginActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("NUTS_USER_SETTING", "NUTS_USER_SETTING");
				intent.putExtras(bundle1);
				activity.startActivity(intent);

			} else {
				if (userConfig.isLogout()) {
					NutsGameUtils.showLoginActivity(activity);

				}

			}

		}

	}

	public static void updateLang(String localLanguage) {
		// Changes only the language in NutsSDKConfig. The saved SDKConfig row picks it up the next
		// time an init answer is handled.
		NutsSDKConfig.setLanguage(localLanguage);

	}

	public static synchronized void NutsLogOUt(final Activity context, LogOutCallback logOutCallback) {

		try {
			// Every user field is cleared and the row is marked logged out. The type-specific
			// clearing above is repeated for all three login fields, so all three end up null
			// whatever the type.
			final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
			if (userConfig != null) {
				if ("NUTS_USER_NUTS".equals(userConfig.getUserType())) {
					userConfig.setNutsLogin(null);
				}
				if ("NUTS_USER_GUEST".equals(userConfig.getUserType())) {
					userConfig.setGuestLogin(null);
				}
				if ("NUTS_USER_FACEBOOK".equals(userConfig.getUserType())) {
					userConfig.setFacebookLogin(null);
				}
				userConfig.setTicket(null);
				userConfig.setUserID(0);
				userConfig.setUsername(null);
				userConfig.setUserpw(null);
				userConfig.setUserType(null);
				userConfig.setLogout(true);
				userConfig.setFacebookLogin(null);
				userConfig.setGuestLogin(null);
				userConfig.setNutsLogin(null);
				DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
				// Only the SDK's login screen is closed, matched by its simple class name; any
				// other calling activity stays open.
				if (context.getClass().getSimpleName().equals("NutsLoginActivity")) {
					context.finish();
				}

				if (!FacebookSdk.isInitialized()) {
					FacebookSdk.sdkInitialize(context.getApplicationContext());
				}
				LoginManager.getInstance().logOut();
				// Success is reported only when a user row existed. With no row, logOutCallback is
				// never called.
				logOutCallback.onResult(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			logOutCallback.onResult(false);
		}

		NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(context);

		// The logout marker is written on every path, even without a user row or after an
		// exception. It makes the EN and AR flows show the login screen until runLogin clears it.
		nutsSharePrefence.saveString("NutsLogOut", "NutsLogOut");

	}

	private static void showGestBindAleat(final Activity activity, final UserConfig userConfig, final String signingInText, final String welcomeText) {
		if (activity != null) {

			// Shows the bind alert with a bind button and an enter-game button. Bind opens the
			// bind screen in "NUTS_USER_BIND" mode, and cancel returns to the login screen.
			NutsPopuDialog nutsPopuDialog = NutsPopuDialog.getInstance(activity);
			nutsPopuDialog.showDialog(activity.getWindow().getDecorView(),
					NutsLangConfig.getInstance().findMessage("tourist_signin_alert"),
					NutsLangConfig.getInstance().findMessage("lansavel_viewstring_Bind_Account"),
					NutsLangConfig.getInstance().findMessage("lansavel_viewstring_enter_game"));
			nutsPopuDialog.setDialogCallback(new NutsDialogCallback() {

				@Override
				public void bind() {
					NutsGameUtils.showBind(activity, "NUTS_USER_BIND");
				}

				@Override
				public void inGame() {

					// Entering the game reports success with NUTS_USER_ID as well as the type and
					// ticket that runLogin's own bundle carries, then shows the welcome toast.
					Bundle bundle = new Bundle();
					bundle.putString("NUTS_USER_ID", userConfig.getUserID() + "");
					bundle.putString("NUTS_USER_TYPE", userConfig.getUserType());
					bundle.putString("NUTS_USER_TICKET", userConfig.getTicket());
					NutsGameSDK.mNutaSDKCallback.onSuccess(bundle);
					NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
				}

				@Override
				public void onCancel() {

					NutsGameUtils.showLoginActivity(activity);

				}

			});

		}
	}

	/**
	 * Finishes a login with a saved user after clearing the logout marker. The result reaches the
	 * game 2000 ms later, after the progress dialog is hidden. Guest and Facebook users are
	 * counted per type, each with its own counter in preferences, unless OtherConfig.skipBindPrompt
	 * is set.
	 */
	private static void runLogin(final Activity activity, final UserConfig userConfig, final String signingInText, final String welcomeText) {

		// Sends the login tracking event and clears the logout marker. It also stores the user id
		// in NutsSDKConfig, where later pay and role tracking read it.
		NutsLoginSupport.Track_Login(activity, userConfig);

		new NutsSharePrefence(activity).saveString("NutsLogOut", "");
		NutsLogger.d("LoginUserConfig:--->" + userConfig.getUserID() + " " + userConfig.getUserType());
		NutsSDKConfig.setUserid(userConfig.getUserID());
		// This bundle holds only the user type and ticket; the bind dialog's enter-game path
		// builds its own bundle that also has the user id.
		Bundle bundles = new Bundle();
		bundles.putString("NUTS_USER_TYPE", userConfig.getUserType());
		bundles.putString("NUTS_USER_TICKET", userConfig.getTicket());
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("NutsLogin", "LoginSuccess");
		eventValue.put("NutsLogin_type", userConfig.getUserType());
		eventValue.put("NutsLogin_userid", userConfig.getUserID());
		NutsGameSDK.EventTracking(activity, "NutsLogin", eventValue);
		NutsGameUtils.trackingAgain(false, activity, userConfig.getUserID());

		// The signing-in dialog is shown only while the activity window has focus, but the delayed
		// task always calls hideProgressDialog.
		if (activity.hasWindowFocus())
			NutsGameUtils.showProgrssDialog(activity, false, signingInText);
		// The result is posted on the calling thread's Looper, so runLogin must run on a thread
		// that has one.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				NutsGameUtils.hideProgressDialog();
				if (!OtherConfig.skipBindPrompt) {
					if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
						NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(activity);

						// Counter example: with GUESTCOUNT at 0, 1 and 2, login goes straight
						// through and the count rises. At 3 the bind dialog appears instead. That
						// branch does not increment, so every later guest login shows the dialog.
						if (nutsSharePrefence.loadInt("GUESTCOUNT") >= 3) {
							// The dialog gets the shared signingInMessage as its first text and this
							// call's welcome text as the toast shown on entering the game.
							showGestBindAleat(activity, userConfig, NutsGameSDK.signingInMessage, welcomeText);

						} else {
							// Guests see the toast before the count is raised and the listener is
							// called.
							NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
							nutsSharePrefence.saveInt("GUESTCOUNT", nutsSharePrefence.loadInt("GUESTCOUNT") + 1);
							if (mNutaSDKCallback != null) {
								mNutaSDKCallback.onSuccess(bundles);

							}
						}

					} else if (userConfig.getUserType().equals("NUTS_USER_FACEBOOK")) {

						NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(activity);

						// Facebook logins use a separate counter with the same threshold of 3. In
						// this branch the listener is called before the welcome toast.
						if (nutsSharePrefence.loadInt("FACEBOOKCOUNT") >= 3) {
							showGestBindAleat(activity, userConfig, NutsGameSDK.signingInMessage, welcomeText);
						} else {

							nutsSharePrefence.saveInt("FACEBOOKCOUNT", nutsSharePrefence.loadInt("FACEBOOKCOUNT") + 1);
							if (mNutaSDKCallback != null) {
								mNutaSDKCallback.onSuccess(bundles);
							}
							NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
						}

					} else {
						// Any other user type reports success at once, with no counter or prompt.
						if (mNutaSDKCallback != null) {
							mNutaSDKCallback.onSuccess(bundles);
						}
						NutsToast.getInstence().ToastShow(activity, welcomeText, 1);
					}

				} else {
					// With skipBindPrompt set, every user type reports success directly, and
					// neither counter is touched.
					if (mNutaSDKCallback != null) {
						mNutaSDKCallback.onSuccess(bundles);
					}
					NutsToast.getInstence().ToastShow(activity, welcomeText, 1);

				}

			}
		}, 2000);

	}

	public static void ExitGame(final Activity activity, final ExitCallBack callBack) {
		// With a null activity nothing is shown and the callback is never called.
		if (activity != null) {
			NutsPopuDialog nutsPopuDialog = NutsPopuDialog.getInstance(activity);
			nutsPopuDialog.showDialog(activity.getWindow().getDecorView(), NutsLangConfig.getInstance().findMessage("exitmessage"),
					NutsLangConfig.getInstance().findMessage("exit"), NutsLangConfig.getInstance().findMessage("cancel"));
			// The first button maps to exit. The second button and dismissing both map to cancel.
			nutsPopuDialog.setDialogCallback(new NutsDialogCallback() {

				@Override
				public void bind() {

					callBack.exit();
				}

				@Override
				public void inGame() {

					callBack.cancel();
				}

				@Override
				public void onCancel() {

					callBack.cancel();
				}

			});

		}

	}

	/**
	 * 注册
	 * 
	 * @param jsonCallback
	 * @param account
	 * @param pw
	 * @param email
	 */
	public void Register(JsonCallback jsonCallback, String account, String pw, String email) {

		// Sends the sign-up request; the server answer goes only to jsonCallback.
		mNutsAPI.NutsSignUp(jsonCallback, account, pw, email);
	}

	/**
	 * 日志
	 * 
	 * @param logContent
	 */
	public void PushLog(String logContent) {
		// Hands the text to NutsGameUtils with no user-id check, unlike the overload below.
		NutsGameUtils.pushLog(logContent);
	}

	public void PushLog(JsonCallback jsonCallback, String logContent) {

		// Sends only for user ids above 1000: 1000 is dropped and 1001 is sent. A ParseException
		// is printed and jsonCallback is not told.
		if (NutsSDKConfig.getUserid() > 1000) {

			try {
				mNutsAPI.PushLog(jsonCallback, NutsSDKConfig.getUserid(), logContent);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 账号登录
	 * 
	 * @param jsonCallback
	 * @param account
	 * @param pw
	 */
	public void Login(JsonCallback jsonCallback, String account, String pw) {

		// Account login request; the answer goes only to jsonCallback.
		mNutsAPI.NUtsLogin(jsonCallback, account, pw);
	}

	/**
	 * Guest登录
	 * 
	 * @param jsonCallback
	 * @param UUID
	 */
	public void GuestLogin(JsonCallback jsonCallback, String UUID) {

		// Guest login keyed by the given device or installation id.
		mNutsAPI.NUtsGustLogin(jsonCallback, UUID);
	}

	public void regAccount(JsonCallback jsonCallback, String account) {

		// Asks the backend whether the account name already exists.
		mNutsAPI.backendaccountexist(jsonCallback, account);
	}

	public void GuestInfo(JsonCallback jsonCallback, String ticket, String oauthId, String oauthSource) {
		mNutsAPI.getGuestInfo(jsonCallback, ticket, oauthId, oauthSource);
	}

	/**
	 * 邮箱验证码
	 * 
	 * @param jsonCallback
	 * @param ticket
	 * @param emali
	 */
	public void getEmialCode(JsonCallback jsonCallback, String ticket, String emali) {
		// Requests an email verification code for the account identified by the ticket.
		mNutsAPI.NUtsBindEmialCode(jsonCallback, ticket, emali);
	}

	public void BackendResetPasswordByCode(JsonCallback jsonCallback, String account, String code, String pw) {
		mNutsAPI.backendResetPasswordByCode(jsonCallback, account, code, pw);
	}

	/**
	 * 邮箱绑定
	 * 
	 * @param jsonCallback
	 * @param ticket
	 * @param emali
	 * @param code
	 */
	public void BindEmail(JsonCallback jsonCallback, String ticket, String emali, String code) {
		// Binds the email using the code sent by getEmialCode.
		mNutsAPI.NUtsBindEmial(jsonCallback, ticket, emali, code);
	}

	/**
	 * 绑定Guest账号
	 * 
	 * @param jsonCallback
	 * @param oauthId
	 * @param passwd
	 * @param account
	 * @param oauthSource
	 */
	public void BindNuts(JsonCallback jsonCallback, String oauthId, String passwd, String account, String oauthSource) {

		// Binds a guest account to a full account with the given credentials.
		mNutsAPI.NutsGuestBind(jsonCallback, oauthId, passwd, account, oauthSource);
	}

	/**
	 * 绑定fackebook 已有账号
	 * 
	 * @param jsonCallback
	 * @param oauthId
	 * @param passwd
	 * @param account
	 * @param oauthSource
	 */
	public void FacebookBindNuts(JsonCallback jsonCallback, String oauthId, String passwd, String account, String oauthSource) {

		mNutsAPI.NutsFacebookBind(jsonCallback, oauthId, passwd, account, oauthSource);
	}

	/**
	 * 绑定fackebook
	 * 
	 * @param jsonCallback
	 * @param oauthId
	 * @param ticket
	 * @param oauthSource
	 */
	public void NUtsBindFacebook(JsonCallback jsonCallback, String oauthId, String ticket, String oauthSource) {

		mNutsAPI.NutsBindFacebook(jsonCallback, oauthId, ticket, oauthSource);
	}

	/**
	 * 获取用户馀额
	 * 
	 * @param jsonCallback
	 * @param ticket
	 */
	public void UserBlance(JsonCallback jsonCallback, String ticket) {

		// Balance request that getUserBlan uses as the first step of its pay chain.
		mNutsAPI.NutsUserBalance(jsonCallback, ticket);
	}

	/**
	 * 获取商家Product
	 * 
	 * @param jsonCallback
	 */
	public void ThirdProductList(JsonCallback jsonCallback) {

		mNutsAPI.thirdProductList(jsonCallback);
	}

	/**
	 * 越南充值接口
	 * 
	 * @param jsonCallback
	 *            回调
	 * @param ticket
	 *            令牌
	 * @param serverCode
	 * @param cardtype
	 *            充值卡类型
	 * @param cardno
	 *            充值卡号
	 * @param cardpass
	 *            充值卡密码
	 * @param gameExt
	 *            游戏透传参数
	 * @param prepareValue
	 * @param referenceId
	 *            productId
	 */
	public void NutsVietnamRecharge(JsonCallback jsonCallback, String ticket, String serverCode, String cardtype, String cardno, String cardpass, String gameExt,
			int prepareValue, String referenceId) {

		// Card recharge request; every argument is passed through unchanged, prepareValue as an
		// int.
		mNutsAPI.NutsVietnamRecharge(jsonCallback, ticket, serverCode, cardtype, cardno, cardpass, gameExt, prepareValue, referenceId);

	}

	/**
	 * Nuts的oaush
	 * 
	 * @param jsonCallback
	 * @param oauthId
	 * @param oauthSource
	 */
	public void NUtsOauthOnter(JsonCallback jsonCallback, String oauthId, String oauthSource) {

		mNutsAPI.NUtsOauthOnter(jsonCallback, oauthId, oauthSource);
	}

	/**
	 * 忘记密码
	 * 
	 * @param jsonCallback
	 * @param account
	 */
	public void BackendResetPasswordEmailSend(JsonCallback jsonCallback, String account) {
		// Starts the password-reset email; BackendResetPasswordByCode completes it with the
		// emailed code.
		mNutsAPI.backendResetPasswordEmailSend(jsonCallback, account);
	}

	/**
	 * 获取产品信息
	 * 
	 * @param jsonCallback
	 * @param ticket
	 * @param referenceId
	 */
	public void getPruductInfo(JsonCallback jsonCallback, String ticket, String referenceId) {

		// Price request that getUserBlan uses as its second step.
		mNutsAPI.getProductInfo(jsonCallback, ticket, referenceId);

	}

	public void getapplyGoogleIap(JsonCallback jsonCallback, String ticket, String referenceId, String servicecode, String gamEx) {

		// Order request that getUserBlan sends for non-PAY_NUTS payments; the answer carries the
		// transaction id.
		mNutsAPI.getapplyGoogleIap(jsonCallback, ticket, referenceId, servicecode, gamEx);

	}

	public void NotifyGoogle(JsonCallback jsonCallback, String Purchase) {

		// Sends the purchase text to the server as given.
		mNutsAPI.NotifyGoogle(jsonCallback, Purchase);

	}

	public void PushInvite(JsonCallback jsonCallback, String ticket, String receiver) {

		mNutsAPI.PushInvite(jsonCallback, ticket, receiver);

	}

	public void InviteInfo(JsonCallback jsonCallback, String ticket) {

		mNutsAPI.InviteInfo(jsonCallback, ticket);

	}

	/**
	 * 邀请表彰
	 * 
	 * @param jsonCallback
	 * @param ticket
	 * @param bonusLevel
	 */
	public void InviteBonus(JsonCallback jsonCallback, String ticket, int bonusLevel) {

		// Claims the invite bonus for the given level.
		mNutsAPI.InviteBonus(jsonCallback, ticket, bonusLevel);
	}

	public static NutsFaceBookSupport getFacebookSupport(Activity context, NutsSDKCallback callbak) {
		// Each call replaces the shared listener, while the support object is created only once,
		// with the first activity, and reused after that.
		mNutaSDKCallback = callbak;
		if (facebookSupport == null) {

			facebookSupport = new NutsFaceBookSupport(context);

		}
		return facebookSupport;
	}

	public static void faceBookBind(Activity activity, NutsSDKCallback sdkCallback) {
		mNutaSDKCallback = sdkCallback;
		// The bind flag is set before the Facebook screen opens, so that screen starts with it
		// already true.
		NutsConstant.isNUtsBindFacebook = true;
		activity.startActivity(new Intent(activity, NutsFacebookActivity.class));

	}

}
