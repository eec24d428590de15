/*
 * Shows a payment screen for one of three coin payment types, chosen by the "TYPE" argument. The
 * screen is built from the stored PayConfig row with id "1", which supplies the balance, price,
 * ticket and order fields. The recharge button branches on the type. Type 1 checks the balance
 * against the price, calls NutsVietnamRecharge, shows the outcome in a dialog, then finishes the
 * activity and reports to NutsGameSDK's pay callback. Type 2 calls requestService at once, while
 * type 3 first asks for phone-state permission, and the grant result comes back through
 * onRequestPermissionsResult under its request code.
 */
package com.weltario.play.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.play.bean.NutsDNYBean;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsPopuDialog;
import com.weltario.play.utils.NutsToast;

public class NutsPayNcoinFragment extends Fragment implements View.OnClickListener {
    private TextView nuts_pay_nco_mpay;
    private TextView nuts_pay_nco_tv1, nuts_pay_nco_tv2, nuts_pay_nco_tv3, nuts_pay_nco_tv4;
    private TextView nuts_pay_nco_msgs;
    private Button nuts_pay_nco_btn;
    private int nuts_pay_nco_btnID;
    /**
     * Set in initView from the arguments and read by onClick; any value other than 1, 2 or 3 makes
     * the button do nothing.
     */
    private int types;//1 NUTSCOIN支付,2 BLUECOINS支付,3 BLUESMS支付
    /**
     * Assigned in onClick before requestService runs, because requestService passes it to
     * NutsVietnamRecharge as the payment channel name.
     */
    private String flag = "";
    /**
     * Loaded once in onCreateView and used by initView and showPriceConfirm; onClick and
     * requestService read a fresh local copy instead.
     */
    private PayConfig payConfig;
    /**
     * The two request codes tell onRequestPermissionsResult which of the two permission requests
     * is answering.
     */
    protected static final int REQUEST_CODE_ASK_CALL_PHONE = 0xFFF3;//请求获取权限
    protected static final int REQUEST_CODE_ASK_Sensms_PHONE = 0xFFF4;//请求发送sms


    public NutsPayNcoinFragment() {

    }

    /**
     * Use this factory rather than the bare constructor, because initView reads the type from
     * getArguments() under the key "TYPE".
     */
    public static NutsPayNcoinFragment newInstance(int type) {

        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        NutsPayNcoinFragment fragment = new NutsPayNcoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout id is looked up by name at runtime, and the view is inflated with a null
        // root, so it is not attached to the container here.
        View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_pay_nco", "layout"), null);

        // Only the config row with id "1" is ever read, so the whole screen depends on that row.
        payConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
        // Without a config the host activity is closed and the bare view is returned without
        // initView, so no text or click listeners are set.
        if (payConfig == null) {
            getActivity().finish();
            return v;
        }

        initView(v);

        return v;
    }

    /**
     * Filled by requestService's success callback and checked after the SEND_SMS permission is
     * granted.
     */
    String datas;

