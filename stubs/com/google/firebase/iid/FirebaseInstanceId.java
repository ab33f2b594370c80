// Stand-in for com.google.firebase.iid.FirebaseInstanceId (firebase-iid): the instance-ID service it asks is
// Google's and can't be reached here. It answers with a token made once for this app process, so the app's
// push-device registration with the Connect API goes on as with a real token.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.UUID;

public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override public String getId() { return id; }
            @Override public String getToken() { return "stand-in-token-" + id; }
        });
    }
}
