package com.weltario.play.bean;

/**
 * Process-wide flag: set when a saved login is replayed, so runLogin skips the bind-prompt counters.
 */
public class OtherConfig {
    public static boolean skipBindPrompt = false;

    public static void setSkipBindPrompt(boolean skipBindPrompt) {
        OtherConfig.skipBindPrompt = skipBindPrompt;
    }
}
