/*
 * Listens for a pay broadcast and reacts only when the "opType" extra is 0. When it is, the
 * receiver sets a process-wide static flag and calls the listener if one was given. A missing
 * extra defaults to 1, so it is ignored. isReg reports whether any instance has seen such a
 * broadcast.
 */
package com.weltario.play.utils.billing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.weltario.play.support.NutsLogger;

public class IabBroadcastReceiver extends BroadcastReceiver {

    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    public final static String ACTION = "com.android.vending.billing.GAMEVIEW_PAY";
    private static boolean reg = false;
    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        NutsLogger.d("IabBroadcastReceiver:");
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int optype = intent.getIntExtra("opType", 1);        // 操作類型
        if (optype == 0) {
            // Static, so the flag is shared by all instances, and nothing shown here ever resets
            // it.
            reg = true;
            if (mListener != null) {
                mListener.receivedBroadcast();
            }
        }
    }


    public static boolean isReg() {
        return reg;
    }


}
