/*
 * Sets up Google Play billing for the SDK. It loads the stored payment configuration with id "1",
 * builds a NutsGooglePayHelp from it and initialises the billing helper. When setup succeeds, the
 * helper queries and consumes purchases; when it fails, the activity closes. Billing results that
 * come back through onActivityResult go to the helper first and then to the SDK's CheckPay.
 */
package com.weltario.play.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.weltario.play.bean.PayConfig;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsGameSDK;
import com.weltario.play.support.NutsGooglePayHelp;
import com.weltario.play.utils.NutsGameUtils;
import com.weltario.play.utils.NutsSharePrefence;

public class GooglePayActivity extends BaseActivity {

    private PayConfig mPayConfig;
    //  支付管理
    NutsGooglePayHelp payHelp;
    private static final String TAG = "GooglePayActivity";
    private long timeExist = 0;
    private long showTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NutsGameUtils.FullScreen(this);

        // If the database manager cannot be obtained, failure is reported through the pay
        // callback, but only when a callback is registered.
        if (DBManager.getInstance(GooglePayActivity.this) == null) {
            if (NutsGameSDK.getNutsPayCallback() != null) {
                NutsGameSDK.getNutsPayCallback().onFail("DBManager init error.");
            }
            finish();
        }
        // The payment configuration is always stored under the fixed row id "1".
        mPayConfig = (PayConfig) DBManager.getInstance(this).getDao(PayConfig.class).queryById("1");
        if (mPayConfig == null) {
            finish();
            if (NutsGameSDK.getNutsPayCallback() != null) {
                NutsGameSDK.getNutsPayCallback().onFail("mPayConfig==null");
            }

        }
        // The third argument is passed to the helper as true; its meaning is defined inside
        // NutsGooglePayHelp.
        payHelp = new NutsGooglePayHelp(this, mPayConfig, true);
        payHelp.initIabHelper(new NutsGooglePayHelp.GooglePayCalback() {
            @Override
            public void onSucess() {
                payHelp.queryAndConsume();
            }

            @Override
            public void onFail() {
                finish();
            }
        });


    }


    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "onStart: ");
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        NutsSharePrefence nutsSharePrefence = new NutsSharePrefence(GooglePayActivity.this);
        // Resets the "PAY" preference only when it still holds "PAY".
        if (nutsSharePrefence.loadString("PAY").equals("PAY")) {
            nutsSharePrefence.saveString("PAY", "");
        }
        //  关闭进度
        NutsGameUtils.hideProgressDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Cancelling needs two back presses within one second. The first press at time t stores t. A
     * second press at t+600 ms reports onCancel, finishes the activity, resets timeExist to 0 and
     * records showTime, so further presses in the next second do nothing. The back key never
     * reaches super; every other key does.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (System.currentTimeMillis() - timeExist < 1000) {
                if (System.currentTimeMillis() - showTime >= 1000) {
                    NutsGameSDK.getNutsPayCallback().onCancel();
                    finish();
                    timeExist = 0L;
                    showTime = System.currentTimeMillis();
                }
            } else {
                timeExist = System.currentTimeMillis();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper has to process the purchase result before CheckPay runs.
        payHelp.handleActivityResult(requestCode, resultCode, data);
        NutsGameSDK.getInstance().CheckPay(this);
    }
}
