// Stand-in for the Facebook Android SDK's GameRequestDialog (request code 64208; result: the
// recipients' ids).
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.FacebookActivity;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog extends DialogBase<GameRequestDialog.Result> {
    public static final int REQUEST_CODE = 64208;

    /**
     * The real Result also gives the request's id through getRequestId; this stub keeps only the
     * recipients.
     */
    public static final class Result {
        private final List<String> recipients;

        Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }

    public GameRequestDialog(Activity activity) {
        super(activity, REQUEST_CODE, "game_request");
    }

    public void show(GameRequestContent content) {
        open(content.toBundle());
    }

    @Override
    public Result read(Intent data) {
        List<String> to = data.getStringArrayListExtra(FacebookActivity.EXTRA_RECIPIENTS);
        return new Result(to == null ? new ArrayList<String>() : new ArrayList<>(to));
    }
}
