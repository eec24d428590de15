/*
 * Shows a two-tab customer-service screen whose tabs swap child fragments into the container with
 * id "empty". The view is inflated and its tab rows are found by resource name through
 * NutsResUtils.getResId, looked up again at each use. When the view is created, a Costomerproblem
 * fragment is placed in the container through the activity's fragment manager. Clicking a tab
 * turns its label black and the other label grey, then replaces the container with a new
 * Costomerproblem or CostomerReply. initView reads from mView, so the layout must be inflated
 * before it runs.
 */
package com.weltario.play.coutomer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltario.play.support.NutsResUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CostomerHome#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CostomerHome extends Fragment {
    /**
     * Root of the inflated layout; initView and the click handlers find every child view inside
     * it.
     */
    private View mView;
    private LinearLayout message ;    TextView message_tv;
    private LinearLayout backup ;    TextView backup_tv;
    /**
     * Unlike the two child fragments, this factory sets no arguments Bundle.
     */
    public  static CostomerHome newInstance(){
        CostomerHome fragment = new CostomerHome() ;
        return fragment ;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(NutsResUtils.getResId(getContext(),"coustomer_home","layout"), container, false);
        initView();
        // Runs on every view creation, so a fresh Costomerproblem replaces whatever the "empty"
        // container held; initView has already coloured the labels to show the message tab as
        // selected, matching this content.
        getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(),"empty","id"),Costomerproblem.newInstance()).commit();
        return mView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // The starting colours match the message-tab click handler, so the first screen agrees
        // with the Costomerproblem added in onCreateView; "#FF9C9999" carries a full alpha byte,
        // so the grey is opaque.
        message_tv = (TextView) mView.findViewById(NutsResUtils.getResId(getContext(),"message_tv","id"));
        backup_tv = (TextView) mView.findViewById(NutsResUtils.getResId(getContext(),"backup_tv","id"));
        message_tv.setTextColor(Color.parseColor("#000000"));
        backup_tv.setTextColor(Color.parseColor("#FF9C9999"));
        // Clicks are taken on the whole LinearLayout rows, not only on the labels inside them.
        message = (LinearLayout) mView.findViewById(NutsResUtils.getResId(getContext(),"message","id"));
        backup = (LinearLayout) mView.findViewById(NutsResUtils.getResId(getContext(),"backup","id"));

        // Selecting a tab turns its label black and the other grey, then slides its new fragment
        // into the "empty" container.
        message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                message_tv.setTextColor(Color.parseColor("#000000"));
                backup_tv.setTextColor(Color.parseColor("#FF9C9999"));
                // A new fragment is built on every click, even when this tab is already selected.
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(),"empty","id"),Costomerproblem.newInstance()).commit();
            }
        });
        // This tab loads a new CostomerReply, the replies.
        backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backup_tv.setTextColor(Color.parseColor("#000000"));
                message_tv.setTextColor(Color.parseColor("#FF9C9999"));
                getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(),"empty","id"),CostomerReply.newInstance()).commit();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
