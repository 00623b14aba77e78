package com.google.firebase.auth;

/**
 * Stand-in for the Firebase Authentication client: the signed-in user. The app only checks
 * whether there is one, so it carries nothing.
 */
public class FirebaseUser {

    FirebaseUser() {
    }
}
