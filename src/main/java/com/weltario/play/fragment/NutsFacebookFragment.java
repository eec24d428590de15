/*
 * Shows a list of Facebook invitation bonus tiers and lets the player send invites and claim
 * rewards. onCreateView creates the Facebook CallbackManager, and initView loads the stored user
 * record. It then either finishes the activity or calls initData. initData asks the server for
 * invite info with the user's ticket and, on success, installs MyAdapter. Each row shows a tier
 * with the invite count against its level. Its invite button runs a Facebook invite and reports it
 * through sendData, and its claim button becomes active once the invite count reaches the level
 * and then requests the bonus for that level.
 */
package com.weltario.play.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.weltario.play.bean.FacebookBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLogger;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;

/**
 * Activity results are forwarded to the Facebook CallbackManager so the invite flow can receive
 * its result.
 */
public class NutsFacebookFragment extends Fragment {
     private ProgressBar mProgrssbar;
     private ListView mListView;
     /**
      * Set only after a successful InviteInfo response; every MyAdapter method reads from it.
      */
     private FacebookBean facebookBean;
     private LayoutInflater mLayoutInflater;
     private UserConfig userConfig;
     private CallbackManager callbackManager;
     private String facebookuserid;

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
     }

     public static NutsFacebookFragment newInstance() {

          Bundle args = new Bundle();
          NutsFacebookFragment fragment = new NutsFacebookFragment();
          fragment.setArguments(args);
          return fragment;
     }


     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          View view = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_facebook", "layout"), null);
          callbackManager = CallbackManager.Factory.create();
          initView(view);

          return view;
     }


     /**
      * A response counts as usable only with code 1 and non-null data. Anything else, or a request
      * failure, finishes the host activity.
      */
     private void initData() {
          NutsGameSDK.getInstance().InviteInfo(new JsonCallback() {
               @Override
               public void onSuccess(String results) {
                    FacebookBean result = NutsGameUtils.getInstance().StringToBaen(results, FacebookBean.class);
                    if (result.getCode() == 1 && result.getData() != null) {
                         mProgrssbar.setVisibility(View.GONE);
                         facebookBean = result;
                         // A new adapter is built on each successful response and bound to the
                         // list straight away.
                         MyAdapter myAdapter = new MyAdapter();
                         mListView.setAdapter(myAdapter);
                         myAdapter.notifyDataSetChanged();
                    } else {
                         getActivity().finish();
                    }
               }

               @Override
               public void onFailure(Exception e) {
                    mProgrssbar.setVisibility(View.GONE);
                    getActivity().finish();
               }
          }, userConfig.getTicket());
     }


     private void initView(View v) {


          mProgrssbar = (ProgressBar) v.findViewById(NutsResUtils.getResId(getContext(), "progress_bar_facebook", "id"));

          mListView = (ListView) v.findViewById(NutsResUtils.getResId(getContext(), "listview_facebook", "id"));

          // The user record is read before initData because every request here sends its ticket.
          userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");


          ImageView button = (ImageView) v.findViewById(NutsResUtils.getResId(getContext(), "facebook_close", "id"));
          button.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    getActivity().finish();

               }
          });
          // Without a stored user the activity is finished and no request is made.
          if (userConfig == null) {
               getActivity().finish();
          } else {
               initData();
          }
     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          // When the CallbackManager exists, results go only to it; super is called only if it is
          // null.
          if (callbackManager != null)
               callbackManager.onActivityResult(requestCode, resultCode, data);
          else
               super.onActivityResult(requestCode, resultCode, data);
     }

     /**
      * Reports a sent invite to the server under the given receiver string; the outcome is only
      * logged.
      */
     private void sendData(String receiver) {
          NutsGameSDK.getInstance().PushInvite(new JsonCallback() {
               @Override
               public void onSuccess(String results) {
                    SucessIvviteBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessIvviteBean.class);
                    if (result.code == 1) {
                         NutsLogger.d("发送成功");
                    }
               }

               @Override
               public void onFailure(Exception e) {
                    NutsLogger.d("发送失败");
               }
          }, userConfig.getTicket(), receiver);
     }

     /**
      * Target type for parsing the push-invite and bonus responses; only code is checked, read
      * directly from the field.
      */
     class SucessIvviteBean {
          private int code;
          private int data;
          private String message;

          public int getCode() {
               return code;
          }

          public void setCode(int code) {
               this.code = code;
          }

          public int getData() {
               return data;
          }

          public void setData(int data) {
               this.data = data;
          }

          public String getMessage() {
               return message;
          }

          public void setMessage(String message) {
               this.message = message;
          }
     }

     /**
      * Holds one row's views so recycled rows skip the findViewById lookups.
      */
     static class ViewHolder {
          Button facebook_btn1, facebook_btn2;
          ImageView facebook_icon;
          TextView facebook_message;

     }

     /**
      * One row per bonus tier, in the order of the server's bonus list; getItem and getItemId both
      * return the position.
      */
     class MyAdapter extends BaseAdapter {
          private Context context;

          /**
           * The inflater is stored in the fragment field that getView uses.
           */
          public MyAdapter() {
               mLayoutInflater = LayoutInflater.from(getContext());
          }

          @Override
          public int getCount() {
               return facebookBean.getData().getBonusList().size();
          }

          @Override
          public Object getItem(int position) {
               return position;
          }

          @Override
          public long getItemId(int position) {
               return position;
          }

          @Override
          public View getView(final int position, View view, ViewGroup parent) {
               ViewHolder viewHolder;
               // A new row is inflated and its holder attached as a tag; a recycled row reuses its
               // tag.
               if (view == null) {
                    view = mLayoutInflater.inflate(NutsResUtils.getResId(getContext(), "nuts_facebook_item", "layout"), null, false);
                    viewHolder = new ViewHolder();
                    viewHolder.facebook_btn1 = (Button) view.findViewById(NutsResUtils.getResId(getContext(), "facebook_btn1", "id"));
                    viewHolder.facebook_btn2 = (Button) view.findViewById(NutsResUtils.getResId(getContext(), "facebook_btn2", "id"));
                    viewHolder.facebook_icon = (ImageView) view.findViewById(NutsResUtils.getResId(getContext(), "facebook_icon", "id"));
                    viewHolder.facebook_message = (TextView) view.findViewById(NutsResUtils.getResId(getContext(), "facebook_message", "id"));
                    view.setTag(viewHolder);

               } else {
                    viewHolder = (ViewHolder) view.getTag();

               }
               // Tiers whose ishown is not 1 are hidden but still counted in getCount.
               if (facebookBean.getData().getBonusList().get(position).getIshown() != 1) {
                    view.setVisibility(View.GONE);

               } else {
                    view.setVisibility(View.VISIBLE);
               }
               // With description "Invite friends", inviteCount 3 and level 5 the text reads
               // "Invite friends[3/5]".
               viewHolder.facebook_message.setText(facebookBean.getData().getBonusList().get(position).getDescription() + "[" + facebookBean.getData().getInviteCount() + "/" + facebookBean.getData().getBonusList().get(position).getLevel() + "]");
               viewHolder.facebook_btn2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                         // A successful Facebook invite is reported via sendData with
                         // "NUTS_FACEBOOK_INVITE_NUM"; cancel and failure do nothing.
                         NutsGameSDK.getFacebookSupport(getActivity(), new NutsSDKCallback() {
                              @Override
                              public void onSuccess(Bundle data) {
                                   sendData("NUTS_FACEBOOK_INVITE_NUM");
                              }

                              @Override
                              public void onCancel() {

                              }

                              @Override
                              public void onFail() {

                              }
                         }).FacebookInvite();
                    }
               });
               // Every binding first resets the claim button to unclickable and yellow, because a
               // recycled row may have been set up for an eligible tier.
               viewHolder.facebook_btn1.setClickable(false);
               viewHolder.facebook_btn1.setBackgroundResource(NutsResUtils.getResId(getContext(), "com_weltario_button_background_yell", "drawable"));
               // Claiming opens when the invite count reaches the tier level. For example, count 3
               // enables level 3 but not level 5.
               if (facebookBean.getData().getInviteCount() >= facebookBean.getData().getBonusList().get(position).getLevel()) {
                    viewHolder.facebook_btn1.setClickable(true);
                    viewHolder.facebook_btn1.setBackgroundResource(NutsResUtils.getResId(getContext(), "com_weltario_button_background_bule", "drawable"));
                    viewHolder.facebook_btn1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {

                              // The dialog text comes from language key "27" and is hidden in both
                              // callbacks. A code-1 reply shows key "28", another code shows the
                              // server message, and a failure shows key "29".
                              NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("27"));
                              // The bonus is requested with the user's ticket and this row's tier
                              // level.
                              NutsGameSDK.getInstance().InviteBonus(new JsonCallback() {
                                   @Override
                                   public void onSuccess(String results) {
                                        SucessIvviteBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessIvviteBean.class);
                                        NutsGameUtils.hideProgressDialog();
                                        if (result.code == 1) {

                                             NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("28"), 1);

                                        } else {
                                             NutsGameUtils.showServiceInfo(getContext(), result.getCode());
                                        }

                                   }

                                   @Override
                                   public void onFailure(Exception e) {
                                        NutsGameUtils.hideProgressDialog();
                                        NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("29"), 4);

                                   }
                              }, userConfig.getTicket(), facebookBean.getData().getBonusList().get(position).getLevel());
                         }
                    });

               }

               return view;
          }
     }

}
