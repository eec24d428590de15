package com.weltario.play.fragment;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.support.NutsGameSDK;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;

// The game's printout (Host.heard) lasts the whole class, and binding an account also reports 1919: the SdkBind test runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class NutsUserFragmentTest {

    // static_SdkBind opens the user centre (account id, balance, the grid without gift/pay/service/sign-out
    // and, for a guest, without bind email); switching account there reaches the game as J2CDoSomething(1919)
    @Test
    public void bindOpensUserCentreAndAccountSwitchReachesGame() throws Exception {
        play();
        UserConfig user = saved();
        boolean[] toppedUp = {false}; // a card worth 20, too little for the product, is kept on the balance
        NutsGameSDK.getInstance().NutsVietnamRecharge(new JsonCallback() {
            public void onSuccess(String r) {
                toppedUp[0] = true;
            }

            public void onFailure(Exception e) {
            }
        }, user.getTicket(), "1", "viettel", "10000000002", "20000000002", "", 0, "diamond_60");
        assertTrue(Host.idleUntil(() -> toppedUp[0]));
        DYBrigeJni.static_SdkBind("");
        Activity centre = next();
        assertEquals(String.valueOf(user.getUserID()), text(centre, "user_infos_id_count"));
        assertTrue(Host.idleUntil(() -> "20".equals(text(centre, "user_infos_nco_id"))));
        assertEquals(List.of("Switch account", "Bind Facebook", "Bind Google", "Bind account"), grid(centre));

        tap(centre, "Switch account");
        click(centre, "login_btn_guest");
        assertTrue(Host.idleUntil(() -> Host.heard("J2CDoSomething(1919, null)")));
        assertEquals(saved().getTicket(), DYBrigeSDK.s_GameUID);
    }

    // Binding the guest to an account (a short password is refused first), the account's grid (bind email,
    // no bind account), binding an email: bad address and wrong code refused with their status texts
    @Test
    public void centreBindsAccountThenEmail() throws Exception {
        play();
        DYBrigeJni.static_SdkBind("");
        Activity centre = next();
        tap(centre, "Bind account");
        type(centre, "nuts_bind_nuts_name", "hero_two");
        type(centre, "nuts_bind_nuts_pw", "short");
        type(centre, "nuts_bind_pw", "short");
        click(centre, "nuts_bind_nuts_yes");
        assertTrue(toast(), toast().contains("Invalid password"));
        type(centre, "nuts_bind_nuts_pw", "secret123");
        type(centre, "nuts_bind_pw", "secret123");
        click(centre, "nuts_bind_nuts_yes");
        assertTrue(Host.idleUntil(() -> "NUTS_USER_NUTS".equals(saved().getUserType()) && centre.isFinishing()));
        assertEquals("hero_two", saved().getUsername());

        DYBrigeJni.static_SdkBind("");
        Activity account = next();
        assertEquals(List.of("Bind email", "Switch account", "Bind Facebook", "Bind Google"), grid(account));
        tap(account, "Bind email");
        type(account, "nuts_bind_name", "not-an-email");
        click(account, "nuts_bind_get");
        assertTrue(toast(), toast().endsWith("Invalid email address."));
        type(account, "nuts_bind_name", "hero@mail.example");
        click(account, "nuts_bind_get");
        assertTrue(Host.idleUntil(() -> shown("A verification code has been sent to your email.") != null));
        shown("Confirm").performClick();
        String code = GameServer.sentCode("hero@mail.example");
        type(account, "nuts_bind_pw", code.equals("123456") ? "654321" : "123456");
        click(account, "nuts_bind_yes");
        assertTrue(Host.idleUntil(() -> toast().endsWith("Invalid verification code.")));
        type(account, "nuts_bind_pw", code);
        click(account, "nuts_bind_yes");
        assertTrue(Host.idleUntil(() -> shown("Bound successfully!") != null));
        shown("OK").performClick();
        assertTrue(account.isFinishing());
    }

    // Binding Facebook from the user centre (a second bind is refused: already bound), then Google, signed in from
    // the centre once the login screen is gone; NutsLogOUt clears the account, after which the user centre request opens
    // the login screen
    @Test
    public void centreBindsFacebookAndGoogleThenLogOut() throws Exception {
        MainGame game = play();
        screen.pause().stop().destroy(); // the finished login screen
        DYBrigeJni.static_SdkBind("");
        Activity centre = next();
        tap(centre, "Bind Facebook");
        answer(centre, "login", Activity.RESULT_OK, new Intent().putExtra("id", "fb-77").putExtra("name", "Fay"));
        assertTrue(Host.idleUntil(() -> shown("Facebook account bound successfully!") != null));
        shown("Confirm").performClick();
        tap(centre, "Bind Facebook");
        assertTrue(Host.idleUntil(() -> toast().endsWith("This account is already bound to another user.")));
        Context[] from = {null}; // who starts the Google sign-in screen: only a live screen gets its result
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            public Instrumentation.ActivityResult onStartActivity(Context who, Intent intent, Bundle options) {
                from[0] = who;
                return null;
            }
        });
        tap(centre, "Bind Google");
        assertSame(centre, from[0]);
        answer(centre, null, Activity.RESULT_OK, new Intent().putExtra("id", "g-77").putExtra("displayName", "Fay").putExtra("email", "fay@mail.example"));
        assertTrue(Host.idleUntil(() -> shown("Bound successfully!") != null));

        boolean[] out = {false};
        NutsGameSDK.NutsLogOUt(game, ok -> out[0] = ok);
        assertTrue(out[0]);
        assertEquals(null, saved().getTicket());
        DYBrigeJni.static_SdkBind("");
        Activity next = next();
        assertTrue(next instanceof NutsLoginActivity);
        assertFalse(next.getIntent().hasExtra("NUTS_USER_SETTING"));
        assertNotNull(shown("Play as guest"));
    }

    private static String text(Activity a, String id) {
        return ((TextView) view(a, id)).getText().toString();
    }

    private static List<String> grid(Activity centre) {
        GridView grid = view(centre, "user_infos_item");
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            items.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(
                    centre.getResources().getIdentifier("user_item_tv", "id", centre.getPackageName()))).getText().toString());
        return items;
    }

    private static void tap(Activity centre, String item) throws Exception {
        GridView grid = view(centre, "user_infos_item");
        grid.getAdapter().getView(grid(centre).indexOf(item), null, grid).performClick();
        idle();
    }
}
