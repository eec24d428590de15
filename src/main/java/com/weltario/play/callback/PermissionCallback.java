package com.weltario.play.callback;

/**
 * Answer of a runtime permission request.
 */
public interface PermissionCallback {
    void onAgree();

    void onRefused();
}
