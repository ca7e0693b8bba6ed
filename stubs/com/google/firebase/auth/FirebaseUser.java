// Stand-in for Firebase Auth's FirebaseUser: a signed-in account (the stand-in FirebaseAuth never has one).
package com.google.firebase.auth;

import android.net.Uri;

public abstract class FirebaseUser {
    public abstract Uri getPhotoUrl();

    public abstract String getDisplayName();
}