    /**
     * Finds each view by resource name through NutsResUtils and fills the labels from
     * NutsLangConfig. It also wires the recharge button and the fan page link, and hides the
     * balance rows for types other than 1.
     */
    private void initView(View view) {
        nuts_pay_nco_msgs = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_msgs", "id"));
        nuts_pay_nco_msgs.setText(NutsLangConfig.getInstance().findMessage("Chose already"));
        nuts_pay_nco_mpay = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_mpay", "id"));
        nuts_pay_nco_mpay.setText(NutsSDKConfig.getReadyPay());

        nuts_pay_nco_tv1 = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv1", "id"));
        nuts_pay_nco_tv1.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_pay_ncoin_balance"));
        nuts_pay_nco_tv2 = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv2", "id"));
        // The leading space separates the number from its label in tv1, and the same applies to
        // the price in tv4.
        nuts_pay_nco_tv2.setText(" " + payConfig.getBlance());

        nuts_pay_nco_tv3 = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv3", "id"));
        nuts_pay_nco_tv3.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_pay_consume_coin"));
        nuts_pay_nco_tv4 = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_tv4", "id"));
        nuts_pay_nco_tv4.setText(" " + payConfig.getPrice());

        // The resolved id is kept in a field so that onClick can match v.getId() against it.
        nuts_pay_nco_btnID = NutsResUtils.getResId(getContext(), "nuts_pay_nco_btn", "id");
        nuts_pay_nco_btn = (Button) view.findViewById(nuts_pay_nco_btnID);
        nuts_pay_nco_btn.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_recharge"));
        nuts_pay_nco_btn.setOnClickListener(this);


        LinearLayout nuts_yue = (LinearLayout) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_yue", "id"));
        LinearLayout fjhdj = (LinearLayout) view.findViewById(NutsResUtils.getResId(getContext(), "fjhdj", "id"));
        types = getArguments().getInt("TYPE");
        // Only type 1 spends the stored balance, so types 2 and 3 hide both the balance block and
        // the fjhdj block.
        if (types != 1) {
            nuts_yue.setVisibility(View.GONE);
            fjhdj.setVisibility(View.GONE);
        }
        if (types == 3) {

        }
        TextView urls = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_txt_url", "id"));
        TextView infods = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_pay_nco_txt", "id"));
        infods.setText(NutsLangConfig.getInstance().findMessage("nutspayinfo"));
        urls.setText("Fanpage：" + NutsSDKConfig.getFacebookFanpage());
        urls.setTextSize(13);
        // Tapping the fan page line opens the configured address with an ACTION_VIEW intent.
        urls.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 粉丝页地址跳转
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(NutsSDKConfig.getFacebookFanpage());
                intent.setData(content_url);
                startActivity(intent);
            }
        });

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
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == nuts_pay_nco_btnID) {
            switch (types) {
                case 1:
                    flag = "NUTSCOIN";

                    // Reads the config again so that the balance and price are checked as stored
                    // now; this local shadows the field.
                    PayConfig payConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
                    // With no config or no ticket the click does nothing and shows no message.
                    if (payConfig != null && payConfig.getTicket() != null) {

                        // The recharge is sent only when the balance covers the price; for
                        // example, a balance of 50 against a price of 100 makes the click do
                        // nothing.
                        if (payConfig.getBlance() >= payConfig.getPrice()) {
                            NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                            // The arguments are the ticket, the service id, the channel
                            // "NUTSCOIN", two empty strings, and the config's game ext, price and
                            // reference id.
                            NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {
                                @Override
                                public void onSuccess(String results) {
                                    final SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                    NutsGameUtils.hideProgressDialog();
                                    // A code of 1 counts as success; any other code goes down the
                                    // failure path and passes on the server's message.
                                    if (result.getCode() == 1) {
                                        NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("19"), "OK", new NutsDialogInfoCallback() {
                                            @Override
                                            public void onResult(boolean OK) {
                                                // The activity is finished first and the game is
                                                // notified second, so the pay callback fires after
                                                // the screen closes.
                                                getActivity().finish();
                                                NutsGameSDK.getNutsPayCallback().onSuccess(null);
                                            }
                                        });
                                    } else {
                                        NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                            @Override
                                            public void onResult(boolean OK) {
                                                getActivity().finish();
                                                NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onFailure(Exception e) {
                                    NutsGameUtils.hideProgressDialog();
                                    NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("14"), "OK", new NutsDialogInfoCallback() {
                                        @Override
                                        public void onResult(boolean OK) {
                                            getActivity().finish();
                                            // Network or parse failures reach the game as the
                                            // fixed message "AppException".
                                            NutsGameSDK.getNutsPayCallback().onFail("AppException");
                                        }
                                    });
                                }
                            }, payConfig.getTicket(), NutsSDKConfig.getServiceID(), "NUTSCOIN", "", "", payConfig.getGameExt(), payConfig.getPrice(), payConfig.getReferenceId());
                        }
                    }
                    break;
                case 2:
                    flag = "BLUECOINS";
                    // Type 2 needs no permission, so it goes straight to the service request.
                    requestService();
                    break;
                case 3:
                    flag = "BLUESMS";
                    // Type 3 must hold READ_PHONE_STATE before requestService runs.
                    requestPhonePermisson();
                    break;
            }
        }
    }


    /**
     * Shows a popup that includes the configured price in THB, with cancel and confirm buttons.
     * Confirming fires inGame, which moves on to requestSMSPermisson with the given response,
     * while cancel does nothing.
     */
    private void showPriceConfirm(final NutsDNYBean result) {
        NutsPopuDialog nutsPopuDialog = NutsPopuDialog.getInstance(getActivity());
        nutsPopuDialog.showDialog(getActivity().getWindow().getDecorView(), "คุณต้องการชำระ" + payConfig.getPrice() + "THB สำหรับสินค้าชิ้นนี้หรือไม่?", NutsLangConfig.getInstance().findMessage("cancel"), NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"));
        nutsPopuDialog.setDialogCallback(new NutsDialogCallback() {
            @Override
            public void bind() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void inGame() {
                requestSMSPermisson(result);
            }
        });
    }

    /**
     * Sends a recharge with flag as the channel and null in the two slots that type 1 fills with
     * empty strings. On success it only stores the response data, and on failure it shows an error
     * toast.
     */
    private void requestService() {
        PayConfig payConfig = DBManager.getInstance().getDao(PayConfig.class).queryById("1");
        if (payConfig != null && payConfig.getTicket() != null) {
            NutsGameUtils.showProgrssDialog(getActivity(), true);
            NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {
                @Override
                public void onSuccess(String results) {
                    NutsDNYBean result = NutsGameUtils.getInstance().StringToBaen(results, NutsDNYBean.class);
                    NutsGameUtils.hideProgressDialog();
                    // String.valueOf turns a null getData() into the text "null", so datas is then
                    // non-empty.
                    datas = String.valueOf(result.getData());
                }

                @Override
                public void onFailure(Exception e) {
                    Log.d("onFailure", e.toString());
                    NutsGameUtils.hideProgressDialog();
                    NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                }
            }, payConfig.getTicket(), NutsSDKConfig.getServiceID(), flag, null, null, payConfig.getGameExt(), payConfig.getPrice(), payConfig.getReferenceId());

        }

    }

    /**
     * On API 23 and above it asks for SEND_SMS when that permission is missing, and the answer
     * arrives under REQUEST_CODE_ASK_Sensms_PHONE. On older versions, or when the permission is
     * already held, it returns without doing anything else.
     */
    private void requestSMSPermisson(NutsDNYBean result) {

        if (Build.VERSION.SDK_INT >= 23) {
            int sendSms = getActivity().checkSelfPermission(Manifest.permission.SEND_SMS);
            if (sendSms != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.SEND_SMS
                };
                requestPermissions(permissions, REQUEST_CODE_ASK_Sensms_PHONE);
            }
        }

    }

    /**
     * 开启权限
     */
    private void requestPhonePermisson() {
        // Runtime permissions exist only from API 23; older versions grant them at install, so the
        // service is called directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int sendphones = getActivity().checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (sendphones != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = new String[]{
                        Manifest.permission.READ_PHONE_STATE
                };
                requestPermissions(permissions, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                requestService();
            }

        } else {
            requestService();
        }
    }

    /**
     * An empty grantResults array, as delivered when the request is interrupted, is treated as a
     * denial in both cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_CALL_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestService();
                } else {
                    // When phone-state permission is denied, an info dialog appears and the screen
                    // stays open so the user can try again.
                    NutsGameUtils.showInfoDialog(getActivity(), "ไม่สามารถใช้SMSจ่ายได้", "ok", new NutsDialogInfoCallback() {
                        @Override
                        public void onResult(boolean OK) {

                        }
                    });
                }
                break;
            case REQUEST_CODE_ASK_Sensms_PHONE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (datas != null && datas.length() > 0) {
                    }
                } else {
                    // When SEND_SMS is denied, the host activity is closed.
                    getActivity().finish();
                }
                break;
            default:
                // Request codes this fragment did not issue are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
