// Stand-in for Firebase Dynamic Links: builds links locally (see DynamicLink) and reads the deep
// link out of an opened long dynamic link (its "link" query parameter). Any other intent carries
// no dynamic link, and the task's result is null, as in the real library.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    protected FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLinkUri) {
        String deepLink = null;
        if (dynamicLinkUri != null && dynamicLinkUri.isHierarchical()) {
            deepLink = dynamicLinkUri.getQueryParameter("link");
        }
        return Tasks.forResult(deepLink == null ? null
                : new PendingDynamicLinkData(deepLink, 0, System.currentTimeMillis(), null));
    }
}
