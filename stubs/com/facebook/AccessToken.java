// Stand-in for the Facebook SDK's AccessToken: what a login gives, here the email and user id the
// sign-in result carried, which the me-request answers.
package com.facebook;

public class AccessToken {
    final String email;
    final String userId;

    public AccessToken(String email, String userId) {
        this.email = email;
        this.userId = userId;
    }
}
