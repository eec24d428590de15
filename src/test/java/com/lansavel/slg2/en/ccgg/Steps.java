package com.lansavel.slg2.en.ccgg;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.BillingServiceStandIn;
import com.appsflyer.AppsFlyerLib;
import com.weltador.game.brige.DYBrigeJni;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltario.play.bean.UserConfig;
import com.weltario.play.core.NutsPayService;
import com.weltario.play.db.DBManager;
import com.weltario.play.support.NutsGooglePayHelp;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The user's and the host's part in the tests: sign in, open the screens the app starts, press their buttons, read what they show. */
public class Steps {
	/** The screen next() built last, to take it on through its life (pause, stop, destroy). */
	public static ActivityController<? extends Activity> screen;

	/** Play's billing service once the user pays. */
	public static class PaidBilling extends BillingServiceStandIn {
		@Override
		protected boolean pays(String sku) {
			return true;
		}
	}

	/** Starts the game, which asks for login; the player taps "Play as guest" on the EN login screen. */
	public static MainGame play(BillingServiceStandIn billing) throws Exception {
		Field help = NutsGooglePayHelp.class.getDeclaredField("mNutsGooglePayHelp");
		help.setAccessible(true);
		help.set(null, null); // lives as long as the app's process
		AppsFlyerLib.EVENTS.clear();
		return guest(Host.startGame(billing));
	}

	public static MainGame play() throws Exception {
		return play(Robolectric.setupService(BillingServiceStandIn.class));
	}

	/** The game asks for login; the player taps "Play as guest"; the screen closes once the account is saved. */
	public static MainGame guest(MainGame game) throws Exception {
		DYBrigeJni.static_SdkLogin("");
		Activity login = next();
		click(login, "login_btn_guest");
		assertTrue("guest login did not finish", Host.idleUntil(() -> login.isFinishing() && saved() != null && saved().getTicket() != null));
		idle();
		return game;
	}

	/** The start of the screen the code started with startActivity (waits for one). */
	public static Intent started() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Host.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent next = shadowOf(app).getNextStartedActivity();
		assertNotNull("no screen opened", next);
		return next;
	}

	/** Builds the screen the code started, as Android does. */
	public static Activity next() throws Exception {
		Intent i = started();
		screen = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
		idle();
		return screen.get();
	}

	/** Plays the sign-in screen (Facebook, Google) the activity started for result, asked for this Facebook action (null: any): hands back its result. */
	public static void answer(Activity a, String action, int result, Intent data) {
		ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
		if (action != null && !action.equals(asked.intent.getStringExtra("action"))) throw new AssertionError("asked: " + asked.intent.getExtras());
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, as the app saw it
		shadowOf(a).receiveResult(asked.intent, result, data);
		idle();
	}

	public static int id(String name) {
		Application app = RuntimeEnvironment.getApplication();
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	public static <T extends View> T view(Activity a, String id) {
		return a.findViewById(id(id));
	}

	public static void click(View root, String id) {
		assertTrue(id + " did not react", root.findViewById(id(id)).performClick());
		idle();
	}

	public static void click(Activity a, String id) {
		click(a.getWindow().getDecorView(), id);
	}

	public static void type(Activity a, String id, String text) {
		((EditText) view(a, id)).setText(text);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the clock run on (the SDK's delayed steps). */
	public static void later(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The text of the latest toast (the SDK's toasts carry a sign before it), or "". */
	public static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : "";
	}

	/** Waits for a latest toast holding the text. */
	public static boolean toast(String text) throws InterruptedException {
		return Host.idleUntil(() -> toast().contains(text));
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

	/** The texts of a view tree, a line each ("" for none). */
	public static String texts(View v) {
		String s = v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** A shown view, in any window (popups too), newest window first, whose text is this; or null. */
	public static TextView shown(String text) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			TextView found = find(windows.get(i), text);
			if (found != null) return found;
		}
		return null;
	}

	private static TextView find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) return found;
			}
		return null;
	}

	/** Waits until the game has been told of a login with the saved account's ticket: J2CLoginBack, or J2CDoSomething(1919) after a change of account. */
	public static boolean gameGot(String answer) throws InterruptedException {
		return Host.idleUntil(() -> saved() != null && saved().getTicket() != null && (answer.equals("J2CLoginBack")
				? Host.heard("J2CLoginBack(0|" + saved().getTicket() + ")")
				: saved().getTicket().equals(DYBrigeSDK.s_GameUID) && Host.heard(answer)));
	}

	/** The saved account (UserConfig row "1"). */
	public static UserConfig saved() {
		return DBManager.getInstance().getDao(UserConfig.class).queryById("1");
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
