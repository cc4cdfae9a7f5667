/*
 * Writes the DAO and availability dependencies directly into DialerHistoryFragment's fields, which
 * therefore cannot be private; each method sets exactly one field.
 */
package com.melveria.wabi.wad.fragments;

import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailability;

public final class DialerHistoryFragment_MembersInjector {
  public static void injectHistoryEntryDao(DialerHistoryFragment instance,
      HistoryEntryDao historyEntryDao) {
    instance.historyEntryDao = historyEntryDao;
  }

  public static void injectWaAvailability(DialerHistoryFragment instance,
      WAAvailability waAvailability) {
    instance.waAvailability = waAvailability;
  }
}
