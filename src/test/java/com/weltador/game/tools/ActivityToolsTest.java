/*
 * Tests the ActivityTools static helpers inside a Robolectric-run game. One test walks through the
 * waiting dialog, toasts, splash, HTTP, file copy and hashing, unzipping, device identity and
 * image data after Host.startGame. The other two check how URL parameters are built and that
 * unzipping keeps entries inside the target directory. The zip helper at the bottom builds the
 * archives both file tests read, and each entry holds its own name as content, so an unpacked file
 * can be checked against its path.
 */
package com.weltador.game.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.GameServer;

/** ActivityTools' public helpers. */
@RunWith(RobolectricTestRunner.class)
public class ActivityToolsTest {

	// The helpers as the game uses them once MainGame has set the tools up
	@Test
	public void helpers() throws Exception {
		// The game is started first, and every later call in this test runs against the activity
		// and application it sets up.
		MainGame game = Host.startGame();
		ActivityTools.SetWaitingDialog(true);
		// SetWaitingDialog(true) shows a dialog, and getLatestDialog keeps that same instance so
		// it can be checked as hidden after SetWaitingDialog(false).
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertEquals("Waiting...", ((TextView) waiting.findViewById(R.id.tipTextView)).getText().toString());
		ActivityTools.SetWaitingDialog(false);
		assertFalse(waiting.isShowing());
		ActivityTools.ShowTips("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());

		// A one-element array lets the lambda store the which value it receives; it stays 0 unless
		// the splash callback fires.
		int[] splashDone = { 0 };
		// The splash gets a 1000 ms duration, so advancing the main looper by exactly 1000 ms
		// below must fire the callback with which = 1 and hide the layout.
		ActivityTools.CreateSplash(game, com.lansavel.slg2.en.ccgg.R.drawable.icon, 1000, (d, which) -> splashDone[0] = which);
		// s_imgLayout is read before the looper runs, to hold the layout that is later expected to
		// be GONE.
		View splash = ActivityTools.s_imgLayout;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(1, splashDone[0]);
		assertEquals(View.GONE, splash.getVisibility());
		assertTrue(ActivityTools.CreateEmptyLayout(game).isShown());

		Map<String, String> form = new HashMap<String, String>();
		form.put("data", "level up");
		// The POST goes to the stub GameServer; the latest tracked record (index size - 1) must
		// carry the "data" form field unchanged.
		HttpURLConnection http = ActivityTools.SendHttpRequest("POST", "https://api.tracking.example/SDKV2/track.do",
				ActivityTools.BuilderUrlParams(form));
		assertEquals(200, http.getResponseCode());
		assertEquals("level up", GameServer.tracked().get(GameServer.tracked().size() - 1).get("data"));

		// The "b" subdirectory is never created here, so CopyFile has to create it for the copy's
		// hash to be read.
		File dir = new File(ActivityTools.GetWritePath(), "work");
		File src = new File(dir, "a.txt");
		dir.mkdirs();
		Files.write(src.toPath(), "castle-save-47".getBytes());
		ActivityTools.CopyFile(src, new File(dir, "b/copy.txt"));
		// The expected value is the MD5 of the "castle-save-47" bytes written above, so a match
		// shows the copy holds the same bytes.
		assertEquals("0e964eaa6e1a1aaf082b222adc071d48", ActivityTools.GetFileMD5(new File(dir, "b/copy.txt")));
		// The archive holds one entry, "img/x.txt", whose content is its own name, so reading
		// out/img/x.txt back as that string checks both the nested path and the content.
		zip(new File(dir, "res.zip"), "img/x.txt");
		ActivityTools.ZipDecompressing(new File(dir, "res.zip").getPath(), new File(dir, "out").getPath());
		assertEquals("img/x.txt", new String(Files.readAllBytes(new File(dir, "out/img/x.txt").toPath())));

		byte[] sig = { 0x30, (byte) 0x82, 0x01, 0x00 }; // the signature Host gives the package
		// GetKeyHash must equal the Base64 text (DEFAULT flags, which end in a newline) of the
		// SHA-1 digest of the package signature bytes.
		assertEquals(Base64.encodeToString(MessageDigest.getInstance("SHA").digest(sig), Base64.DEFAULT), ActivityTools.GetKeyHash());
		// Without READ_PHONE_STATE granted, GetImei returns the text "permission err" instead of
		// an identifier.
		assertEquals("permission err", ActivityTools.GetImei());
		// Once the permission is granted and the shadow telephony manager holds an IMEI,
		// GetDeviceID returns that IMEI.
		shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
		assertEquals("356938035643809", ActivityTools.GetDeviceID());
		// getSecurityRandom gives a 64-character string, and two calls must give different
		// strings.
		assertEquals(64, ActivityTools.getSecurityRandom().length());
		assertNotEquals(ActivityTools.getSecurityRandom(), ActivityTools.getSecurityRandom());
		// The icon resource is turned into bytes, and the first four must be the start of the PNG
		// file signature.
		byte[] png = ActivityTools.getImageData(game.getResources(), com.lansavel.slg2.en.ccgg.R.drawable.icon);
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
	}

	// URL params are sorted by key, empty values left out, values encoded
	@Test
	public void urlParams() {
		// The expected result is "a=1&b=x+y%26z": keys come out sorted a then b, "c" (empty) and
		// "d" (null) are dropped, the space becomes "+" and "&" becomes "%26".
		Map<String, String> p = new HashMap<String, String>();
		p.put("b", "x y&z");
		p.put("a", "1");
		p.put("c", "");
		p.put("d", null);
		assertEquals("a=1&b=x+y%26z", ActivityTools.BuilderUrlParams(p));
	}

	// Unzipping skips entries that would land outside the target directory
	@Test
	public void unzipStaysInside() throws Exception {
		// A fresh temporary directory per run means no earlier output can satisfy the asserts.
		File dir = Files.createTempDirectory("zip").toFile();
		// "../evil.txt" would resolve to dir/evil.txt beside out, and only ok.txt may appear under
		// out.
		zip(new File(dir, "res.zip"), "../evil.txt", "ok.txt");
		ActivityTools.ZipDecompressing(new File(dir, "res.zip").getPath(), new File(dir, "out").getPath());
		assertTrue(new File(dir, "out/ok.txt").exists());
		assertFalse(new File(dir, "evil.txt").exists());
	}

	/** A zip whose entries hold their own names. */
	private static void zip(File file, String... names) throws Exception {
		// try-with-resources closes the stream, which finishes the archive before the caller
		// unzips it.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
	}
}
