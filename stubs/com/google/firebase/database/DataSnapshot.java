package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client: the value of one node at the time of an
 * event.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Returns null for an absent node, a new Map<String, Object> for a node with children, and
     * the value itself for a leaf (integral numbers as Long).
     */
    public Object getValue() {
        return FirebaseDatabase.copyValue(value);
    }
}
