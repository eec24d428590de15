/*
 * Robolectric tests of two NutsGameSDK entry points: the game's role data, which feeds AppsFlyer
 * events, the tracking server and push logs, and permission requests routed through
 * PermissionsActivity. `results` collects the permission answers in order through the
 * `permissions` callback, while the `json` callback discards the push-log replies.
 */
package com.weltario.play.support;

import static com.lansavel.slg2.en.ccgg.Steps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.appsflyer.AppsFlyerLib;
import com.lansavel.slg2.en.ccgg.Host;
import com.lansavel.slg2.en.ccgg.MainGame;
import com.weltador.game.brige.DYBrigeJni;
import com.weltario.play.callback.JsonCallback;
import com.weltario.play.callback.PermissionCallback;
import com.weltario.play.permission.PermissionsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class NutsGameSDKTest {
    private final List<String> results = new ArrayList<>();

    // The game's role data (code 1000: role created) is tracked as the AppsFlyer event CreateRole and the
    // tracking server's Track_Create_Role, in the language the game switched to; other codes track nothing; a push
    // log reaches the server only for a signed-in player
    @Test
    public void createRoleTrackingAndPushLog() throws Exception {
        MainGame game = Host.startGame();
        // Sent before sign-in; later there is exactly one server log, so this one never arrives.
        NutsGameSDK.getInstance().PushLog(json, "before sign-in");
        guest(game);
        // The language is switched before the upload, so the tracking record carries "ar".
        DYBrigeJni.static_SdkSwitchLanguage("ar");
        // Fields are split by "#eNd#"; only code 1000 counts as role creation.
        DYBrigeJni.static_SdkUploadData("server|7|Seven#eNd#player|r9|Hero|1|0|0|0#eNd#code|1000");
        // The AppsFlyer event carries just these three fields from the record.
        assertEquals(Map.of("Game_ServiceId", "7", "Game_RoleId", "r9", "Game_RoleName", "Hero"), lastEvent("CreateRole"));
        assertTrue(Host.idleUntil(() -> created() != null));
        assertEquals("ar", created().get("language"));
        assertTrue(created().get("data").contains("\"userid\":" + NutsSDKConfig.getUserid()));
        // The event count taken before the code-1001 upload must stay the same after it.
        int events = AppsFlyerLib.EVENTS.size();
        DYBrigeJni.static_SdkUploadData("player|r9|Hero|2|0|0|0#eNd#code|1001");
        assertEquals(events, AppsFlyerLib.EVENTS.size());

        NutsGameSDK.getInstance().PushLog(json, "after sign-in");
        assertTrue(Host.idleUntil(() -> !GameServer.pushLogs().isEmpty()));
        assertEquals(1, GameServer.pushLogs().size());
        assertEquals("after sign-in", GameServer.pushLogs().get(0).get("logContent"));
        // The log carries the signed-in player's user id.
        assertEquals(String.valueOf(NutsSDKConfig.getUserid()), GameServer.pushLogs().get(0).get("userid"));
    }

    // A permission request opens PermissionsActivity, which asks Android and answers agree or refused; an
    // already granted permission is agreed at once
    @Test
    public void permissionRequest() throws Exception {
        MainGame game = Host.startGame();
        String phone = Manifest.permission.READ_PHONE_STATE;
        NutsGameSDK.showPermissionRequest(game, phone, permissions);
        Activity ask = next();
        assertTrue(ask instanceof PermissionsActivity);
        // The request screen asks Android for the same permission, as its first entry.
        assertEquals(phone, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        // A denied result answers refused and finishes the request screen.
        ask.onRequestPermissionsResult(1, new String[]{phone}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("refused"), results);
        assertTrue(ask.isFinishing());

        NutsGameSDK.showPermissionRequest(game, phone, permissions);
        ask = next();
        // Granting it in the shadow application makes the third request see it as already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        ask.onRequestPermissionsResult(1, new String[]{phone}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Clears the queue so that the check below sees only what the third request starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        NutsGameSDK.showPermissionRequest(game, phone, permissions);
        // No screen is started: a granted permission is agreed at once, giving the second "agree".
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(List.of("refused", "agree", "agree"), results);
    }

    /**
     * Field initialisers run in textual order, so `results` already exists when this callback is
     * built.
     */
    private final PermissionCallback permissions = new PermissionCallback() {
        public void onAgree() {
            results.add("agree");
        }

        public void onRefused() {
            results.add("refused");
        }
    };

    private static final JsonCallback json = new JsonCallback() {
        public void onSuccess(String results) {
        }

        public void onFailure(Exception e) {
        }
    };

    /**
     * Keeps the last matching entry, so it returns the most recent event of that name.
     */
    private static Map<String, Object> lastEvent(String name) {
        Map<String, Object> found = null;
        for (Map.Entry<String, Map<String, Object>> e : new ArrayList<>(AppsFlyerLib.EVENTS))
            if (e.getKey().equals(name)) found = e.getValue();
        return found;
    }

    /**
     * Returns the first record whose data holds the Track_Create_Role action, or null until it
     * arrives, which lets idleUntil poll it.
     */
    private static Map<String, String> created() {
        for (Map<String, String> t : GameServer.tracked())
            if (t.get("data").contains("\"action\":\"Track_Create_Role\"")) return t;
        return null;
    }
}
