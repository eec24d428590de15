/*
 * Callers run startSetup first; it binds the billing service and keeps the binder in mService,
 * which the query, purchase and consume calls use. The mAsyncInProgress flag, set by
 * flagStartAsync and cleared by flagEndAsync, lets only one of queryInventoryAsync,
 * launchPurchaseFlow and consumeAsync be pending, and a purchase stays pending until
 * handleActivityResult gets the matching request code. Query and consume threads copy mService and
 * the package name, make the blocking remote call, then post to the main looper, where the flag is
 * cleared before the listener runs. disposeWhenFinished puts off unbinding until that clearing.
 */
package com.weltario.play.utils.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;

/**
 * Google Play in-app billing (version 3) for one-time products: binds Play's billing service, lists
 * owned purchases, starts the buy screen and reads its result, and consumes purchases. One async
 * operation runs at a time; queries and consumes run on a background thread and their listeners are
 * called on the main thread. Purchases are not verified here: the server checks them (NotifyGoogle).
 */
public class IabHelper {
    /**
     * Non-negative codes are values the billing service itself returns; the negative codes are
     * made by this class for local failures, so they never clash with a service answer.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

    private static final String TAG = "IabHelper";
    private static final String ITEM_TYPE_INAPP = "inapp";

    /**
     * Becomes true only when isBillingSupported answers OK, and dispose sets it back to false; it
     * is public so callers can see whether setup worked.
     */
    public boolean mSetupDone = false;
    private boolean mDebugLog = false;
    private boolean mAsyncInProgress = false;
    private boolean mDisposeAfterAsync = false;
    /**
     * Name of the pending operation, used only in the in-progress error message and the debug log;
     * empty when idle.
     */
    private String mAsyncOperation = "";

