/*
 * Card recharge payment screen: the user picks one of three carrier buttons, enters card data and
 * presses pay. Pressing pay sends a recharge request through NutsGameSDK and reports the outcome
 * to the SDK's pay callback. The SDK language decides the layout and the carrier set. With "vi_vn"
 * the buttons map to viettel, vinaphone and mobifone, and there are separate number and password
 * fields; otherwise they map to dtac, 12call and truemoney with one input. initView must run
 * before any click, because it resolves the ids onClick compares against and sets the starting
 * carrier in flag, which the click branches and the request share.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.view.anim.FlipCardAnimation;

/**
 * 充值卡支付
 */
public class NutsPayCardFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Button nuts_pay_mob;
    private Button nuts_pay_vin;
    private Button nuts_pay_nettel;
    /**
     * Carrier code sent with the recharge request. initView overwrites this default with "dtac" or
     * "viettel" depending on language, and each carrier button click replaces it again.
     */
    private String flag = "viettel";

    /**
     * Ids of the carrier buttons, resolved at runtime by resource name and kept so onClick can
     * tell which view was clicked.
     */
    private int nuts_pay_mobID;
    private int nuts_pay_vinID;
    private int nuts_pay_nettelID;


    /**
     * Password field, only looked up under "vi_vn". It stays null in the other layout and is only
     * read on the "vi_vn" path.
     */
    private EditText nuts_pay_pw;
    private EditText nuts_pay_mumber;
    /**
     * Id of the pay button, compared in onClick to start the recharge.
     */
    private int nuts_pay_payID;
    private Button nuts_pay_pay;


    /**
     * Creates the fragment with an empty argument bundle. The class never reads its arguments, so
     * all setup comes from the SDK config when the view is created.
     */
    public static NutsPayCardFragment newInstance() {
        Bundle args = new Bundle();
        NutsPayCardFragment fragment = new NutsPayCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A language other than "vi_vn" inflates nuts_fragment_pay_card_vitenam, and "vi_vn"
        // inflates nuts_fragment_pay_card. The same language test in initView and onClick must
        // agree with this choice, because only the "vi_vn" branch looks up nuts_pay_pw. Inflating
        // with a null root means the layout root's own layout_* attributes are not applied.
        if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
            rootView = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_pay_card_vitenam", "layout"), null);
        } else {
            rootView = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_pay_card", "layout"), null);
        }
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // Each control is found by resource name through NutsResUtils, so renaming an id in the
        // layouts breaks the lookup at runtime rather than at compile time.
        nuts_pay_mobID = NutsResUtils.getResId(getContext(), "nuts_pay_mob", "id");
        nuts_pay_mob = (Button) rootView.findViewById(nuts_pay_mobID);
        nuts_pay_mob.setOnClickListener(this);

        nuts_pay_vinID = NutsResUtils.getResId(getContext(), "nuts_pay_vin", "id");
        nuts_pay_vin = (Button) rootView.findViewById(nuts_pay_vinID);
        nuts_pay_vin.setOnClickListener(this);

        nuts_pay_nettelID = NutsResUtils.getResId(getContext(), "nuts_pay_nettel", "id");
        nuts_pay_nettel = (Button) rootView.findViewById(nuts_pay_nettelID);
        nuts_pay_nettel.setOnClickListener(this);

        nuts_pay_mumber = (EditText) rootView.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_mumber", "id"));
        // This hint is set for both layouts. In the non-"vi_vn" case it is replaced below, because
        // there the single field takes the card password.
        nuts_pay_mumber.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_cardno"));
        nuts_pay_payID = NutsResUtils.getResId(getContext(), "nuts_pay_pay", "id");
        nuts_pay_pay = (Button) rootView.findViewById(nuts_pay_payID);
        nuts_pay_pay.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_recharge"));
        nuts_pay_pay.setOnClickListener(this);

        // Sets the starting selection: the third button gets its highlighted background and flag
        // becomes its carrier, matching what clicking that button does.
        if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
            nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_dtac_light", "drawable"));
            nuts_pay_mumber.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_cardpass"));
            flag = "dtac";
        } else {
            nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_2", "drawable"));
            flag = "viettel";
            nuts_pay_pw = (EditText) rootView.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_pw", "id"));
            nuts_pay_pw.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_cardpass"));
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Each carrier branch resets all three backgrounds so that one shows as selected, then
        // stores its carrier code. For example, under "vi_vn" clicking vin sets nuts_pay_vin_2 on
        // it, nuts_pay_net_1 and nuts_pay_mob_1 on the others, and flag becomes "vinaphone".
        if (v.getId() == nuts_pay_nettelID) {
            if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_dtac_light", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_truemoney_dark", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_12call_dark", "drawable"));

                flag = "dtac";
                // Unlike the hint set in initView, this one is a literal string, not a localized
                // message.
                nuts_pay_mumber.setHint("โปรดระบุหมายเลขบัตรเครดิตและรหัสผ่าน");
            } else {
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_2", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_mob_1", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_vin1", "drawable"));

                flag = "viettel";
            }

        } else if (v.getId() == nuts_pay_vinID) {
            if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_dtac_dark", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_truemoney_dark", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_12call_light", "drawable"));

                flag = "12call";
            } else {
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_vin_2", "drawable"));
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_1", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_mob_1", "drawable"));
                flag = "vinaphone";
            }

        } else if (v.getId() == nuts_pay_mobID) {
            if (!NutsSDKConfig.getLanguage().equals("vi_vn")) {
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_dtac_dark", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_truemoney_light", "drawable"));
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "lansavel_v2_paycenter_12call_dark", "drawable"));
                flag = "truemoney";
            } else {
                nuts_pay_vin.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_vin1", "drawable"));
                nuts_pay_nettel.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_net_1", "drawable"));
                nuts_pay_mob.setBackgroundResource(NutsResUtils.getResId(getContext(), "nuts_pay_mob_2", "drawable"));
                flag = "mobifone";
            }

        } else if (v.getId() == nuts_pay_payID) {
            // The empty-string defaults matter: in the non-"vi_vn" layout card is never assigned,
            // so it is sent to the recharge call as an empty string.
            String card = "";
            String pass = "";

            String mumber = nuts_pay_mumber.getEditableText().toString();
            // Under "vi_vn" the number and password come from separate fields. Otherwise the
            // single field's text is sent as pass.
            if (NutsSDKConfig.getLanguage().equals("vi_vn")) {
                card = mumber;
                pass = nuts_pay_pw.getEditableText().toString();

            } else {
                pass = mumber;
            }
            if (NutsSDKConfig.getLanguage().equals("vi_vn")) {
                // Only the card number is checked for emptiness here, so an empty password is
                // still sent.
                if (!card.isEmpty()) {
                    // The ticket, game extension, price and reference id come from the PayConfig
                    // row stored with id "1". The request is only sent when that row exists and
                    // has a ticket; otherwise the click shows neither a dialog nor a toast.
                    PayConfig config = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
                    if (config != null && config.getTicket() != null) {
                        // The progress dialog is shown before the asynchronous request, and each
                        // callback hides it before showing its result dialog.
                        NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                        //充值
                        NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {

                            @Override
                            public void onSuccess(String results) {
                                // The response string is parsed into SucessBean. Code 1 counts as
                                // success; any other code is reported as a failure with the
                                // server's message.
                                final SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                NutsGameUtils.hideProgressDialog(); //关闭菊花
                                if (result.getCode() == 1) {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("19"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            // The host activity is finished before the pay
                                            // callback fires, so the callback runs after the
                                            // payment screen has been asked to close.
                                            getActivity().finish();
                                            NutsGameSDK.getNutsPayCallback().onSuccess(null);   //成功

                                        }
                                    });
                                } else {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            getActivity().finish();
                                            // The failure reason passed on is the message from the
                                            // parsed response, so the pay callback receives the
                                            // server's own text.
                                            NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());   //失败

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // Request failures report the fixed reason "AppException" instead
                                // of a server message, after the same failure dialog keyed "14".
                                NutsGameUtils.hideProgressDialog(); //关闭菊花
                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {
                                        getActivity().finish();
                                        NutsGameSDK.getNutsPayCallback().onFail("AppException");   //失败

                                    }
                                });
                            }
                        }, config.getTicket(), NutsSDKConfig.getServiceID(), flag,
                                card, pass,
                                config.getGameExt(), config.getPrice(), config.getReferenceId());
                    }


                } else {
                    // Empty card input shows the "cardnull" message as a toast and sends nothing.
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("cardnull"), 3);
                }
            } else {
                // Same flow as the "vi_vn" branch, except that the checked field is pass and card
                // goes out empty. The carrier in flag is dtac, 12call or truemoney.
                if (!pass.isEmpty()) {
                    PayConfig config = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
                    if (config != null && config.getTicket() != null) {


                        NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                        //充值
                        NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {

                            @Override
                            public void onSuccess(String results) {
                                final SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                NutsGameUtils.hideProgressDialog(); //关闭菊花

                                // Result handling matches the "vi_vn" branch: message key "19" for
                                // code 1, and key "14" with the server message for any other code.
                                if (result.getCode() == 1) {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("19"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            getActivity().finish();
                                            NutsGameSDK.getNutsPayCallback().onSuccess(null);   //成功

                                        }
                                    });
                                } else {
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            getActivity().finish();
                                            NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());   //失败

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // The dialog is hidden first so the failure dialog is not covered
                                // by the loading indicator.
                                NutsGameUtils.hideProgressDialog(); //关闭菊花

                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                    @Override
                                    public void onResult(boolean OK) {
                                        getActivity().finish();
                                        NutsGameSDK.getNutsPayCallback().onFail("AppException");   //失败

                                    }
                                });
                            }
                        }, config.getTicket(), NutsSDKConfig.getServiceID(), flag,
                                card, pass,
                                config.getGameExt(), config.getPrice(), config.getReferenceId());
                    }


                } else {
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("cardnull"), 3);
                }
            }

        }
    }



    FlipCardAnimation mFlipCardAnimation;


}
