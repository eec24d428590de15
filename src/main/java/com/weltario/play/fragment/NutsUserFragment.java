/*
 * Builds the SDK's user-center screen, which shows the account id, a coin balance and a two-column
 * grid of action tiles, and sets up the host activity's title bar. onCreateView loads UserConfig
 * row "1". initView then reads cached init JSON from shared preferences, filters its component
 * list by user type and login settings into showDataList, and binds MyAdapter to the grid.
 * initData asks the server for the balance and posts it as message 99 to MyHandler, which writes
 * it into the coin label. A tile click swaps the fragment in the "nuts_empty" container, launches
 * NutsPayActivity, or runs a Google or Facebook login followed by a server bind call.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.google.gson.Gson;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.activity.NutsPayActivity;
import com.weltario.play.bean.BlanceBean;
import com.weltario.play.bean.SDKInit;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.NutsDialogInfoCallback;
import com.weltario.play.core.NutsGoogleSignInSupport;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.view.TitanicTextView;

import java.util.ArrayList;
import java.util.List;

public class NutsUserFragment extends Fragment implements View.OnClickListener{
    private View rootView;
    /**
     * Created in onCreateView; onActivityResult forwards results to it once it exists.
     */
    private CallbackManager callbackManager;
    private GridView userinfo_item;
    private MyAdapter mMyAdapter;
    private TextView user_infos, user_infos_id, user_infos_id_count, user_infos_nco_id;
    private LayoutInflater mLayoutInflater;
    /**
     * Full component list parsed from the cached init JSON; showDataList holds only the entries
     * that pass addDataList and is the adapter's backing list.
     */
    List<SDKInit.DataBean.UserCenterComponentListBean> mDataList;
    List<SDKInit.DataBean.UserCenterComponentListBean> showDataList = new ArrayList<>();
    /**
     * Created in initView before initData starts the balance request, because that request's
     * callback posts to it.
     */
    private Handler handler;
    /**
     * Row "1" of the UserConfig table, loaded in onCreateView before initView runs, because
     * addDataList and the tile click handlers read its user type.
     */
    private UserConfig userConfig;
    private boolean ori;


    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads the arguments.
     */
    public static NutsUserFragment newInstance(){
        Bundle args = new Bundle();
        NutsUserFragment fragment = new NutsUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Like every resource here, the layout is resolved by name at runtime through
        // NutsResUtils; with a null parent the root's layout params are not generated from
        // container.
        rootView = inflater.inflate(NutsResUtils.getResId(getActivity(), "nuts_fragment_user", "layout"), null);
        callbackManager = CallbackManager.Factory.create();
        userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        initView(rootView);
        return rootView;
    }



    /**
     * Runs its steps in a fixed order: addDataList needs mDataList and userConfig, the adapter
     * needs the filled showDataList, and initData needs handler to exist.
     */
    private void initView(View view) {
        // These ids are looked up in the host activity, not in this fragment's view, so the host
        // layout must contain design_logo, design_close, design_back and design_message. The logo
        // and back button are hidden, while the close button and the localized title are shown.
        getActivity().findViewById(NutsResUtils.getResId(getActivity(), "design_logo", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getActivity(), "design_close", "id")).setVisibility(View.VISIBLE);
        getActivity().findViewById(NutsResUtils.getResId(getActivity(), "design_back", "id")).setVisibility(View.GONE);
        getActivity().findViewById(NutsResUtils.getResId(getActivity(), "design_message", "id")).setVisibility(View.VISIBLE);
        TextView tv = (TextView) getActivity().findViewById(NutsResUtils.getResId(getActivity(), "design_message", "id"));
        tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_usercenter"));
        Button back = (Button) getActivity().findViewById(NutsResUtils.getResId(getActivity(), "design_close", "id"));
        // Close finishes the whole host activity, not just this fragment.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        user_infos_id = (TextView) view.findViewById(NutsResUtils.getResId(getActivity(), "user_infos_id", "id"));
        user_infos_id.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_account_id"));

        user_infos_id_count = (TextView) view.findViewById(NutsResUtils.getResId(getActivity(), "user_infos_id_count", "id"));
        user_infos_id_count.setText(String.valueOf(NutsSDKConfig.getUserid()));
        user_infos_nco_id = (TextView) view.findViewById(NutsResUtils.getResId(getActivity(), "user_infos_nco_id", "id"));
        userinfo_item = (GridView) view.findViewById(NutsResUtils.getResId(getActivity(), "user_infos_item", "id"));
        NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(getActivity());
        // The cached init response is stored under "NUTS_USER_BEAN" as JSON and parsed with Gson
        // into SDKInit; its user-center component list decides which tiles appear.
        String json = nutsSharePrefence.loadString("NUTS_USER_BEAN");
        SDKInit sdkInit = new Gson().fromJson(json, SDKInit.class);
        mDataList = sdkInit.getData().getUserCenterComponentList();
        // finish() only schedules the host's teardown, so the steps below still run in this call;
        // addDataList checks mDataList for null itself.
        if(mDataList == null){
            getActivity().finish();
        }
        addDataList();
        mMyAdapter = new MyAdapter();
        userinfo_item.setAdapter(mMyAdapter);
        // Both orientation branches set two columns, so landscape and portrait look the same; any
        // other orientation value keeps the layout's own column count.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            userinfo_item.setNumColumns(2);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            userinfo_item.setNumColumns(2);
        }
        TextView ncoin = (TextView) view.findViewById(NutsResUtils.getResId(getActivity(), "ncoin", "id"));
        // For any language code containing "ar", the label becomes "Ncoin:" prefixed with a
        // right-to-left mark (U+200F). Other languages keep the layout's text.
        if(NutsSDKConfig.getLanguage().contains("ar")){
            ncoin.setText("\u200fNcoin:");
        }
        // A Handler built with no looper binds to the calling thread's looper; initView runs on
        // the main thread from onCreateView, so handleMessage runs there too.
        handler = new MyHandler();
        // The balance reads 0 until a successful server reply replaces it.
        user_infos_nco_id.setText(String.valueOf(0));
        initData();
    }

    /**
     * Appends to showDataList, in mDataList's order, each non-null entry that passes every filter
     * below.
     */
    private void addDataList() {
        if (mDataList != null && mDataList.size() > 0) {
            for (SDKInit.DataBean.UserCenterComponentListBean bean : mDataList) {
                // Type codes 3, 4, 5 and 9 are never shown, whatever the other flags say.
                if (bean != null && bean.getTypeCode() != 3 && bean.getTypeCode() != 4 && bean.getTypeCode() != 5 && bean.getTypeCode() != 9) {
                    // && binds tighter than ||, so an entry is skipped when Facebook login is
                    // hidden and its type is 6, or when Google login is hidden and its name is
                    // "bindGoogle". Example: with isShowFacebookLogin false, a type-6 entry is
                    // dropped; with it true, the same entry goes on to the next checks.
                    if (!NutsSDKConfig.isShowFacebookLogin() && bean.getTypeCode() == 6 || !NutsSDKConfig.isShowGoogleLogin && bean.getName().equals("bindGoogle")) {
                        continue;
                    }
                    // A guest never sees type 1, a NUTS_USER_NUTS account never sees type 8, and a
                    // Facebook or Google account sees neither type 6 nor the "bindGoogle" entry.
                    // Example: for a guest with both logins shown and all isShow true, types 1, 2,
                    // 6, 8 become 2, 6, 8.
                    if (userConfig.getUserType().equals("NUTS_USER_GUEST") && bean.getTypeCode() == 1) {
                        continue;
                    }
                    if (userConfig.getUserType().equals("NUTS_USER_NUTS") && bean.getTypeCode() == 8) {
                        continue;
                    }
                    if ((userConfig.getUserType().equals("NUTS_USER_FACEBOOK") ||
                            userConfig.getUserType().equals("NUTS_USER_GOOGLE")) && (bean.getTypeCode() == 6 || bean.getName().equals("bindGoogle"))) {
                        continue;
                    }
                    // The server's isShow flag is checked last, so an entry must pass every filter
                    // above and also be marked shown.
                    if (bean.isShow()) {
                        showDataList.add(bean);
                    }
                }
            }
        }
    }

    /**
     * Reads UserConfig row "1" again instead of using the field, and requests the balance with its
     * ticket only when the row exists. Only a reply that parses with code 1 updates the label; an
     * unparsable reply, any other code or a failure leaves it at 0.
     */
    private void initData() {
        UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
        if (userConfig != null) {
            NutsGameSDK.getInstance().UserBlance(new JsonCallback() {
                @Override
                public void onSuccess(String results) {
                    BlanceBean result = NutsGameUtils.getInstance().StringToBaen(results, BlanceBean.class);
                    if (result != null && result.getCode() == 1) {
                        // Posting message 99 with the balance under "count" hands the label update
                        // to the handler's thread, whatever thread runs onSuccess.
                        Message msg = new Message();
                        msg.what = 99;
                        Bundle b = new Bundle();
                        b.putInt("count", result.getData());
                        msg.setData(b);
                        handler.sendMessage(msg);
                    }
                }
                @Override
                public void onFailure(Exception e) {
                }
            }, userConfig.getTicket());
        }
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

    /**
     * Results go to this fragment's CallbackManager once onCreateView has created it, and to the
     * default handling only before then. The Facebook tile passes the host activity's
     * callbackManager to its login, not this one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }


    /**
     * Backs the grid with showDataList. The constructor sets the fragment's mLayoutInflater for
     * getView, so the adapter must be built while the fragment is attached.
     */
    class MyAdapter extends BaseAdapter {
        public MyAdapter() {
            mLayoutInflater = LayoutInflater.from(getActivity());
        }

        @Override
        public int getCount() {
            return showDataList.size();
        }

        /**
         * Returns the position itself, not the bean; getView and the click handler read
         * showDataList directly.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {

            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A recycled tile reuses the ViewHolder kept in its tag, so the three child lookups
            // run only when a tile is first inflated.
            if (view == null) {
                view = mLayoutInflater.inflate(NutsResUtils.getResId(getActivity(), "nuts_item_user", "layout"), null, false);
                viewHolder = new ViewHolder();
                viewHolder.user_item_img = (ImageView) view.findViewById(NutsResUtils.getResId(getActivity(), "user_item_img", "id"));
                viewHolder.user_item_tv = (TitanicTextView) view.findViewById(NutsResUtils.getResId(getActivity(), "user_item_tv", "id"));
                viewHolder.item_user = (LinearLayout) view.findViewById(NutsResUtils.getResId(getActivity(), "item_user", "id"));
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Each type code picks a background, an icon and a localized label. A code outside 1
            // to 9 matches no branch, so a recycled view keeps whatever it showed last.
            if (showDataList.get(i).getTypeCode() == 1) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_user_email", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "nuts_user_emial", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_bindemail"));
            }

            if (showDataList.get(i).getTypeCode() == 2) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_background_switch", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "nuts_logo_user", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("switchAccount"));
            }

            if (showDataList.get(i).getTypeCode() == 3) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_user_gift", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "nuts_user_git", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_giftcard"));
            }
            if (showDataList.get(i).getTypeCode() == 4) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_user_pay", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "nuts_user_pay", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_recharge"));
            }
            if (showDataList.get(i).getTypeCode() == 5) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_user_email", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "nuts_user_facebook", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_cscenter"));
            }
            if (showDataList.get(i).getTypeCode() == 6) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_user_facebook", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "nuts_user_facebook", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("46"));
            }

            if (showDataList.get(i).getTypeCode() == 7) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_background_login", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "google", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("bindGoogle"));
            }

            if (showDataList.get(i).getTypeCode() == 8) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_background_bindnuts", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "user", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_Bind_Account"));
            }

            if (showDataList.get(i).getTypeCode() == 9) {
                viewHolder.item_user.setBackgroundResource(NutsResUtils.getResId(getActivity(), "com_weltario_button_user_email", "drawable"));
                viewHolder.user_item_img.setImageResource(NutsResUtils.getResId(getActivity(), "nuts_user_pay", "drawable"));
                viewHolder.user_item_tv.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_signout"));
            }

            // A new listener is set on every bind and captures the final position i, so a recycled
            // view always acts for the entry it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For type 1, guests must confirm a dialog before
                    // NutsBindNutsFragment.newInstance(false) replaces the "nuts_empty" container;
                    // cancelling leaves this screen as it is. Other users go straight to
                    // NutsBindFragment.
                    if (showDataList.get(i).getTypeCode() == 1) {
                        // NutsConstant.SettingTAG is a static flag that every tile type except 2
                        // sets to true before it acts.
                        NutsConstant.SettingTAG = true;
                        if (userConfig.getUserType().equals("NUTS_USER_GUEST")) {
                            NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("30"), NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"), new NutsDialogInfoCallback() {
                                @Override
                                public void onResult(boolean OK) {
                                    if (OK) {
                                        // replace is committed without addToBackStack, so the
                                        // fragment manager has no entry to pop back to this
                                        // screen.
                                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getActivity(), "nuts_empty", "id"), NutsBindNutsFragment.newInstance(false)).commit();
                                    }
                                }
                            });

                        } else {
                            getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getActivity(), "nuts_empty", "id"), NutsBindFragment.newInstance()).commit();
                        }
                    }
                    // Type 2 swaps in NutsLoginFragment_En with the same slide animations.
                    if (showDataList.get(i).getTypeCode() == 2) {
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getActivity(), "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
                    }
                    // finish() only schedules the host's teardown, so getActivity() still works
                    // for starting NutsPayActivity with Action "Facebook" and for the fade
                    // transition after it.
                    if (showDataList.get(i).getTypeCode() == 3) {
                        getActivity().finish();
                        NutsConstant.SettingTAG = true;
                        Intent intent = new Intent(getActivity(), NutsPayActivity.class);
                        intent.putExtra("Action", "Facebook");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    if (showDataList.get(i).getTypeCode() == 4) {
                        NutsConstant.SettingTAG = true;
                    }

                    // Type 5 follows the same sequence as type 3, with Action "CostomerHome".
                    if (showDataList.get(i).getTypeCode() == 5) {
                        NutsConstant.SettingTAG = true;
                        getActivity().finish();
                        NutsConstant.SettingTAG = true;
                        Intent intent = new Intent(getActivity(), NutsPayActivity.class);
                        intent.putExtra("Action", "CostomerHome");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }

                    // Type 8 opens NutsBindNutsFragment without the confirmation dialog that type
                    // 1 shows guests.
                    if (showDataList.get(i).getTypeCode() == 8) {
                        NutsConstant.SettingTAG = true;
                        getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).replace(NutsResUtils.getResId(getActivity(), "nuts_empty", "id"), NutsBindNutsFragment.newInstance(false)).commit();
                    }

                    // Type 7 starts Google sign-in. On success, the returned id is sent with the
                    // stored ticket and the provider string "google" to NUtsBindFacebook. onFailed
                    // does nothing, and no bind happens when UserConfig row "1" is missing.
                    if (showDataList.get(i).getTypeCode() == 7) {
                        NutsConstant.SettingTAG = true;
                        NutsGameSDK.getGoogleSupport(getActivity()).startConnect(new NutsGoogleSignInSupport.GoogleSignInResultLogin() {
                            @Override
                            public void onSucess(String id, String name, String email) {
                                // Read again from the database when sign-in returns, shadowing the
                                // field of the same name.
                                final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                                if (userConfig != null) {
                                    // The progress dialog opened here is hidden in both onSuccess
                                    // and onFailure of the bind call.
                                    NutsGameUtils.showProgrssDialog(getActivity(), true, NutsLangConfig.getInstance().findMessage("50"));
                                    NutsGameSDK.getInstance().NUtsBindFacebook(new JsonCallback() {
                                        @Override
                                        public void onSuccess(String results) {
                                            final SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                            NutsGameUtils.hideProgressDialog();
                                            // An unparsable reply shows the server error. Code 1
                                            // means bound and -29 shows message "51". Any other
                                            // code goes to showServiceInfo with that code.
                                            if (result == null) {
                                                NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 3);
                                            } else if (result.getCode() == 1) {
                                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("bindSucess"), NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"), new NutsDialogInfoCallback() {
                                                    @Override
                                                    public void onResult(boolean OK) {

                                                    }
                                                });
                                            } else if (result.getCode() == -29) {
                                                NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("51"), 3);
                                            } else {
                                                NutsGameUtils.showServiceInfo(getActivity(), result.getCode());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Exception e) {
                                            NutsGameUtils.hideProgressDialog();
                                            NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 3);
                                        }
                                    }, id, userConfig.getTicket(), "google");
                                }
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
                    }

                    // Type 6 shows the progress dialog, sets the static isNUtsBindFacebook flag,
                    // and registers a FacebookInfo callback on a new NutsLoginSupport; the
                    // Facebook login itself is started at the end of this branch.
                    if (showDataList.get(i).getTypeCode() == 6) {
                        NutsGameUtils.showProgrssDialog(getActivity(), false, NutsLangConfig.getInstance().findMessage("50"));
                        NutsConstant.SettingTAG = true;
                        NutsConstant.isNUtsBindFacebook = true;
                        NutsLoginSupport loginSupport = new NutsLoginSupport(getActivity());
                        loginSupport.setFacebookInfoCallback(new FacebookInfo() {
                            @Override
                            public void info(String name, String id) {
                                // When login reports the Facebook id, it is bound with the stored
                                // ticket and the provider string "facebook". Results map as in the
                                // Google branch, except that the toast for an unparsable reply
                                // passes 4 instead of 3.
                                final UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                                if (userConfig != null) {
                                    NutsGameUtils.showProgrssDialog(getActivity(), false, NutsLangConfig.getInstance().findMessage("50"));
                                    NutsGameSDK.getInstance().NUtsBindFacebook(new JsonCallback() {
                                        @Override
                                        public void onSuccess(String results) {
                                            final SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                            NutsGameUtils.hideProgressDialog();
                                            if (result == null) {
                                                NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                                            } else if (result.getCode() == 1) {
                                                NutsGameUtils.showInfoDialog(getActivity(), NutsLangConfig.getInstance().findMessage("bindFacebookSucess"), NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"), new NutsDialogInfoCallback() {
                                                    @Override
                                                    public void onResult(boolean OK) {
                                                    }
                                                });
                                            } else if (result.getCode() == -29) {
                                                NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("51"), 3);
                                            } else {
                                                NutsGameUtils.showServiceInfo(getActivity(), result.getCode());
                                            }
                                        }

                                        @Override
                                        public void onFailure(Exception e) {
                                            // Any exception from hiding the dialog or showing the
                                            // toast is caught and printed, so it does not leave
                                            // the callback.
                                            try {
                                                NutsGameUtils.hideProgressDialog();
                                                NutsToast.getInstence().ToastShow(getActivity(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }

                                        }
                                    }, id, userConfig.getTicket(), "facebook");
                                }
                            }
                        });
                        try {
                            // The login uses the host activity's callbackManager, so the cast
                            // requires the host to be a NutsLoginActivity; a ClassCastException or
                            // any other exception from the login is caught and printed.
                            loginSupport.NutsFacebokLogin(((NutsLoginActivity) getActivity()).callbackManager);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Holds a tile's three child views so that recycled tiles skip findViewById.
     */
    static class ViewHolder {
        LinearLayout item_user;
        ImageView user_item_img;
        TitanicTextView user_item_tv;
    }

    /**
     * NutsLoginSupport calls this with the Facebook name and id after login; only the id is used
     * for binding here.
     */
    public interface FacebookInfo {
        void info(String name, String id);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Acts only on message 99 and writes its "count" value into the coin label; every other code
     * is ignored.
     */
    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 99:
                    // Bundle.getInt returns 0 when "count" is absent, so a message without it
                    // shows 0.
                    if (msg.getData() != null && user_infos_nco_id != null) {
                        user_infos_nco_id.setText(String.valueOf(msg.getData().getInt("count")));
                    }
                    break;
                default:
                    break;
            }
        }
    }


}
