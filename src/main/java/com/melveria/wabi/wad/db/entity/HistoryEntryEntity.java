/*
 * Mutable row of the historyEntries table and the IHistoryEntry implementation the DAO reads and
 * writes. Equality compares id, phone number, date and action, while hashCode uses only the id.
 * Changing the id of an entry held in a hash-based collection makes it unfindable there.
 */
package com.melveria.wabi.wad.db.entity;

import com.annimon.stream.Objects;
import com.melveria.wabi.wad.model.Action;
import com.melveria.wabi.wad.model.IHistoryEntry;

import java.util.Date;

public class HistoryEntryEntity implements IHistoryEntry {

    private long id;
    private String phoneNumber;
    private Date date;
    private Action action;

    public HistoryEntryEntity() {
    }

    /**
     * Leaves id at 0, which the insert statement stores as NULL.
     */
    public HistoryEntryEntity(String phoneNumber, Date date, Action action) {
        this.phoneNumber = phoneNumber;
        this.date = date;
        this.action = action;
    }

    /**
     * Copies references, so the new entry shares the same Date object with oldEntry; oldEntry must
     * not be null.
     */
    public HistoryEntryEntity(HistoryEntryEntity oldEntry) {
        this.id = oldEntry.getId();
        this.phoneNumber = oldEntry.getPhoneNumber();
        this.date = oldEntry.getDate();
        this.action = oldEntry.getAction();
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HistoryEntryEntity that = (HistoryEntryEntity) o;
        // Action is an enum, so == compares its constants.
        return id == that.id &&
                Objects.equals(phoneNumber, that.phoneNumber) &&
                Objects.equals(date, that.date) &&
                action == that.action;
    }

    @Override
    public int hashCode() {
        // Hashing the id alone stays consistent with equals, because equal entries always have
        // equal ids.
        return Objects.hash(id);
    }

    @Override
    public String toString() {
        return "HistoryEntryEntity{" +
                "id=" + id +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", date=" + date +
                ", action=" + action +
                '}';
    }
}
