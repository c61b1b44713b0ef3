/*
 * Read-only Gson model of one badge, filled from the JSON keys in @SerializedName, with null for
 * absent keys. Its six fields share names with AllBadgeDatas and MasterBadgesEntity, which keep
 * badges in Realm, but nothing here copies between them.
 */
package com.ixtetec.NetworkManager.offlineDataNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One attendee badge of a checkpoint.
 */
public class GetAllNewAttendeeDatas {

    @SerializedName("attendee_id")
    @Expose
    private String attendeeId;

    /**
     * qr_code is the code text by which AllBadgeDatas rows are looked up.
     */
    @SerializedName("qr_code")
    @Expose
    private String qrCode;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("company")
    @Expose
    private String company;

    @SerializedName("comment")
    @Expose
    private String comment;

    public String getAttendeeId() {
        return attendeeId;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getCompany() {
        return company;
    }

    public String getComment() {
        return comment;
    }
}
