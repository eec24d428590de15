/*
 * Shows a list of purchasable products, one row per entry of the list passed to the constructor.
 * Each row shows the product name, a description for some tabs, a photo and a buy button. Tapping
 * the row or the button starts the same payment request through NutsGameSDK, keyed by the tapped
 * product's reference id. Rows whose status is not 1 are hidden but still take a position.
 */
package com.weltario.play.fragment.payAdapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltario.play.bean.ThirdProduc;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.StringUtils;

import java.util.List;

public class UIItemdapter extends BaseAdapter {
    private LayoutInflater inflater;
    List<ThirdProduc.DataBean> mThirdProducs;
    private Activity mActivity;
//    reference_id

    private String mRferenceId = "";

    public UIItemdapter(List<ThirdProduc.DataBean> data, Activity activity) {
        inflater = LayoutInflater.from(activity);
        this.mThirdProducs = data;
        this.mActivity = activity;
    }

    @Override
    public int getCount() {
        return mThirdProducs.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed, not the DataBean, so code that needs the product
        // must index mThirdProducs with it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
//在convertView为空的时候创建View，避免不必要的重复创建
            view = inflater.inflate(NutsResUtils.getResId(mActivity, "nuts_fragment_payitem", "layout"), null);
        }

        TextView info = view.findViewById(NutsResUtils.getResId(mActivity, "pay_item_info", "id"));
        info.setText(mThirdProducs.get(position).getDisplayName());
        // Listeners are set again on every bind because a recycled view still holds the listener
        // from the row it showed before; the final position captured here ties the click to this
        // row's product.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mRferenceId is one field shared by all rows, so each click overwrites it with
                // the tapped product's id before it is passed on.
                mRferenceId = mThirdProducs.get(position).getReferenceId();
                try {
                    // Stores the display name through setReadyPay, then asks getUserBlan for the
                    // balance with the service ID, reference id, extra data, the "PAY_NUTS" tag
                    // and true; any exception is printed and reported to mNutsPayCallback.onFail
                    // as its toString text.
                    NutsSDKConfig.setReadyPay(mThirdProducs.get(position).getDisplayName());
                    NutsGameSDK.getInstance().getUserBlan(mActivity, NutsSDKConfig.getServiceID(), mRferenceId,
                            NutsSDKConfig.getExpram(), "PAY_NUTS", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    NutsGameSDK.mNutsPayCallback.onFail(e.toString());
                }
            }
        });
        // Any status other than 1 hides the row; status 1 shows it again.
        if (mThirdProducs.get(position).getStatus() != 1) {
            view.setVisibility(View.GONE);
        } else {
            // Setting VISIBLE again is needed because the recycled view may have been set to GONE
            // for an earlier hidden product.
            view.setVisibility(View.VISIBLE);
        }
        TextView pay_item_mes = view.findViewById(NutsResUtils.getResId(mActivity, "pay_item_mes", "id"));
        // The description is shown only when the tab is exactly "月卡" or "礼包". Any other tab value
        // hides pay_item_mes.
        if (!StringUtils.isEmptyString(mThirdProducs.get(position).getTab()) && (mThirdProducs.get(position).getTab().equals("月卡") || mThirdProducs.get(position).getTab().equals("礼包"))) {
            pay_item_mes.setText(mThirdProducs.get(position).getDescripton());
            pay_item_mes.setVisibility(View.VISIBLE);
        } else {
            // The GONE branch clears a description left visible by a recycled row of another
            // product.
            pay_item_mes.setVisibility(View.GONE);
        }



        Button pay_item_oays = view.findViewById(NutsResUtils.getResId(mActivity, "pay_item_oays", "id"));
        pay_item_oays.setText(NutsLangConfig.getInstance().findMessage("mua"));
        // The buy button starts the same flow as tapping the whole row, using this row's reference
        // id.
        pay_item_oays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRferenceId = mThirdProducs.get(position).getReferenceId();
                try {
                    NutsSDKConfig.setReadyPay(mThirdProducs.get(position).getDisplayName());
                    NutsGameSDK.getInstance().getUserBlan(mActivity, NutsSDKConfig.getServiceID(), mRferenceId,
                            NutsSDKConfig.getExpram(), "PAY_NUTS", true);
                } catch (Exception e) {
                    e.printStackTrace();
                    NutsGameSDK.mNutsPayCallback.onFail(e.toString());
                }
            }
        });

        ImageView img = view.findViewById(NutsResUtils.getResId(mActivity, "pay_ui_imgssss", "id"));
        // Loads the product photo into this row's image view on every bind.
        Glide.with(mActivity).load(mThirdProducs.get(position).getPhoto()).into(img);
        return view;
    }
}
