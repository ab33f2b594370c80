// Stand-in for com.google.firebase.iid.InstanceIdResult (firebase-iid): the result of FirebaseInstanceId's stand-in.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
