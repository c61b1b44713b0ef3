/*
 * Realm row of one downloaded badge; field names double as query names, as in equalTo("qr_code",
 * ...), so renaming one changes the schema. id and time are write-only here.
 */
package com.ixtetec.realm.entity;

import io.realm.RealmObject;

/**
 * A badge of the selected gate, stored for offline scanning; status "1" is in, "0" out.
 */
public class AllBadgeDatas extends RealmObject {

    private int id;
    private String attendee_id;
    private String qr_code;
    private String name;
    private String company;
    /**
     * Plain text compared by value; a status other than "1" or "0" is kept as given.
     */
    private String status;
    private String comment;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public String getAttendee_id() {
        return attendee_id;
    }

    public void setAttendee_id(String attendee_id) {
        this.attendee_id = attendee_id;
    }

    public String getQr_code() {
        return qr_code;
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

    public String getStatus() {
        return status;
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

    public void setTime(String time) {
        this.time = time;
    }
}
