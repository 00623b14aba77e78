package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging: a pushed message, made by the host from the text of its
 * notification.
 */
public class RemoteMessage {

    private final Notification notification;

    /**
     * A null body makes a data-only message, whose getNotification() is null.
     */
    public RemoteMessage(String body) {
        notification = body == null ? null : new Notification(body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        private Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
