// Stand-in for the Firebase Messaging / Instance ID SDK (push service): nothing is sent or received.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    // made once, so every call hands back the same token
    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    // Always succeeds at once with this instance's token.
    public Task<InstanceIdResult> getInstanceId() {
        // The SDK fetches its token remotely; it can fail.
        return Tasks.forResult((InstanceIdResult) new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
