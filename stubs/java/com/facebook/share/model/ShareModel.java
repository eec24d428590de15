// Stand-in for the Facebook Android SDK's ShareModel: the content a builder was given, kept as a
// Bundle that the dialog hands to its screen.
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareModel {
    private final Bundle fields;

    ShareModel(Bundle fields) {
        this.fields = new Bundle(fields);
    }

    public Bundle toBundle() {
        return new Bundle(fields);
    }
}
