/*
 * Robolectric tests drive the game shell from both sides. They call DYBrigeJni's static entry
 * points as the native game would, then check what Android received (dialogs, started activities
 * and services, notifications, alarms, toasts, a killed process) and what the shell printed, read
 * through Host.heard. Each test calls Host.startGame, which waits for the SDK's init answer. Work
 * the shell posts runs only when the main looper is idled, so many steps are followed by an idle
 * or by Host.idleUntil.
 */
package com.lansavel.slg2.en.ccgg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.weltador.game.brige.DYBrigeJni;
import com.weltador.game.brige.DYBrigeSDK;
import com.weltador.game.tools.ActivityTools;
import com.weltador.game.tools.NotificationService;
import com.weltario.play.support.NutsSDKConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** The game shell as the native game and Android drive it. */
@RunWith(RobolectricTestRunner.class)
public class GameShellTest {
	/**
	 * The test application is the context for the preferences, files, system-service shadows and
	 * started-intent records used below.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// The start reaches the game with the SDK's init answer
	@Test
	public void start() throws Exception {
		MainGame game = Host.startGame();
		// Host.heard also consumes the printed text up to the match, so checking for the same line
		// again needs a new print.
		assertTrue(Host.heard("J2CInitBack(0)"));
		// The mask checks that the game window asked for fullscreen, whatever other flags are set.
		assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(game.getFilesDir().getAbsolutePath(), ActivityTools.GetWritePath());
		// With no saved SDK language, en_us is expected.
		assertEquals("en_us", NutsSDKConfig.getLanguage());
	}

	// A saved library is loaded only while its version code matches; a saved SDK language wins
	@Test
	public void savedLibraryAndLanguage() throws Exception {
		File lib = new File(app.getFilesDir(), "libgame1.so");
		// The library under java.library.path is copied into the app's files, so the path saved in
		// the preferences points to a real file.
		Files.copy(new File(System.getProperty("java.library.path"), "libgame.so").toPath(), lib.toPath());
		// Build code "1" equals the app's version code as appFacts reads it, so the saved library
		// should be chosen; lang_sdk presets the SDK language.
		app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("GameLibFileBulidCode", "1")
				.putString("GameLibFilePath", lib.getPath()).putString("lang_sdk", "jp").commit();
		try {
			// appStart reruns Application.onCreate and returns what it printed, which shows which
			// library was loaded.
			assertTrue(appStart().contains("Load So New"));
			Host.startGame();
			assertEquals("jp", NutsSDKConfig.getLanguage());
			// Build code "0" no longer matches, so the next start falls back to the bundled
			// library.
			app.getSharedPreferences("Cocos2dxPrefsFile", 0).edit().putString("GameLibFileBulidCode", "0").commit();
			assertTrue(appStart().contains("Load So Old"));
		} finally {
			// The SDK language is held statically; clearing it keeps jp from reaching later tests
			// in the same JVM.
			DYBrigeSDK.SetLanguage(null);
		}
	}

	// App facts for the game
	@Test
	public void appFacts() throws Exception {
		Host.startGame();
		assertEquals("1.0", new String(DYBrigeJni.static_GetVersionName()));
		assertEquals("1", new String(DYBrigeJni.static_GetVersionCode()));
		assertEquals("com.lansavel.slg2.en.ccgg", new String(DYBrigeJni.static_GetPackageName()));
		assertEquals("en", new String(DYBrigeJni.static_GetSystemLanguage()));
		// Robolectric's default active network is a connected mobile one.
		assertEquals(ConnectivityManager.TYPE_MOBILE, DYBrigeJni.static_GetNetType());
		assertTrue(DYBrigeJni.static_IsNetAvailable());
		// With no active network, the shell reports -2 as the type and says the net is
		// unavailable.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(-2, DYBrigeJni.static_GetNetType());
		assertFalse(DYBrigeJni.static_IsNetAvailable());
	}

	// Only zh is split by country
	@Test
	public void systemLanguageSplitsChinese() throws Exception {
		Host.startGame();
		// Each qualifier switches the locale; TW is expected to come back as zh_hk.
		String[][] cases = { { "zh-rCN", "zh_cn" }, { "zh-rTW", "zh_hk" } };
		for (String[] c : cases) {
			RuntimeEnvironment.setQualifiers(c[0]);
			assertEquals(c[1], new String(DYBrigeJni.static_GetSystemLanguage()));
		}
	}

	// A local notification from the game is posted when due
	@Test
	public void notification() throws Exception {
		Host.startGame();
		// The last argument is the delay; the queue test below treats 0 as due and 60_000 as not
		// yet due.
		DYBrigeJni.static_NotifyAdd(7, "title", "Your troops are ready", 1000);
		// Idling lets the shell's posted start of NotificationService happen, so its intent can be
		// taken from the started-service list.
		shadowOf(Looper.getMainLooper()).idle();
		// Robolectric does not run started services itself, so the test builds one from that
		// intent and delivers a start command.
		Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted only after the delay, so the test idles and sleeps until one
		// shows up or about 15 s pass.
		assertTrue(Host.idleUntil(() -> !shadowOf(nm).getAllNotifications().isEmpty()));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The content title is the app's fixed name, not the title passed to NotifyAdd.
		assertEquals("Lansavel", shadowOf(n).getContentTitle().toString());
		assertEquals("Your troops are ready", shadowOf(n).getContentText().toString());
	}

	// The queue gives only due messages, a remove takes its id out, -1 stops the service
	@Test
	public void notificationQueueRules() throws Exception {
		Host.startGame();
		// get() without create() leaves the service's polling thread unstarted, so the test reads
		// the queue itself through GetNextMsg.
		NotificationService service = Robolectric.buildService(NotificationService.class).get(); // the test polls
		DYBrigeJni.static_NotifyAdd(5, "", "five", 0);
		DYBrigeJni.static_NotifyAdd(6, "", "six", 0);
		DYBrigeJni.static_NotifyAdd(8, "", "later", 60_000);
		// deliver hands each queued start intent straight to this service instance.
		deliver(service);
		DYBrigeJni.static_NotifyRemove(5);
		deliver(service);
		// The short sleep makes sure the due time of the 0 ms messages has passed.
		Thread.sleep(5);
		assertEquals("six", service.GetNextMsg().getMsg());
		assertNull(service.GetNextMsg()); // the remove marker, dropped
		assertNull(service.GetNextMsg()); // five is gone, later is not due
		// An id of -1 stops the whole service, which shows up as a stop request for
		// NotificationService.
		DYBrigeJni.static_NotifyRemove(-1);
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The baseline count is taken first; creating a service must raise it by one and
		// destroying it must bring it back.
		long polling = polling(); // a destroyed service's polling thread ends
		ServiceController<NotificationService> polled = Robolectric.buildService(NotificationService.class).create();
		assertTrue(Host.idleUntil(() -> polling() == polling + 1));
		polled.destroy();
		assertTrue(Host.idleUntil(() -> polling() == polling));
	}

	private static long polling() {
		// A thread counts when any frame on its stack is NotificationService.run, however deep the
		// call sits.
		return Thread.getAllStackTraces().values().stream().filter(st -> Arrays.stream(st)
				.anyMatch(f -> f.getClassName().equals(NotificationService.class.getName()) && f.getMethodName().equals("run"))).count();
	}

	private void deliver(NotificationService service) {
		// Idling first lets posted start requests reach the started-service list; the loop then
		// drains that list so none are left for a later step.
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;)
			service.onStartCommand(i, 0, 1);
	}

	// The in-game web page opens with the game's margins and size, and closes
	@Test
	public void webPage() throws Exception {
		MainGame game = Host.startGame();
		// Calling off the main thread makes the shell post the UI work, so IsOpenUrl still reports
		// 0 until the looper idles.
		fromGameThread(() -> DYBrigeJni.static_OpenUrl("https://www.example.com/news", "10,20,30,40,600,400"));
		assertEquals(0, DYBrigeJni.static_IsOpenUrl());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(11, DYBrigeJni.static_IsOpenUrl());
		WebView web = find(game.getWindow().getDecorView(), WebView.class);
		assertEquals("https://www.example.com/news", shadowOf(web).getLastLoadedUrl());
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) web.getLayoutParams();
		// The layout string is read as top, bottom, left and right margins, then width and height.
		assertEquals("10,20,30,40,600,400", lp.topMargin + "," + lp.bottomMargin + "," + lp.leftMargin + "," + lp.rightMargin + ","
				+ lp.width + "," + lp.height);
		// A link tapped inside the page is not loaded in the WebView; it is handed out as a
		// started activity carrying that URL.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/other");
		assertEquals("https://www.example.com/other", shadowOf(app).getNextStartedActivity().getDataString());
		// checkActivities(true) makes starting an activity that nothing resolves throw, so the
		// guild link passing shows it is dropped rather than started.
		shadowOf(app).checkActivities(true); // a link that no app opens is dropped
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "guild://7");
		shadowOf(app).checkActivities(false);
		// Both calls run in order on one game thread, so the close and the reopen are posted in
		// that order and the page is replaced by a new WebView.
		fromGameThread(() -> { // a close queued before the next open ends the page first
			DYBrigeJni.static_CloseUrl();
			DYBrigeJni.static_OpenUrl("https://www.example.com/news", "");
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(web, find(game.getWindow().getDecorView(), WebView.class));
		// Called on the main thread, the close takes effect without idling.
		DYBrigeJni.static_CloseUrl();
		assertNull(find(game.getWindow().getDecorView(), WebView.class));
		DYBrigeJni.static_OpenUrl("game://news", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(find(game.getWindow().getDecorView(), WebView.class));
	}

	// The update dialog downloads the APK and offers to install it
	@Test
	public void update() throws Exception {
		Host.startGame();
		// A temp file reached through a file: URI serves as the download source.
		File apk = File.createTempFile("new", ".apk");
		Files.write(apk.toPath(), "APK v2".getBytes());
		DYBrigeJni.static_ShowDownload("Version 2 is out", apk.toURI().toString(), "game.apk");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("A new version is available", shadowOf(ask).getTitle().toString());
		assertEquals("Version 2 is out", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		// The download runs off the main thread, so the test idles until the second dialog, titled
		// Game update, appears.
		assertTrue(Host.idleUntil(() -> "Game update".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()))));
		File got = new File(ActivityTools.GetWritePath(), "game.apk");
		assertEquals("APK v2", new String(Files.readAllBytes(got.toPath())));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The install intent points at the downloaded file by a file: URI with the APK MIME type,
		// and accepting it also kills the process.
		assertEquals(Uri.parse("file://" + got), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// A failed download says so; installing a missing APK does nothing
	@Test
	public void updateFailures() throws Exception {
		Host.startGame();
		// A file URI that cannot be read makes the download fail, which is reported by a toast.
		DYBrigeJni.static_ShowDownload("Version 2 is out", new File("/nonexistent/new.apk").toURI().toString(), "game.apk");
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Host.idleUntil(() -> ShadowToast.getLatestToast() != null));
		assertEquals("The download failed. Please try again later.", ShadowToast.getTextOfLatestToast());
		// No game.apk exists in the write path after the failed download, so no install activity
		// starts.
		DYBrigeJni.static_InstallApk(ActivityTools.GetWritePath(), "game.apk");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	// Store, rating, restart and file deletion
	@Test
	public void storeRatingRestartDelete() throws Exception {
		MainGame game = Host.startGame();
		// Both store entry points open this market URL; OpenStore first asks through a Rate us
		// dialog.
		String market = "market://details?id=com.lansavel.slg2.en.ccgg";
		DYBrigeJni.static_OpenStore();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Rate us", shadowOf(ask).getTitle().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		assertEquals(market, shadowOf(app).getNextStartedActivity().getDataString());
		DYBrigeJni.static_OpenEvaluate();
		assertEquals(market, shadowOf(app).getNextStartedActivity().getDataString());

		File dir = new File(game.getFilesDir(), "res/a");
		dir.mkdirs();
		Files.write(new File(dir, "b.txt").toPath(), "x".getBytes());
		// Deleting the parent removes the nested folder and its file along with it.
		DYBrigeJni.static_DeleteForAll(dir.getParent());
		assertFalse(dir.getParentFile().exists());

		DYBrigeJni.static_RestartGame();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// The restart schedules an alarm whose PendingIntent relaunches MainGame, then finishes
		// the activity and kills the process.
		Intent relaunch = shadowOf(shadowOf(am).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(MainGame.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(game.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// With no market app the store opens on the web
	@Test
	public void storeWebFallback() throws Exception {
		Host.startGame();
		String web = "https://play.google.com/store/apps/details?id=com.lansavel.slg2.en.ccgg";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the web URL has a resolver; with checkActivities(true) the market intent has none,
		// so the shell falls back to the web address.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(app).checkActivities(true);
		DYBrigeJni.static_OpenEvaluate();
		assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
		DYBrigeJni.static_OpenStore();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
	}

	// The back key asks before leaving the game
	@Test
	public void backKeyExitDialog() throws Exception {
		MainGame game = Host.startGame();
		// Both the down and the up event are sent, so the test holds whichever of the two the game
		// acts on.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to leave the game?", shadowOf(exit).getMessage().toString());
		assertFalse(game.isFinishing());
		// The negative button keeps the game running; only the positive one kills the process.
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	// static_DoSomething drops types 0/1 within 500 ms and any call while the last one is pending
	@Test
	public void doSomethingThrottling() throws Exception {
		Host.startGame();
		// s_SomethingTime holds the time of the last accepted call; zero puts the first call
		// outside the 500 ms window.
		DYBrigeJni.s_SomethingTime = 0; // as in a fresh process
		fromGameThread(() -> DYBrigeJni.static_DoSomething(0, "a"));
		fromGameThread(() -> DYBrigeJni.static_DoSomething(2, "b")); // pending: locked
		assertEquals("a", DYBrigeJni.s_SomethingParam);
		shadowOf(Looper.getMainLooper()).idle();
		fromGameThread(() -> DYBrigeJni.static_DoSomething(1, "c")); // within 500 ms
		assertEquals("a", DYBrigeJni.s_SomethingParam);
		// Waiting just over 500 ms lets a type 1 call through again.
		Thread.sleep(510);
		fromGameThread(() -> DYBrigeJni.static_DoSomething(1, "d"));
		assertEquals(1, DYBrigeJni.s_SomethingType);
		assertEquals("d", DYBrigeJni.s_SomethingParam);
	}

	/** Presses a dialog button (its click arrives through the main looper). */
	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Calls as the native game does, from its own (GL) thread. */
	private static void fromGameThread(Runnable call) throws InterruptedException {
		// join waits for the call to return, so the assertions after it see its effects.
		Thread t = new Thread(call);
		t.start();
		t.join();
	}

	private static String appStart() {
		PrintStream out = System.out;
		ByteArrayOutputStream heard = new ByteArrayOutputStream();
		// The autoflush stream captures all that onCreate prints; the finally block restores the
		// original stream even if onCreate throws.
		System.setOut(new PrintStream(heard, true));
		try {
			RuntimeEnvironment.getApplication().onCreate();
		} finally {
			System.setOut(out);
		}
		return heard.toString();
	}

	/**
	 * A depth-first search returns the first view of the class, the root included, or null if
	 * there is none.
	 */
	private static <T extends View> T find(View v, Class<T> cls) {
		if (cls.isInstance(v))
			return cls.cast(v);
		// The loop condition checks for ViewGroup, so a leaf view ends the search at once.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), cls);
			if (found != null)
				return found;
		}
		return null;
	}
}
