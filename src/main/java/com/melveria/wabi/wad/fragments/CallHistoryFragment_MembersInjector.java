/*
 * Assigns the three dependencies of a CallHistoryFragment directly to its package-private fields,
 * one static method each. loadCallLog(), observeAvailability() and openInWhatsApp() dereference
 * them, so these must run first.
 */
package com.melveria.wabi.wad.fragments;

import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailability;

import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;

public final class CallHistoryFragment_MembersInjector {
  public static void injectHistoryEntryDao(CallHistoryFragment instance,
      HistoryEntryDao historyEntryDao) {
    instance.historyEntryDao = historyEntryDao;
  }

  public static void injectWaAvailability(CallHistoryFragment instance,
      WAAvailability waAvailability) {
    instance.waAvailability = waAvailability;
  }

  public static void injectPhoneNumberUtil(CallHistoryFragment instance,
      PhoneNumberUtil phoneNumberUtil) {
    instance.phoneNumberUtil = phoneNumberUtil;
  }
}
