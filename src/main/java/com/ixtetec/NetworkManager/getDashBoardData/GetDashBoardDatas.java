/*
 * Every field is a String, counts and feature flags alike. Gson reads a JSON number into a String
 * field as its text, so 250 becomes "250", and it leaves a field null when its key is missing. Any
 * arithmetic therefore needs the text parsed first, and Integer.parseInt throws on null or
 * non-numeric text.
 */
package com.ixtetec.NetworkManager.getDashBoardData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The event's name, figures and feature flags.
 */
public class GetDashBoardDatas {

    @SerializedName("event_name")
    @Expose
    private String eventName;

    /**
     * total_sold_tickets and total_attendees are separate keys; neither is derived from the other
     * here.
     */
    @SerializedName("total_sold_tickets")
    @Expose
    private String totalSoldTickets;

    @SerializedName("total_attendees")
    @Expose
    private String totalAttendees;

    /**
     * This and the eight flags below are kept as raw text; nothing here fixes which values they
     * may hold.
     */
    @SerializedName("qr_scan")
    @Expose
    private String qrScan;

    @SerializedName("attendees")
    @Expose
    private String attendees;

    @SerializedName("pos")
    @Expose
    private String pos;

    @SerializedName("polls")
    @Expose
    private String polls;

    @SerializedName("enquiry")
    @Expose
    private String enquiry;

    @SerializedName("announcement")
    @Expose
    private String announcement;

    @SerializedName("feeds")
    @Expose
    private String feeds;

    @SerializedName("app_preview")
    @Expose
    private String appPreview;

    @SerializedName("entry_exit")
    @Expose
    private String entryExit;

    public String getEventName() {
        return eventName;
    }

    public String getTotalSoldTickets() {
        return totalSoldTickets;
    }

    public String getTotalAttendees() {
        return totalAttendees;
    }

    public String getQrScan() {
        return qrScan;
    }

    public String getAttendees() {
        return attendees;
    }

    public String getPos() {
        return pos;
    }

    public String getPolls() {
        return polls;
    }

    public String getEnquiry() {
        return enquiry;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public String getFeeds() {
        return feeds;
    }

    public String getAppPreview() {
        return appPreview;
    }

    public String getEntryExit() {
        return entryExit;
    }
}
