/*
 * Plays the SDK's login screen as a user would: openLogin starts the game, asks for login and
 * builds the screen that request opens, while signUp and signIn fill and submit the registration
 * and sign-in forms. Each test then checks what reached the game (gameGot) and the account saved
 * in the database (saved). The stub GameServer answers the calls and records the e-mail codes it
 * sends, which the bind and reset steps read back. One test switches the server's init to the
 * "full" style and restores "standard" in finally, so later tests get the default screens.
 */
package com.weltario.play.activity;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.lansavel.slg2.en.ccgg.Host;
import com.weltador.game.brige.DYBrigeJni;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltario.play.support.NutsGameSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NutsLoginActivityTest {

    private static Activity openLogin() throws Exception {
        DYBrigeSDK.s_IsWaiting = false; // a static: a failed earlier test may have left a login open
        Host.startGame();
        // Login is requested as the game requests it, through the JNI bridge, and next() then
        // builds the activity that call started.
        DYBrigeJni.static_SdkLogin("");
        return next();
    }

    private static void signUp(Activity a, String account, String pw) {
        // The register button switches to the sign-up form, whose fields are filled only after
        // this click.
        click(a, "login_btn_reg");
        type(a, "nuts_reg_name", account);
        type(a, "nuts_reg_pw", pw);
        type(a, "nuts_reg_mail", pw);
        click(a, "nuts_reg_yes");
    }

    /**
     * Typing fills the sign-in fields and the click submits them; refusals show up as toasts, as
     * the refusal test checks.
     */
    private static void signIn(Activity a, String account, String pw) {
        type(a, "login_user_name", account);
        type(a, "login_user_pw", pw);
        click(a, "login_btn_login");
    }

    // EN style: sign up, forgotten password (code to the bound e-mail, new password), sign in with account and password
    @Test
    public void signUpResetPasswordAndSignIn() throws Exception {
        signUp(openLogin(), "player01", "secret123");
        // A first sign-up is reported to the game as J2CLoginBack with the saved ticket.
        assertTrue(gameGot("J2CLoginBack"));
        assertEquals("player01", saved().getUsername());

        // the reset needs an e-mail bound to the account: the user centre's first component
        DYBrigeJni.static_SdkBind("");
        // static_SdkBind opens the user centre, and its first grid item, the e-mail binding, is
        // clicked through the GridView child.
        Activity centre = next();
        ((GridView) view(centre, "user_infos_item")).getChildAt(0).performClick();
        idle();
        type(centre, "nuts_bind_name", "p1@mail.example");
        click(centre, "nuts_bind_get");
        // The code arrives later, so the test waits until the stub server has recorded one for
        // this address before typing it in.
        assertTrue(Host.idleUntil(() -> GameServer.sentCode("p1@mail.example") != null));
        type(centre, "nuts_bind_pw", GameServer.sentCode("p1@mail.example"));
        click(centre, "nuts_bind_yes");
        assertTrue(Host.idleUntil(() -> texts(popup()).contains("Bound successfully")));

        DYBrigeJni.static_SdkLogout("");
        Activity login = next();
        // After logout, login_btn_login opens the sign-in form, which holds the forgotten-password
        // link.
        click(login, "login_btn_login");
        click(login, "login_tv_getpw");
        // The forgotten-password link first shows a popup, which must be confirmed with info_yes
        // before the reset form is used.
        click(popup(), "info_yes");
        type(login, "forget_email", "p1@mail.example");
        click(login, "forget_get");
        assertTrue(Host.idleUntil(() -> GameServer.sentCode("p1@mail.example") != null));
        type(login, "forget_code", GameServer.sentCode("p1@mail.example"));
        type(login, "forget_pw", "newpass123");
        click(login, "forget_yes");
        // A successful reset returns to the sign-in form, and the reappearing login_user_name
        // field shows that it is back.
        assertTrue(Host.idleUntil(() -> view(login, "login_user_name") != null));
        signIn(login, "player01", "newpass123");
        // The saved row holds the new password only once this sign-in has gone through.
        assertTrue(Host.idleUntil(() -> "newpass123".equals(saved().getUserpw())));
        // Signing in after a logout is a change of account, so the game hears J2CDoSomething(1919,
        // null) rather than J2CLoginBack.
        assertTrue(gameGot("J2CDoSomething(1919, null)"));
        assertEquals("NUTS_USER_NUTS", saved().getUserType());
    }

    // The server's refusals shown by status code, the input mistakes the screen checks for, and the
    // saved-password marker
    @Test
    public void refusalsAndInputMistakesAreShown() throws Exception {
        signUp(openLogin(), "player02", "secret123");
        assertTrue(gameGot("J2CLoginBack"));
        DYBrigeJni.static_SdkLogout("");
        Activity login = next();
        // A second registration of the same name must be refused with the already-registered
        // toast.
        signUp(login, "player02", "secret123");
        assertTrue(toast("This account is already registered."));
        // design_back leaves the sign-up form, and login_btn_login then opens the sign-in form for
        // the attempts below.
        click(login, "design_back");
        click(login, "login_btn_login");
        // Each attempt below has one fault: empty account, empty password, too-short password,
        // wrong password, unknown account; each has its own toast.
        signIn(login, "", "secret123");
        assertTrue(toast("Invalid account"));
        signIn(login, "player02", "");
        assertTrue(toast("Please enter your password."));
        signIn(login, "player02", "short");
        assertTrue(toast("Invalid password"));
        signIn(login, "player02", "wrongpass1");
        assertTrue(toast("Wrong password."));
        signIn(login, "nobody02", "secret123");
        assertTrue(toast("This account does not exist."));
        // None of the refused attempts may close the screen.
        assertFalse(login.isFinishing());
        signIn(login, "player02", "qwerasdf123"); // the marker for the saved password
        assertTrue(gameGot("J2CDoSomething(1919, null)"));
    }

    // A sign-up that can't reach the server says so and lets go of the screen
    @Test
    public void signUpWithoutServer() throws Exception {
        Activity login = openLogin();
        // Stopping the server after the screen is open makes the sign-up request fail.
        GameServer.stop();
        signUp(login, "player03", "secret123");
        assertTrue(toast("Server error. Please try again later."));
        // The latest dialog, shown while the request ran, must no longer be showing after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Google sign-in from the login screen (the Google stand-in's result)
    @Test
    public void googleSignIn() throws Exception {
        NutsGameSDK.setGoogleSupportNull(); // a static: it would still hold an earlier test's screen
        Activity login = openLogin();
        click(login, "login_btn_google");
        // The action is null because the Google sign-in request carries no Facebook action extra,
        // so answer() skips that check.
        answer(login, null, Activity.RESULT_OK, new Intent().putExtra("id", "g-42").putExtra("displayName", "Bo").putExtra("email", "bo@mail.example"));
        assertTrue(gameGot("J2CLoginBack"));
        assertEquals("NUTS_USER_GOOGLE", saved().getUserType());
    }

    // VI style: NutsLoginFragment, then the saved-account list (NutsAccoutFragment) signs in with a chosen account,
    // by Facebook also when no Facebook session is left
    @Test
    public void vietnamLoginAndAccountList() throws Exception {
        // The server is started here because another test in this class stops it.
        GameServer.start();
        GameServer.setInit("style_version", "full");
        try {
            Activity login = openLogin();
            click(login, "login_btn_guest");
            assertTrue(gameGot("J2CLoginBack"));

            DYBrigeJni.static_SdkLogout("");
            Activity again = next();
            click(again, "login_btn_facebook");
            answer(again, "login", Activity.RESULT_OK, new Intent().putExtra("id", "10002").putExtra("name", "Ann"));
            // The wait lasts until the Facebook sign-in has been saved with type
            // NUTS_USER_FACEBOOK.
            assertTrue(Host.idleUntil(() -> "NUTS_USER_FACEBOOK".equals(saved().getUserType())));

            DYBrigeJni.static_SdkLogin("");
            // With saved accounts, asking for login now opens the account list, which shows the
            // Facebook name and a guest entry.
            Activity list = next();
            assertEquals("Ann", ((TextView) view(list, "nuts_account_facebook_tv")).getText().toString());
            assertTrue(view(list, "nuts_account_guest").isShown());
            click(list, "nuts_account_guest");
            assertTrue(gameGot("J2CLoginBack"));
            assertEquals("NUTS_USER_GUEST", saved().getUserType());

            DYBrigeJni.static_SdkLogout(""); // ends the Facebook session too
            // The screen opened by the logout is closed, so the next login request builds a fresh
            // account list.
            click(next(), "design_close");
            DYBrigeJni.static_SdkLogin("");
            list = next();
            // The logout ended the Facebook session, so choosing the Facebook account goes through
            // Facebook login again, answered as before.
            click(list, "nuts_account_facebook");
            answer(list, "login", Activity.RESULT_OK, new Intent().putExtra("id", "10002").putExtra("name", "Ann"));
            assertTrue(gameGot("J2CLoginBack"));
            assertEquals("NUTS_USER_FACEBOOK", saved().getUserType());
        } finally {
            GameServer.setInit("style_version", "standard");
        }
    }
}
