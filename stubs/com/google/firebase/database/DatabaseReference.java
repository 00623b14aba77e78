package com.google.firebase.database;

import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database client: a reference to one node of the in-memory
 * tree kept by FirebaseDatabase. All callbacks arrive later, posted to the main thread.
 */
public class DatabaseReference {

    public interface CompletionListener {
        void onComplete(DatabaseError databaseError, DatabaseReference databaseReference);
    }

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void updateChildren(Map<String, Object> children) {
        database.update(path, children);
    }

    /**
     * Merges the children, then posts completion with no error after the value events that the
     * change caused.
     */
    public void updateChildren(Map<String, Object> children, final CompletionListener listener) {
        database.update(path, children);
        FirebaseDatabase.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(null, DatabaseReference.this);
            }
        });
    }

    /**
     * The listener gets the current value, and again after every change of this node until it is
     * removed. It is returned for removeEventListener.
     */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.readOnce(path, listener);
    }
}
