/*
 * Shows a product purchase screen as the single row of a list: three category labels, a grid of
 * products, the user name and the Ncoin balance. On first inflation initView picks the starting
 * category from NutsSDKConfig.getItemTypy: month card when it equals NutsConstant.monthCard,
 * diamond otherwise. It then calls initData with that tab value. It also reads the stored user
 * with id "1" for the name and the ticket, and requests the balance, which comes back through
 * MyHandler as message 99. Each successful product load wires the label listeners through
 * initClick, each label click reloads the list for its own tab, and the back button finishes the
 * activity and reports a cancel.
 */
package com.weltario.play.fragment.payAdapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltario.play.bean.BlanceBean;
import com.weltario.play.bean.ThirdProduc;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.fragment.NutsFragmentViewPay;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.toast.Toasty;

import java.util.ArrayList;

public class PayUIdapter extends BaseAdapter {

    private Activity mActivity;
    private ThirdProduc mThirdProduc;
    /**
     * Grid adapter over the filtered products, replaced by a new one after each successful load.
     */
    UIItemdapter uiItemdapter;
    private TextView pai_iu_zhuanshi;
    private TextView pai_iu_yueka;
    private TextView pai_iu_libao;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    private TextView pai_iu_username;
    private Handler mMyHandler;
    private TextView pai_iu_ncoin;
    /**
     * Kept so MyHandler can skip the balance update when the id lookup returned 0.
     */
    private int pai_iu_ncoinid;
    private TextView zhuanshiinfo;
    /**
     * Told onChange(2) each time getView inflates a new row.
     */
    private NutsFragmentViewPay.PayTypeCallback mPayTypeCallback;

    public PayUIdapter(Activity activity, NutsFragmentViewPay.PayTypeCallback payTypeCallback) {
        mActivity = activity;
        mPayTypeCallback = payTypeCallback;
    }

    @Override
    public int getCount() {
        // The whole purchase screen is this one row.
        return 1;
    }

