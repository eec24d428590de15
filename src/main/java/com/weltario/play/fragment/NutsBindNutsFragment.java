/*
 * Lets a player whose current account came from a device guest login or a Facebook login attach an
 * account name and password to it. onCreateView reads the stored user record and Facebook record,
 * both under id "1". From these and the fragment argument it picks the oauthSource and id sent to
 * the server. initView adapts the host activity's header and wires the form. onClick validates the
 * input and calls either FacebookBindNuts or BindNuts. On a server code of 1, onSucess rewrites
 * the stored user record, clears the old login field and logs in again with the new name and
 * password.
 */
package com.weltario.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.SucessBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsConstant;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.support.NutsLoginSupport;
import com.weltario.play.support.NutsResUtils;
import com.weltario.play.support.NutsSDKConfig;
import com.weltario.play.support.SpringSupport;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;

/**
 * The confirm button is routed through this class's onClick; the header back button gets its own
 * anonymous listener in initView.
 */
public class NutsBindNutsFragment extends Fragment implements View.OnClickListener {
     /**
      * The resource id is resolved by name at runtime, so it is kept here for onClick to compare
      * against the clicked view's id.
      */
     private int nuts_bind_nuts_yesID;
     private EditText nuts_bind_nuts_pwagwan, nuts_bind_nuts_name, nuts_bind_nuts_pw;
     private int nuts_bind_nuts_backID;
     private TextView nuts_bind_nuts_info;
     /**
      * Set from the "ActionBind" argument; it chooses the bind request, the oauthSource value and
      * which login field onSucess clears.
      */
     private boolean isfaceook;
     private UserConfig userConfig;
     private Button nuts_bind_nuts_back;
     private String oauthSource = "android";
     private Button nuts_bind_nuts_yes;
     /**
      * Either the stored Facebook user id or the installation id; it stays null in Facebook mode
      * when no FacebookConfig row exists.
      */
     private String id;

     /**
      * The flag goes into the arguments Bundle rather than a field, so it is read back through
      * getArguments() in onCreateView.
      */
     public static NutsBindNutsFragment newInstance(boolean isFacebook) {
          Bundle args = new Bundle();
          args.putBoolean("ActionBind", isFacebook);
          NutsBindNutsFragment fragment = new NutsBindNutsFragment();
          fragment.setArguments(args);
          return fragment;
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          NutsConstant.FragmentTAG = false;

          if (getArguments() != null) {
               isfaceook = getArguments().getBoolean("ActionBind");
          }

          // The layout is looked up by name and inflated without a parent.
          View v = inflater.inflate(NutsResUtils.getResId(getContext(), "nuts_fragment_bind_account", "layout"), null);
          userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
          FacebookConfig facebookConfig= DBManager.getInstance().getDao(FacebookConfig.class).queryById("1");
          // Without a stored user record the activity is finished, but initView still runs and the
          // view is still returned.
          if (userConfig == null) {
               getActivity().finish();
          } else {

               // In Facebook mode the id comes from FacebookConfig; otherwise it is the
               // per-installation id and the source stays "android".
               if (isfaceook) {
                    oauthSource = "facebook";
                    if(facebookConfig!=null){
                         id=facebookConfig.getFacebookUserid();
                    }

               } else {
                    oauthSource = "android";
                    id = Installations.id(getContext());
               }
          }
          initView(v);
          return v;
     }


