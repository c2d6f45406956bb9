// Stand-in for Firebase Instance ID's InstanceIdResult: the instance id and its messaging token.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
