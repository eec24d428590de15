/*
 * Static helpers tie a game's host Activity to Android services. init stores the Activity and its
 * application context in static fields that many other methods read, so it must run before the
 * dialog, toast, locale, package, device and network helpers. An embedded WebView sits over the
 * Activity. setWebLayout creates its container, and GetInstance sets s_MySelf. The static OpenUrl
 * then hops to the UI thread and calls openUrl on that instance, while CloseUrl and removeWebView
 * tear the view down once s_WebViewParmsString reads "Done". Other helpers cover HTTP requests,
 * splash screens, update and store prompts, file copy, delete, hashing, zip extraction, APK
 * install and process restart.
 */
package com.weltador.game.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

@SuppressLint("InlinedApi")
public class ActivityTools {
	/**
	 * Splash overlay held between CreateSplash and its delayed runnable, which hides it and sets
	 * this back to null.
	 */
	protected static LinearLayout s_imgLayout = null;
	protected static OnClickListener s_SplashListener = null;
	public static String s_WebUrl = "";
	/**
	 * Layout string for the web view; openUrl replaces it with "Done" after applying it, and
	 * removeWebView and WebState poll for that marker.
	 */
	public static String s_WebViewParmsString = "";
	public static UpdateManager s_UpdateManager = null;
	/**
	 * Kept in statics so the update dialog's runnable and its yes listener can read them later on
	 * the UI thread.
	 */
	public static String s_StrText = null;
	public static String s_StrUrl = null;
	public static String s_StrName = null;
	public static Dialog s_WaitingDialog = null;
	public static ActivityTools s_MySelf = null;
	public static Context s_MainApp = null;
	public static Activity s_MainAct = null;
	/**
	 * Base directory set by the caller; InstallApk clears its downRes subfolder before launching
	 * the installer.
	 */
	public static String s_WritePath = null;
	protected FrameLayout m_webLayout = null;
	protected WebView m_webView = null;
	/**
	 * Makes closeUrl run its teardown once per opened page; openUrl resets it to false.
	 */
	boolean m_IsClosing = false;

	/**
	 * Must run first: it sets the Activity and application context used by the static helpers and
	 * creates the UpdateManager that the update dialog's yes button calls. The process id is
	 * logged at ASSERT priority with an empty tag.
	 */
	public void init(Activity tAct) {
		s_MainAct = tAct;
		s_MainApp = tAct.getApplicationContext();
		s_UpdateManager = new UpdateManager();
		Log.println(Log.ASSERT, "", android.os.Process.myPid() + ""); // 获取进程号
	}

	/**
	 * The inflated layout is stacked full-screen over the existing content with a white
	 * background; the caller keeps the returned layout to fill or remove.
	 */
	public static LinearLayout CreateEmptyLayout(Activity tAct) {
		LinearLayout layout = (LinearLayout) View.inflate(tAct, R.layout.img_layout, null);
		layout.setBackgroundColor(Color.WHITE);
		tAct.addContentView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return layout;
	}

	public static void CreateSplash(Activity tAct, int ImgID, int waitingLong) {
		CreateSplash(tAct, ImgID, waitingLong, null);
	}

