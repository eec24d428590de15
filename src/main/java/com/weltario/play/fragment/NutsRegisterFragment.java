/*
 * Shows an account registration form inside a host activity that already owns the logo, back and
 * message views, and switches that activity's header into registration mode. When the account
 * field fires an editor action, the account name is checked with the SDK. The confirm button
 * validates the three fields, requires the password and repeat fields to match, and sends the
 * account, a SHA-1 of the password and the repeat field to the SDK. On success it logs in through
 * NutsLoginSupport and records analytics and tracking events. The static flags in NutsConstant are
 * shared with other fragments.
 */
package com.weltario.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.NutsTracking;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.anim.FlipCardAnimation;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Listens to its own confirm button; nuts_reg_yesID is cached so onClick can tell that button
 * apart by view id.
 */
public class NutsRegisterFragment extends Fragment implements View.OnClickListener {
    private LinearLayout reg;
    private EditText nuts_reg_name;
    private EditText nuts_reg_pw;
    private EditText nuts_reg_mail;
    private Button nuts_reg_yes;
    private Button nuts_reg_back;
    private int nuts_reg_yesID;
    private int nuts_reg_backID;
    private TextView nuts_tv_info;
    FlipCardAnimation mFlipCardAnimation;

    public NutsRegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Sets an empty arguments bundle, so nothing is passed in through arguments.
     */
    public static NutsRegisterFragment newInstance() {

        Bundle args = new Bundle();

        NutsRegisterFragment fragment = new NutsRegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_reg", "layout"), null);
        // Clears a shared static flag each time this view is created.
        NutsConstant.FragmentTAG = false;
            initView(view);

        return view;

    }
    /**
     * Header views are looked up on the activity, not on this fragment's view, so the host layout
     * must contain design_logo, design_close, design_back and design_message.
     */
    private void initView(View v) {
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_logo","id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_close","id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id")).setVisibility(View.GONE);
        TextView tv = (TextView) getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_message","id"));
        tv.setText(NutsLangConfig.getInstance().findMessage("playto"));
        Button back = (Button) getActivity().findViewById(NutsResUtils.getResId(getContext(),"design_back","id"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the login screen by the shared language flags: only the English variant
                // gets slide animations, and if neither flag is set the back button does nothing.
                if (NutsConstant.loginWithEN) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                            .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
                } else if (NutsConstant.loginWithVI)
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment.newInstance()).commit();
            }
        });
        reg = (LinearLayout) v.findViewById(NutsResUtils.getResId(getContext(), "reg", "id"));
        // An empty click listener makes the container clickable, so taps on it are consumed
        // instead of reaching views underneath.
        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        nuts_reg_yesID = NutsResUtils.getResId(getContext(), "nuts_reg_yes", "id");
        nuts_reg_yes = (Button) v.findViewById(nuts_reg_yesID);
        nuts_reg_yes.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"));
        nuts_reg_yes.setOnClickListener(this);
        nuts_reg_name = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_reg_name", "id"));
        nuts_reg_name.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_account_tips"));
        // Runs on any editor action from the account field, such as the keyboard's next or done
        // key, and sends the current text to regAccount.
        nuts_reg_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                NutsGameSDK.getInstance().regAccount(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        // An empty response is ignored; otherwise only the account-exists code
                        // produces a message, and all other codes are silent.
                        if (!StringUtils.isEmptyString(results)){
                            SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            if (result.getCode()==NutsConstant.status_account_exist){
                                // isRegDes is set by onDestroy and never cleared in this class, so
                                // once any instance has been destroyed the account-exists message
                                // stays suppressed. The try block covers getActivity() returning
                                // null after the fragment is detached.
                                try {
                                    if (!NutsConstant.isRegDes){
                                        NutsGameUtils.showServiceInfo(getActivity().getApplicationContext(),result.getCode());
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    @Override
                    public void onFailure(Exception e) {

                    }
                },nuts_reg_name.getEditableText().toString());
                // Returning false leaves the editor action unhandled, so the keyboard's default
                // behaviour, such as moving focus, still happens.
                return false;
            }
        });
        nuts_reg_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nuts_reg_pw = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_reg_pw", "id"));
        nuts_reg_pw.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_password_tips"));
        nuts_reg_mail = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_reg_mail", "id"));
        nuts_reg_mail.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_repeatpassword"));
        // For Arabic-language settings each field's text is right-aligned, for example when
        // getLanguage() returns "ar".
        if (NutsSDKConfig.getLanguage().contains("ar")) {
            nuts_reg_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        if (NutsSDKConfig.getLanguage().contains("ar")) {
            nuts_reg_pw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        if (NutsSDKConfig.getLanguage().contains("ar")) {
            nuts_reg_mail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        SpringSupport.getInstance().SpringOpen(nuts_reg_name);
        SpringSupport.getInstance().SpringOpen(nuts_reg_pw);
        SpringSupport.getInstance().SpringOpen(nuts_reg_mail);
        SpringSupport.getInstance().SpringOpen(nuts_reg_yes);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NutsConstant.isRegDes=true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing unless all three field checks pass. A mismatch between the password and repeat
     * fields only shows a toast, and no request is sent.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == nuts_reg_yesID) {
            final String account = nuts_reg_name.getEditableText().toString();
            final String pw = nuts_reg_pw.getEditableText().toString();
            final String email = nuts_reg_mail.getEditableText().toString();

            if (NutsGameUtils.matchAccountReg(getContext(), account) && NutsGameUtils.matchPwReg(getContext(), pw)
                && NutsGameUtils.matchPw(getContext(), email)){

                if (pw.equals(email)){
                    // The progress dialog opened here is hidden in both onSuccess and onFailure,
                    // so every reply path closes it.
                    NutsGameUtils.showProgrssDialog(getActivity(),true, NutsLangConfig.getInstance().findMessage("34"));
                    NutsGameSDK.getInstance().Register(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                        NutsGameUtils.hideProgressDialog();
                        // Code 1 means success. The login that follows uses the plain password,
                        // while the register request carries its SHA-1 hash. Any other code is
                        // shown through showServiceInfo.
                        if (result.getCode() == 1) {
                            NutsLoginSupport loginSupport = new NutsLoginSupport(getActivity());
                            loginSupport.NutsLogin(account, pw,"register");
                            Map<String, Object> eventValue = new HashMap<>();
                            eventValue.put("NutsRegister", "RegSuccess");
                            eventValue.put("NutsRegister_UserName", account);
                            NutsGameSDK.EventTracking(getContext(), "NutsRegister", eventValue);
                            Track_Reg(getContext());
                        }else {
                            NutsGameUtils.showServiceInfo(getContext(), result.getCode());
                        }
                    }
                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                        // A transport failure shows a generic service-error toast and records a
                        // RegonFailure event, without the user name.
                        NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                        Map<String, Object> eventValue = new HashMap<>();
                        eventValue.put("NutsRegister", "RegonFailure");
                        NutsGameSDK.EventTracking(getContext(), "NutsRegister", eventValue);
                    }
                },account, NutsGameUtils.getSha1(pw),email);
                }else {
                    NutsToast.getInstence().ToastShow(getContext(),NutsLangConfig.getInstance().findMessage("pwsome"),3);
                }
            }
        }
    }
    /**
     * Sends one Track_Register record: a fresh random UUID as action id, a time in whole seconds
     * (for example 1700000000123 ms becomes 1700000000), and the installation id. Track data is
     * the literal text "null".
     */
    public void Track_Reg(Context context){
        TrackingBean trackingBean = new TrackingBean();
        trackingBean.setActionId(UUID.randomUUID().toString());
        trackingBean.setTime(System.currentTimeMillis() / 1000);
        trackingBean.setMachineId(Installations.id(context));
        trackingBean.setTrackData("null");
        trackingBean.setAction("Track_Register");
        NutsTracking.tracking(trackingBean);
    }
}
