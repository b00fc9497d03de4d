// Stand-in for the push-messaging wrapper: init only keeps the topic the app subscribes to, as no
// cloud push service can be reached here.
package com.google.android.gms.fcm.firebase;

public final class FirebasesMessage {
    public static String topic;

    public static void init(String topic) {
        FirebasesMessage.topic = topic;
    }
}
