/*
 * Lets one history list treat table rows and call log rows alike, reading only these four values.
 */
package com.melveria.wabi.wad.model;

import java.util.Date;

/**
 * One row of a history list, whether it comes from the app's own history table or from the
 * device call log.
 */
public interface IHistoryEntry {

    /**
     * Rows with the same id are the same row for the list's diffing.
     */
    long getId();

    String getPhoneNumber();

    Date getDate();

    Action getAction();
}
