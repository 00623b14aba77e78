package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: an error given to a callback. The
 * in-memory tree never fails, so callbacks get null in its place.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
