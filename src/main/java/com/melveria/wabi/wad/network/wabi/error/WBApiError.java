/*
 * Exception that carries the error code and message of a failed WBBaseResponse, so callers can
 * branch on getCode() and show getMessage().
 */
package com.melveria.wabi.wad.network.wabi.error;

import com.melveria.wabi.wad.network.wabi.model.response.WBBaseResponse;

/**
 * A request the server answered with a failed status. The message is the server's error_message,
 * meant to be shown to the user.
 */
public class WBApiError extends Exception {

    private final String code;

    /**
     * Either argument may be null when the response lacks it; fromResponse passes both through as
     * they are.
     */
    public WBApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    public static WBApiError fromResponse(WBBaseResponse response) {
        return new WBApiError(response.getErrorCode(), response.getErrorMessage());
    }

    /**
     * The server's error_code, e.g. "UNSUPPORTED_CLIENT_VERSION".
     */
    public String getCode() {
        return code;
    }
}
