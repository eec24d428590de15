/*
 * Robolectric tests of how SDK initialisation takes the stub server's settings and how login
 * follows them. A @Before step restarts the server and clears DYBrigeSDK.s_IsWaiting, so each test
 * starts from the server's defaults and sets only the values it needs through GameServer.setInit
 * before the game starts. The tests cover what init stores, the login flow picked by the server's
 * style, and how a failed or refused init affects later logins.
 */
package com.weltario.play.support;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltario.play.activity.NutsLoginActivity;
import com.weltario.play.bean.FacebookConfig;
import com.weltario.play.bean.SDKConfig;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.db.DBManager;
import com.weltario.play.utils.NutsSharePrefence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void freshServer() throws Exception {
        GameServer.stop(); // statics: the server keeps an earlier test's settings
        GameServer.start();
        // A waiting flag set in an earlier test would otherwise carry over into this one.
        DYBrigeSDK.s_IsWaiting = false;
    }

    // Initialisation takes the server's token, Facebook share config, login buttons, logo, debug mark and user-centre components
    @Test
    public void initTakesTheServersSettings() throws Exception {
        // Set before Host.startGame so that init reads them.
        GameServer.setInit("iconSmall", "https://api.gamevendor.example/small.png");
        GameServer.setInit("showGoogleLogin", false);
        MainGame game = Host.startGame();
        String token = DBManager.getInstance().getDao(SDKConfig.class).queryById("1").getToken();
        // The token in the stored config row is 32 characters long and matches the in-memory
        // config.
        assertEquals(32, token.length());
        assertEquals(token, NutsSDKConfig.getToken());
        assertEquals("Join me in the game", DBManager.getInstance().getDao(FacebookConfig.class).queryById("1").getFacebookShareTitle());
        assertEquals("https://api.gamevendor.example/small.png", NutsSDKConfig.getLogoSmallUrl());
        assertFalse(NutsLogger.isDebug); // debug mark 0
        // The user-centre components are saved as JSON in shared preferences.
        assertTrue(new NutsSharePrefence(game).loadString("NUTS_USER_BEAN").contains("\"name\":\"bindGoogle\""));
        assertTrue(NutsConstant.loginWithEN);

        DYBrigeJni.static_SdkLogin("");
        Activity login = next();
        assertEquals(View.VISIBLE, view(login, "login_btn_facebook").getVisibility());
        // showGoogleLogin false hides the Google button while the Facebook button stays visible.
        assertEquals(View.GONE, view(login, "login_btn_google").getVisibility());
    }

    // The server's login style picks the flow (lite → AR, full → VI, standard → EN, others keep it); AR style: a silent guest login
    @Test
    public void loginStyleFollowsTheServer() throws Exception {
        // The two arrays go in parallel and the order matters: "other" comes right after "full",
        // so it keeps the VI flag that "full" set.
        String[] styles = { "full", "other", "standard", "lite" };
        String[] flags = { "VI", "VI", "EN", "AR" };
        MainGame game = null;
        for (int i = 0; i < styles.length; i++) {
            GameServer.setInit("style_version", styles[i]);
            game = Host.startGame();
            // The style is the assertion message; the flags are joined in AR, EN, VI order, so
            // exactly one must be set.
            assertEquals(styles[i], flags[i], (NutsConstant.loginWithAR ? "AR" : "") + (NutsConstant.loginWithEN ? "EN" : "") + (NutsConstant.loginWithVI ? "VI" : ""));
        }
        // The last style was "lite", so this login runs the AR flow.
        DYBrigeJni.static_SdkLogin("");
        assertTrue(gameGot("J2CLoginBack"));
        assertEquals("NUTS_USER_GUEST", saved().getUserType());
        // No screen is started, and the game activity stays open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(game.isFinishing());
    }

    // A refused init (server unreachable) answers false: an error toast; the game's login retries init, shows "Server data error", and opens the login screen once the server answers
    @Test
    public void refusedInitIsRetriedByLogin() throws Exception {
        // Stopping the server after preparation makes the init run by MainGame's setup fail.
        Host.prepare();
        GameServer.stop();
        MainGame game = Robolectric.buildActivity(MainGame.class).setup().get();
        assertTrue(toast("SDK initialisation failed"));
        // A no-op callback, used only for the startNutsLogin call at the end.
        NutsSDKCallback ignored = new NutsSDKCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
            }

            @Override
            public void onFail() {
            }

            @Override
            public void onCancel() {
            }
        };
        DYBrigeJni.static_SdkLogin("");
        assertTrue(Host.idleUntil(() -> texts(popup()).contains("Server data error")));
        // While the server is down, no login screen is opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        GameServer.start();
        DYBrigeJni.static_SdkLogin("");
        // With the server back, the game's login retries init and opens the login screen.
        assertEquals(NutsLoginActivity.class, next().getClass());

        // an init the server answers with a refusal (unknown game) also ends the loading dialog
        SDKConfig row = DBManager.getInstance().getDao(SDKConfig.class).queryById("1");
        // Overwrites the stored config so the next init sends a token and app id that the server
        // refuses.
        row.setToken("NutsToken");
        row.setApp_id("unknown");
        DBManager.getInstance().getDao(SDKConfig.class).newOrUpdate(row);
        NutsGameSDK.startNutsLogin(game, ignored);
        assertTrue(Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing()));
    }
}
