/*
 * Models a sign-in outcome as a closed set of types: the private constructor lets only the nested
 * Success and Error classes extend it. Callers therefore test with instanceof, as LoginViewModel
 * does, and then read the data or the error type.
 */
package com.valronia.stcontrol.ui.activity.login.data;

public class ResultSignIn<T> {

    private ResultSignIn() {
    }

    public ErrorSignIn getError() {
        // Error overrides this; any other result has no error.
        return null;
    }

    public static final class Success<T> extends ResultSignIn<T> {
        private final T data;

        public Success(T data) {
            this.data = data;
        }

        public T getData() {
            return this.data;
        }
    }

    public static final class Error<T> extends ResultSignIn<T> {
        private final ErrorSignIn typeError;

        public Error(ErrorSignIn typeError) {
            super();
            this.typeError = typeError;
        }

        @Override
        public ErrorSignIn getError() {
            return this.typeError;
        }
    }
}
