package com.weltario.play.callback;

import android.os.Bundle;

/**
 * Login and Facebook results for the game. The bundle may be null.
 */
public interface NutsSDKCallback {
    void onSuccess(Bundle bundle);

    void onFail();

    void onCancel();
}
