/*
 * Assigns each of MainActivity's five injected dependencies directly into its package-private
 * field, with one static setter per field. No checks are made, so a null argument leaves that
 * field null. These setters must run before onCreate, which uses appTracker, startupDialogsHelper
 * and prefs right away.
 */
package com.melveria.wabi.wad.activities;

import com.melveria.wabi.wad.db.dao.HistoryEntryDao;
import com.melveria.wabi.wad.dialogs.StartupDialogsHelper;
import com.melveria.wabi.wad.modules.app_tracker.AppTracker;
import com.melveria.wabi.wad.modules.whatsapp.WAAvailability;
import com.melveria.wabi.wad.prefs.OWPrefs;

public final class MainActivity_MembersInjector {
  public static void setPrefs(MainActivity instance, OWPrefs prefs) {
    instance.prefs = prefs;
  }

  public static void setHistoryEntryDao(MainActivity instance, HistoryEntryDao historyEntryDao) {
    instance.historyDao = historyEntryDao;
  }

  public static void setWaAvailability(MainActivity instance, WAAvailability waAvailability) {
    instance.waAvailability = waAvailability;
  }

  public static void setAppTracker(MainActivity instance, AppTracker appTracker) {
    instance.appTracker = appTracker;
  }

  public static void setStartupDialogsHelper(MainActivity instance, StartupDialogsHelper startupDialogsHelper) {
    instance.startupDialogsHelper = startupDialogsHelper;
  }
}
