/*
 * Binds an email address to the stored account in two steps: a code request sent to that email,
 * then a confirm that sends the email together with the entered code. onCreateView loads the
 * UserConfig row with id "1" and its ticket, which both requests carry. initView then sets up the
 * activity header, the back navigation, the fields and a tracking event. onClick tells the two
 * buttons apart by the resource ids resolved in initView. A successful code request starts a
 * Handler-driven countdown that keeps the request button disabled for about 60 seconds. A
 * successful bind saves the email into the stored user record and closes the activity once the
 * dialog is answered.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.NutsTracking;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;

import java.util.UUID;

public class NutsBindFragment extends Fragment implements View.OnClickListener {

    /**
     * Seconds left on the resend countdown. It is reset to 60 when it runs out, so the next
     * countdown starts from full.
     */
    private int recLen = 60;
    Handler handler = new Handler();

    /**
     * Runs once per second while posted: each run lowers recLen and then either reposts itself
     * with the new text or, at zero, re-enables the button and stops. Posted 1 s after a
     * successful code request, the first run shows "59s" and the 60th run reaches 0, so the button
     * comes back after about 60 s.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen == 0) {
                // Restoring clickable here ends the block set after a successful code request.
                nuts_bind_get.setClickable(true);
                nuts_bind_get.setText(NutsLangConfig.getInstance().findMessage("26"));
                recLen = 60;
            } else {
                nuts_bind_get.setText(recLen + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static NutsBindFragment newInstance() {
        Bundle args = new Bundle();
        NutsBindFragment fragment = new NutsBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private EditText nuts_bind_name, nuts_bind_pw;
    private Button nuts_bind_get, nuts_bind_yes, nuts_bind_back;
    private TextView nuts_bind_info;
    /**
     * Resolved resource ids kept so that onClick can compare view ids without looking them up
     * again.
     */
    private int nuts_bind_getID, nuts_bind_yesID, nuts_bind_backID;
    private UserConfig userConfig;
    /**
     * Ticket from the stored user, sent with both requests; it stays null when no user row exists.
     */
    private String ticket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_bind_email", "layout"
        ), null);
        NutsConstant.FragmentTAG = false;
        userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig != null) {
            ticket = userConfig.getTicket();
        }
        initView(v);
        return v;
    }

    private void initView(View view) {
        // The bind screen hides the logo and close button and shows back plus a title, which is
        // the reverse of the account screen's logo and back settings.
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.VISIBLE);
        TextView tv = (TextView) getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id"));
        tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_usercenter"));
        Button back = (Button) getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id"));
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NutsConstant.isSetting decides where back leads: the user screen when it is
                // true, otherwise the login screen. Either one replaces the nuts_empty container
                // with a slide animation.
                if (NutsConstant.isSetting) {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                            .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"),
                                    NutsUserFragment.newInstance()).commit();
                } else {
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                            .replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"),
                                    NutsLoginFragment.newInstance()).commit();
                }
            }
        });
        nuts_bind_name = (EditText) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_bind_name", "id"));
        nuts_bind_name.setHint(NutsLangConfig.getInstance().findMessage("nuts_email"));
        nuts_bind_pw = (EditText) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_bind_pw", "id"));
        nuts_bind_pw.setHint(NutsLangConfig.getInstance().findMessage("44"));

        nuts_bind_getID = NutsResUtils.getResId(getContext(), "nuts_bind_get", "id");
        nuts_bind_get = (Button) view.findViewById(nuts_bind_getID);
        nuts_bind_get.setText(NutsLangConfig.getInstance().findMessage("26"));
        nuts_bind_get.setOnClickListener(this);
        nuts_bind_yesID = NutsResUtils.getResId(getContext(), "nuts_bind_yes", "id");
        nuts_bind_yes = (Button) view.findViewById(nuts_bind_yesID);
        nuts_bind_yes.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"));
        nuts_bind_yes.setOnClickListener(this);

        // The code field cannot take focus by touch until a code has been sent successfully or a
        // valid code is confirmed.
        nuts_bind_pw.setFocusableInTouchMode(false);

        // Any language string containing "ar" right-aligns both fields.
        if (NutsSDKConfig.getLanguage().contains("ar")) {
            nuts_bind_name.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }
        if (NutsSDKConfig.getLanguage().contains("ar")) {
            nuts_bind_pw.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        }

        SpringSupport.getInstance().SpringOpen(nuts_bind_name);
        SpringSupport.getInstance().SpringOpen(nuts_bind_pw);
        SpringSupport.getInstance().SpringOpen(nuts_bind_get);
        SpringSupport.getInstance().SpringOpen(nuts_bind_yes);
        // A tracking event is sent each time this view is built.
        Track_bind();
    }

    /**
     * Sends one Track_Bind event with a random UUID as action id, the time in whole seconds since
     * the epoch and the installation id. The user id is 0 when no user is stored. The data field
     * is the literal text "null", not a null reference.
     */
    private void Track_bind() {
        TrackingBean trackingBean = new TrackingBean();
        trackingBean.setActionId(UUID.randomUUID().toString());
        trackingBean.setTime(System.currentTimeMillis() / 1000);
        trackingBean.setMachineId(Installations.id(getContext()));
        trackingBean.setUserid(userConfig != null ? userConfig.getUserID() : 0);
        trackingBean.setTrackData("null");
        trackingBean.setAction("Track_Bind");
        NutsTracking.tracking(trackingBean);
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
        // Removing the pending run stops the countdown from touching the button after the fragment
        // is destroyed.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View view) {

        // Code request: proceeds only when matchEmail accepts the address, then shows a progress
        // dialog until a callback hides it.
        if (view.getId() == nuts_bind_getID) {
            final String email = nuts_bind_name.getEditableText().toString();
            if (NutsGameUtils.matchEmail(getContext(), email)) {
                NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("21"));
                NutsGameSDK.getInstance().getEmialCode(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        NutsGameUtils.hideProgressDialog();
                        // An empty reply only hides the progress dialog; no message is shown and
                        // the button state is unchanged.
                        if (!StringUtils.isEmptyString(results)) {
                            SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                            if (result.getCode() == 1) {
                                //Sucess
                                NutsGameUtils.showInfoDialog(getActivity(),
                                        NutsLangConfig.getInstance().findMessage("22"),
                                        NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"),
                                        new NutsDialogInfoCallback() {
                                            @Override
                                            public void onResult(boolean OK) {
                                            }
                                        });
                                // The countdown starts 1 s from now. Making the button unclickable
                                // stops the code being requested again until recLen reaches zero,
                                // and the code field becomes touch-focusable.
                                handler.postDelayed(runnable, 1000);
                                nuts_bind_get.setClickable(false);
                                nuts_bind_pw.setFocusableInTouchMode(true);
                            } else {
                                //error
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("5"), "OK", new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {

                                    }
                                });

                                // After a rejected request the button stays usable so the player
                                // can retry right away, as after a failure below.
                                nuts_bind_get.setClickable(true);
                            }

                        }
                    }

                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                        NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("24"), "OK", new NutsDialogInfoCallback() {
                            @Override
                            public void onResult(boolean OK) {

                            }
                        });
                        nuts_bind_get.setClickable(true);
                    }
                }, ticket, email);

            }
        } else if (view.getId() == nuts_bind_yesID) {
            // The email is read again at confirm time, so the address bound is whatever the field
            // holds now. That is not necessarily the one the code was sent to.
            final String email = nuts_bind_name.getEditableText().toString();
            final String code = nuts_bind_pw.getEditableText().toString();
            if (NutsGameUtils.matchCode(getContext(), code)) {
                nuts_bind_pw.setFocusableInTouchMode(true);
                NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("25"));
                NutsGameSDK.getInstance().BindEmail(new JsonCallback() {
                    @Override
                    public void onSuccess(String results) {
                        // The reply is parsed before the progress dialog is hidden. Code 1 means
                        // success, and any other code goes to showServiceInfo for its message.
                        SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                        NutsGameUtils.hideProgressDialog();
                        if (result.getCode() == 1) {
                            // The bound email is saved to the local user row, so later reads of
                            // UserConfig see it without another request.
                            userConfig.setEmial(email);
                            DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
                            //Binding succeeded
                            NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("bindSucess"), "OK", new NutsDialogInfoCallback() {
                                @Override
                                public void onResult(boolean OK) {
                                    // The activity is only finished when the player answers the
                                    // success dialog.
                                    getActivity().finish();
                                }
                            });
                        } else {
                            NutsGameUtils.showServiceInfo(getContext(), result.getCode());
                        }

                    }

                    @Override
                    public void onFailure(Exception e) {
                        NutsGameUtils.hideProgressDialog();
                        // A failed request only shows a toast, and both fields keep their input
                        // for another try.
                        NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                    }
                }, ticket, email, code);

            }
        }
    }


}
