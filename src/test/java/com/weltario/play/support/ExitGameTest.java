/*
 * Robolectric test of the exit-game dialog: it opens the dialog three times and closes it with
 * Cancel, the back key and Exit in turn, and the shared `results` list records each callback in
 * that order.
 */
package com.weltario.play.support;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;
import com.weltario.play.callback.ExitCallBack;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitGameTest {
    private final List<String> results = new ArrayList<>();

    // The exit-game dialog, also after another SDK dialog (the bind prompt of the fourth guest login) was
    // shown: Cancel, the back key and Exit answer the game's callback
    @Test
    public void exitGame() throws Exception {
        MainGame game = play();
        // Four guest logins, each followed by 3 s of main-looper time, so the fourth brings up the
        // bind prompt that "Enter game" closes.
        for (int i = 0; i < 4; i++) {
            DYBrigeJni.static_SdkLogin("");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        shown("Enter game").performClick();
        ExitCallBack exit = new ExitCallBack() {
            public void exit() {
                results.add("exit");
            }

            public void cancel() {
                results.add("cancel");
            }
        };
        NutsGameSDK.ExitGame(game, exit);
        assertNotNull(shown("Do you want to exit the game?"));
        shown("Cancel").performClick();
        assertNull(shown("Do you want to exit the game?"));
        NutsGameSDK.ExitGame(game, exit);
        // Lets the main looper run 1 s before the second dialog is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View popup = shown("Exit").getRootView();
        // Both key-down and key-up are sent to the popup's root view; this counts as the second
        // cancel.
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        NutsGameSDK.ExitGame(game, exit);
        shown("Exit").performClick();
        // Cancel and the back key both answer cancel; only Exit answers exit.
        assertEquals(List.of("cancel", "cancel", "exit"), results);
    }
}
