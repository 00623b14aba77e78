package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Firebase Realtime Database client: one in-memory tree per process, with no
 * server behind it. A node with children is a Map<String, Object>, a leaf is its value, and
 * integral numbers are kept as Long, as the real client returns them. Every listener callback is
 * posted to the main thread, never run inside the call that caused it.
 */
public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new HashMap<String, Object>();
    private final Map<String, List<ValueEventListener>> listenersByPath =
            new HashMap<String, List<ValueEventListener>>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /**
     * Paths are split at '/', so "a/b" is child "b" of node "a". Empty segments are ignored.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join(path, ""));
    }

    /**
     * Merges the children into the node at the path (a null value removes that child), then
     * posts the new value to every listener whose node changed.
     */
    synchronized void update(String path, Map<String, Object> children) {
        Map<String, Object> before = new HashMap<String, Object>();
        for (String listenedPath : listenersByPath.keySet()) {
            before.put(listenedPath, read(listenedPath));
        }
        for (Map.Entry<String, Object> child : children.entrySet()) {
            write(join(path, child.getKey()), child.getValue());
        }
        for (Map.Entry<String, List<ValueEventListener>> entry : listenersByPath.entrySet()) {
            Object after = read(entry.getKey());
            Object old = before.get(entry.getKey());
            boolean changed = old == null ? after != null : !old.equals(after);
            if (changed) {
                for (ValueEventListener listener : entry.getValue()) {
                    deliver(listener, after);
                }
            }
        }
    }

    /**
     * Keeps the listener for later changes and posts the current value to it.
     */
    synchronized void addListener(String path, ValueEventListener listener) {
        List<ValueEventListener> listeners = listenersByPath.get(path);
        if (listeners == null) {
            listeners = new ArrayList<ValueEventListener>();
            listenersByPath.put(path, listeners);
        }
        listeners.add(listener);
        deliver(listener, read(path));
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        List<ValueEventListener> listeners = listenersByPath.get(path);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    synchronized void readOnce(String path, ValueEventListener listener) {
        deliver(listener, read(path));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Copies a value the way the tree stores it: maps become HashMaps with String keys, children
     * that are null or empty are dropped (an empty map counts as absent, so it becomes null), and
     * Integer, Short and Byte become Long.
     */
    static Object copyValue(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<String, Object>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = copyValue(entry.getValue());
                if (child != null) {
                    copy.put(String.valueOf(entry.getKey()), child);
                }
            }
            return copy.isEmpty() ? null : copy;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return Long.valueOf(((Number) value).longValue());
        }
        return value;
    }

    private void deliver(final ValueEventListener listener, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private Object read(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return copyValue(node);
    }

    @SuppressWarnings("unchecked")
    private void write(String path, Object value) {
        String[] segments = segments(path);
        Map<String, Object> node = root;
        for (int i = 0; i < segments.length - 1; i++) {
            Object child = node.get(segments[i]);
            if (!(child instanceof Map)) {
                child = new HashMap<String, Object>();
                node.put(segments[i], child);
            }
            node = (Map<String, Object>) child;
        }
        String key = segments[segments.length - 1];
        Object stored = copyValue(value);
        if (stored == null) {
            node.remove(key);
        } else {
            node.put(key, stored);
        }
    }

    private static String[] segments(String path) {
        return path.length() == 0 ? new String[0] : path.split("/");
    }

    /**
     * Joins two paths into one with single '/' separators and no empty segments.
     */
    private static String join(String path, String child) {
        StringBuilder joined = new StringBuilder();
        for (String segment : (path + "/" + child).split("/")) {
            if (segment.length() > 0) {
                if (joined.length() > 0) {
                    joined.append('/');
                }
                joined.append(segment);
            }
        }
        return joined.toString();
    }
}
