/*
 * Loads a list of third-party payment products from the SDK and shows them in a grid with a
 * progress bar until the reply arrives. Tapping a product stores its reference id and starts
 * payment through getUserBlan. The back button, a failed request or a reply code other than 1 each
 * finish the host activity and report through the SDK's pay callback. mThirdProduc is filled by
 * the list reply and read by the adapter when it builds each grid cell.
 */
package com.weltario.play.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltario.play.bean.ThirdProduc;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NutsThreadpayFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NutsThreadpayFragment extends Fragment {
    private View mView;
    private GridView mGridView;
    private ThirdProduc mThirdProduc;
    private String mRferenceId="";
    private ProgressBar mProgressBar;
    /**
     * Sets an empty arguments bundle; the fragment reads no arguments.
     */
    public static NutsThreadpayFragment newInstance() {

        Bundle args = new Bundle();

        NutsThreadpayFragment fragment = new NutsThreadpayFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public NutsThreadpayFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(NutsResUtils.getResId(getContext(),"nuts_fragment_payui","layout"),null);
        // initView ends by calling initData, so the product request starts as soon as the view is
        // created.
        initView();
        return mView;
    }
    private void initData(){
        NutsGameSDK.getInstance().ThirdProductList(new JsonCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply may arrive after the fragment has been detached; returning early
                // avoids touching views and a null activity.
                if (getActivity()==null) return;
                mThirdProduc = NutsGameUtils.getInstance().StringToBaen(result,ThirdProduc.class);
                mProgressBar.setVisibility(View.GONE);
                // Only code 1 fills the grid. The progress bar is hidden before this check, so it
                // disappears on both outcomes.
                if (mThirdProduc.getCode()==1){
                    mGridView.setAdapter(new SAdapter(mThirdProduc,getContext()));
                }else {
                    // The activity is finished before onFail is called with the server message,
                    // and then the service message for that code is shown.
                    getActivity().finish();
                    NutsGameSDK.getNutsPayCallback().onFail(mThirdProduc.getMessage());
                    NutsGameUtils.showServiceInfo(getContext(),mThirdProduc.getCode());
                }

            }

            @Override
            public void onFailure(Exception e) {
                if (getActivity()==null) return;
                getActivity().finish();
                NutsGameSDK.getNutsPayCallback().onFail(e.toString());
            }
        });
    }
    private void initView(){
        mGridView = (GridView) mView.findViewById(NutsResUtils.getResId(getContext(),"nuts_pay","id"));
        mProgressBar = (ProgressBar) mView.findViewById(NutsResUtils.getResId(getContext(),"progress_bar_pay","id"));
        Button nuts_pay_back = (Button) mView.findViewById(NutsResUtils.getResId(getContext(),"nuts_pay_back","id"));
        nuts_pay_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the back button counts as a cancel, not a failure.
                getActivity().finish();
                NutsGameSDK.getNutsPayCallback().onCancel();
            }
        });
        initData();
    }
    /**
     * getCount reads the product object handed to the constructor, while getView reads the
     * fragment's mThirdProduc. In initData's success branch both refer to the same object.
     */
    private class SAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        ThirdProduc thirdProducs;
        public SAdapter(ThirdProduc thirdProduc, Context context){
            inflater = LayoutInflater.from(context);
            thirdProducs = thirdProduc;
        }
        @Override
        public int getCount() {

            return thirdProducs.getData().size();
        }

        /**
         * Returns the position itself rather than the product, so callers of getItem get back an
         * index.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when the grid supplies one and inflates a new item layout
            // only when it does not.
            if (convertView==null){
                convertView = inflater.inflate(NutsResUtils.getResId(getContext(),"nuts_fragment_payitem","layout"),null);
            }
            TextView info = (TextView) convertView.findViewById(NutsResUtils.getResId(getContext(),"pay_item_info","id"));
            info.setText(mThirdProduc.getData().get(position).getDisplayName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // The reference id of the tapped product is stored on the fragment and passed
                   // with the service id, the extra parameter, the fixed tag "PAY_NUTS" and true.
                   // Any exception thrown by getUserBlan is reported as a failure through the
                   // static pay callback.
                   mRferenceId = mThirdProduc.getData().get(position).getReferenceId();
                    try {
                        NutsGameSDK.getInstance().getUserBlan(getActivity(), NutsSDKConfig.getServiceID(),mRferenceId,NutsSDKConfig.getExpram(),"PAY_NUTS",true);
                    }catch (Exception e){
                        e.printStackTrace();
                        NutsGameSDK.mNutsPayCallback.onFail(e.toString());
                    }
                }
            });
            return convertView;
        }
    }
}
