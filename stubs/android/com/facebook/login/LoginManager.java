// Stand-in for the Facebook SDK's LoginManager: there is no Facebook app or server to sign in
// with, so a login succeeds only with the token already set through
// AccessToken.setCurrentAccessToken (and not expired); otherwise it is cancelled. The outcome goes,
// as the real login's activity result does, through the CallbackManager most recently registered
// here, on the main thread after the call returns. logOut clears the current token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallbackManagerImpl callbackManager;

    LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = (CallbackManagerImpl) callbackManager;
        this.callbackManager.registerCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                new CallbackManagerImpl.Callback() {
                    @Override
                    public boolean onActivityResult(int resultCode, Intent data) {
                        AccessToken token = AccessToken.getCurrentAccessToken();
                        if (resultCode == Activity.RESULT_OK && token != null) {
                            callback.onSuccess(new LoginResult(token, token.getPermissions(), token.getDeclinedPermissions()));
                        } else {
                            callback.onCancel();
                        }
                        return true;
                    }
                });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode());
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final CallbackManagerImpl target = callbackManager;
        if (target == null) {
            return;
        }
        final int resultCode = AccessToken.isCurrentAccessTokenActive() ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        handler.post(new Runnable() {
            @Override
            public void run() {
                target.onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), resultCode, null);
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
