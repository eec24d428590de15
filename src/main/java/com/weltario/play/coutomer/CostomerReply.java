/*
 * Shows a list for the replies tab using the same "coustomer_problem" layout and "coustomser_list"
 * list as Costomerproblem. On view creation initData fills messageList with five identical sample
 * CoutomerMessage entries, and then a MyAdapter is attached to the list. The adapter takes its row
 * count from messageList. Its rows are inflated from "coustomer_reply_item" and getView binds no
 * message data to them.
 */
package com.weltario.play.coutomer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.weltario.play.support.NutsResUtils;

import java.util.ArrayList;
import java.util.List;

public class CostomerReply extends Fragment {
    private View mView;
    /**
     * Rebuilt by initData each time the view is created; getCount reads its size, so it must be
     * filled before the adapter is attached.
     */
    private List<CoutomerMessage> messageList ;
    private ListView mListView ;
    public  static CostomerReply newInstance(){
        com.weltario.play.coutomer.CostomerReply fragment = new com.weltario.play.coutomer.CostomerReply() ;
        // An empty Bundle is set so getArguments returns a Bundle rather than null.
        fragment.setArguments(new Bundle());
        return fragment ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(NutsResUtils.getResId(getContext(),"coustomer_problem","layout"), container, false);
        // Must come before setAdapter so that getCount already sees the five entries.
        initData();
        com.weltario.play.coutomer.CostomerReply.MyAdapter mAdapter = new com.weltario.play.coutomer.CostomerReply.MyAdapter();
        mListView = (ListView)mView.findViewById(NutsResUtils.getResId(getContext(),"coustomser_list","id")) ;
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        return mView;
    }
    private void initData() {
        messageList = new ArrayList<>() ;
        messageList = new ArrayList<>() ;
        // Each item is inserted at index i, which equals the current size, so the five entries
        // stay in order 0 to 4.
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
            // Returns the boxed position, not the CoutomerMessage at that position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // The holder has no fields; it is only stored as the tag of a new row and read back
            // when a row is reused.
            final CostomerReply.MyAdapter.ViewHolder viewHolder;
            if(view==null){
                viewHolder=new com.weltario.play.coutomer.CostomerReply.MyAdapter.ViewHolder();
                // With a null parent the attach flag has no effect, and the inflated row root is
                // returned as is.
                view= LayoutInflater.from(getContext()).inflate(NutsResUtils.getResId(getContext(),"coustomer_reply_item","layout"),null,true);

                view.setTag(viewHolder);
            }else{
                viewHolder =(com.weltario.play.coutomer.CostomerReply.MyAdapter.ViewHolder)view.getTag();
            }
            return view;
        }

        class ViewHolder{

        }
    }
}
