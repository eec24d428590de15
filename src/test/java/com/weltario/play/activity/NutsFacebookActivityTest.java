/*
 * Drives NutsFaceBookSupport through the Facebook screens it starts: each call starts an activity,
 * next() builds it, and answer() plays the Facebook dialog's result for the named action. The
 * shared callback turns every outcome into a string in results, so one list at the end records the
 * order of successes, cancels and failures across invite, share and photo share. noFacebookSession
 * logs out before each test, so the first invite has to go through sign-in.
 */
package com.weltario.play.activity;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.login.LoginManager;
import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltario.play.callback.NutsSDKCallback;
import com.weltario.play.support.NutsFaceBookSupport;
import com.weltario.play.support.NutsGameSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NutsFacebookActivityTest {
    /**
     * The callback fills this in call order, and the test compares it as a whole against the
     * expected sequence.
     */
    private final List<String> results = new ArrayList<>();
    private final NutsSDKCallback callback = new NutsSDKCallback() {
        public void onSuccess(Bundle b) {
            // A null bundle (share, app invite) is recorded as "success"; a game-request bundle is
            // recorded as its FriendArr ids joined by commas, so "a,b" means two recipients were
            // reported.
            results.add(b == null ? "success" : String.join(",", b.getStringArray("FriendArr")));
        }

        public void onFail() {
            results.add("fail");
        }

        public void onCancel() {
            results.add("cancel");
        }
    };

    @Before
    public void noFacebookSession() {
        LoginManager.getInstance().logOut();
    }

    // Invite friends by game request (after Facebook sign-in): recipients invited before are not reported
    // again; app invite, share link (the init's share config), share photo; cancel and error reach the callback
    @Test
    public void inviteAndShare() throws Exception {
        MainGame game = Host.startGame();
        NutsFaceBookSupport facebook = NutsGameSDK.getFacebookSupport(game, callback);
        facebook.FacebookInvite("https://api.gamevendor.example/invite", "https://api.gamevendor.example/invite.png", "come");
        Activity screen = next();
        // The first invite asks for login on the same screen before the game request, so both
        // answers go to screen in this order.
        answer(screen, "login", RESULT_OK, new Intent().putExtra("id", "fb-1").putExtra("name", "Fay"));
        answer(screen, "game_request", RESULT_OK, to("a", "b"));
        assertTrue(screen.isFinishing());
        facebook.FacebookInvite("https://api.gamevendor.example/invite", "https://api.gamevendor.example/invite.png", "come");
        // "b" was already invited by the first request, so only "c" is expected to reach the
        // callback.
        answer(next(), "game_request", RESULT_OK, to("b", "c"));
        assertEquals(List.of("a,b", "c"), results);

        facebook.FacebookInvite("https://api.gamevendor.example/invite", "https://api.gamevendor.example/invite.png");
        // The two-argument FacebookInvite leads to the app_invite action instead of game_request.
        answer(next(), "app_invite", RESULT_OK, new Intent());
        facebook.FacebookShare();
        screen = next();
        // The link shared without arguments comes from the init's share config; peek leaves the
        // request in place for answer() to take.
        assertEquals("https://api.gamevendor.example/share", shadowOf(screen).peekNextStartedActivityForResult().intent.getExtras().get("content_url").toString());
        answer(screen, "share", RESULT_OK, new Intent().putExtra("post_id", "p1"));
        File photo = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4x4 PNG is written so that FacebookSharePhoto gets a readable image file.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        facebook.FacebookSharePhoto(photo.getPath());
        answer(next(), "share", RESULT_CANCELED, null);
        facebook.FacebookShare("Title", "https://api.gamevendor.example/p", "https://api.gamevendor.example/p.png", "Text");
        // RESULT_OK carrying an "error" extra counts as a failure, which gives the final "fail".
        answer(next(), "share", RESULT_OK, new Intent().putExtra("error", "network"));
        assertEquals(List.of("a,b", "c", "success", "success", "cancel", "fail"), results);
    }

    /**
     * Builds a game_request result that lists the recipients under "to".
     */
    private static Intent to(String... ids) {
        return new Intent().putStringArrayListExtra("to", new ArrayList<>(List.of(ids)));
    }
}
