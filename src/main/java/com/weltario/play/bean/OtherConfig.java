package com.weltario.play.bean;

/**
 * Process-wide flag: set when a saved login is replayed, so runLogin skips the bind-prompt counters.
 */
public class OtherConfig {
    public static boolean isGoogleLogin = false;

    public static void setIsGoogleLogin(boolean isGoogleLogin) {
        OtherConfig.isGoogleLogin = isGoogleLogin;
    }
}
