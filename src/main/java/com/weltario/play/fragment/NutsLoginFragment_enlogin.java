/*
 * Username-and-password login screen reached from the entry fragment. On creation it loads the
 * stored UserConfig row with id "1", sets the shared NutsConstant flags, and wires the header back
 * button, both inputs and two actions. Sign-in passes the typed account to
 * NutsLoginSupport.NutsLogin with either the typed password or the saved one. Reset-password asks
 * for confirmation in an info dialog before opening NutsForgetFragment. Back shows a fresh
 * NutsLoginFragment_En. Every screen change replaces the content of the activity's nuts_empty
 * container.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

/**
 * A single onClick handles both the sign-in button and the reset-password text, telling them apart
 * by their looked-up ids.
 */
public class NutsLoginFragment_enlogin extends Fragment implements View.OnClickListener {
    private Button login_btn_login;
    private int login_btn_loginID;
    private EditText login_user_name;
    private EditText login_user_pw;
    private int login_tv_getpwID;
    private TextView login_tv_getpw;
    private String mTicket;
    private CallbackManager mCallbackManager;
    private UserConfig userConfig;
    private NutsLoginSupport mNutsLoginSupport;
    /**
     * Attaches an empty Bundle, so arguments are set but nothing is read from them.
     */
    public static NutsLoginFragment_enlogin newInstance() {

        Bundle args = new Bundle();

        NutsLoginFragment_enlogin fragment = new NutsLoginFragment_enlogin();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so no container applies layout params to the root.
        View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_login_en_login", "layout"), null);
        mNutsLoginSupport = new NutsLoginSupport(getActivity());
        mCallbackManager = CallbackManager.Factory.create();
        // Loaded once at creation; the sign-in branch that reuses the saved password reads it from
        // this object.
        userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        // Clears the flag the entry screen sets and marks this screen as active through islogin.
        NutsConstant.FragmentTAG = false;
        NutsConstant.islogin = true;
        initView(view);
        return view;
    }

    private void initView(View v) {
        /**
         * 设置界面某些操作
         */

        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        // Back builds a new entry fragment and slides it in, rather than popping a back stack,
        // because these screen changes never add to one.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                        .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"),
                                NutsLoginFragment_En.newInstance()).commit();
            }
        });
        /**
         * 登录
         */
        login_btn_loginID = NutsResUtils.getResId(getContext(), "login_btn_login", "id");
        login_btn_login = (Button) v.findViewById(login_btn_loginID);
        login_btn_login.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signin"));
        login_btn_login.setOnClickListener(this);


        /**
         * 找回密码
         */
        login_tv_getpwID = NutsResUtils.getResId(getContext(), "login_tv_getpw", "id");
        login_tv_getpw = (TextView) v.findViewById(login_tv_getpwID);
        login_tv_getpw.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_ResetPassword"));
        login_tv_getpw.setOnClickListener(this);

        login_user_name = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "login_user_name", "id"));
        login_user_name.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_account_tips"));
        // When the language code contains "ar", both inputs are right-aligned and vertically
        // centred for right-to-left text.
        if(NutsSDKConfig.getLanguage().contains("ar")){
            login_user_name.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }
        login_user_pw = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "login_user_pw", "id"));
        login_user_pw.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_password_tips"));
        if(NutsSDKConfig.getLanguage().contains("ar")){
            login_user_pw.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }
        SpringSupport.getInstance().SpringOpen(login_btn_login);
        SpringSupport.getInstance().SpringOpen(login_tv_getpw);
        SpringSupport.getInstance().SpringOpen(login_user_name);
        SpringSupport.getInstance().SpringOpen(login_user_pw);
        // Runs only after the views above are found, since it attaches listeners to login_user_pw.
        initData();
    }


    /**
     * Attaches listeners with empty bodies. The editor-action listener returns false, so the
     * keyboard action still gets its default handling.
     */
    private void initData() {

        login_user_pw.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                return false;
            }
        });

        login_user_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        login_user_pw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Results go to this fragment's own CallbackManager, which onCreateView always creates; the
     * superclass is used only when it is null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        /**
         * 登录
         */
         if (view.getId() == login_btn_loginID) {
            // Both fields are read as typed, with no trimming.
            String account = login_user_name.getEditableText().toString();
            String pw = login_user_pw.getEditableText().toString();
            // Three cases. An empty password shows the language message with key "33" as a toast.
            // A password equal to the fixed literal here sends the password saved in userConfig
            // with the third argument true. Any other text is sent as typed with false; for
            // example, account "a" and password "x1" call NutsLogin("a", "x1", false).
            if (StringUtils.isEmptyString(pw) || pw.equals("qwerasdf123")) {
                if (pw.isEmpty()) {
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("33"), 2);
                } else {
                    if (mNutsLoginSupport != null)
                        mNutsLoginSupport.NutsLogin(account, userConfig.getUserpw(), true);
                }
            } else {

                if (mNutsLoginSupport != null)
                    mNutsLoginSupport.NutsLogin(account, pw, false);
            }

        }


        /**
         * 找回密码
         */
        else if (view.getId() == login_tv_getpwID) {
             // The reset screen opens only if the dialog returns a positive result. getActivity()
             // is checked again because the callback can arrive after the fragment is detached.
             NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("pwInfo"), NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"), new NutsDialogInfoCallback() {
                 @Override
                 public void onResult(boolean OK) {
                     try {
                         if (OK) {
                             if(getActivity()!=null)
                             getActivity().getSupportFragmentManager().beginTransaction()
                                     .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"),
                                             NutsForgetFragment.newInstance()).commit();
                         }
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             });
        }


    }


}