    @Override
    public Integer getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and set up. A recycled convertView is returned as is, so the
        // product and balance requests are sent once per inflation.
        if (convertView == null) {
            mPayTypeCallback.onChange(2);
            convertView = LayoutInflater.from(parent.getContext()).inflate(NutsResUtils.getResId(mActivity, "nuts_fragment_payui", "layout"), parent, false);
            initView(convertView);
        }
        return convertView;
    }

    private void initView(View view) {
        pai_iu_zhuanshi = view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_zhuanshi", "id"));
        pai_iu_zhuanshi.setText(NutsLangConfig.getInstance().findMessage("Diamond"));
        pai_iu_yueka = view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_yueka", "id"));
        pai_iu_yueka.setText(NutsLangConfig.getInstance().findMessage(" Monthly Card"));
        pai_iu_libao = view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_libao", "id"));
        pai_iu_libao.setText(NutsLangConfig.getInstance().findMessage("Pack"));
        pai_iu_username = view.findViewById(NutsResUtils.getResId(mActivity, "pai_iu_usernamessssss", "id"));
        pai_iu_ncoinid = NutsResUtils.getResId(mActivity, "pai_iu_ncoin", "id");
        pai_iu_ncoin = view.findViewById(pai_iu_ncoinid);
        zhuanshiinfo = view.findViewById(NutsResUtils.getResId(mActivity, "zhuanshiinfo", "id"));
        zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("getDomin"));
        mGridView = view.findViewById(NutsResUtils.getResId(mActivity, "nuts_pay", "id"));
        mProgressBar = view.findViewById(NutsResUtils.getResId(mActivity, "progress_bar_pay", "id"));
        Button nuts_pay_back = view.findViewById(NutsResUtils.getResId(mActivity, "nuts_pay_back", "id"));
        nuts_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back button in PayItemAdapter, onCancel is sent here without checking
                // NutsConstant.isNUtsPayOnSucess.
                mActivity.finish();
                NutsGameSDK.getNutsPayCallback().onCancel();
            }
        });

        // Month card is chosen only when the item type is non-empty and equal to
        // NutsConstant.monthCard. Any other value, including an empty one, starts on the diamond
        // tab. The note text then follows the same rules as the matching click listener in
        // initClick.
        if (!StringUtils.isEmptyString(NutsSDKConfig.getItemTypy()) && NutsSDKConfig.getItemTypy().equals(NutsConstant.monthCard)) {
            pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            pai_iu_yueka.setBackgroundColor(Color.parseColor("#9FABAAAC"));
            pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            initData("月卡");
            // The month-card note is shown only when the language contains "th"; otherwise the
            // note view is hidden.
            if (!StringUtils.isEmptyString(NutsSDKConfig.getLanguage()) && NutsSDKConfig.getLanguage().contains("th")) {
                zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("yuekainfo"));
            } else {
                zhuanshiinfo.setVisibility(View.GONE);
            }

        } else {
            pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#9FABAAAC"));
            pai_iu_yueka.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            new ArrayList<>();
            initData("钻石");
            zhuanshiinfo.setVisibility(View.VISIBLE);
            zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("getDomin"));
        }
        // The no-argument Handler binds to the looper of the thread running getView, the UI
        // thread, so handleMessage may set text on views. It must exist before the balance request
        // below posts to it.
        mMyHandler = new MyHandler();

        // The user row with id "1" supplies the displayed name and the ticket sent with the
        // balance request.
        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        pai_iu_username.setText(userConfig.getUsername());

        NutsGameSDK.getInstance().UserBlance(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                BlanceBean result = NutsGameUtils.getInstance().StringToBaen(results, BlanceBean.class);
                // The balance is shown only for a parsed non-empty response with code 1. onFailure
                // is empty, so a failed request leaves the balance text unchanged.
                if (!StringUtils.isEmptyString(results) && result != null && result.getCode() == 1) {
                    // The balance travels as the int "count" in a what-99 message, so the text is
                    // set by MyHandler rather than inside the callback.
                    Message msg = new Message();
                    msg.what = 99;
                    Bundle b = new Bundle();
                    b.putInt("count", result.getData());
                    msg.setData(b);
                    mMyHandler.sendMessage(msg);
                }
            }


            @Override
            public void onFailure(Exception e) {

            }
        }, userConfig.getTicket());

    }

    /**
     * Called after every successful non-empty load, so the listeners are set again each time.
     * setOnClickListener replaces the previous listener, so one click does not trigger several
     * reloads. Until the first load succeeds, the labels have no listeners.
     */
    private void initClick() {
        pai_iu_zhuanshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                pai_iu_yueka.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                new ArrayList<>();
                initData("钻石");
                zhuanshiinfo.setVisibility(View.VISIBLE);
                zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("getDomin"));
            }
        });
        pai_iu_yueka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_yueka.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                pai_iu_libao.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                initData("月卡");

                if (!StringUtils.isEmptyString(NutsSDKConfig.getLanguage()) && NutsSDKConfig.getLanguage().contains("th")) {
                    zhuanshiinfo.setText(NutsLangConfig.getInstance().findMessage("yuekainfo"));
                } else {
                    zhuanshiinfo.setVisibility(View.GONE);
                }

            }
        });
        pai_iu_libao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pai_iu_zhuanshi.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_yueka.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                pai_iu_libao.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                // The pack tab leaves the note view as the previous tab left it.
                initData("礼包");
            }
        });
    }

    /**
     * Handles only message 99, the balance; any other code is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 99:
                    // The text is set only when the count id resolved to a non-zero value.
                    if (msg.getData() != null && msg.getData() != null && pai_iu_ncoinid != 0) {
                        pai_iu_ncoin.setText(String.valueOf(msg.getData().getInt("count")));
                    }

                    break;
            }
        }

    }


    /**
     * Fetches the full product list on every call, then keeps only the products whose tab equals the
     * given one. A null parse, a code other than 1, an empty list or a request failure all finish the
     * activity. The code and request failures also report onFail to the game.
     */
    private void initData(String tab) {
        // Shown while loading. It is hidden once the response parses, but stays visible on a null
        // parse or a request failure while the activity finishes.
        mProgressBar.setVisibility(View.VISIBLE);
        NutsGameSDK.getInstance().ThirdProductList(new JsonCallback() {
            @Override
            public void onSuccess(String result) {
                // Each load replaces mThirdProduc, and the filtering below removes items from its
                // data list in place, so that same list is what the grid shows.
                mThirdProduc = NutsGameUtils.getInstance().StringToBaen(result, ThirdProduc.class);
                if (mThirdProduc == null) {
                    mActivity.finish();
                    Toasty.info(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err")).show();
                } else {
                    mProgressBar.setVisibility(View.GONE);
                    if (mThirdProduc.getCode() != 1) {
                        mActivity.finish();
                        NutsGameSDK.getNutsPayCallback().onFail(mThirdProduc.getMessage());
                        // Besides the onFail report, the server code goes to
                        // NutsGameUtils.showServiceInfo for display.
                        NutsGameUtils.showServiceInfo(mActivity, mThirdProduc.getCode());
                    } else {
                        // Emptiness is checked before filtering. If no product matches tab, the
                        // grid is shown empty and the activity stays open.
                        if ((mThirdProduc.getData() == null || mThirdProduc.getData().size() == 0)) {
                            mActivity.finish();
                            Toasty.info(mActivity, NutsLangConfig.getInstance().findMessage("nuts_service_err")).show();
                        } else {
                            // Wires the labels only now, after a non-empty list has arrived.
                            initClick();
                            // keep only the products of the selected tab
                            for (int i = 0; i < mThirdProduc.getData().size(); i++) {
                                if (!mThirdProduc.getData().get(i).getTab().equals(tab)) {
                                    mThirdProduc.getData().remove(i);
                                    // remove(i) shifts later items left, so i is stepped back to
                                    // recheck the same index. Example: tabs [A, B, B, A] with tab
                                    // A removes index 1 twice, leaving [A, A].
                                    i--;
                                }
                            }
                            // A new adapter is built on each load over the filtered list.
                            uiItemdapter = new UIItemdapter(mThirdProduc.getData(), mActivity);
                            mGridView.setAdapter(uiItemdapter);
                            uiItemdapter.notifyDataSetChanged();
                        }
                    }

                }
            }

            @Override
            public void onFailure(Exception e) {
                mActivity.finish();
                NutsGameSDK.getNutsPayCallback().onFail(e.toString());
            }
        });
    }
}
