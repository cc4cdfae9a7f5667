/*
 * Tags each history row with its kind, so one list can show chats and calls together.
 */
package com.melveria.wabi.wad.model;

/**
 * What happened with a number in a history row: a chat opened in WhatsApp or WhatsApp Business,
 * or a call from the device call log. The name is what the history table stores.
 */
public enum Action {
    WA_OUT,
    WAB_OUT,
    CALL_OUT,
    CALL_IN,
    CALL_MISSED,
    UNKNOWN
}
