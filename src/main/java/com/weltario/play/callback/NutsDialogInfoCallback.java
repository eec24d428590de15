package com.weltario.play.callback;

/**
 * One-button popup: true for the button, false for a tap beside it.
 */
public interface NutsDialogInfoCallback {
    void onResult(boolean OK);
}
