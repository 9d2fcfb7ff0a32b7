/*
 * Reasons a sign-in attempt can fail, carried by ResultSignIn.Error and LoginResult.
 */
package com.valronia.stcontrol.ui.activity.login.data;

public enum ErrorSignIn {
    INVALID_USERNAME,
    INVALID_PASSWORD
}
