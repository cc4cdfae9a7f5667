/*
 * Holds one call log row: id, number and date as read, plus an Action computed once from the
 * provider's call type. The fields are final and set only in the constructor. It serves the
 * history list through IHistoryEntry, and equals and hashCode let the list's diffing tell whether
 * a row's content changed.
 */
package com.melveria.wabi.wad.modules.history.calllogs.model;

import android.provider.CallLog;

import com.annimon.stream.Objects;
import com.melveria.wabi.wad.model.Action;
import com.melveria.wabi.wad.model.IHistoryEntry;

import java.util.Date;

/**
 * One row of the device call log, shown in the history list.
 */
public class CallLogEntry implements IHistoryEntry {

    private final long id;
    private final String number;
    private final Date date;
    private final Action action;

    /**
     * callType is the row's CallLog.Calls.TYPE; outgoing, incoming and missed calls get their own
     * Action, every other type UNKNOWN.
     */
    public CallLogEntry(long id, String number, Date date, int callType) {
        this.id = id;
        this.number = number;
        this.date = date;
        // The type is mapped once here. For example, CallLog.Calls.MISSED_TYPE becomes
        // CALL_MISSED, while rejected or blocked calls become UNKNOWN.
        this.action = actionFor(callType);
    }

    private static Action actionFor(int callType) {
        switch (callType) {
            case CallLog.Calls.OUTGOING_TYPE:
                return Action.CALL_OUT;
            case CallLog.Calls.INCOMING_TYPE:
                return Action.CALL_IN;
            case CallLog.Calls.MISSED_TYPE:
                return Action.CALL_MISSED;
            default:
                return Action.UNKNOWN;
        }
    }

    @Override
    public long getId() {
        return id;
    }

    /**
     * Returns the same value as getPhoneNumber.
     */
    public String getNumber() {
        return number;
    }

    @Override
    public String getPhoneNumber() {
        return number;
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public Action getAction() {
        return action;
    }

    /**
     * Compares every shown field, so the list rebinds a row whose call changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain CallLogEntry.
        if (o == null || getClass() != o.getClass()) return false;
        CallLogEntry that = (CallLogEntry) o;
        // Objects.equals treats two null numbers or dates as equal, so rows without a number still
        // compare field by field.
        return id == that.id &&
                Objects.equals(number, that.number) &&
                Objects.equals(date, that.date) &&
                action == that.action;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields equals compares, so equal entries always have equal hashes.
        return Objects.hash(id, number, date, action);
    }

    @Override
    public String toString() {
        return "CallLogEntry{" +
                "id=" + id +
                ", number='" + number + '\'' +
                ", date=" + date +
                ", action=" + action +
                '}';
    }
}
