// Stand-in for the Facebook Android SDK's AppInviteContent.
package com.facebook.share.model;

import android.os.Bundle;

public final class AppInviteContent extends ShareModel {
    private AppInviteContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setApplinkUrl(String applinkUrl) {
            fields.putString("applink_url", applinkUrl);
            return this;
        }

        public Builder setPreviewImageUrl(String previewImageUrl) {
            fields.putString("preview_image_url", previewImageUrl);
            return this;
        }

        public AppInviteContent build() {
            return new AppInviteContent(fields);
        }
    }
}
