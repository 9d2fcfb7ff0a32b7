/*
 * Holds the outcome of one login attempt: each constructor sets only its own field, and isUser
 * tells the view which case it got.
 */
package com.valronia.stcontrol.ui.activity.login.data;

import com.valronia.stcontrol.db.entity.User;

public class LoginResult {
    private User user;
    private ErrorSignIn error;

    public User getUser() {
        return user;
    }

    public ErrorSignIn getError() {
        return error;
    }

    public LoginResult(ErrorSignIn error) {
        this.error = error;
    }

    public LoginResult(User user) {
        this.user = user;
    }

    /**
     * A LoginResult built with a null user also reports false here.
     */
    public boolean isUser() {
        return user != null;
    }
}
