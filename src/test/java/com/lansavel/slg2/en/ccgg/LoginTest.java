package com.lansavel.slg2.en.ccgg;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import com.weltador.game.brige.DYBrigeJni;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltario.play.activity.NutsLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void noOpenLogin() {
		DYBrigeSDK.s_IsWaiting = false; // a static: a failed earlier test may have left a login open
	}

	// Login, login string and logout; guest and Facebook login: the game's login calls
	@Test
	public void gameLogsInAsGuestThenSwitchesAccount() throws Exception {
		Host.startGame();
		DYBrigeJni.static_SdkLogin("");
		Activity login = next();
		click(login, "login_btn_guest");
		assertTrue(gameGot("J2CLoginBack"));
		String ticket = saved().getTicket();
		assertEquals(ticket + "|", new String(DYBrigeJni.static_SdkLoginString()));
		assertTrue(toast("Signed in successfully!"));
		assertTrue(login.isFinishing());

		DYBrigeJni.static_SdkLogout("");
		Activity again = next();
		assertEquals(NutsLoginActivity.class, again.getClass());
		click(again, "login_btn_facebook");
		answer(again, "login", Activity.RESULT_OK, new Intent().putExtra("id", "10001").putExtra("name", "Ann"));
		assertTrue(Host.idleUntil(() -> "NUTS_USER_FACEBOOK".equals(saved().getUserType())));
		assertTrue(gameGot("J2CDoSomething(1919, null)"));
		assertNotEquals(ticket, saved().getTicket());
	}

	// The saved guest comes back at the next starts with a welcome; after three such logins the bind prompt comes first
	@Test
	public void savedGuestIsWelcomedThenAskedToBind() throws Exception {
		Host.startGame();
		DYBrigeJni.static_SdkLogin("");
		click(next(), "login_btn_guest");
		assertTrue(gameGot("J2CLoginBack"));
		for (int start = 1; start <= 4; start++) {
			Host.startGame();
			DYBrigeJni.static_SdkLogin("");
			idle();
			assertTrue(DYBrigeSDK.s_IsWaiting);
			later(2);
			if (start < 4) {
				assertFalse("login " + start + " reached the game", DYBrigeSDK.s_IsWaiting);
				assertTrue(toast("Welcome back, guest!"));
			}
		}
		assertTrue(texts(popup()).contains("Bind an account"));
		assertTrue(DYBrigeSDK.s_IsWaiting);
		click(popup(), "btn_pos");
		assertFalse(DYBrigeSDK.s_IsWaiting);
		assertTrue(Host.heard("J2CLoginBack(0|" + saved().getTicket() + ")"));
	}
}