    private final Context mContext;
    /**
     * Tied to the main looper whichever thread builds the helper, so posted results always reach
     * listeners on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Together with mPurchaseListener this marks the pending purchase, so handleActivityResult can
     * match an activity result to it; while the listener is null, results are not claimed.
     */
    private int mRequestCode;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /** Thrown when an operation starts while another async operation is still running. */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public IabHelper(Context context) {
        mContext = context;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /** Binds Play's billing service and checks that it supports in-app products. */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        // The system calls these callbacks on the main thread once binding completes, so on a
        // successful bind the setup listener runs later, not inside startSetup.
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                try {
                    if (mService == null) {
                        result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                    } else {
                        // Asks about API version 3 for one-time products; any answer other than 0,
                        // such as 3 for billing unavailable, leaves mSetupDone false and becomes
                        // the result's code.
                        int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                        result = new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported.");
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                }
                logDebug(result.getMessage());
                listener.onIabSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the binder is dropped; the binding itself stays registered with the system.
                mService = null;
            }
        };
        // Setting the package makes the intent explicit, which bindService requires, and limits
        // the bind to the Play Store app.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // bindService returns false when no matching service exists; the listener is then called
        // before startSetup returns, and mServiceConn stays null so dispose has nothing to unbind.
        if (mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = conn;
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
        }
    }

    /** Lists the owned in-app purchases. The inventory is null when the query failed. */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Throws before any work if another operation is pending, so no thread starts and the
        // running operation's flag is left alone.
        flagStartAsync("refresh inventory");
        // Copied into finals so the worker uses the values from call time; a later dispose that
        // nulls the field does not change this run.
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result;
                try {
                    result = queryPurchases(service, packageName, inv);
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult fResult = result;
                // A failed query gives the listener null instead of a partly filled inventory,
                // since a failure on a later page would leave only earlier pages' purchases in
                // inv.
                final Inventory fInv = result.isSuccess() ? inv : null;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag before the listener runs lets the listener start the
                        // next operation, such as consuming what it found, without
                        // IabAsyncInProgressException; a pending disposeWhenFinished also runs
                        // here first.
                        flagEndAsync();
                        listener.onQueryInventoryFinished(fResult, fInv);
                    }
                });
            }
        }).start();
    }

    /**
     * Pages through owned purchases: each bundle may carry a continuation token, and the loop asks
     * again while it is non-empty. For example, tokens "p2" then null mean two getPurchases calls.
     */
    private IabResult queryPurchases(IInAppBillingService service, String packageName, Inventory inv) throws RemoteException, JSONException {
        String continuationToken = null;
        do {
            Bundle owned = service.getPurchases(3, packageName, ITEM_TYPE_INAPP, continuationToken);
            // A non-OK code on any page returns at once, and purchases already added from earlier
            // pages are dropped by the caller.
            int response = getResponseCode(owned);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying owned items).");
            }
            ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (data == null || signatures == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
            }
            // The lists are parallel, entry i of the signatures belonging to entry i of the data;
            // a JSON error in any entry reaches the caller, which reports a bad response.
            for (int i = 0; i < data.size(); i++) {
                // Stored by sku, so a later entry with the same sku replaces an earlier one.
                inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, data.get(i), signatures.get(i)));
            }
            continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
        } while (continuationToken != null && continuationToken.length() > 0);
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Starts Play's buy screen for sku. Its result comes back to act.onActivityResult with
     * requestCode, which must be passed to handleActivityResult; that calls the listener.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Runs on the calling thread and ends in one of two ways: on success the flag stays set
        // until handleActivityResult, on failure it is cleared below.
        flagStartAsync("launchPurchaseFlow");
        IabResult result;
        try {
            // A blocking remote call; extraData goes to Play as the developer payload and comes
            // back in the purchase JSON.
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                // Stored before the buy screen starts, so any result that comes back finds them in
                // place.
                mRequestCode = requestCode;
                mPurchaseListener = listener;
                logDebug("Launching buy intent for " + sku + ". Request code: " + requestCode);
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // Returns without calling the listener; handleActivityResult calls it once the buy
                // screen closes.
                return;
            }
            result = new IabResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // Each failure path clears the flag and, when a listener was given, reports the error with
        // a null purchase; an already-owned sku arrives here as code 7.
        flagEndAsync();
        logDebug(result.getMessage());
        if (listener != null) listener.onIabPurchaseFinished(result, null);
    }

    /** Reads the buy screen's result. Returns false when requestCode is not the purchase flow's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false so the activity can handle them itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Clearing the listener first makes each result handled once; a repeat call with the same
        // code then returns false.
        mPurchaseListener = null;
        flagEndAsync();
        // With no data the response counts as OK, so the outcome rests on resultCode and then on
        // the missing fields; for example RESULT_OK with null data ends as IABHELPER_BAD_RESPONSE.
        int response = data == null ? BILLING_RESPONSE_RESULT_OK : getResponseCode(data.getExtras());
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        logDebug("Purchase result: resultCode " + resultCode + ", response " + response);
        // Checks run in order, resultCode first, so a cancelled screen reports -1005 even if the
        // extras carry a Play error code.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else if (purchaseData == null || signature == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "IAB returned null purchaseData or dataSignature"), null);
        } else {
            try {
                // Only the Purchase constructor can throw JSONException here, so the listener is
                // called once on every branch.
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"),
                        new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /** Consumes an owned purchase so that it can be bought again. */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        // As in queryInventoryAsync, the service and package name are captured before the worker
        // starts.
        final IInAppBillingService service = mService;
        final String packageName = mContext.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    // The purchase token names what to consume; once Play accepts it, the sku is
                    // no longer listed as owned and can be bought again.
                    int response = service.consumePurchase(3, packageName, purchase.getToken());
                    result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ")
                            + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
                }
                final IabResult fResult = result;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Same order as the inventory query: the flag clears, and a pending
                        // dispose runs, before the listener is called.
                        flagEndAsync();
                        listener.onConsumeFinished(purchase, fResult);
                    }
                });
            }
        }).start();
    }

    /** Unbinds the billing service at once. */
    public void dispose() {
        logDebug("Disposing.");
        // Leaves mAsyncInProgress alone, so a running query or consume still ends through
        // flagEndAsync and its listener is still called.
        mSetupDone = false;
        // mServiceConn is set only when bindService succeeded, so unbindService runs only for a
        // real binding and at most once.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    /** Disposes now, or when the running async operation ends. */
    public void disposeWhenFinished() {
        // With a query or consume pending, its posted result calls flagEndAsync, which sees the
        // flag and disposes just before that listener runs.
        if (mAsyncInProgress) {
            mDisposeAfterAsync = true;
        } else {
            dispose();
        }
    }

    private void flagStartAsync(String operation) throws IabAsyncInProgressException {
        // A second start while one is pending throws, naming both, e.g. consume while refresh
        // inventory is in progress.
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
        mAsyncInProgress = true;
        logDebug("Starting async operation: " + operation);
    }

    private void flagEndAsync() {
        logDebug("Ending async operation: " + mAsyncOperation);
        mAsyncOperation = "";
        mAsyncInProgress = false;
        if (mDisposeAfterAsync) {
            mDisposeAfterAsync = false;
            dispose();
        }
    }

    /** RESPONSE_CODE of a billing bundle; Play leaves it out for OK and may send it as a long. */
    private static int getResponseCode(Bundle b) {
        // A null bundle, as getExtras gives for an intent without extras, is treated like a
        // missing code and counts as OK; a present Integer 7 or Long 7L both become 7.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }
}
