package com.google.firebase.auth;

/**
 * Stand-in for the Firebase Authentication client: the result of a successful sign-in. The app
 * only checks whether the task succeeded, so it carries nothing.
 */
public class AuthResult {

    AuthResult() {
    }
}
