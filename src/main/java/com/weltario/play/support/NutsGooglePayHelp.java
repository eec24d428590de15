/*
 * Runs a Google Play in-app purchase of one product (the configured reference id) from billing
 * setup through server verification and consumption, and reports outcomes to the SDK's global pay
 * callback. initIabHelper must succeed first because it sets isPaySucess. queryAndConsume then
 * queries the inventory and either verifies an unconsumed purchase of that product or, in purchase
 * mode, starts buyProduct. A purchase found in the inventory or just completed goes through
 * doResult to NotifyGoogle, which posts it to the server as JSON and, once the server accepts it,
 * consumes it and logs revenue events. The isBuys flag separates an interactive purchase, where
 * failures finish the hosting activity, from background recovery through checkLostOrder and
 * resendOrder.
 */
package com.weltario.play.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.weltario.play.bean.PayConfig;
import com.weltario.play.bean.PaySucessBean;
import com.weltario.play.bean.TrackingBean;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.core.NutsPayService;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.Installations;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.billing.IabHelper;
import com.weltario.play.utils.billing.IabResult;
import com.weltario.play.utils.billing.Inventory;
import com.weltario.play.utils.billing.Purchase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One instance is shared through the static field. Every callback checks mIabhelp for null,
 * because dispose may clear it while an asynchronous billing call is still pending.
 */
public class NutsGooglePayHelp {
    private static final String TAG = "NutsSDK_1.0";
    /**
     * Holds the saved order-id list read in buyProduct. The current reference id is appended to it
     * and the list is written back.
     */
    List<Map<String, String>> lists;
    Map<String, String> map;
    /**
     * Shared instance returned by getInstance. dispose and disposes set it to null, so the next
     * getInstance call builds a new helper with that call's activity and config.
     */
    static  NutsGooglePayHelp    mNutsGooglePayHelp;
    /**
     * Purchase of the configured product found by the last inventory query. Null means there is
     * nothing to verify.
     */
    Purchase mPurchaseQuery;
    /**
     * Set true only when billing setup reports success. queryAndConsume does nothing while it is
     * false.
     */
    public boolean isPaySucess = false;
    /**
     * True for an interactive purchase. In that mode, failures finish mActivity and report onFail.
     */
    private boolean isBuys;
    private Activity mActivity;
    private PayConfig mPayconfig;

    private IabHelper mIabhelp;

    private  boolean needBuy = false;

    /**
     * Creates the billing helper for this activity with debug logging enabled. Setup does not
     * start until initIabHelper is called.
     */
    public NutsGooglePayHelp(Activity activity, PayConfig mPayConfig, boolean isBuys) {
        this.mActivity = activity;
        this.isBuys = isBuys;
        mIabhelp = new IabHelper(mActivity);
        this.mIabhelp.enableDebugLogging(true);
        this.mPayconfig = mPayConfig;
    }

    /**
     * The arguments are used only when no instance exists. For example, a call with config A
     * followed by a call with config B, with no dispose in between, still returns the helper bound
     * to A.
     */
    public static NutsGooglePayHelp getInstance(Activity activity, PayConfig mPayConfig, boolean isBuys) {
        if (mNutsGooglePayHelp == null) {
            mNutsGooglePayHelp = new NutsGooglePayHelp(activity, mPayConfig, isBuys);
        }
        return mNutsGooglePayHelp;
    }