	/**
	 * A white full-screen overlay holding the image is added over the content. After waitingLong
	 * ms the listener, if any, gets onClick with a null dialog and which=1, then the overlay is
	 * hidden and both statics are cleared. new Handler() binds to the calling thread's Looper, so
	 * call this from the UI thread. Only one splash is tracked at a time through the statics.
	 */
	public static void CreateSplash(Activity tAct, int ImgID, int waitingLong, OnClickListener tListener) {
		s_imgLayout = (LinearLayout) View.inflate(tAct, R.layout.img_layout, null);
		s_imgLayout.setBackgroundColor(Color.WHITE);
		tAct.addContentView(s_imgLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		ImageView tView = new ImageView(tAct);
		tView.setImageResource(ImgID);
		FrameLayout.LayoutParams tLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		tView.setLayoutParams(tLayout);
		s_imgLayout.addView(tView);

		s_SplashListener = tListener;
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (s_SplashListener != null) {
					s_SplashListener.onClick(null, 1);
				}
				s_imgLayout.setVisibility(View.GONE);
				s_imgLayout = null;
				s_SplashListener = null;
			}
		};
		handler.postDelayed(runnable, waitingLong); // 延时后关闭闪屏
	}

	/**
	 * Opens a connection with 30 s connect and read timeouts, a form-encoded content type and
	 * redirects not followed, then connects. strTxt is written as the body, in default-charset
	 * bytes, only when type is POST in any letter case; other methods send no body, but strTxt
	 * must still be non-null because it is converted first. The connection is returned unread, so
	 * the caller reads the response and disconnects.
	 */
	public static HttpURLConnection SendHttpRequest(String type, String urlString, String strTxt) throws Exception {
		byte[] bytesOut = strTxt.getBytes();
		URL url = new URL(urlString);
		HttpURLConnection httpCon = (HttpURLConnection) url.openConnection();
		httpCon.setConnectTimeout(30 * 1000);
		httpCon.setReadTimeout(30 * 1000);
		httpCon.setRequestMethod(type);
		httpCon.setDoOutput(true); // 发送POST请求必须设置允许输出
		httpCon.setDoInput(true); // 发送POST请求必须设置允许输入
		httpCon.setUseCaches(false); // 不使用缓存
		httpCon.setInstanceFollowRedirects(false);
		httpCon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		httpCon.connect();
		if (type.equalsIgnoreCase("POST")) {
			DataOutputStream out = new DataOutputStream(httpCon.getOutputStream());
			out.write(bytesOut);
			out.flush();
			out.close();
		}
		return httpCon;
	}

	public static boolean IsEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Keys are sorted and values URL-encoded as UTF-8, and entries with a null or empty value are
	 * dropped; keys are not encoded. Example: {b:"x y", a:"1", c:""} sorts to a, b, c, drops c and
	 * gives a=1&b=x+y.
	 */
	public static String BuilderUrlParams(Map<String, String> params) {
		Set<String> keySet = params.keySet();
		List<String> keyList = new ArrayList<String>(keySet);
		Collections.sort(keyList);
		StringBuilder sb = new StringBuilder();
		for (String key : keyList) {
			final String value = params.get(key);
			if (!IsEmpty(value)) {
				sb.append(key);
				sb.append("=");
				try {
					sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				sb.append("&");
			}
		}
		// The trailing '&' is removed only when something was appended, so a map with only empty
		// values yields "".
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Anything that is not an http or https URL is ignored. Otherwise the URL is stored and, on
	 * the UI thread, the layout string is set before openUrl runs on s_MySelf. GetInstance and
	 * setWebLayout must already have run so that the instance and its container exist.
	 */
	public static void OpenUrl(String tUrl, final String tParam) {
		if (URLUtil.isNetworkUrl(tUrl)) {
			s_WebUrl = tUrl;
			s_MainAct.runOnUiThread(new Runnable() {
				public void run() {
					s_WebViewParmsString = tParam;
					s_MySelf.openUrl(s_WebUrl, s_WebViewParmsString);
				}
			});
		}
	}

	public static void CloseUrl() {
		s_MainAct.runOnUiThread(new Runnable() {
			public void run() {
				s_MySelf.closeUrl();
			}
		});
	}

	/**
	 * Hands any URI to a view activity; startActivity throws ActivityNotFoundException when
	 * nothing handles it.
	 */
	public static void OpenUrl(Activity tAct, String tUrl) {
		Uri uri = Uri.parse(tUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		tAct.startActivity(intent);
	}

	@android.annotation.SuppressLint("InlinedApi")
	public void setWebLayout(Activity tAct) {
		m_webLayout = new FrameLayout(tAct);
		tAct.addContentView(m_webLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@android.annotation.SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	protected void openUrl(String url, String param) {

		WebView tWebView = new WebView(s_MainAct);
		tWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		tWebView.setBackgroundColor(Color.TRANSPARENT);
		tWebView.getSettings().setJavaScriptEnabled(true);
		tWebView.getSettings().setSupportZoom(true);
		tWebView.getSettings().setBuiltInZoomControls(true);
		tWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing "tel:" anywhere is swallowed. A URL equal to s_WebUrl reloads
				// in place, and every other URL opens in an external viewer, where a missing
				// handler is only logged. Returning true in all cases means the WebView never
				// navigates by itself.
				if (url.indexOf("tel:") < 0) {
					if (url.equals(s_WebUrl))
						view.loadUrl(url);
					else
						try {
							view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
				}
				return true;
			}
		});
		tWebView.loadUrl(s_WebUrl);
		m_webLayout.addView(tWebView);
		m_webView = tWebView;
		m_IsClosing = false;
		// The layout is applied after the view is added, so it has FrameLayout params to edit.
		// "Done" is set last because removeWebView and WebState wait for it.
		setWebViewParams(s_WebViewParmsString);
		s_WebViewParmsString = "Done";
	}

	/**
	 * Second and later calls do nothing until openUrl opens a page again.
	 */
	public void closeUrl() {
		if (m_IsClosing)
			return;
		m_IsClosing = true;
		if (m_webView != null) {
			System.out.println("Close Once");
			removeWebView();
		}
	}

	/**
	 * Polls up to 100 times, 100 ms apart (about 10 s), until the marker is "Done" and a view
	 * exists. It then unfocuses, detaches and destroys the view. If the condition never holds, it
	 * gives up without removing anything. The sleeps happen on the calling thread, which is the UI
	 * thread when reached through CloseUrl.
	 */
	public void removeWebView() {
		int tCount = 0;
		while (tCount < 100) {
			if (!s_WebViewParmsString.equals("Done") || m_webView == null) {
				System.out.println("Waiting Remove ... ");
				tCount++;
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				continue;
			}
			m_webView.setFocusable(false);
			m_webLayout.removeView(m_webView);
			m_webView.destroy();
			m_webView = null;
			System.out.println("Destroy WebView");
			break;
		}
	}

	/**
	 * Format: semicolon-separated groups of six comma-separated integers giving top, bottom, left
	 * and right margins, then width and height. Only the first group is used, because the loop
	 * returns when it reaches the second. Example: "10,20,0,0,-1,300" gives top 10, bottom 20,
	 * width -1 (MATCH_PARENT) and height 300. A group with fewer than six numbers, or with
	 * non-digits, throws.
	 */
	private void setWebViewParams(String tParams) {
		if (tParams == null || tParams.length() < 1 || m_webView == null)
			return;
		String[] tSp = tParams.split(";");
		for (int i = 0; i < tSp.length; i++) {
			String[] tSp0 = tSp[i].split(",");
			if (i != 0)
				return;
			FrameLayout.LayoutParams params0 = (FrameLayout.LayoutParams) m_webView.getLayoutParams();
			params0.topMargin = Integer.parseInt(tSp0[0]);
			params0.bottomMargin = Integer.parseInt(tSp0[1]);
			params0.leftMargin = Integer.parseInt(tSp0[2]);
			params0.rightMargin = Integer.parseInt(tSp0[3]);
			params0.width = Integer.parseInt(tSp0[4]);
			params0.height = Integer.parseInt(tSp0[5]);
			if (i == 0)
				m_webView.setLayoutParams(params0);
		}
	}

	/**
	 * Returns 11 once openUrl has consumed the layout string, else 0; the string starts empty, so
	 * the result is 0 before any page opens.
	 */
	public static int WebState() {
		if (s_WebViewParmsString.equals("Done"))
			return 11;
		return 0;
	}

	/**
	 * The yes button dismisses the dialog and passes the stored URL and name to
	 * UpdateManager.DownLoadApk; no only dismisses. A second call before the runnable runs
	 * overwrites the statics.
	 */
	public static void ShowNoticeUpdate(String tStrText, String tUrl, String tName) {
		s_StrText = tStrText;
		s_StrUrl = tUrl;
		s_StrName = tName;
		s_MainAct.runOnUiThread(new Runnable() {
			public void run() {
				Resources tReource = s_MainAct.getResources();
				String tTitle = tReource.getString(R.string.notice_up_title);
				String tLeft = tReource.getString(R.string.notice_up_yes);
				String tRight = tReource.getString(R.string.notice_up_no);

				OnClickListener tLeftListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						s_UpdateManager.DownLoadApk(s_StrUrl, s_StrName);
					}
				};
				OnClickListener tRightListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};

				ShowDialog(s_MainAct, tTitle, s_StrText, tLeft, tRight, tLeftListener, tRightListener).create().show();
			}
		});
	}

	public static String Getlocalization() {
		Locale locale;
		// API 24 and later take the first entry of the locale list; older releases read the single
		// locale field.
		if (Build.VERSION.SDK_INT >= 24) {
			locale = s_MainAct.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = s_MainAct.getResources().getConfiguration().locale;
		}
		String language = locale.getLanguage();
		System.out.println("GetSysLang: " + language);
		return language;
	}

	public static String GetCountry() {
		Locale locale;
		if (Build.VERSION.SDK_INT >= 24) {
			locale = s_MainAct.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = s_MainAct.getResources().getConfiguration().locale;
		}
		// Country code such as "US", or an empty string when the locale has none.
		String country = locale.getCountry();
		System.out.println("GetSysCountry: " + country);
		return country;
	}

	/**
	 * Works depth-first, deleting children before their directory because File.delete only removes
	 * empty directories. Failed deletes are ignored, so one undeletable child leaves its parent
	 * directories in place.
	 */
	public static void DeleteForAll(File file) { // 删除文件
		if (!file.exists()) {
			System.out.println("DeleteForAll Not Exists :" + file.getAbsolutePath());
			return;
		} else if (file.isFile()) {
			file.delete();
			System.out.println("DeleteForAll File :" + file.getAbsolutePath());
			return;
		} else if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				DeleteForAll(childFiles[i]);
			}
			file.delete();
			System.out.println("DeleteForAll Directory :" + file.getAbsolutePath());
		}
	}

	/**
	 * The dialog is created lazily and reused while shown. Hiding dismisses it and drops the
	 * reference, so the next show builds a fresh one. Dialog calls require the UI thread.
	 */
	public static void SetWaitingDialog(boolean isShow) {
		if (isShow) {
			if (s_WaitingDialog == null)
				s_WaitingDialog = CreateLoadingDialog(s_MainAct, "Waiting...");
			s_WaitingDialog.show();
		} else {
			if (s_WaitingDialog != null) {
				s_WaitingDialog.dismiss();
			}
			s_WaitingDialog = null;
		}
	}

	public static void ShowTips(String text) {
		Toast.makeText(s_MainAct, text, Toast.LENGTH_LONG).show();
	}

	public static void ShowTips(int textID) {
		Toast.makeText(s_MainAct, textID, Toast.LENGTH_LONG).show();
	}

	@android.annotation.SuppressLint("InflateParams")
	public static Dialog CreateLoadingDialog(Context context, String msg) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.seawarlibs_loading_layout, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		ImageView loadingImage = (ImageView) v.findViewById(R.id.img);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字

		Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.seawarlibs_loading_anim);
		loadingImage.startAnimation(loadingAnimation);// 加载动画
		tipTextView.setText(msg);// 设置加载信息
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);

		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		return loadingDialog;
	}

	/**
	 * Yes kills the process at once without finishing the Activity; no only dismisses. The dialog
	 * is shown directly, so call this on the UI thread.
	 */
	public static void ExitDialog() {
		Resources tReource = s_MainApp.getResources();
		String tContent = tReource.getString(R.string.notice_exit_content);
		String tTitle = tReource.getString(R.string.notice_exit_title);
		String tLeft = tReource.getString(R.string.notice_exit_yes);
		String tRight = tReource.getString(R.string.notice_exit_no);
		AlertDialog.Builder builder = new AlertDialog.Builder(s_MainAct);
		builder.setMessage(tContent);
		builder.setTitle(tTitle);
		builder.setPositiveButton(tLeft, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton(tRight, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * Resolves resource ids to text; a button id of 0 gives empty text instead of a lookup, while
	 * the title and content ids must be valid.
	 */
	public static Builder ShowDialog(Activity tAct, int titleID, int contentID, int leftID, int rightID, OnClickListener tLeftListener,
			OnClickListener tRightListener) {
		Resources tReource = tAct.getResources();
		String title = tReource.getString(titleID);
		String content = tReource.getString(contentID);
		String btnleft = (leftID == 0) ? "" : tReource.getString(leftID);
		String btnright = (rightID == 0) ? "" : tReource.getString(rightID);
		return ShowDialog(tAct, title, content, btnleft, btnright, tLeftListener, tRightListener);
	}

	public static Builder ShowDialog(Activity tAct, String tTitle, String tContent, String tLeft, String tRight, OnClickListener tLeftLis,
			OnClickListener tRightListener) {

		// A null right listener becomes a dismiss-only one, so the negative button is always
		// added. The positive button appears only when a left listener is given.
		if (tRightListener == null) {
			tRightListener = new OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(tAct);
		builder.setTitle(tTitle);
		builder.setMessage(tContent);
		if (tLeftLis != null)
			builder.setPositiveButton(tLeft, tLeftLis);
		builder.setNegativeButton(tRight, tRightListener);
		// The builder is returned uncreated, so callers can adjust it before create().show().
		return builder;
	}

	/**
	 * Yes first tries the store app by package name and falls back to the store web page when no
	 * app takes that link. No gets the default dismiss listener because null is passed.
	 */
	public static void NoticeOpenStore() {
		s_MainAct.runOnUiThread(new Runnable() {
			public void run() {
				OnClickListener tLeftListener = new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String pkg = GetPackageName();
						try {
							s_MainAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
						} catch (ActivityNotFoundException anfe) {
							s_MainAct.startActivity(new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
						}
					}
				};
				ShowDialog(s_MainAct, R.string.notice_store_title, R.string.notice_store_content, R.string.notice_store_yes,
						R.string.notice_store_no, tLeftListener, null).create().show();
			}
		});
	}

	public static void OpenGoogle() {
		s_MainAct.runOnUiThread(new Runnable() {
			public void run() {
				GoGoogle(s_MainAct, GetPackageName());
			}
		});
	}

	@SuppressLint("TrulyRandom")
	public static String getSecurityRandom() {
		String returnBack = "";
		byte[] bytes = new byte[48];
		SecureRandom secureRandom;
		try {
			secureRandom = SecureRandom.getInstance("SHA1PRNG");
			secureRandom.nextBytes(bytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			new SecureRandom().nextBytes(bytes);
		}
		returnBack = Base64.encodeToString(bytes, Base64.NO_WRAP);
		System.out.println("getSecurityRandom done");
		return returnBack;
	}

	public static Context GetGameApplication() {
		return s_MainApp;
	}

	public static Context GetGameActivity() {
		return s_MainAct;
	}

	/**
	 * Created on first call; OpenUrl and CloseUrl reach the web view through this instance.
	 */
	public static ActivityTools GetInstance() {
		if (s_MySelf == null)
			s_MySelf = new ActivityTools();
		return s_MySelf;
	}

	public static String GetWritePath() {
		return s_WritePath;
	}

	public static void SetWritePath(String tPath) {
		s_WritePath = tPath;
		System.out.println("WritePath:" + tPath);
	}

	/**
	 * Example: versionCode 42 gives libgame42.so; a failed lookup yields -1 and so libgame-1.so.
	 */
	public static String GetSoName() {
		int tVerCode = GetPackageVersionCode();
		return "libgame" + tVerCode + ".so";
	}

	public static String GetPackageName() {
		// Stays "" when the lookup fails.
		String tResult = "";
		try {
			PackageManager pm = s_MainAct.getApplication().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(s_MainAct.getApplication().getPackageName(), 0);
			System.out.println("GetPackageName:" + pi.packageName);
			tResult = pi.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error GetPackageName");
		}
		return tResult;
	}

	public static String GetPackageVersion() {
		return GetPackageVersionName();
	}

	public static String GetPackageVersionName() {
		return GetPackageVersionName(null);
	}

	public static String GetPackageVersionName(Application tApp0) {
		String tResult = "";
		try {
			// A null argument means the host Activity's application; the result is "" when the
			// lookup fails.
			Application tApp = (tApp0 == null) ? s_MainAct.getApplication() : tApp0;
			PackageManager pm = tApp.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(tApp.getPackageName(), 0);
			System.out.println("GetPackageVersionName:" + pi.versionName);
			tResult = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error GetPackageVersionName");
		}
		return tResult;
	}

	public static int GetPackageVersionCode() {
		return GetPackageVersionCode(null);
	}

	public static int GetPackageVersionCode(Application tApp0) {
		// -1 is returned when the package lookup fails.
		int tResult = -1;
		try {
			Application tApp = (tApp0 == null) ? s_MainAct.getApplication() : tApp0;
			PackageManager pm = tApp.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(tApp.getPackageName(), 0);
			System.out.println("GetPackageVersionCode:" + pi.versionCode);
			tResult = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("Error GetPackageVersionCode");
		}
		return tResult;
	}

	@SuppressLint("HardwareIds")
	public static String GetAndroidID() {
		String tAndroidID = Settings.System.getString(s_MainAct.getContentResolver(), Settings.Secure.ANDROID_ID);
		System.out.println("GetAndroidID:" + tAndroidID);
		return tAndroidID;
	}

	public static String GetDeviceID() {
		return GetImei();
	}

	/**
	 * On API 23 and later this returns "permission err" unless READ_PHONE_STATE is granted. API 26
	 * and later try the IMEI and then the MEID, while older releases use getDeviceId. Any
	 * exception gives "getImei err", and null comes back when the device reports no id.
	 */
	public static String GetImei() {
		if (Build.VERSION.SDK_INT >= 23) {
			int permissionCheck = ContextCompat.checkSelfPermission(s_MainAct, android.Manifest.permission.READ_PHONE_STATE);
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				return "permission err";
			}
		}
		String tMEID;
		try {
			TelephonyManager tm = (TelephonyManager) s_MainAct.getSystemService(Context.TELEPHONY_SERVICE);
			if (Build.VERSION.SDK_INT >= 26) {
				tMEID = tm.getImei(); // 获得设备默认IMEI号
				tMEID = (tMEID == null) ? tm.getMeid() : tMEID; // 没有IMEI时获取MEID
			} else {
				tMEID = tm.getDeviceId();
			}
			System.out.println("GetDeviceID:" + tMEID);
		} catch (Exception E) {
			System.out.println(E);
			tMEID = "getImei err";
		}
		return tMEID;
	}

	@SuppressLint("NewApi")
	public static String GetKeyHash() {
		String tStr = "";
		try {
			PackageInfo info = s_MainAct.getPackageManager().getPackageInfo(GetPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				tStr += Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d("KeyHash:", tStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tStr;
	}

	/**
	 * Nothing happens if the APK is missing. Otherwise it clears s_WritePath/downRes, starts the
	 * package installer in a new task with a file URI, and then kills this process.
	 */
	public static void InstallApk(final Context tContext, String tPath, String tName) {
		File apkfile = new File(tPath, tName);
		if (apkfile.exists()) {
			File FilePath = new File(s_WritePath + "/downRes");
			ActivityTools.DeleteForAll(FilePath);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
			tContext.startActivity(intent);
			// 启动安装后关闭本进程
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	
	public static boolean IsWifi() {
		boolean tResult = false;
		final ConnectivityManager conMan = (ConnectivityManager) s_MainApp.getSystemService(Context.CONNECTIVITY_SERVICE);

		// wifi 判断
		NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();

		// True only when an active network exists and its type is Wi-Fi.
		if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			System.out.println("NetWorkTest : Connect Wifi  !!");
			tResult = true;
		} else {
			System.out.println("NetWorkTest : Connect without Wifi  !!");
		}
		return tResult;
	}

	/**
	 * Returns the ConnectivityManager type constant of the active network, or -2 when there is
	 * none.
	 */
	public static int GetNetType() {
		final ConnectivityManager conMan = (ConnectivityManager) s_MainApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net_info = conMan.getActiveNetworkInfo();
		if (net_info != null) {
			return net_info.getType();
		}
		return -2;
	}

	public static boolean IsNetAvailable() {
		ConnectivityManager connectivity = (ConnectivityManager) s_MainApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				if (info.isConnected()) {
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * The store app is tried first; if no activity handles the market link, the store web page
	 * opens instead.
	 */
	public static void GoGoogle(Activity tAct, String packageName) {
		try {
			tAct.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (android.content.ActivityNotFoundException anfe) {
			tAct.startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static byte[] getImageData(Resources r, int resID) {
		Bitmap bmp = BitmapFactory.decodeResource(r, resID);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Re-encodes the decoded resource as PNG, which is lossless, so the quality value has no
		// effect.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	// 复制单个文件,目标不存在时先创建
	public static void CopyFile(File sourceFile, File targetFile) {
		// Missing parent directories and the target file are created first; an existing target is
		// truncated by FileOutputStream. The whole source is then copied through channel transfer
		// from offset 0. Errors are printed rather than thrown, so the caller gets no failure
		// signal.
		try {
			System.out.println("Copy From:" + sourceFile);
			System.out.println("Copy to:" + targetFile);
			if (!targetFile.exists()) {
				targetFile.getParentFile().mkdirs();
				targetFile.createNewFile();
			}
			FileInputStream fileInputStream = new FileInputStream(sourceFile);
			FileOutputStream fileOutputStream = new FileOutputStream(targetFile);
			FileChannel fc1 = fileInputStream.getChannel();
			FileChannel fc2 = fileOutputStream.getChannel();
			fc2.transferFrom(fc1, 0, fc1.size());
			fc1.close();
			fc2.close();
			fileInputStream.close();
			fileOutputStream.close();
			System.out.println("Copy Done");
		} catch (Exception e) {
			System.out.println("Copy Error:" + e.toString());
			e.printStackTrace();
		}
	}

	// 获取文件MD5值
	public static String GetFileMD5(File file) {
		MessageDigest digest;
		String MD5_Code = null;
		// Returns null for a missing path or a directory, and also on any read error.
		if (!file.isFile()) {
			return MD5_Code;
		}
		FileInputStream in;
		byte buffer[] = new byte[1024];
		int len;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1) {
				digest.update(buffer, 0, len);
			}
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			return MD5_Code;
		}
		// Signum 1 reads the digest as unsigned, and %032x keeps leading zeros. A digest starting
		// with byte 0x0a therefore prints as "0a…", always as 32 lowercase hex characters.
		BigInteger bigInt = new BigInteger(1, digest.digest());
		MD5_Code = String.format("%032x", bigInt);
		return MD5_Code;
	}

	/** 解压缩ZipPath文件到OutPath指定的目录 */
	public static void ZipDecompressing(String ZipPath, String OutPath) {
		long startTime = System.currentTimeMillis();
		try {
			ZipInputStream Zin = new ZipInputStream(new FileInputStream(ZipPath));// 输入源zip路径
			BufferedInputStream Bin = new BufferedInputStream(Zin);
			try {
				ZipEntry entry;
				// Directory entries are skipped; the parent folders of each file are created when
				// it is written.
				while ((entry = Zin.getNextEntry()) != null) {
					if (entry.isDirectory()) {
						continue;
					}
					File Fout = new File(OutPath, entry.getName());
					// 跳过解压到目标目录之外的条目
					if (!Fout.getCanonicalPath().startsWith(new File(OutPath).getCanonicalPath() + File.separator)) {
						continue;
					}
					if (!Fout.exists()) {
						(new File(Fout.getParent())).mkdirs();
					}
					FileOutputStream out = new FileOutputStream(Fout);
					BufferedOutputStream Bout = new BufferedOutputStream(out);
					int b;
					// Copies byte by byte through Bin, which wraps Zin. Reading stops at -1 at the
					// end of the current entry, so the next getNextEntry continues with the
					// following file.
					while ((b = Bin.read()) != -1) {
						Bout.write(b);
					}
					Bout.close();
					out.close();
					System.out.println(Fout + "zip win");
				}
				Bin.close();
				Zin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		long endTime = System.currentTimeMillis();
		System.out.println("zip time： " + (endTime - startTime) + " ms");
	}
	
	/**
	 * Clamps the delay to at least 200 ms, so 50 becomes 200. It schedules the launch intent with
	 * an RTC alarm on wall-clock time that does not wake the device. Then it finishes the Activity
	 * and kills the process, so the alarm starts the game in a fresh process.
	 */
	public static void RestartGame(long timeDelay) {
		if (timeDelay < 200)
			timeDelay = 200;
		System.out.println("restart game in :" + timeDelay);
		Intent restartIntent = s_MainAct.getPackageManager().getLaunchIntentForPackage(GetPackageName());   
		PendingIntent intent = PendingIntent.getActivity(s_MainAct, 0, restartIntent, PendingIntent.FLAG_IMMUTABLE);
		AlarmManager manager = (AlarmManager) s_MainAct.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.RTC, System.currentTimeMillis() + timeDelay, intent);
		s_MainAct.finish();   
		android.os.Process.killProcess(android.os.Process.myPid());   
	}
}
