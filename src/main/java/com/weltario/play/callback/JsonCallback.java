package com.weltario.play.callback;

/**
 * Result of one server request, delivered on the main thread: the raw body, or the error.
 */
public interface JsonCallback {
    void onSuccess(String results);

    void onFailure(Exception e);
}
