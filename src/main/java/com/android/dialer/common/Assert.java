/*
 * Static guards that fail fast. checkState throws an unchecked IllegalStateException, with no
 * message, when the condition is false. isNotNull hands back a non-null argument, so it can wrap
 * an expression inside an assignment.
 */
package com.android.dialer.common;

/**
 * Runtime checks of conditions the dialer code relies on.
 */
public class Assert {

    /**
     * Throws IllegalStateException when the expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    /**
     * Returns the reference, or throws an AssertionError when it is null.
     */
    public static <T> T isNotNull(T reference) {
        if (reference == null) {
            throw new AssertionError("Null reference found.");
        }
        return reference;
    }
}