     /**
      * Works on views of the host activity as well as this fragment's own view, so it depends on
      * the activity already having the design_* header views.
      */
     private void initView(View view) {
          getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_logo", "id")).setVisibility(View.GONE);
          getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_close", "id")).setVisibility(View.GONE);
          getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id")).setVisibility(View.VISIBLE);
          getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id")).setVisibility(View.VISIBLE);
          TextView tv = (TextView) getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_message", "id"));
          // The header title comes from the language config entry for the user-center string.
          tv.setText(NutsLangConfig.getInstance().findMessage(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_usercenter")));
          Button back = (Button) getActivity().findViewById(NutsResUtils.getResId(getContext(), "design_back", "id"));
          back.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    // Back goes to the user fragment from settings, or to the login fragment
                    // during login. Otherwise it finishes the activity and reports the stored user
                    // to the SDK login callback as a successful login.
                    if (NutsConstant.isSetting) {
                         getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsUserFragment.newInstance()).commit();
                    } else if (NutsConstant.islogin) {
                         getActivity().getSupportFragmentManager().beginTransaction().replace(NutsResUtils.getResId(getContext(), "nuts_empty", "id"), NutsLoginFragment_En.newInstance()).commit();
                    } else {


                         // finish() only requests closing, so the callback and toast below still
                         // run with this fragment's context.
                         getActivity().finish();
                         Bundle bundle = new Bundle();
                         UserConfig userConfig = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
                         if (userConfig != null) {
                              // Concatenating with "" turns the numeric user id into the String
                              // the bundle needs.
                              bundle.putString("NUTS_USER_ID", "" + userConfig.getUserID());
                              bundle.putString("NUTS_USER_TYPE",  userConfig.getUserType());
                              bundle.putString("NUTS_USER_TICKET",  userConfig.getTicket());
                              NutsGameSDK.getNutsLoginCallback().onSuccess(bundle);
                              NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("tourist_signin_alert"), 1);
                         }
                    }
               }
          });
          // The repeat-password field is looked up under the "nuts_bind_pw" id, while the first
          // password field uses "nuts_bind_nuts_pw".
          nuts_bind_nuts_pwagwan = (EditText) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_bind_pw", "id"));
          nuts_bind_nuts_pwagwan.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_repeatpassword"));
          nuts_bind_nuts_name = (EditText) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_bind_nuts_name", "id"));
          nuts_bind_nuts_name.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_account_tips"));
          nuts_bind_nuts_pw = (EditText) view.findViewById(NutsResUtils.getResId(getContext(), "nuts_bind_nuts_pw", "id"));
          nuts_bind_nuts_pw.setHint(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_password_tips"));
          nuts_bind_nuts_yesID = NutsResUtils.getResId(getContext(), "nuts_bind_nuts_yes", "id");
          nuts_bind_nuts_yes = (Button) view.findViewById(nuts_bind_nuts_yesID);
          nuts_bind_nuts_yes.setOnClickListener(this);
          nuts_bind_nuts_yes.setText(NutsLangConfig.getInstance().findMessage("lansavel_viewstring_confirm"));
          // For a language code containing "ar", the name and password fields are right-aligned;
          // the repeat field keeps its layout gravity.
          if (NutsSDKConfig.getLanguage().contains("ar")) {
               nuts_bind_nuts_name.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
          }
          if (NutsSDKConfig.getLanguage().contains("ar")) {
               nuts_bind_nuts_pw.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
          }
          SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_pwagwan);
          SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_name);
          SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_pw);
          SpringSupport.getInstance().SpringOpen(nuts_bind_nuts_yes);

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
     public void onDestroy() {
          super.onDestroy();

     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);

     }

     @Override
     public void onClick(View view) {
          // Only the confirm button is handled; any other view id is ignored.
          if (view.getId() == nuts_bind_nuts_yesID) {
               final String name = nuts_bind_nuts_name.getEditableText().toString();
               final String pw = nuts_bind_nuts_pw.getEditableText().toString();
               String pwagain = nuts_bind_nuts_pwagwan.getEditableText().toString();

               // No request is sent unless the name and password pass the NutsGameUtils checks and
               // the repeat matches exactly. For example, pw "abc123" with repeat "abc124" fails
               // equals(), so nothing happens.
               if (NutsGameUtils.matchAccount(getContext(), name) && NutsGameUtils.matchPw(getContext(), pw) && !pwagain.isEmpty() && pw.equals(pwagain)) {
                    // The dialog opened here is closed in onFailure or at the start of onSucess.
                    NutsGameUtils.showProgrssDialog(getActivity(), true, "Loading...");
                    if (isfaceook) {
                         // Both bind calls take the same arguments in the order callback, id,
                         // password, name, oauthSource; only the server call differs.
                         NutsGameSDK.getInstance().FacebookBindNuts(new JsonCallback() {
                              @Override
                              public void onSuccess(String results) {
                                   SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                   onSucess(result, name, pw);
                              }

                              @Override
                              public void onFailure(Exception e) {
                                   NutsGameUtils.hideProgressDialog();
                                   NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                              }
                         }, id, pw, name, oauthSource);
                    } else {
                         NutsGameSDK.getInstance().BindNuts(new JsonCallback() {
                              @Override
                              public void onSuccess(String results) {
                                   SucessBean result = NutsGameUtils.getInstance().StringToBaen(results, SucessBean.class);
                                   onSucess(result, name, pw);
                              }

                              @Override
                              public void onFailure(Exception e) {
                                   NutsGameUtils.hideProgressDialog();
                                   NutsToast.getInstence().ToastShow(getContext(), NutsLangConfig.getInstance().findMessage("nuts_service_err"), 4);
                              }
                         }, id, pw, name, oauthSource);
                    }
               }
          }
     }

     /**
      * Runs on a parsed response from either bind path after the progress dialog has been shown.
      */
     private void onSucess(SucessBean result, String name, String pw) {
          NutsGameUtils.hideProgressDialog();
          // A code other than 1 leaves the stored record untouched and shows the server message
          // for that code.
          if (result.getCode() == 1) {
               userConfig.setUsername(name);
               userConfig.setUserpw(pw);
               // The record is switched to the "NUTS_USER_NUTS" type, and only the login field
               // matching the bind source is nulled.
               userConfig.setUserType("NUTS_USER_NUTS");
               if (isfaceook) {
                    userConfig.setFacebookLogin(null);
               } else {
                    userConfig.setGuestLogin(null);
               }
               // The updated record is saved before NutsLogin runs with the new name and password.
               DBManager.getInstance().getDao(UserConfig.class).newOrUpdate(userConfig);
               new NutsLoginSupport(getActivity()).NutsLogin(name, pw, false);
          } else {
               NutsGameUtils.showServiceInfo(getContext(), result.getCode());
          }
     }
}
