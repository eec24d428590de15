package com.weltario.play.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.weltario.play.fragment.payAdapter.PayItemAdapter;
import com.weltario.play.fragment.payAdapter.PayUIdapter;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsResUtils;

/**
 * Pay screen of NutsPayActivity. Type 1 shows the product page (PayUIdapter), any other type the
 * payment-method pages (PayItemAdapter); each adapter builds its page as the one row of a list.
 */
public class NutsFragmentViewPay extends Fragment {

    /** Told by a pay adapter when it has built its page. */
    public interface PayTypeCallback {
        void onChange(int type);
    }

    public static NutsFragmentViewPay newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        NutsFragmentViewPay fragment = new NutsFragmentViewPay();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_viewpay", "layout"), container, false);
        ListView list = (ListView) view.findViewById(NutsResUtils.getResId(getContext(), "pay_list", "id"));
        if (getArguments().getInt("type") == 1) {
            list.setAdapter(new PayUIdapter(getActivity(), mPayTypeCallback));
        } else {
            list.setAdapter(new PayItemAdapter(getActivity(), mPayTypeCallback));
        }
        return view;
    }

    private final PayTypeCallback mPayTypeCallback = new PayTypeCallback() {
        @Override
        public void onChange(int type) {
            // a freshly built pay page has not been paid on yet
            NutsConstant.isNUtsPayOnSucess = false;
        }
    };
}
