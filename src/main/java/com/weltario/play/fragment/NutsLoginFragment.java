/*
 * Builds the full-style login screen and routes each tap by the button's run-time id. Sign in,
 * guest, Facebook and Google go through one NutsLoginSupport made for the hosting activity. Sign
 * up and forgotten password replace this fragment in nuts_empty. The helpers button and text find
 * a view by name, set its label and listener, and return its id for onClick to compare. Facebook
 * and Google are hidden when the SDK config turns them off, and a close button appears only when
 * switching account.
 */
package com.weltario.play.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.view.FButton;

/**
 * Login screen of the VI ("full") style: account and password on the screen itself, plus sign up,
 * forgotten password, guest, Facebook and Google login. Shown in the activity's "nuts_empty"
 * container.
 */
public class NutsLoginFragment extends Fragment implements View.OnClickListener {
    private EditText login_user_name;
    private EditText login_user_pw;
    private int loginID, regID, getpwID, guestID, facebookID, googleID;
    private NutsLoginSupport mNutsLoginSupport;

    public static NutsLoginFragment newInstance() {
        Bundle args = new Bundle();
        NutsLoginFragment fragment = new NutsLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_login", "layout"), null);
        // Created here because it needs the attached activity; a new one is made each time the
        // view is built.
        mNutsLoginSupport = new NutsLoginSupport(getActivity());
        // entry screen: the back key closes the activity and cancels the login
        NutsConstant.FragmentTAG = true;
        NutsConstant.islogin = true;
        initView(view);
        return view;
    }

    private void initView(View v) {
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        // Back is hidden because the forget screen's back button returns here.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        // When switching account, a close button is offered: it finishes the activity and reports
        // a cancel to the game's login callback.
        if (NutsConstant.switchAccount) {
            View close = getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id"));
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                    NutsGameSDK.getNutsLoginCallback().onCancel();
                }
            });
        }
        login_user_name = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "login_user_name", "id"));
        login_user_name.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_account_tips"));
        login_user_pw = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "login_user_pw", "id"));
        login_user_pw.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_password_tips"));
        // Colors must be #RRGGBB or #AARRGGBB strings, because Color.parseColor throws
        // IllegalArgumentException for any other form.
        loginID = button(v, "login_btn_login", "lansavel_viewstring_signin", "#FF199CF4");
        regID = button(v, "login_btn_reg", "lansavel_viewstring_signup", "#fb7629");
        guestID = button(v, "login_btn_guest", "lansavel_viewstring_touristsignin", "#ffa60a");
        // A null text key keeps the label from the layout.
        facebookID = button(v, "login_btn_facebook", null, "#3b5998");
        googleID = button(v, "login_btn_google", "googles", "#ffffff");
        getpwID = text(v, "login_tv_getpw", "lansavel_viewstring_ResetPassword");
        // Hiding keeps the id, so onClick still knows the button; a hidden view simply receives no
        // taps.
        if (!NutsSDKConfig.isShowFacebookLogin()) {
            v.findViewById(facebookID).setVisibility(View.GONE);
        }
        if (!NutsSDKConfig.isShowGoogleLogin) {
            v.findViewById(googleID).setVisibility(View.GONE);
        }
        // Only the two fields get the spring press here; the buttons are styled in button()
        // instead.
        SpringSupport.getInstance().SpringOpen(login_user_name);
        SpringSupport.getInstance().SpringOpen(login_user_pw);
    }

    /**
     * The layout must hold an FButton with this name; otherwise findViewById returns null and
     * setting the text fails.
     */
    private int button(View v, String name, String textKey, String color) {
        int id = NutsResUtils.getResId(getContext(), name, "id");
        FButton button = (FButton) v.findViewById(id);
        if (textKey != null) {
            button.setText(NutsLangConfig.getInstance().findMessage(textKey));
        }
        button.setButtonColor(Color.parseColor(color));
        button.setShadowHeight(0);
        button.setCornerRadius(8);
        button.setOnClickListener(this);
        return id;
    }

    private int text(View v, String name, String textKey) {
        int id = NutsResUtils.getResId(getContext(), name, "id");
        TextView text = (TextView) v.findViewById(id);
        text.setText(NutsLangConfig.getInstance().findMessage(textKey));
        text.setOnClickListener(this);
        return id;
    }

    /**
     * Swaps without animation and without the back stack, unlike the slide used when going back
     * from the forget screen.
     */
    private void show(Fragment fragment) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), fragment).commit();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == loginID) {
            // Sends the name and password as typed at the moment of the tap.
            mNutsLoginSupport.NutsLogin(login_user_name.getEditableText().toString(), login_user_pw.getEditableText().toString(), false);
        } else if (id == regID) {
            show(NutsRegisterFragment.newInstance());
        } else if (id == getpwID) {
            show(NutsForgetFragment.newInstance());
        } else if (id == guestID) {
            // Guest login uses this installation's id, the same id that tracking events carry.
            mNutsLoginSupport.NutsGuestLogin(Installations.id(getContext()));
        } else if (id == facebookID) {
            // Cleared before every Facebook login started from this screen.
            NutsConstant.isNUtsBindFacebook = false;
            // The cast requires the host to be NutsLoginActivity, whose callbackManager is handed
            // to the Facebook login.
            mNutsLoginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);
        } else if (id == googleID) {
            mNutsLoginSupport.GoogleLogin();
        }
    }
}
