package com.weltario.play.support;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingServiceStandIn;
import com.appsflyer.AppsFlyerLib;
import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.core.NutsPayService;
import com.weltario.play.db.DBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The user's and the host's part in the payment tests. */
public class PaySteps {

    /** Play's billing service once the user pays. */
    public static class PaidBilling extends BillingServiceStandIn {
        @Override
        protected boolean pays(String sku) {
            return true;
        }
    }

    /** Starts the game, which asks for login; the player taps "Play as guest" on the EN login screen. */
    public static MainGame play(BillingServiceStandIn billing) throws Exception {
        NutsGooglePayHelp.mNutsGooglePayHelp = null; // lives as long as the app's process
        AppsFlyerLib.EVENTS.clear();
        MainGame game = Host.startGame(billing);
        DYBrigeJni.static_SdkLogin("");
        screen().findViewById(id("login_btn_guest")).performClick();
        assertTrue(Host.idleUntil(() -> {
            UserConfig user = DBManager.getInstance().getDao(UserConfig.class).queryById("1");
            return user != null && user.getTicket() != null;
        }));
        return game;
    }

    public static MainGame play() throws Exception {
        return play(Robolectric.setupService(BillingServiceStandIn.class));
    }

    public static Intent next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen opened", next);
        return next;
    }

    /** Builds the screen the code started, as Android does. */
    public static Activity screen() throws Exception {
        Intent i = next();
        Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        Host.idleUntil(() -> true);
        return a;
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    public static void click(View root, String id) throws Exception {
        assertTrue(id, root.findViewById(id(id)).performClick());
        Host.idleUntil(() -> true);
    }

    public static void click(Activity screen, String id) throws Exception {
        click(screen.getWindow().getDecorView(), id);
    }

    /** Whether a toast showing this text was shown. */
    public static boolean toasted(String text) {
        for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
            if (texts(t.getView()).contains(text))
                return true;
        return false;
    }

    /** The popup shown last (NutsInfoDialog, NutsPopuDialog …) while it shows, or null. */
    public static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p.getContentView() : null;
    }

    public static String texts(View v) {
        String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                s += texts(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** Whether AppsFlyer tracked the event (with this PayCode, if given). */
    public static boolean tracked(String event, String payCode) {
        synchronized (AppsFlyerLib.EVENTS) {
            return AppsFlyerLib.EVENTS.stream().anyMatch(e -> e.getKey().equals(event)
                    && (payCode == null || payCode.equals(e.getValue().get("PayCode"))));
        }
    }

    /** The start of the background purchase report (NutsPayService), or null. */
    public static Intent backgroundReport() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(NutsPayService.class.getName()))
                return i;
        return null;
    }
}
