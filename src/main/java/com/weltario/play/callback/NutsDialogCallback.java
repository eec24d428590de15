package com.weltario.play.callback;

/**
 * Two-button popup: bind() for the first button, inGame() for the second, onCancel() when dismissed.
 */
public interface NutsDialogCallback {
    void onCancel();

    void bind();

    void inGame();
}
