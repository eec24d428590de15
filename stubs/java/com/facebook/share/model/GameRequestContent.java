// Stand-in for the Facebook Android SDK's GameRequestContent.
package com.facebook.share.model;

import android.os.Bundle;

public final class GameRequestContent extends ShareModel {
    private GameRequestContent(Bundle fields) {
        super(fields);
    }

    public static class Builder {
        private final Bundle fields = new Bundle();

        public Builder setMessage(String message) {
            fields.putString("message", message);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(fields);
        }
    }
}
