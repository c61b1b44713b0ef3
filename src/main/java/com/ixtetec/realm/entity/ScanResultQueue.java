/*
 * Each row holds everything one upload needs, namely code, entry type, checkpoint, time, event id,
 * skey and comment, so it can be sent later without reading other state. eventId and skey are
 * write-only here.
 */
package com.ixtetec.realm.entity;

import io.realm.RealmObject;

/**
 * A scan waiting for upload to the event server.
 */
public class ScanResultQueue extends RealmObject {

    private int id;
    private String qrCode;
    private String entryType;
    private String checkPointId;
    private String time;
    private String eventId;
    /**
     * Stored per row, so a row keeps the key that was current when it was queued.
     */
    private String skey;
    private String comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }

    public String getCheckPointId() {
        return checkPointId;
    }

    public void setCheckPointId(String checkPointId) {
        this.checkPointId = checkPointId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setSkey(String skey) {
        this.skey = skey;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
