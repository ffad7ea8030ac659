// Stand-in for the Facebook SDK's AppInviteDialog: there is no Facebook app here, so canShow() is
// false, nothing is ever shown and no callback is ever called.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    public static final class Result {
    }

    public AppInviteDialog(Activity activity) {
    }

    public static boolean canShow() {
        return false;
    }

    public static void show(Activity activity, AppInviteContent content) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
    }
}
