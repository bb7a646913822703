// Stand-in for the Firebase Messaging / Instance ID SDK (push service): nothing is sent or received.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
