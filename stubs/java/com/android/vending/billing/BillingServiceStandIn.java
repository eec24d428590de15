/*
 * Stands in for the Google Play Store's in-app billing service (version 3) and its buy screen, which
 * can't be had here. It answers unpaid: billing is supported, nothing is owned, and every purchase
 * ends cancelled (the buy screen returns RESULT_CANCELED with RESPONSE_CODE 1, user cancelled).
 *
 * The one seam for paid: pays(sku) below returns false. Only a test subclass among the tests
 * overrides it to return true; then getBuyIntent takes the payment as made: the purchase is owned
 * (getPurchases lists it, getBuyIntent for the same sku answers 7, already owned) until
 * consumePurchase, and the buy screen returns RESULT_OK with the purchase data. The signature is a
 * SHA-256 digest of the purchase data, as no signing key exists here.
 *
 * The host's part (Robolectric), as Android would bind Play's service:
 *   BillingServiceStandIn service = Robolectric.setupService(BillingServiceStandIn.class); // or the test subclass
 *   shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
 *       new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
 *       new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()), service.onBind(null));
 * and, when a purchase starts: take the buy screen's intent (the started intent whose component is BuyScreen,
 * from shadowOf(application).getNextStartedActivity()),
 * run it (Robolectric.buildActivity(BillingServiceStandIn.BuyScreen.class, intent).create()), and hand its
 * result to the paying activity: shadowOf(payActivity).callOnActivityResult(
 * shadowOf(payActivity).getLastIntentSenderRequest().requestCode, shadowOf(screen).getResultCode(),
 * shadowOf(screen).getResultIntent()).
 */
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BillingServiceStandIn extends Service {
    /** sku -> {purchase data, signature, token} of what is owned and not yet consumed. */
    private final Map<String, String[]> owned = new LinkedHashMap<>();

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion == 3 ? 0 : 3;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> skus = new ArrayList<>(), data = new ArrayList<>(), signatures = new ArrayList<>();
            synchronized (owned) {
                for (Map.Entry<String, String[]> e : owned.entrySet()) {
                    skus.add(e.getKey());
                    data.add(e.getValue()[0]);
                    signatures.add(e.getValue()[1]);
                }
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", 0);
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
            b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle b = new Bundle();
            Intent screen = new Intent(BillingServiceStandIn.this, BuyScreen.class);
            synchronized (owned) {
                if (owned.containsKey(sku)) {
                    b.putInt("RESPONSE_CODE", 7);
                    return b;
                }
                if (pays(sku)) {
                    String[] purchase = purchase(packageName, sku, developerPayload);
                    owned.put(sku, purchase);
                    screen.putExtra("INAPP_PURCHASE_DATA", purchase[0]).putExtra("INAPP_DATA_SIGNATURE", purchase[1]);
                }
            }
            b.putInt("RESPONSE_CODE", 0);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(BillingServiceStandIn.this, 0, screen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return b;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (owned) {
                for (Map.Entry<String, String[]> e : owned.entrySet()) {
                    if (e.getValue()[2].equals(purchaseToken)) {
                        owned.remove(e.getKey());
                        return 0;
                    }
                }
            }
            return 8;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Whether the user pays for sku. Unpaid here; see the top of this file. */
    protected boolean pays(String sku) {
        return false;
    }

    private static String[] purchase(String packageName, String sku, String developerPayload) {
        try {
            String token = UUID.randomUUID().toString();
            String data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID()).put("packageName", packageName)
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("developerPayload", developerPayload).put("purchaseToken", token).toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8"));
            return new String[]{data, Base64.encodeToString(digest, Base64.NO_WRAP), token};
        } catch (JSONException | java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stands in for Play's buy screen: returns the purchase its intent carries, else the user's cancel. */
    public static class BuyScreen extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String data = getIntent().getStringExtra("INAPP_PURCHASE_DATA");
            Intent result = new Intent().putExtra("RESPONSE_CODE", data == null ? 1 : 0);
            if (data != null) {
                result.putExtra("INAPP_PURCHASE_DATA", data)
                        .putExtra("INAPP_DATA_SIGNATURE", getIntent().getStringExtra("INAPP_DATA_SIGNATURE"));
            }
            setResult(data == null ? RESULT_CANCELED : RESULT_OK, result);
            finish();
        }
    }
}
