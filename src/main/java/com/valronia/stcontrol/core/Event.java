package com.valronia.stcontrol.core;

/**
 * Content that is handed out once, for LiveData values that must not be acted on again when an
 * observer subscribes anew.
 */
public class Event<T> {

    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public boolean hasNotBeenHandled() {
        return !hasBeenHandled;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }
}
