/*
 * Each constant carries the Android package name that is used both to check installation and to
 * aim the chat intent at one app.
 */
package com.melveria.wabi.wad.modules.whatsapp;

/**
 * The two WhatsApp apps a chat can be opened in, each with its package name.
 */
public enum WAProduct {
    WHATSAPP("com.whatsapp"),
    WHATSAPP_BUSINESS("com.whatsapp.w4b");

    private final String packageName;

    WAProduct(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
