/*
 * Declares an enum that has no constants.
 */
package com.valronia.stcontrol.protocol;

public enum StateOfPause {
    ;
}
