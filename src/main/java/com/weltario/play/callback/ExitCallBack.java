package com.weltario.play.callback;

/**
 * Answer of the exit-game popup.
 */
public interface ExitCallBack {
    void exit();

    void cancel();
}
