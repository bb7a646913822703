// Stand-in for the Firebase Messaging / Instance ID SDK (push service): nothing is sent or received.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    // Always succeeds at once.
    public Task<Void> subscribeToTopic(String topic) {
        // Topic ignored; the SDK registers it remotely.
        return Tasks.forResult(null);
    }
}
