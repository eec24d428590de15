/*
 * Shows the entry login screen and sends each button to a login path. It inflates the AR or EN
 * layout according to NutsConstant flags, wires the guest, Facebook and Google buttons (plus
 * sign-in and sign-up on the EN layout), and toggles header views that belong to the host
 * activity. Sign-in and sign-up replace this fragment in the activity's nuts_empty container.
 * Guest, Facebook and Google clicks go through NutsLoginSupport. onCreateView must run before any
 * click or activity result, because it creates the support helper and callback objects those paths
 * use.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.core.NutsGoogleSignInSupport;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.Installations;
import com.weltario.play.view.FButton;

/**
 * The fragment is its own click listener, so every button shares one onClick that tells them apart
 * by the resource ids kept in the *ID fields.
 */
public class NutsLoginFragment_En extends Fragment implements View.OnClickListener {
    private View view;

    private FButton login_btn_login;
    private FButton login_btn_reg;
    /**
     * These ids are looked up by name at runtime through NutsResUtils. Fields for buttons missing
     * from the inflated layout keep their default 0.
     */
    private int login_btn_loginID;
    private int login_btn_regID;
    private boolean isFinish;

    private FButton login_btn_google;
    private int login_btn_googleID;
    private FButton login_btn_guest;
    private TextView com_facebook_device_dialog_title;
    private int login_btn_guestID;
    private RelativeLayout login_btn_facebook;
    private int login_btn_facebookID;
    private String mTicket;
    private CallbackManager mCallbackManager;
    private UserConfig userConfig;
    /**
     * Receives activity results only when mCallbackManager is null; see onActivityResult.
     */
    NutsGoogleSignInSupport googleCalls;
    private NutsLoginSupport mNutsLoginSupport;
    /**
     * Attaches an empty Bundle, so arguments are set but this class reads nothing from them.
     */
    public static NutsLoginFragment_En newInstance() {

        Bundle args = new Bundle();

        NutsLoginFragment_En fragment = new NutsLoginFragment_En();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The two flags are checked separately. If both are set, the EN layout replaces the AR one
        // and initGoogle runs twice (once directly and once through initView). If neither is set,
        // view keeps whatever it already held, which is null on first creation.
        if (NutsConstant.loginWithAR) {
            // Inflated with a null parent, so no container applies layout params to the root.
            this.view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_login_ar", "layout"), null);
            initGoogle(view);
        }
        if (NutsConstant.loginWithEN) {
            this.view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_login_en", "layout"), null);
            initView(view);
        }
        // Created here so onClick always has a helper; the Google branch later swaps in a fresh
        // instance.
        mNutsLoginSupport = new NutsLoginSupport(getActivity());
        mCallbackManager = CallbackManager.Factory.create();
        // Shared static flag. The account-login fragment sets it back to false, so it records
        // which of the two screens was created last.
        NutsConstant.FragmentTAG = true;
        googleCalls = new NutsGoogleSignInSupport(getActivity());
        return view;
    }