    //初始化
    public void initIabHelper(final GooglePayCalback googlePayCalback) {
        NutsLogger.d("Google支付初始化");
        try {
            if (mIabhelp.mSetupDone) {
                googlePayCalback.onSucess();
                return;
            }
            mIabhelp.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                @Override
                public void onIabSetupFinished(IabResult result) {
                    // A failed setup clears isPaySucess, so a later queryAndConsume stops at its
                    // first check.
                    if (result.isFailure()) {
                        isPaySucess = false;
                        NutsLogger.d("Google支付初始化失败" + result.getMessage());
                        if (isBuys) {
                            mActivity.finish();
                            if (NutsGameSDK.getNutsPayCallback() != null) {
                                NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化失败");
                            }
                        }
                    } else if (mIabhelp == null) {
                        if (isBuys) {
                            mActivity.finish();
                        }
                    } else if (result.isSuccess()) {
                        Log.d(TAG, "Google支付初始化成功");
                        isPaySucess = true;
                        googlePayCalback.onSucess();
                    }
                }
            });
        }catch (Exception e){
            if (isBuys) {
                mActivity.finish();
                if (NutsGameSDK.getNutsPayCallback() != null) {
                    NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化失败:"+e.getMessage());
                }
            }
            NutsLogger.d("Google支付初始化失败" + e.getMessage());
            isPaySucess = false;
        }
    }

    /**
     * Requires a successful initIabHelper and a live helper. If setup is not marked done, the call
     * returns without querying and without any callback.
     */
    public void queryAndConsume() {
        if (!isPaySucess) {
            if (isBuys) {
                mActivity.finish();
                if (NutsGameSDK.getNutsPayCallback() != null) {
                    NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化失败");
                }
            }
            return;
        }
        if (mIabhelp == null) {
            if (isBuys) {
                mActivity.finish();
                if (NutsGameSDK.getNutsPayCallback() != null) {
                    NutsGameSDK.getNutsPayCallback().onFail("Google支付初始化:mIabhelp== null");
                }
            }
            return;
        }
        try {
            if (mIabhelp.mSetupDone) {
                mIabhelp.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        // A null inventory ends the query silently, with no callback and the
                        // activity left open.
                        if (inv == null) {
                            return;
                        }
                        Log.d(this.getClass().getSimpleName(), "查询完成"+result.getMessage());
                        Log.d(this.getClass().getSimpleName(), "是否是购买"+isBuys);
                        if (mIabhelp == null) {
                            if (isBuys) {
                                mActivity.finish();
                                if (NutsGameSDK.getNutsPayCallback() != null) {
                                    NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
                                }
                            }
                            return;
                        }
                        if (result.isFailure()) {
                            if (isBuys) {
                                mActivity.finish();
                                if (NutsGameSDK.getNutsPayCallback() != null) {
                                    NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
                                }
                            }
                        } else {
                            // Purchase mode takes the purchase only if the inventory holds the
                            // configured reference id. Recovery mode reads it directly, which
                            // leaves mPurchaseQuery null when none exists.
                            if (isBuys) {
                                if (mPayconfig != null && inv.hasPurchase(mPayconfig.getReferenceId())) {
                                    mPurchaseQuery = inv.getPurchase(mPayconfig.getReferenceId());
                                    Log.e("GooglePay", "有丢单，触发补单机制" + (mPayconfig == null ? "" : mPayconfig.getReferenceId()));
                                } else {
                                    mPurchaseQuery = null;
                                }
                            } else {
                                if (mPayconfig != null) {
                                    mPurchaseQuery = inv.getPurchase(mPayconfig.getReferenceId());
                                }
                            }
                            Log.d(getClass().getName(), "mPurchaseQuery" + mPurchaseQuery);
                            // An unconsumed purchase of this product is verified before any new
                            // purchase starts. The reference id is saved to SharedPreferences
                            // first.
                            if (mPurchaseQuery != null) {
                                // 有未消耗的商品，先向服务器验证
                                try {
                                    SharedPreferencesUtils.setParam(mActivity, "ReferenceId", mPayconfig.getReferenceId());
                                    Log.d(this.getClass().getSimpleName(), "有消耗,开始验证");
                                    doResult(mPurchaseQuery);
                                }catch (Exception e){
                                    e.printStackTrace();
                                    if (isBuys) {
                                        Log.d(this.getClass().getSimpleName(), "消耗的商品过程异常");
                                        if (NutsGameSDK.getNutsPayCallback() != null) {
                                            NutsGameSDK.getNutsPayCallback().onFail("消耗的商品过程异常");
                                        }
                                    }
                                }
                            } else {
                                // 没有消耗商品
                                Log.d(this.getClass().getSimpleName(), "没有消耗的商品");
                                if (isBuys) {
                                    Log.d(this.getClass().getSimpleName(), "没有消耗的商品，可以购买");
                                    // Only purchase mode continues to a new purchase. Recovery
                                    // mode stops here when nothing is pending.
                                    buyProduct();
                                }else{
                                    Log.d(this.getClass().getSimpleName(), "没有消耗的商品，没有掉单");
                                }
                            }

                        }
                    }
                });
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            if (isBuys) {
                mActivity.finish();
                if (NutsGameSDK.getNutsPayCallback() != null) {
                    NutsGameSDK.getNutsPayCallback().onFail("");
                }
            }
            NutsLogger.d("查询异常");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Records the order id in the saved "NutsOrderid" list and stores the PayConfig in the
     * database, so the order is on record before the Play purchase screen opens. The order id is
     * also passed to the purchase flow as its last argument.
     */
    public void buyProduct() {
        try {
            lists = NutsSharePrefence.getInfo(mActivity, "NutsOrderid");
            map = new HashMap<>();
            map.put("orderid", mPayconfig.getReferenceId());
            lists.add(map);
            NutsSharePrefence.saveInfo(mActivity, "NutsOrderid", lists);
            DBManager.getInstance().getDao(PayConfig.class).newOrUpdate(mPayconfig);
            NutsLogger.d("GooglePay: 没有消耗的商品，开始购买:"+mPayconfig.getOrderid());
            // Request code 101 ties the result to this flow. The outcome reaches
            // mPurchaseFinishedListener only after the host activity forwards onActivityResult to
            // handleActivityResult.
            mIabhelp.launchPurchaseFlow(mActivity,mPayconfig.getReferenceId(), 101, mPurchaseFinishedListener, mPayconfig.getOrderid());
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            if (NutsGameSDK.getNutsPayCallback() != null) {
                NutsGameSDK.getNutsPayCallback().onFail(e.getMessage());
            }
            mActivity.finish();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Uses disposeWhenFinished, which lets a running asynchronous operation complete. Clearing the
     * field and the static instance means pending callbacks see a null helper and the next
     * getInstance call starts fresh.
     */
    public void dispose(){
        try{
            if (mIabhelp != null) {
                mIabhelp.disposeWhenFinished();
                mIabhelp = null;
                mNutsGooglePayHelp = null;
            }
        }catch (Exception e){
            NutsLogger.w(e.toString());
            mIabhelp = null;
            mNutsGooglePayHelp = null;
        }
    }

    /**
     * Disposes the helper immediately, unlike dispose. It clears the same two fields even if
     * disposal throws.
     */
    public void disposes() {

        try{
            if (mIabhelp != null) {
                mIabhelp.dispose();
                mIabhelp = null;
                mNutsGooglePayHelp = null;
            }
        }catch (Exception e){
            NutsLogger.w(e.toString());
            mNutsGooglePayHelp = null;
            mIabhelp = null;
        }

    }





    /**
     * Receives the outcome of launchPurchaseFlow. It reports failures directly and sends
     * successful purchases to server verification.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // The helper was disposed while the purchase screen was open, so the result is dropped
            // and reported as a failure.
            if (mIabhelp == null) {
                NutsLogger.d("购买失败：mIabhelp == null");
                mActivity.finish();
                if (NutsGameSDK.getNutsPayCallback() != null) {
                    NutsGameSDK.getNutsPayCallback().onFail("购买失败：mIabhelp == null");
                }
            } else if (result.isFailure()) {
                // Response 7 shows a support toast and reports "Item has owned." without verifying
                // or consuming anything.
                if (result.getResponse() == 7) { // 商品已拥有

                    NutsToast.getInstence().ToastShows(mActivity, "Please contact our customer service to solve this problem.");
                    if (NutsGameSDK.getNutsPayCallback() != null) {
                        NutsGameSDK.getNutsPayCallback().onFail("Item has owned.");
                    }
                    mActivity.finish();


                } else if (result.getResponse() == -1005) {   // 用户取消
                    if (NutsGameSDK.getNutsPayCallback() != null) {
                        NutsGameSDK.getNutsPayCallback().onCancel();
                    }
                    mActivity.finish();
                } else {
                    // Any other failure is sent to the server log with callbacks that ignore the
                    // reply, then reported to the caller.
                    NutsGameSDK.getInstance().PushLog(new JsonCallback() {
                        @Override
                        public void onSuccess(String str) {

                        }

                        @Override
                        public void onFailure(Exception ex) {

                        }
                    },result.getMessage());
                    NutsLogger.d("购买失败：result.isFailure():" + result.getMessage());
                    mActivity.finish();
                    if (NutsGameSDK.getNutsPayCallback() != null) {
                        NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
                    }
                }

            } else if (result.isSuccess()) {
                // The exchange flag is set false here and set true by NotifyGoogle or resendOrder
                // once the server accepts the purchase.
                NutsSharePrefence prefence = new NutsSharePrefence(mActivity);
                prefence.saveBoolean(NutsConstant.exchange, false);
                NutsLogger.d("购买成功，开始执行消耗");
                doResult(purchase);
            }
        }
    };



    /**
     * Used by resendOrder after the server accepts a recovered purchase. The consume outcome
     * arrives in mConsumeFinishedListener.
     */
    private  void doConsume(Purchase purchase,boolean needBuy){
        try {
            this.needBuy = needBuy;
            mIabhelp.consumeAsync(purchase, mConsumeFinishedListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
            if (NutsGameSDK.getNutsPayCallback() != null) {
                NutsGameSDK.getNutsPayCallback().onFail("Error consuming " + purchase.getOrderId() + ". Another async operation in progress.");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Either consume outcome disposes the helper, so this object cannot start another billing call
     * after a consume. The progress dialog is hidden only in purchase mode while the activity has
     * focus.
     */
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (mActivity.hasWindowFocus() && isBuys) {
                NutsGameUtils.hideProgressDialog();
            }
            NutsLogger.d(purchase.toString());
            // A null helper means dispose already ran, so nothing is left to clean up.
            if (mIabhelp == null) {
                return;
            }

            if (result.isFailure()) {
                NutsLogger.d("消耗失败");
                dispose();
            }

            if (result.isSuccess()) {
                NutsLogger.d("消耗成功");
                dispose();
            }
        }
    };





    /**
     * Every found or completed purchase passes through here to server verification in
     * NotifyGoogle.
     */
    private void doResult(Purchase purchase) {
        NotifyGoogle(purchase);
    }



    /**
     * Builds a tracking event with a random UUID action id and a Unix time in seconds. For
     * example, 1,700,000,000,999 ms becomes 1,700,000,000.
     */
    private void Track_Sucess() {
        TrackingBean trackingBean = new TrackingBean();
        trackingBean.setActionId(UUID.randomUUID().toString());
        trackingBean.setTime(System.currentTimeMillis() / 1000);
        trackingBean.setMachineId(Installations.id(mActivity));
        trackingBean.setUserid(NutsSDKConfig.getUserid());
        trackingBean.setTrackData("null");
        trackingBean.setAction("Track_Gogole_Pay_Success");
        NutsTracking.tracking(trackingBean);
    }

    /**
     * The host activity must forward its onActivityResult here. Results are ignored before setup
     * completes or after dispose.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIabhelp == null || !mIabhelp.mSetupDone) return;
        mIabhelp.handleActivityResult(requestCode, resultCode, data);
    }


    /**
     * Runs only when the stored UserConfig with id "1" has a ticket. It looks for an unconsumed
     * purchase of the configured product only, and resends it quietly without touching the
     * activity.
     */
    public void checkLostOrder() {
        try {
            UserConfig userConfig = (UserConfig) DBManager.getInstance().getDao(UserConfig.class).queryById("1");
            // The empty branch lets execution continue only when a ticket exists. Otherwise the
            // method returns.
            if (userConfig != null && userConfig.getTicket() != null) {
            } else {
                return;
            }
            if (mIabhelp != null && mPayconfig != null && mIabhelp.mSetupDone) {
                mIabhelp.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                        if (mIabhelp != null) {
                            // Nothing happens if the query failed, returned a null result, or
                            // there is no reference id or no owned purchase for it.
                            if (result != null && !result.isFailure() && mPayconfig.getReferenceId() != null && inv.hasPurchase(mPayconfig.getReferenceId())) {
                                final Purchase lostPurchase = inv.getPurchase(mPayconfig.getReferenceId());
                                NutsLogger.e("登录后，检查并补发订单：lostPurchase---" + lostPurchase);
                                resendOrder(lostPurchase, false);
                            }
                        }
                    }
                });
            }
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        } catch (Exception e) {
            NutsGameUtils.pushLog(e.getMessage() + e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * Consumes the purchase only after the server replies with code 1 and data. Any other reply or
     * a network failure leaves the purchase owned, so a later check finds it again.
     */
    private void resendOrder(final Purchase purchase, final boolean needBuy) {
        try {
            Gson gson = new Gson();
            String json = gson.toJson(purchase);
            NutsGameSDK.getInstance().NotifyGoogle(new JsonCallback() {
                @Override
                public void onSuccess(String results) {
                    Log.d(TAG, "onSuccess: " + results);
                    // A reply with code 1 and non-null data is the only one treated as accepted.
                    PaySucessBean result = (PaySucessBean) NutsGameUtils.getInstance().StringToBaen(results, PaySucessBean.class);
                    if (result.getCode() == 1 && result.getData() != null) {
                        Log.d(TAG, "补单成功");
                        NutsSharePrefence prefence = new NutsSharePrefence(mActivity);
                        prefence.saveBoolean(NutsConstant.exchange, true);
                        NutsGameSDK.NutsEventTracking(mActivity.getApplicationContext(), "NutsGooglePay", "af_revenue", result.getData().getNutsValue() + "",
                                "Pay_Currency", result.getData().getTradeCurrency(), "Pay_transactionId", result.getData().getTransactionId() + "");
                        Bundle params = new Bundle();
                        params.putString("PAY_NUTSVALUE", result.getData().getNutsValue() + "");
                        params.putString("PAY_CURRENCY", result.getData().getTradeCurrency());
                        params.putString("PAY_TRANSACTIONID", result.getData().getTransactionId() + "");
                        AppEventsLogger logger = AppEventsLogger.newLogger(mActivity.getApplicationContext());
                        Bundle params2 = new Bundle();
                        params2.putString("fb_currency", result.getData().getTradeCurrency());
                        params2.putString("fb_content_type", "product");
                        params2.putString("fb_content_id", result.getData().getTransactionId() + "");
                        logger.logEvent("fb_mobile_purchase", result.getData().getNutsValue(), params2);
                        doConsume(purchase, needBuy);
                    }
                }

                @Override
                public void onFailure(Exception ex) {
                }
            }, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Serialises the Purchase with Gson and posts it to the server. The reply code chooses the
     * branch: 1 credits and consumes, -30 consumes and reports failure, anything else keeps the
     * purchase. The progress dialog appears only in purchase mode while the activity has focus.
     */
    public void NotifyGoogle(final Purchase purchase) {
        Gson gson = new Gson();
        String json = gson.toJson(purchase);
        if (isBuys) {
            if (mActivity.hasWindowFocus()) {
                NutsGameUtils.showProgrssDialog(mActivity, true, "Loading...");
            }
        }
        NutsGameSDK.getInstance().NotifyGoogle(new JsonCallback() {
            @Override
            public void onSuccess(String results) {
                Log.d(TAG, "商品兑换成功，onSuccess: " + results);
                PaySucessBean result = (PaySucessBean) NutsGameUtils.getInstance().StringToBaen(results, PaySucessBean.class);
                // On acceptance, the PAY and exchange flags are saved and the purchase is
                // consumed. Revenue is then logged, the caller receives onSuccess with the params
                // bundle, and a toast shows language message "19".
                if (result.getCode() == 1 && result.getData() != null) {
                    //兑换成功
                    //发送Tracking
                    NutsSharePrefence prefence = new NutsSharePrefence(mActivity);
                    prefence.saveString("PAY", "PAY");
                    prefence.saveBoolean(NutsConstant.exchange, true);
                    try {
                        mIabhelp.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        if (isBuys) {
                            mActivity.finish();
                        }
                        NutsGameSDK.getNutsPayCallback().onFail("");
                    }catch (Exception e){
                        e.printStackTrace();
                        mActivity.finish();
                    }
                    // The same value, currency and transaction id go to the SDK event tracker.
                    // They also go to the Facebook fb_mobile_purchase event, where the value is
                    // passed as the amount to sum.
                    NutsGameSDK.NutsEventTracking(mActivity.getApplicationContext(), "NutsGooglePay", "af_revenue", result.getData().getNutsValue() + "",
                            "Pay_Currency", result.getData().getTradeCurrency(), "Pay_transactionId", result.getData().getTransactionId() + "");
                    // This bundle is what the caller's onSuccess receives. It uses the keys
                    // PAY_NUTSVALUE, PAY_CURRENCY and PAY_TRANSACTIONID.
                    Bundle params = new Bundle();
                    params.putString("PAY_NUTSVALUE", result.getData().getNutsValue() + "");
                    params.putString("PAY_CURRENCY", result.getData().getTradeCurrency());
                    params.putString("PAY_TRANSACTIONID", result.getData().getTransactionId() + "");
                    AppEventsLogger logger = AppEventsLogger.newLogger(mActivity.getApplicationContext());
                    Bundle params2 = new Bundle();
                    params2.putString("fb_currency", result.getData().getTradeCurrency());
                    params2.putString("fb_content_type", "product");
                    params2.putString("fb_content_id", result.getData().getTransactionId() + "");
                    logger.logEvent("fb_mobile_purchase", result.getData().getNutsValue(), params2);
                    if (NutsGameSDK.getNutsPayCallback() != null) {
                        NutsGameSDK.getNutsPayCallback().onSuccess(params);
                    }
                    NutsGameUtils.hideProgressDialog();
                    NutsToast.getInstence().ToastShow(mActivity, NutsLangConfig.getInstance().findMessage("19"), 3);
                    if (isBuys) {
                        mActivity.finish();
                    }
                } else if(result.getCode() == -30){
                    try {
                        mIabhelp.consumeAsync(purchase, mConsumeFinishedListener);
                    } catch (IabHelper.IabAsyncInProgressException e) {
                        e.printStackTrace();
                        mActivity.finish();
                        if (NutsGameSDK.getNutsPayCallback() != null) {
                            NutsGameSDK.getNutsPayCallback().onFail("");
                        }
                    }
                    if (isBuys) {
                        mActivity.finish();
                        if (NutsGameSDK.getNutsPayCallback() != null) {
                            NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
                        }
                    }
                } else {
                    NutsGameUtils.hideProgressDialog();
                    if (isBuys) {
                        mActivity.finish();
                        if (NutsGameSDK.getNutsPayCallback() != null) {
                            NutsGameSDK.getNutsPayCallback().onFail(result.getMessage());
                        }
                    }
                    dispose();
                }
            }

            @Override
            public void onFailure(Exception ex) {
                NutsGameUtils.hideProgressDialog();
                if (isBuys) {
                    mActivity.finish();
                    NutsGameSDK.getNutsPayCallback().onFail(ex.toString());
                    mActivity.startService(new Intent(mActivity, NutsPayService.class).putExtra("GooglePurchase", json));
                }
                dispose();
            }
        }, json);
    }




    /**
     * Only onSucess is called from this class, once billing setup is ready.
     */
    public interface GooglePayCalback {
        void onFail();

        void onSucess();
    }

}
