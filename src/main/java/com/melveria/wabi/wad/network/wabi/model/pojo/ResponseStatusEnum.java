/*
 * Gson maps the status text to a constant by name, and text that matches no constant reads as
 * null.
 */
package com.melveria.wabi.wad.network.wabi.model.pojo;

/**
 * The "status" of every Wabi API response. ERROR comes with error_code and error_message.
 */
public enum ResponseStatusEnum {
    SUCCESS,
    ERROR
}
