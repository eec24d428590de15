// Stand-in for the cocos2d-x engine's Java helper: only the game's writable path (the app's files dir).
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxHelper {
    private static String writablePath;

    public static void init(Activity activity) {
        writablePath = activity.getFilesDir().getAbsolutePath();
    }

    public static String getCocos2dxWritablePath() {
        return writablePath;
    }
}
