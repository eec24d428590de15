// Stand-in for the Facebook Android SDK's ShareContent (what ShareDialog shares).
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent extends ShareModel {
    ShareContent(Bundle fields) {
        super(fields);
    }
}
