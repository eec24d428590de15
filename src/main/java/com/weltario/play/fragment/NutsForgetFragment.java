/*
 * Runs the password reset for an email account as two server calls. The get button checks the
 * email and asks the server to send a code. The confirm button checks the email, code and new
 * password together and asks the server to set the password; on success the screen returns to the
 * matching login screen. Both calls follow one pattern: show the progress dialog, call
 * NutsGameSDK, close the dialog in either callback, then parse the answer into SucessBean, where
 * code 1 means success and any other code is toasted as a server status.
 */
package com.weltario.play.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsTracking;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

import java.util.UUID;

/**
 * Forgotten password, in two steps: the account's email gets a code, then the code and a new
 * password set the password. Back (and a successful reset) returns to the sign-in screen.
 */
public class NutsForgetFragment extends Fragment implements View.OnClickListener {
    /**
     * The email field serves both steps, so confirm sends whatever email is in it when tapped,
     * even if it differs from the one the code was sent to.
     */
    private EditText forget_email, forget_code, forget_pw;
    /**
     * Button ids are looked up by name at run time, so they are kept here for onClick to tell the
     * two buttons apart.
     */
    private int forget_getID, forget_yesID;

    public static NutsForgetFragment newInstance() {
        Bundle args = new Bundle();
        NutsForgetFragment fragment = new NutsForgetFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_forget", "layout"), null);
        // False here, unlike the entry login screen, which sets it to true.
        NutsConstant.FragmentTAG = false;
        initView(view);
        // Sends one forget event each time the view is built, so coming back to this screen tracks
        // again.
        Track_forget();
        return view;
    }

    private void initView(View v) {
        // These header views belong to the activity, not this fragment's layout, so they keep
        // these states until the next screen changes them: logo and back shown, close and message
        // hidden.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.GONE);
        // The handler stays on the activity's back view after this fragment is replaced;
        // NutsLoginFragment hides that view rather than clearing the handler.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backToLogin();
            }
        });
        forget_email = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "forget_email", "id"));
        forget_email.setHint(NutsLangConfig.getInstance().findMessage("nuts_email"));
        forget_code = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "forget_code", "id"));
        forget_code.setHint(NutsLangConfig.getInstance().findMessage("44"));
        forget_pw = (EditText) v.findViewById(NutsResUtils.getResId(getContext(), "forget_pw", "id"));
        forget_pw.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_password_tips"));
        forget_getID = NutsResUtils.getResId(getContext(), "forget_get", "id");
        Button get = (Button) v.findViewById(forget_getID);
        get.setText(NutsLangConfig.getInstance().findMessage("26"));
        get.setOnClickListener(this);
        forget_yesID = NutsResUtils.getResId(getContext(), "forget_yes", "id");
        Button yes = (Button) v.findViewById(forget_yesID);
        yes.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"));
        yes.setOnClickListener(this);
        // The spring touch listeners return false, so taps on the buttons still reach onClick.
        SpringSupport.getInstance().SpringOpen(forget_email);
        SpringSupport.getInstance().SpringOpen(forget_code);
        SpringSupport.getInstance().SpringOpen(forget_pw);
        SpringSupport.getInstance().SpringOpen(get);
        SpringSupport.getInstance().SpringOpen(yes);
    }

    private void backToLogin() {
        // The slide animations move the old screen out to the right. The transaction replaces
        // whatever is in nuts_empty and is not added to the back stack; loginWithVI picks the full
        // login screen or the other style.
        getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"),
                        NutsConstant.loginWithVI ? NutsLoginFragment.newInstance() : NutsLoginFragment_enlogin.newInstance()).commit();
    }

    private void Track_forget() {
        TrackingBean trackingBean = new TrackingBean();
        trackingBean.setActionId(UUID.randomUUID().toString());
        // Seconds since the epoch; each event also gets a fresh random action id.
        trackingBean.setTime(System.currentTimeMillis() / 1000);
        trackingBean.setMachineId(Installations.id(getContext()));
        // The literal text "null", not a null value.
        trackingBean.setTrackData("null");
        trackingBean.setAction(NutsTracking.Track_Forget);
        NutsTracking.tracking(trackingBean);
    }

    @Override
    public void onClick(View view) {
        // Read before the button is known, since both steps send it.
        final String email = forget_email.getEditableText().toString();
        if (view.getId() == forget_getID) {
            // matchEmail toasts its own message for a bad address, so a false result needs no else
            // branch.
            if (NutsGameUtils.matchEmail(getContext(), email)) {
                // Cancelable, so the user may close it early; the callback's later
                // hideProgressDialog then does nothing, because no dialog is shown.
                NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("21"));
                NutsGameSDK.getInstance().BackendResetPasswordEmailSend(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        NutsGameUtils.hideProgressDialog();
                        // An empty answer only closes the dialog; no message appears.
                        if (!StringUtils.isEmptyString(results)) {
                            SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            // Code 1 means the code was sent. The user stays on this screen to
                            // type it, so the dialog's callback has nothing to do.
                            if (result.getCode() == 1) {
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("22"),
                                        NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"), new NutsDialogInfoCallback() {
                                            @Override
                                            public void onResult(boolean OK) {
                                            }
                                        });
                            } else {
                                // Other codes are looked up as status_<code>; a code without a
                                // text gets the general server error.
                                NutsGameUtils.showServiceInfo(getContext(), result.getCode());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                        NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                    }
                }, email);
            }
        } else if (view.getId() == forget_yesID) {
            String code = forget_code.getEditableText().toString();
            String pw = forget_pw.getEditableText().toString();
            if (NutsGameUtils.matchEmail(getContext(), email) && NutsGameUtils.matchCode(getContext(), code) && NutsGameUtils.matchPw(getContext(), pw)) {
                NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("25"));
                NutsGameSDK.getInstance().BackendResetPasswordByCode(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        NutsGameUtils.hideProgressDialog();
                        if (!StringUtils.isEmptyString(results)) {
                            SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            if (result.getCode() == 1) {
                                // The toast shows the server's own message rather than a local
                                // text, then the screen returns to login.
                                NutsToast.getInstence().ToastShow(getContext(), result.getMessage(), 1);
                                backToLogin();
                            } else {
                                NutsGameUtils.showServiceInfo(getContext(), result.getCode());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // The dialog is closed here as well as in onSuccess, so it is removed on
                        // either outcome.
                        NutsGameUtils.hideProgressDialog();
                        NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                    }
                }, email, code, pw);
            }
        }
    }
}
