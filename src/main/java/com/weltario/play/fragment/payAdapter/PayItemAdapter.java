/*
 * Shows a payment screen as the single row of a list: four tab labels sit above a CustomViewPager
 * whose pages are a card fragment and three NutsPayNcoinFragment instances built with 1, 2 and 3.
 * getView inflates the row once and reports onChange(2). initView then binds the labels and their
 * listeners, and initData fills the pager and selects the first tab. A label click moves the pager
 * to the page at the same index and moves the highlight to that label. The back button finishes
 * the activity and reports a cancel unless the pay-success flag is set.
 */
package com.weltario.play.fragment.payAdapter;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.weltario.play.coutomer.view.CustomViewPager;
import com.weltario.play.fragment.NutsFragmentViewPay;
import com.weltario.play.fragment.NutsPayCardFragment;
import com.weltario.play.fragment.NutsPayNcoinFragment;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;

import java.util.ArrayList;

public class PayItemAdapter extends BaseAdapter {
    private FragmentActivity mContext;
    private View mView;
    private TextView nuts_pay_card_tv;
    private TextView nuts_pay_ncoin_tv;
    private TextView nuts_pay_bule_tv;
    private TextView nuts_pay_bule_sms;
    private Button nuts_pay_backs;
    private boolean ishasFocus = true;
    private View drivce1;
    private View drivce2;
    /**
     * Told onChange(2) each time getView inflates a new row.
     */
    private NutsFragmentViewPay.PayTypeCallback mPayTypeCallback;
    /**
     * 初始化所有Fragment及总个数
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Page order is fixed by initData: 0 is the card page, then 1, 2 and 3 are the Ncoin
     * fragments, matching the indexes the label listeners in ininClick select.
     */
    private CustomViewPager mCustomViewPager;


    public PayItemAdapter(FragmentActivity context, NutsFragmentViewPay.PayTypeCallback PayTypeCallback) {
        mContext = context;
        this.mPayTypeCallback = PayTypeCallback;
    }

    @Override
    public int getCount() {
        // The whole payment screen is this one row.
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
        // Only a new row is inflated and set up. A recycled convertView is returned untouched, so
        // onChange, initView and initData run once per inflation, not on every redraw.
        if (convertView == null) {
            mPayTypeCallback.onChange(2);
            convertView = LayoutInflater.from(parent.getContext()).inflate(NutsResUtils.getResId(mContext, "nuts_activity_pay", "layout"), parent, false);
            mView = convertView;
            // initView must come first, because initData uses the pager and labels that initView
            // looks up.
            initView();
            initData();
        }
        return convertView;
    }

    private void initView() {
        // Ids are resolved by name at runtime through NutsResUtils, so the layout
        // nuts_activity_pay must define each of these names.
        mCustomViewPager = mView.findViewById(NutsResUtils.getResId(mContext, "mvp", "id"));

        nuts_pay_card_tv = mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_card_tv", "id"));
        nuts_pay_card_tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_cardpay"));

        nuts_pay_ncoin_tv = mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_ncoin_tv", "id"));
        nuts_pay_ncoin_tv.setText(NutsLangConfig.getInstance().findMessage("Ncoin Recharge"));

        nuts_pay_bule_tv = mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_bule_tv", "id"));
        nuts_pay_bule_tv.setText(NutsLangConfig.getInstance().findMessage("Bluepay"));

        nuts_pay_bule_sms = mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_bule_sms", "id"));
        nuts_pay_bule_sms.setText(NutsLangConfig.getInstance().findMessage("SMS"));

        nuts_pay_backs = mView.findViewById(NutsResUtils.getResId(mContext, "nuts_pay_backs", "id"));
        // For "vi_vn" the third and fourth labels and both dividers are hidden, but initData still
        // adds their pages, so the pager keeps four pages.
        if (NutsSDKConfig.getLanguage().equals("vi_vn")){
            nuts_pay_bule_sms.setVisibility(View.GONE);
            nuts_pay_bule_tv.setVisibility(View.GONE);
            mView.findViewById(NutsResUtils.getResId(mContext, "drivce1", "id")).setVisibility(View.GONE);
            mView.findViewById(NutsResUtils.getResId(mContext, "drivce2", "id")).setVisibility(View.GONE);
        }

        ininClick();

    }

    /**
     * Each tab listener sets the pager to its own index and repaints all four labels. Its own
     * label gets the translucent grey "#9FABAAAC" and the others fully transparent "#00FFFFFF", so
     * exactly one label looks selected.
     */
    private void ininClick() {
        nuts_pay_card_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(0);
                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            }
        });
        nuts_pay_ncoin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(1);
                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));

            }
        });
        nuts_pay_bule_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(2);
                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            }
        });
        nuts_pay_bule_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCustomViewPager.setCurrentItem(3);

                nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
                nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#9FABAAAC"));

            }
        });

        nuts_pay_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity is finished before the cancel is reported. When
                // NutsConstant.isNUtsPayOnSucess is true no cancel is sent, so a completed payment
                // is not also reported as cancelled.
                mContext.finish();
                if (!NutsConstant.isNUtsPayOnSucess)
                    NutsGameSDK.getNutsPayCallback().onCancel();
            }
        });

    }

    private void initData() {
        // A new list and a new MyAdapter are made on each call. List index i is the page that
        // label i selects.
        mFragments = new ArrayList<>();
        mFragments.add(NutsPayCardFragment.newInstance());
        mFragments.add(NutsPayNcoinFragment.newInstance(1));
        mFragments.add(NutsPayNcoinFragment.newInstance(2));
        mFragments.add(NutsPayNcoinFragment.newInstance(3));
        // The pages are managed by the activity's support FragmentManager.
        mCustomViewPager.setAdapter(new MyAdapter(mContext.getSupportFragmentManager(), mFragments));
        // Starts in the same state a click on the card label gives: first label highlighted, pager
        // on page 0.
        nuts_pay_card_tv.setBackgroundColor(Color.parseColor("#9FABAAAC"));
        nuts_pay_ncoin_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        nuts_pay_bule_tv.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        nuts_pay_bule_sms.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        mCustomViewPager.setCurrentItem(0);
    }


   /**
    * Serves the pages straight from the list it is given. getCount follows that list's size, which
    * is four here.
    */
   private class MyAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> mFragments;

    public MyAdapter(FragmentManager fm, ArrayList<Fragment> Fragments) {
        super(fm);
        mFragments = Fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
}
