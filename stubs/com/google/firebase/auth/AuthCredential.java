// Stand-in for Firebase Auth's AuthCredential: a provider's proof of identity.
package com.google.firebase.auth;

public class AuthCredential {
    AuthCredential() {
    }
}
