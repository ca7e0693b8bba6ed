// Stand-in for Play services' App Invites: builds an ordinary share intent (title, message, deep link)
// and reads the invitation ids from its result.
package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class AppInviteInvitation {
    private static final String EXTRA_INVITATION_IDS = "com.google.android.gms.appinvite.RESULT_INVITATION_IDS";

    public static String[] getInvitationIds(int resultCode, Intent result) {
        String[] ids = result == null ? null : result.getStringArrayExtra(EXTRA_INVITATION_IDS);
        return resultCode == Activity.RESULT_OK && ids != null ? ids : new String[0];
    }

    public static final class IntentBuilder {
        private final CharSequence title;
        private CharSequence message;
        private Uri deepLink;

        public IntentBuilder(CharSequence title) {
            this.title = title;
        }

        public IntentBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public IntentBuilder setDeepLink(Uri deepLink) {
            this.deepLink = deepLink;
            return this;
        }

        /**
         * Here build wraps a plain-text send intent in a system chooser, whereas Play services
         * opens its own invitation screen.
         */
        public Intent build() {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, message + (deepLink == null ? "" : "\n" + deepLink));
            return Intent.createChooser(send, title);
        }
    }
}
