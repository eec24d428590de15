/*
 * Hosts the SDK's account screens in one activity. onCreate sets up the Facebook callback manager,
 * the full-screen layout and the header controls, then picks the fragment for the nuts_empty
 * container from the intent extras. If no extra matches, it uses a login fragment chosen by the
 * NutsConstant language flags. The static NutsConstant flags (isSetting, islogin, isBind,
 * FragmentTAG, SettingTAG) are shared with the fragments and decide what the back key does.
 * onActivityResult passes results to the Facebook callback manager and, for the Google sign-in
 * request code, to the SDK's Google support object, which onStart refreshes and onDestroy
 * releases.
 */
package com.weltario.play.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.weltario.play.fragment.NutsAccoutFragment;
import com.weltario.play.fragment.NutsBindNutsFragment;
import com.weltario.play.fragment.NutsLoginFragment;
import com.weltario.play.fragment.NutsLoginFragment_En;
import com.weltario.play.fragment.NutsUserFragment;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.anim.FlipCardAnimation;

import java.util.HashMap;
import java.util.Map;

public class NutsLoginActivity extends BaseActivity implements View.OnClickListener {
	FlipCardAnimation mFlipCardAnimation;
	/**
	 * Resource ids looked up by name in initView, kept so onClick can compare the clicked view's
	 * id with CloseID.
	 */
	private int CloseID, BackID;
	public Button close, back;
	public TextView message;
	public ImageView design_logo;
	private LinearLayout nuts_login_all;
	/**
	 * Created in onCreate; onActivityResult passes every result to it so a Facebook login can
	 * receive its outcome.
	 */
	public CallbackManager callbackManager;
	private int count = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化Facebook的回调函数
		FacebookSdk.sdkInitialize(getApplicationContext());
		callbackManager = CallbackManager.Factory.create();

		// 设置无标题并设置全屏
		NutsGameUtils.FullScreen(this);

		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		assert wm != null;
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();

		// Layouts and view ids are found by name at runtime through NutsResUtils, so these strings
		// must match the resource names the app ships.
		setContentView(NutsResUtils.getResId(this, "nuts_login_design",
				"layout"));
		nuts_login_all = (LinearLayout) findViewById(NutsResUtils.getResId(
				this, "nuts_login_all", "id"));
		new LinearLayout.LayoutParams(width / 10 * 5, height / 10 * 7);

		NutsGameSDK.CheckInit(this, 2);

		// Reports each visit to this screen to AppsFlyer under the event name NutsLoginActivity.
		Map<String, Object> eventValue = new HashMap<>();
		eventValue.put("NutsLoginActivity", "AtNutsLoginActivity");
		AppsFlyerLib.getInstance().trackEvent(this,
				"NutsLoginActivity", eventValue);

		// Must run after setContentView, because it looks up the header buttons and logo inside
		// that layout.
		initView();

