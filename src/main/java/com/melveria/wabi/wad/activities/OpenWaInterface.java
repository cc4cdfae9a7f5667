/*
 * Lets a caller open a chat in a chosen WhatsApp product for a phone number and learn whether it
 * opened.
 */
package com.melveria.wabi.wad.activities;

import com.melveria.wabi.wad.modules.whatsapp.WAProduct;

public interface OpenWaInterface {
    boolean launchProduct(WAProduct product, String phoneNumber);
}
