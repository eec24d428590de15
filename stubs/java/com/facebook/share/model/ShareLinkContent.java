// Stand-in for the Facebook Android SDK's ShareLinkContent.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setContentTitle(String title) {
            fields.putString("title", title);
            return this;
        }

        public Builder setContentDescription(String description) {
            fields.putString("description", description);
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            fields.putParcelable("image_url", imageUrl);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            fields.putParcelable("content_url", contentUrl);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(fields);
        }
    }
}
