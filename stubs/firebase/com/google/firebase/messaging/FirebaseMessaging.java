/*
 * Stand-in for Firebase Messaging's FirebaseMessaging (com.google.firebase:firebase-messaging),
 * whose token never comes without Google Play services. Only the members the app calls.
 * getToken() answers with a registration token made once per process, as a completed Task of
 * the real play-services-tasks.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final String token = UUID.randomUUID().toString();

    /**
     * Needs no initialized FirebaseApp, unlike the library, whose getInstance then throws.
     */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
