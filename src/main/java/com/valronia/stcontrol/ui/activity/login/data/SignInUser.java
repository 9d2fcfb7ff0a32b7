/*
 * Holds a login and a password fixed at construction; it only carries them and checks neither
 * value.
 */
package com.valronia.stcontrol.ui.activity.login.data;

public class SignInUser {
    private final String login;
    private final String password;

    public SignInUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
