// Stand-in for the Facebook Android SDK's ShareDialog (request code 64207; result: the post id).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends DialogBase<Sharer.Result> {
    public static final int REQUEST_CODE = 64207;

    /**
     * The real Mode also has NATIVE and FEED; this stub offers only AUTOMATIC and WEB.
     */
    public enum Mode { AUTOMATIC, WEB }

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE, "share");
    }

    public void show(ShareContent content, Mode mode) {
        Bundle extras = content.toBundle();
        extras.putString("mode", mode.name());
        open(extras);
    }

    @Override
    public Sharer.Result read(Intent data) {
        return new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID));
    }
}
