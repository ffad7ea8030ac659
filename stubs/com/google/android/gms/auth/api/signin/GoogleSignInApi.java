// Stand-in for Google Play services' GoogleSignInApi: the sign-in Intent has the SIGN_IN action; its
// result Intent is a success when it carries the extras "email" and "id", otherwise a failure; silent
// sign-in is never done.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class GoogleSignInApi {
    public static final String SIGN_IN = "com.google.android.gms.auth.SIGN_IN";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SIGN_IN);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        String id = data == null ? null : data.getStringExtra("id");
        return new GoogleSignInResult(email != null && id != null ? new GoogleSignInAccount(email, id) : null);
    }

    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        return new OptionalPendingResult<>(null);
    }
}
