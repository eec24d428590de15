/*
 * Shows the accounts stored on this device as tappable rows and lets the player pick one of them
 * as the automatic login. onCreateView loads the UserConfig row with id "1" and creates the
 * NutsLoginSupport and the callback manager. It then calls initView, which wires the switches, the
 * activity header and the rows in that order. A row is made visible only when the stored record
 * marks that login kind, and tapping a row passes a type number to showDiaog, which starts the
 * matching login through loginSupport. The three switches act as one choice: turning one on turns
 * the other two off and records its kind through NutsSDKConfig.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.view.SwitchButton;

public class NutsAccoutFragment extends Fragment {
    /**
     * Created in onCreateView, and showDiaog relies on it, so row clicks only work once the view
     * has been created.
     */
    NutsLoginSupport loginSupport;
    private CallbackManager mCallbackManager;

    public static NutsAccoutFragment newInstance() {
        Bundle args = new Bundle();
        NutsAccoutFragment fragment = new NutsAccoutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Row with id "1", read once in onCreateView and null when none is stored. When it is null,
     * the name text and row visibility stay as the layout sets them. The same object is handed to
     * showDiaog on every row click.
     */
    public UserConfig userConfig;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params in the XML are not resolved
        // against container.
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_info_dialog2", "layout"
        ), null);
        userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        loginSupport = new NutsLoginSupport(getActivity());
        // onActivityResult forwards results to this instance; the Facebook row's sign-in reports
        // to the activity's callbackManager, which receives the login result.
        mCallbackManager = CallbackManager.Factory.create();
        initView(v);
        return v;
    }

    private void initSwitchButton(View v) {
        SwitchButton nuts, guest, facebook;
        nuts = (SwitchButton) v.findViewById(NutsResUtils.getResId(getContext(), "SwitchButton_nuts", "id"));
        guest = (SwitchButton) v.findViewById(NutsResUtils.getResId(getContext(), "SwitchButton_guest", "id"));
        facebook = (SwitchButton) v.findViewById(NutsResUtils.getResId(getContext(), "SwitchButton_facebook", "id"));
        // Each listener turns the other two switches off before its own setLoginTypeAndOne call,
        // so that call comes after anything done while clearing them. Turning a switch off passes
        // null, which clears the recorded kind.
        nuts.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("autoLogin"), 3);
                    guest.setChecked(false);
                    facebook.setChecked(false);
                    NutsSDKConfig.setLoginTypeAndOne("NUTS_USER_NUTS");
                } else {
                    NutsSDKConfig.setLoginTypeAndOne(null);
                }
            }
        });
        guest.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if (isChecked) {
                    nuts.setChecked(false);
                    facebook.setChecked(false);
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("autoLogin"), 3);
                    NutsSDKConfig.setLoginTypeAndOne("NUTS_USER_GUEST");
                } else {
                    NutsSDKConfig.setLoginTypeAndOne(null);
                }
            }
        });
        facebook.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if (isChecked) {
                    nuts.setChecked(false);
                    guest.setChecked(false);
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("autoLogin"), 3);
                    NutsSDKConfig.setLoginTypeAndOne("NUTS_USER_FACEBOOK");
                } else {
                    NutsSDKConfig.setLoginTypeAndOne(null);
                }
            }
        });
    }

    /**
     * Must run while the fragment is attached, because it changes header views owned by the
     * activity through getActivity(). Here the logo is shown and close, back and message are
     * hidden; the bind screen sets these differently.
     */
    public void initView(View v) {
        initSwitchButton(v);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        RelativeLayout nutsll, facebooklll, guestll;
        nutsll = (RelativeLayout) v.findViewById(NutsResUtils.getResId(getActivity(), "nuts_account_nuts", "id"));
        facebooklll = (RelativeLayout) v.findViewById(NutsResUtils.getResId(getActivity(), "nuts_account_facebook", "id"));
        guestll = (RelativeLayout) v.findViewById(NutsResUtils.getResId(getActivity(), "nuts_account_guest", "id"));
        final TextView tv1, tv2, tv3;
        tv1 = (TextView) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_account_nuts_tv", "id"));
        tv2 = (TextView) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_account_facebook_tv", "id"));
        tv3 = (TextView) v.findViewById(NutsResUtils.getResId(getContext(), "nuts_account_guest_tv", "id"));
        TextView textView= (TextView) v.findViewById(NutsResUtils.getResId(getContext(), "message_account", "id"));
        textView.setText(NutsLangConfig.getInstance().findMessage("account_message"));
        if (userConfig != null) {
            tv1.setText(userConfig.getUsername());
        }
        FacebookConfig facebookConfig = DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
        if (facebookConfig != null) {
            tv2.setText(facebookConfig.getFacebookName());
        }
        // The guest row shows a fixed localized label rather than a stored name.
        tv3.setText(NutsLangConfig.getInstance().findMessage("20"));
        if (userConfig != null) {
            // Each row is shown only when its field equals the exact kind string. A null or
            // different value leaves that row at its layout visibility.
            if ((userConfig.getNutsLogin()) != null && (userConfig.getNutsLogin().equals("NUTS_USER_NUTS"))) {
                nutsll.setVisibility(View.VISIBLE);
            }

            if ((userConfig.getGuestLogin()) != null && (userConfig.getGuestLogin().equals("NUTS_USER_GUEST"))) {
                guestll.setVisibility(View.VISIBLE);
            }

            if ((userConfig.getFacebookLogin()) != null && (userConfig.getFacebookLogin().equals("NUTS_USER_FACEBOOK"))) {
                facebooklll.setVisibility(View.VISIBLE);
            }

        }
        // Rows map to types 1 for the nuts account, 2 for Facebook and 3 for guest. userConfig is
        // passed as it was read at view creation and is not reloaded.
        nutsll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiaog(1, userConfig);
            }
        });
        facebooklll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiaog(2, userConfig);
            }
        });
        guestll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiaog(3, userConfig);
            }
        });

    }

    /**
     * Maps a row to a login. 1 uses the stored username and password, 2 runs Facebook login
     * through the hosting NutsLoginActivity's callbackManager, and 3 or any other value is a guest
     * login keyed by the installation id.
     */
    private void showDiaog(int type, UserConfig userConfig) {
        switch (type) {
            case 1:
                loginSupport.NutsLogin(userConfig.getUsername(), userConfig.getUserpw());
                break;
            case 2:
                // The cast requires the host activity to be a NutsLoginActivity; any other host
                // throws ClassCastException here.
                loginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);

                break;
            case 3:
                loginSupport.NutsGuestLogin(Installations.id(getActivity()));
                break;
            // Any unknown type falls back to the same guest login as type 3.
            default:
                loginSupport.NutsGuestLogin(Installations.id(getActivity()));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mCallbackManager is only set in onCreateView, so a result that arrives before the view
        // exists goes to the superclass instead.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
