/*
 * Immutable pair of install flags that passes through WAAvailability's subject. It defines no
 * equals, so WAAvailability compares both getters itself to detect a change.
 */
package com.melveria.wabi.wad.modules.whatsapp;

/**
 * Which of the two WhatsApp apps are installed, at one moment.
 */
public class WAAvailabilityInfo {
    private final boolean whatsAppAvailable;
    private final boolean whatsAppBusinessAvailable;

    public WAAvailabilityInfo(boolean whatsAppAvailable, boolean whatsAppBusinessAvailable) {
        this.whatsAppAvailable = whatsAppAvailable;
        this.whatsAppBusinessAvailable = whatsAppBusinessAvailable;
    }

    public boolean isWhatsAppAvailable() {
        return whatsAppAvailable;
    }

    public boolean isWhatsAppBusinessAvailable() {
        return whatsAppBusinessAvailable;
    }
}
