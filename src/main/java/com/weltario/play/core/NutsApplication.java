package com.weltario.play.core;

import android.app.Application;

/**
 * Base class of the game's Application; the SDK sets itself up from NutsGameSDK.SDKInitialize.
 */
public class NutsApplication extends Application {
}
