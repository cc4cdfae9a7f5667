/*
 * Wraps the underlying failure as its cause, and Exception derives this error's message from that
 * cause.
 */
package com.melveria.wabi.wad.network.wabi.error;

/**
 * A request whose answer could not be read, e.g. an error body that is not the API's JSON.
 */
public class WBNetworkError extends Exception {

    public WBNetworkError(Throwable cause) {
        super(cause);
    }
}
