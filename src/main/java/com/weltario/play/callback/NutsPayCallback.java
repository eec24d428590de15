package com.weltario.play.callback;

import android.os.Bundle;

/**
 * Payment results for the game. The bundle may be null.
 */
public interface NutsPayCallback {
    void onSuccess(Bundle bundle);

    void onFail(String message);

    void onCancel();
}
