package com.google.firebase.auth;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Firebase Authentication client: one per process, with no server behind it.
 * An email and password sign in only when accounts.properties (beside this class on the
 * classpath, one "email=password" a line) lists that pair. The returned Task is the real one, so
 * a listener added with an Activity is called later on the main thread.
 */
public class FirebaseAuth {

    private static final String TAG = "FirebaseAuth";
    private static final String ACCOUNTS_FILE = "accounts.properties";

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /**
     * Null until a sign-in succeeds, and again after signOut.
     */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The user is signed in before the task completes. A failed sign-in leaves the current user
     * as it was and fails the task with an exception.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<AuthResult>();
        String accountPassword = email == null ? null : loadAccounts().getProperty(email);
        if (accountPassword != null && accountPassword.equals(password)) {
            currentUser = new FirebaseUser();
            source.setResult(new AuthResult());
        } else {
            source.setException(new Exception("No account with this email and password"));
        }
        return source.getTask();
    }

    public void signOut() {
        currentUser = null;
    }

    private static Properties loadAccounts() {
        Properties accounts = new Properties();
        InputStream in = FirebaseAuth.class.getResourceAsStream(ACCOUNTS_FILE);
        if (in == null) {
            Log.w(TAG, ACCOUNTS_FILE + " is not on the classpath, so no account can sign in");
            return accounts;
        }
        try {
            accounts.load(in);
        } catch (IOException e) {
            Log.w(TAG, "Cannot read " + ACCOUNTS_FILE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        return accounts;
    }
}
