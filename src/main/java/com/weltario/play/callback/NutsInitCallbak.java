package com.weltario.play.callback;

/**
 * Result of the SDK initialisation against the server.
 */
public interface NutsInitCallbak {
    void initComplete(boolean success);
}
