package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: receives the values of a node.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
