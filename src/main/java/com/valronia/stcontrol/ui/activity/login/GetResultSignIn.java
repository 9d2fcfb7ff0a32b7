/*
 * Callback that receives the outcome of a sign-in attempt.
 */
package com.valronia.stcontrol.ui.activity.login;

import com.valronia.stcontrol.ui.activity.login.data.ResultSignIn;

public interface GetResultSignIn {
    void result(ResultSignIn<?> resultSignIn);
}
