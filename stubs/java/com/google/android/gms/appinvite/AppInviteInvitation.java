// Stand-in for App Invites' AppInviteInvitation: the intent carries the invitation; no screen
// answers it here.
package com.google.android.gms.appinvite;

import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {

    private AppInviteInvitation() {
    }

    public static final class IntentBuilder {
        private final Intent intent = new Intent("com.google.android.gms.appinvite.ACTION_APP_INVITE");

        public IntentBuilder(CharSequence title) {
            intent.putExtra("title", title);
        }

        /**
         * This stub takes a message of any length, while App Invites rejects one past its maximum
         * with IllegalArgumentException.
         */
        public IntentBuilder setMessage(CharSequence message) {
            intent.putExtra("message", message);
            return this;
        }

        public IntentBuilder setEmailSubject(String subject) {
            intent.putExtra("emailSubject", subject);
            return this;
        }

        public IntentBuilder setEmailHtmlContent(String htmlContent) {
            intent.putExtra("emailHtmlContent", htmlContent);
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            intent.putExtra("deepLink", deepLink);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
