package com.weltario.play.support;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lansavel.slg2.en.ccgg.Host;
import com.weltario.play.core.NutsPayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PurchaseReportTest {

    // A paid purchase whose notification can't reach the server is handed to NutsPayService
    // ("GooglePurchase"), which reports it in the background; here the server, back but reset, refuses it
    @Test
    public void unreachableServerHandsPurchaseToBackgroundReport() throws Exception {
        play(Robolectric.setupService(PaidBilling.class));
        Activity pay = GooglePayTest.pay("diamond_60");
        Intent buy = started();
        GameServer.stop();
        GooglePayTest.playStore(pay, buy);
        assertTrue(Host.idleUntil(() -> Host.heard("PayFail:")));
        Intent report = backgroundReport();
        assertNotNull(report);
        assertTrue(report.getStringExtra("GooglePurchase").contains("diamond_60"));

        // a second report started while the first still retries: each retries its own purchase
        String second = report.getStringExtra("GooglePurchase").replace("diamond_60", "diamond_300");
        Robolectric.buildService(NutsPayService.class, report).create().startCommand(0, 1)
                .withIntent(new Intent(report).putExtra("GooglePurchase", second)).startCommand(0, 2);
        assertTrue(Host.idleUntil(() -> sent("diamond_60") == 4 && sent("diamond_300") == 4));

        GameServer.start();
        Robolectric.buildService(NutsPayService.class, report).create().startCommand(0, 1);
        assertTrue(Host.idleUntil(() -> Host.heard("PayFail:token invalid")));
        assertTrue(toasted(NutsLangConfig.getInstance().findMessage("nuts_service_err")));
    }

    private static long sent(String item) {
        return ShadowLog.getLogsForTag("NutsPayService").stream().filter(l -> l.msg.startsWith("NotifyGoogle") && l.msg.contains(item)).count();
    }
}
