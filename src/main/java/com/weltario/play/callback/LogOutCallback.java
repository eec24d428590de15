package com.weltario.play.callback;

/**
 * Result of NutsGameSDK.NutsLogOUt.
 */
public interface LogOutCallback {
    void onResult(boolean success);
}
