// Stand-in for the Facebook Android SDK's AppInviteDialog (request code 64209; result: whatever the
// invite screen returned).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends DialogBase<AppInviteDialog.Result> {
    public static final int REQUEST_CODE = 64209;

    /**
     * The real Result hands back its bundle through getData; this stub keeps it private and shows
     * it only through toString.
     */
    public static final class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "AppInviteDialog.Result{" + data + "}";
        }
    }

    public AppInviteDialog(Activity activity) {
        super(activity, REQUEST_CODE, "app_invite");
    }

    public void show(AppInviteContent content) {
        open(content.toBundle());
    }

    @Override
    public Result read(Intent data) {
        return new Result(data.getExtras() == null ? new Bundle() : data.getExtras());
    }
}
