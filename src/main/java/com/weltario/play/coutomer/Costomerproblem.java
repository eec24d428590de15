/*
 * Shows the customer's feedback list, which CostomerHome puts into its "empty" container by
 * default. onCreateView inflates the layout, builds five sample CoutomerMessage entries in
 * initData and attaches a MyAdapter to the "coustomser_list" view. The adapter writes each entry's
 * title and message into a row. Tapping a row replaces the "empty" container with a new
 * CostomerReply through the activity's fragment manager, with a slide animation.
 */
package com.weltario.play.coutomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltario.play.support.NutsResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Costomerproblem#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Costomerproblem extends Fragment {
    private View mView;
    /**
     * Read by the adapter on each getCount and getView, so it must be built before the list asks
     * for rows.
     */
    private List<CoutomerMessage> messageList ;
    private ListView mListView ;
    public  static Costomerproblem newInstance(){
        Costomerproblem fragment = new Costomerproblem() ;
        // The empty Bundle means getArguments never returns null for instances made by this
        // factory.
        fragment.setArguments(new Bundle());
        return fragment ;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(NutsResUtils.getResId(getContext(), "coustomer_problem", "layout"), container, false);
        // The data is built before the adapter is created and attached, so the first layout pass
        // already counts five rows.
        initData();
        MyAdapter mAdapter = new MyAdapter();
        mListView = (ListView)mView.findViewById(NutsResUtils.getResId(getContext(), "coustomser_list", "id")) ;
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return mView;
    }

    /**
     * Each call replaces the list, so recreating the view resets it to five identical entries, all
     * with newMessage set to true.
     */
    private void initData() {
        messageList = new ArrayList<>() ;
        messageList = new ArrayList<>() ;
        for (int i = 0; i < 5 ; i++){
            CoutomerMessage m = new CoutomerMessage() ;
            m.setTitle("djfhijdhij");
            m.setMessage("反馈内容：亲爱的客服你好，成功付款扣钱，砖石无法到账，请及时为我补单，不然我会卸载这个游戏");
            m.setNewMessage(true);
            messageList.add(i,m);
        }

    }
    public class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the boxed position, not the message; the row data is read from messageList
            // directly in getView.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // findViewById runs only when a row is first inflated; a recycled row gets its three
            // cached views back from the tag.
            if(view==null){
                viewHolder=new ViewHolder();
                view=LayoutInflater.from(getContext()).inflate(NutsResUtils.getResId(getContext(),"coustomer_problem_item","layout"),null,true);
                viewHolder.tv=(TextView)view.findViewById(NutsResUtils.getResId(getContext(),"tv","id"));
                viewHolder.info=(TextView)view.findViewById(NutsResUtils.getResId(getContext(),"info","id"));
                viewHolder.img=(ImageView)view.findViewById(NutsResUtils.getResId(getContext(),"img","id"));
                view.setTag(viewHolder);
            }else{
                viewHolder =(ViewHolder)view.getTag();
            }
            // Text is set on every call because a recycled row still shows the previous position's
            // title and message.
            viewHolder.tv.setText(messageList.get(i).getTitle());
            viewHolder.info.setText(messageList.get(i).getMessage());
            // Setting a listener makes these children clickable, so taps on info and img are taken
            // by these empty handlers and do not reach the row listener below.
            viewHolder.info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            // A new listener is attached on every bind; position i is not used, so every row opens
            // the same kind of CostomerReply.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getContext(),"empty","id"),CostomerReply.newInstance()).commit();
                }
            });
            return view;
        }

        /**
         * Caches the row's title, message and image views so that recycled rows skip the lookups.
         */
        class ViewHolder{
            TextView tv;
            TextView info;
            ImageView img;
        }
    }
}
