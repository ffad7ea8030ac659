// Stand-in for the Facebook SDK's LoginButton: a Button whose click starts an activity for result
// (REQUEST_CODE) with the LOGIN action; the result, given to the CallbackManager, is a success when it
// is RESULT_OK and carries the extras "email" and "id" (the current Profile then has that id),
// otherwise a cancel.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.Profile;
import com.facebook.login.LoginResult;

public class LoginButton extends Button {
    public static final int REQUEST_CODE = 64206;
    public static final String LOGIN = "com.facebook.login.LOGIN";
    private String[] readPermissions = new String[0];

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                ((Activity) context).startActivityForResult(
                        new Intent(LOGIN).putExtra("permissions", readPermissions), REQUEST_CODE);
            }
        });
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String email = data == null ? null : data.getStringExtra("email");
                String id = data == null ? null : data.getStringExtra("id");
                if (resultCode == Activity.RESULT_OK && email != null && id != null) {
                    Profile.setCurrentProfile(new Profile(id));
                    callback.onSuccess(new LoginResult(new AccessToken(email, id)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