		// 根据Tag来决定进入到哪个界面
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("NUTS_USER_SETTING") != null
				&& getIntent().getExtras().getString("NUTS_USER_SETTING")
						.equals("NUTS_USER_SETTING")) {
			// Setting mode: with isSetting set, the back key either restores the user center (when
			// SettingTAG is set) or closes the screen and reports onCancel.
			NutsConstant.isSetting = true;
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							NutsResUtils.getResId(this, "nuts_empty", "id"),
							NutsUserFragment.newInstance()).commit();
		} else if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("NUTS_USER_BIND") != null
				&& getIntent().getExtras().getString("NUTS_USER_BIND")
						.equals("NUTS_USER_BIND")) {
			// Bind mode, chosen when NUTS_USER_BIND equals "NUTS_USER_BIND"; islogin is cleared so
			// the back key's last branch does not swap in the login fragment.
			NutsConstant.islogin = false;
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							NutsResUtils.getResId(this, "nuts_empty", "id"),
							NutsBindNutsFragment.newInstance(false)).commit();
		} else if (getIntent().getExtras() != null
				&& getIntent().getExtras().getString("NUTS_USER_BIND") != null
				&& getIntent().getExtras().getString("NUTS_USER_BIND")
						.equals("ACCOUNT_LIST")) {
			// The same extra with the value ACCOUNT_LIST shows the account list; no flags change
			// here, so they keep whatever values earlier screens left.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(
							NutsResUtils.getResId(this, "nuts_empty", "id"),
							NutsAccoutFragment.newInstance()).commit();
		} else {
			// Default entry resets to plain login mode. If none of the three language flags is
			// set, no fragment is added and the container stays empty.
			NutsConstant.islogin = true;
			NutsConstant.isSetting = false;
			// 判断打开NutsLoginActivity的界面应该是哪个Fragment
			if (NutsConstant.loginWithEN) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								NutsResUtils.getResId(this, "nuts_empty", "id"),
								NutsLoginFragment_En.newInstance()).commit();
			} else if (NutsConstant.loginWithVI) {
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								NutsResUtils.getResId(this, "nuts_empty", "id"),
								NutsLoginFragment.newInstance()).commit();
			} else if (NutsConstant.loginWithAR) {
				// The AR flag reuses the English login fragment.
				getSupportFragmentManager()
						.beginTransaction()
						.replace(
								NutsResUtils.getResId(this, "nuts_empty", "id"),
								NutsLoginFragment_En.newInstance()).commit();
			}
		}
	}

	/**
	 * Looks up the header controls by resource name. The close button keeps its layout visibility
	 * unless switchAccount is set, in which case it is shown. Glide loads the logo only when a
	 * big-logo URL is configured, using nuts_logo as both placeholder and error image; otherwise
	 * the layout's own image stays.
	 */
	private void initView() {
		CloseID = NutsResUtils.getResId(this, "design_close", "id");
		BackID = NutsResUtils.getResId(this, "design_back", "id");
		close = (Button) findViewById(CloseID);
		close.setOnClickListener(this);
		if (NutsConstant.switchAccount) {
			close.setVisibility(View.VISIBLE);
		}
		back = (Button) findViewById(BackID);
		back.setOnClickListener(this);
		message = (TextView) findViewById(NutsResUtils.getResId(this,
				"design_message", "id"));
		design_logo = (ImageView) findViewById(NutsResUtils.getResId(this,
				"design_logo", "id"));
		Log.d("", "initView: " + NutsSDKConfig.getLogoBigUrl());
		if (!StringUtils.isEmptyString(NutsSDKConfig.getLogoBigUrl())) {
			Glide.with(this).load(NutsSDKConfig.getLogoBigUrl())
					.placeholder(NutsResUtils.getResId(this, "nuts_logo", "drawable"))
					.error(NutsResUtils.getResId(this, "nuts_logo", "drawable"))
					.dontAnimate().into(design_logo);
		}
	}

	/**
	 * 监听返回按钮
	 *
	 * @return Boolean
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first down event of a back press is handled, so a held key does not repeat
		// these steps. Every handled press returns true, so the activity is never finished by
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// 如果当前是NUTS用户中心界面，点击返回后返回上一层，否则取消登录
			if (NutsConstant.isSetting) {
				// SettingTAG marks a sub-screen inside the user center; back clears it and slides
				// the user center fragment back in instead of leaving.
				if (NutsConstant.SettingTAG) {
					NutsConstant.SettingTAG = false;
					getSupportFragmentManager()
							.beginTransaction()
							.setCustomAnimations(
									android.R.anim.slide_in_left,
									android.R.anim.slide_out_right)
							.replace(
									NutsResUtils.getResId(this, "nuts_empty",
											"id"), NutsUserFragment.newInstance())
							.commit();
				} else {
					// isSetting is cleared before finishing so that later openings start in login
					// mode; the login callback gets onCancel if one is registered.
					NutsConstant.isSetting = false;
					finish();
					if (NutsGameSDK.getNutsLoginCallback() != null) {
						NutsGameSDK.getNutsLoginCallback().onCancel();
					}
				}
			} else if (NutsConstant.isBind) {
				// In bind mode, back closes this screen, opens the login activity again, then
				// clears isBind.
				finish();
				NutsGameUtils.showLoginActivity(this);
				NutsConstant.isBind = false;
			} else if (NutsConstant.FragmentTAG) {
				// FragmentTAG is cleared, then the screen closes and any registered login callback
				// gets onCancel.
				NutsConstant.FragmentTAG = false;
				finish();
				if (NutsGameSDK.getNutsLoginCallback() != null) {
					NutsGameSDK.getNutsLoginCallback().onCancel();
				}
			} else {
				// In login mode, back slides in the English login fragment, whichever language
				// fragment onCreate chose. Outside login mode, the press is consumed and nothing
				// happens.
				if (NutsConstant.islogin) {
					getSupportFragmentManager()
							.beginTransaction()
							.setCustomAnimations(android.R.anim.slide_in_left,
									android.R.anim.slide_out_right)
							.replace(
									NutsResUtils.getResId(this, "nuts_empty",
											"id"),
									NutsLoginFragment_En.newInstance())
							.commit();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Lets the SDK's Google support object refresh its state each time this activity starts.
		NutsGameSDK.getGoogleSupport(this).onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the SDK's Google support reference once this activity is destroyed.
		NutsGameSDK.setGoogleSupportNull();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches the Facebook callback manager, whatever its request code.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
			// Facebook登录的回调（请求码64206），只记录第一次
			if (requestCode == 64206) {
				if (count == 1) {
					count = 2;
				}
			}
		}
		// The request code NutsGoogleSignInSupport passes to startActivityForResult.
		if (requestCode == NutsConstant.GOOGLE_SIGN_IN_REQUEST_CODE) {
			Log.d("GoogleCalls", "onActivityResult");
			NutsGameSDK.getGoogleSupport(this).onActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == CloseID) {

		}
	}
}
