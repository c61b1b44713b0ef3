/*
 * Realm stores one row per instance under these field names, so renaming a field changes the
 * stored schema and breaks queries that name it as a string. qr_code and status have setters only,
 * so they are written here but never read back through this class.
 */
package com.ixtetec.realm;

import io.realm.RealmObject;

/**
 * A master badge of the selected gate: accepted whatever its status.
 */
public class MasterBadgesEntity extends RealmObject {

    private String attendee_id;
    private String qr_code;
    private String name;
    private String company;
    private String status;
    private String comment;

    public String getAttendee_id() {
        return attendee_id;
    }

    public void setAttendee_id(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
