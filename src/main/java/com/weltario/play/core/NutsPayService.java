/*
 * A started service that sends a Google purchase string to the SDK server through
 * NutsGameSDK.NotifyGoogle and turns the reply into pay callbacks and analytics events. Each
 * failed or empty reply re-sends the same purchase string with the retry count raised by one,
 * until the count reaches 3. On success it logs revenue to the SDK's event tracking and to
 * Facebook as a purchase event. It then passes a bundle to the pay callback, shows a toast and
 * stops the service after a delay.
 */
package com.weltario.play.core;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.weltario.play.bean.PaySucessBean;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsLangConfig;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsToast;
import com.weltario.play.utils.StringUtils;
import com.weltario.play.view.toast.Toasty;

public class NutsPayService extends Service {
    private static final String TAG = "NutsPayService";

    public NutsPayService() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start reports its own purchase, with its own retry count.
        NotifyGoogle(intent.getStringExtra("GooglePurchase"), 0);
        // If the system kills the process, START_NOT_STICKY means the service is not restarted to
        // redo an interrupted report.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients cannot bind to this service.
        return null;
    }

    /**
     * Returns at once, with no callback, when purchaseString is null or only whitespace. Otherwise
     * the request runs and the callbacks below decide whether to retry. Retries are sent
     * immediately, with no delay between attempts.
     */
    public void NotifyGoogle(final String purchaseString, final int retryCount) {
        Log.d(TAG, "NotifyGoogle: NotifyGoogle" + purchaseString);
        if (purchaseString != null && purchaseString.trim().length() != 0) {
            NutsGameSDK.getInstance().NotifyGoogle(new JsonCallback() {
                @Override
                public void onSuccess(String results) {
                    PaySucessBean result = (PaySucessBean) NutsGameUtils
                            .getInstance().StringToBaen(results,
                                    PaySucessBean.class);
                    // An empty response is retried like a network failure, and fails like one once
                    // retries run out.
                    if (StringUtils.isEmptyString(results)) {
                        //空
                        if (retryCount >= 3) {
                            NutsGameSDK.getNutsPayCallback().onFail("empty response");
                            stopSelf();
                        } else {
                            // Example: an empty reply to the first request (retryCount 0) re-sends
                            // with 1, while an empty reply at retryCount 3 ends with onFail.
                            NotifyGoogle(purchaseString, retryCount + 1);
                        }
                    } else if (result.getCode() == 1
                            && result.getData() != null) {
                        // Success needs code 1 and a data object. The same value, currency and
                        // transaction id go to the SDK's event tracking, to the callback bundle
                        // and to the Facebook purchase event.
                        NutsGameSDK
                                .NutsEventTracking(getApplicationContext(),
                                        "NutsGooglePay", "af_revenue",
                                        result.getData().getNutsValue() + "",
                                        "Pay_Currency", result.getData()
                                                .getTradeCurrency(),
                                        "Pay_transactionId", result.getData()
                                                .getTransactionId() + "");
                        // The bundle passed to onSuccess uses the keys af_revenue, PAY_CURRENCY
                        // and PAY_TRANSACTIONID, all holding strings.
                        Bundle bundle = new Bundle();
                        bundle.putString("af_revenue", result.getData()
                                .getNutsValue() + "");
                        bundle.putString("PAY_CURRENCY", result.getData()
                                .getTradeCurrency());
                        bundle.putString("PAY_TRANSACTIONID",
                                String.valueOf(result.getData()
                                        .getTransactionId()));
                        // Facebook purchase event: the amount is the NutsValue, the currency is
                        // the trade currency, and the transaction id serves as the content id.
                        AppEventsLogger logger = AppEventsLogger.newLogger(getApplicationContext());
                        Bundle parameters = new Bundle();
                        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, result.getData().getTradeCurrency());
                        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
                        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, result.getData().getTransactionId() + "");
                        logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, result.getData().getNutsValue(), parameters);
                        NutsGameSDK.getNutsPayCallback().onSuccess(bundle);
                        NutsToast.getInstence().ToastShow(NutsPayService.this,
                                NutsLangConfig.getInstance().findMessage("19"),
                                3);
                        // The success path stops the service 10 seconds later; error paths stop it
                        // at once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                stopSelf();
                            }
                        }, 10000);
                    } else {
                        // Any other reply, where the code is not 1 or data is missing, shows an
                        // error toast, passes the server message to onFail and stops at once
                        // without retrying.
                        Toasty.error(
                                NutsPayService.this,
                                NutsLangConfig.getInstance().findMessage(
                                        "nuts_service_err")
                        ).show();
                        NutsGameSDK.getNutsPayCallback().onFail(
                                result.getMessage());
                        stopSelf();
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, "onSuccess: " + retryCount);
                    // Starting from 0, the first request plus three retries gives 4 requests. The
                    // fourth failure calls onFail.
                    if (retryCount >= 3) {
                        NutsGameSDK.getNutsPayCallback().onFail(e.toString());
                        stopSelf();
                    } else {
                        NotifyGoogle(purchaseString, retryCount + 1);
                    }
                    // 失败，请重试
                }
            }, purchaseString);
        }
    }
}