    private void initGoogle(View v) {
        // These header views live in the host activity's layout, not in this fragment's view, so
        // they are found through getActivity(). The logo is shown; close, back and message are
        // hidden.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        // The close button is shown only while switching accounts. It finishes the activity first,
        // then reports a cancel to the SDK login callback.
        if (NutsConstant.switchAccount) {
            getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.VISIBLE);
            getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                    NutsGameSDK.getNutsLoginCallback().onCancel();
                }
            });
        }
        // Guest button: its text comes from NutsLangConfig, and it gets an orange fill with no
        // shadow and rounded corners.
        login_btn_guestID = NutsResUtils.getResId(getContext(), "login_btn_guest", "id");
        login_btn_guest = (FButton) v.findViewById(login_btn_guestID);
        login_btn_guest.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_touristsignin"));
        login_btn_guest.setOnClickListener(this);
        login_btn_guest.setButtonColor(Color.parseColor("#ffa60a"));
        login_btn_guest.setShadowHeight(0);
        login_btn_guest.setCornerRadius(8);

        login_btn_facebookID = NutsResUtils.getResId(getContext(), "login_btn_facebook", "id");
        login_btn_facebook = (RelativeLayout) v.findViewById(login_btn_facebookID);
        login_btn_facebook.setOnClickListener(this);
        // The title TextView inside the Facebook row is stored but not changed here.
        com_facebook_device_dialog_title = (TextView) v.findViewById(NutsResUtils.getResId(getContext(), "com_facebook_device_dialog_title", "id"));

        login_btn_googleID = NutsResUtils.getResId(getContext(), "login_btn_google", "id");
        login_btn_google = (FButton) v.findViewById(login_btn_googleID);
        login_btn_google.setOnClickListener(this);
        login_btn_google.setButtonColor(Color.parseColor("#ffffff"));
        login_btn_google.setText(NutsLangConfig.getInstance().findMessage("googles"));
        login_btn_google.setShadowHeight(0);
        login_btn_google.setCornerRadius(8);
        // Facebook and Google entries are hidden according to NutsSDKConfig only after their
        // listeners are attached. GONE also removes the space they take in the layout.
        if(!NutsSDKConfig.isShowFacebookLogin()){
            login_btn_facebook.setVisibility(View.GONE);
        }
        if(!NutsSDKConfig.isShowGoogleLogin){
            login_btn_google.setVisibility(View.GONE);
        }
    }

    /**
     * EN-only setup: the sign-in and sign-up buttons are configured first, then the shared guest,
     * Facebook and Google setup runs on the same view.
     */
    private void initView(View v) {


        /**
         * 登录
         */
        login_btn_loginID = NutsResUtils.getResId(getContext(), "login_btn_login", "id");
        login_btn_login = (FButton) v.findViewById(login_btn_loginID);
        login_btn_login.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signin"));
        login_btn_login.setOnClickListener(this);
        login_btn_login.setButtonColor(Color.parseColor("#FF199CF4"));
        login_btn_login.setShadowHeight(0);
        login_btn_login.setCornerRadius(8);

        /**
         * 注册
         */
        login_btn_regID = NutsResUtils.getResId(getContext(), "login_btn_reg", "id");
        login_btn_reg = (FButton) v.findViewById(login_btn_regID);
        login_btn_reg.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signup"));
        login_btn_reg.setOnClickListener(this);
        login_btn_reg.setButtonColor(Color.parseColor("#fb7629"));
        login_btn_reg.setShadowHeight(0);
        login_btn_reg.setCornerRadius(8);

        initGoogle(v);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs both codes so a result can be traced whichever handler consumes it.
        Log.i("onActivityResult:", "onActivityResult:" + requestCode + ":" + resultCode);
        // The Facebook CallbackManager gets first claim on every result. The Google helper and
        // then the superclass are reached only when it is null.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else if (googleCalls != null) {
            googleCalls.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        /**
         * 登录
         */
        if (view.getId() == login_btn_loginID) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"),
                            NutsLoginFragment_enlogin.newInstance()).commit();
        }

        /**
         * 注册
         */
        else if (view.getId() == login_btn_regID) {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"),
                            NutsRegisterFragment.newInstance()).commit();
        } else if (view.getId() == login_btn_guestID) {
            // Guest login is keyed by the installation id from Installations.
            mNutsLoginSupport.NutsGuestLogin(Installations.id(getContext()));

        } else if (view.getId() == login_btn_facebookID) {
            // Resets the shared bind flag to false before starting. It hands over the host
            // activity's callbackManager, not this fragment's, so the host must be a
            // NutsLoginActivity or the cast throws ClassCastException.
            NutsConstant.isNUtsBindFacebook = false;
            mNutsLoginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);
        } else if (view.getId() == login_btn_googleID) {
            // Each Google attempt builds a new support instance instead of reusing the one from
            // onCreateView.
            mNutsLoginSupport = new NutsLoginSupport(getActivity());
            mNutsLoginSupport.GoogleLogin();

        }


    }


}
