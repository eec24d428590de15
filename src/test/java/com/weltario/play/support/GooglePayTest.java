package com.weltario.play.support;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.BillingServiceStandIn;
import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;
import com.weltario.play.activity.GooglePayActivity;
import com.weltario.play.utils.NutsSharePrefence;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class GooglePayTest {

    // The game's pay record → Google Play purchase; unpaid, so the game hears the cancel
    @Test
    public void unpaidPurchaseEndsCancelled() throws Exception {
        play();
        Activity pay = pay("diamond_60");
        playStore(pay, started());
        assertTrue(Host.idleUntil(() -> Host.heard("PayCancel")));
        assertTrue(pay.isFinishing());
        assertTrue(NutsSharePrefence.getInfo(pay, "NutsOrderid").toString().contains("diamond_60"));
    }

    // Paid → the server is notified (googleiap.do) → the game's success callback tracks "Payment"
    @Test
    public void paidPurchaseIsNotifiedAndTracked() throws Exception {
        play(Robolectric.setupService(PaidBilling.class));
        playStore(pay("diamond_60"), started());
        assertTrue(Host.idleUntil(() -> tracked("Payment", "diamond_60")));
        assertTrue(tracked("NutsGooglePay", null));
    }

    // Play answers "already owned" (7) → customer-service toast, the game hears the failure and pushes it to the server's log
    @Test
    public void ownedItemFails() throws Exception {
        play();
        Activity pay = pay("diamond_60");
        started();
        shadowOf(pay).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
        assertTrue(Host.idleUntil(() -> Host.heard("PayFail:Item has owned.")));
        assertTrue(Host.idleUntil(() -> GameServer.pushLogs().stream().anyMatch(l -> "Item has owned.".equals(l.get("logContent")))));
        assertTrue(toasted("Please contact our customer service"));
        assertTrue(pay.isFinishing());
    }

    // The server refuses the purchase notification → the game hears the refusal; not retried in the background
    @Test
    public void serverRefusalFails() throws Exception {
        play(Robolectric.setupService(PaidBilling.class));
        Activity pay = pay("diamond_60");
        Intent buy = started();
        GameServer.stop();
        GameServer.start(); // the server forgot the SDK's token
        playStore(pay, buy);
        assertTrue(Host.idleUntil(() -> Host.heard("PayFail:token invalid")));
        assertTrue(pay.isFinishing());
        assertNull(backgroundReport());
        assertFalse(tracked("Payment", null));
    }

    // Paid purchases whose result never came back (the pay screen was closed) are settled later:
    // checkLostOrder resends one; the check 3 s after login (CheckPay) reports one and the game tracks "Payment"
    @Test
    public void lostOrdersAreSettled() throws Exception {
        MainGame game = play(Robolectric.setupService(PaidBilling.class));
        pay("diamond_60");
        started();
        NutsGameSDK.checkLostOrder(game);
        assertTrue(Host.idleUntil(() -> tracked("NutsGooglePay", null)));
        assertFalse(tracked("Payment", null));

        pay("diamond_300");
        started();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Host.idleUntil(() -> tracked("Payment", "diamond_300")));
    }

    /** The game pays for a product (its "#eNd#" record); returns the Google pay screen the SDK opened. */
    static Activity pay(String product) throws Exception {
        DYBrigeJni.static_SdkPayment("pay|" + product + "|Diamonds|0.99|0.99|USD|Diamonds|" + product + "#eNd#server|7|S7#eNd#order|G-1");
        return Robolectric.buildActivity(GooglePayActivity.class, started()).setup().get();
    }

    /** Plays Play's buy screen that the pay screen started, and hands its result back. */
    static void playStore(Activity pay, Intent buy) {
        assertEquals(BillingServiceStandIn.BuyScreen.class.getName(), buy.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(BillingServiceStandIn.BuyScreen.class, buy).create().get();
        shadowOf(pay).callOnActivityResult(101, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
