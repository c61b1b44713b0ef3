/*
 * Holds only compile-time String constants, which are inlined into the code that reads them, so
 * changing one needs that code rebuilt, and changing a key's text leaves any value stored under
 * the old text unreachable.
 */
package com.ixtetec.Constants;

/**
 * Preference keys and messages shared by the screens.
 */
public class AppConstants {
    public static final String EVENT_ID = "event_id";
    public static final String EVENT_NAME = "event_name";
    public static final String TICKET_SOLD = "ticket_sold";
    public static final String ATTENDEE = "attendee";
    public static final String QR_SCAN_STATUS = "qr_scan_status";
    public static final String ATTENDEE_STATUS = "attendee_status";
    public static final String POS_STATUS = "pos_status";
    public static final String POLL_STATUS = "poll_status";
    public static final String ENQUIRY_STATUS = "enquiry_status";
    public static final String ANNOUNCEMENT_STATUS = "announcement_status";
    public static final String FEEED_STATUS = "feed_status";
    public static final String APP_PREVIEW_STATUS = "app_preview_status";
    public static final String ENTRY_EXIT_STATUS = "entry_exit_status";
    /**
     * Same text as the last_id form field that getOfflineBades posts; LAST_ATTENDEE_ID likewise
     * matches last_attendee_id.
     */
    public static final String LAST_ID = "last_id";
    public static final String LAST_ATTENDEE_ID = "last_attendee_id";
    public static final String SESSION = "session";
    /**
     * QRScanResult reads this counter with a default of 0 and writes back one more for each
     * accepted scan.
     */
    public static final String LOCAL_SCAN_COUNT = "local_scan_count";
    public static final String TOTAL_SCANNES_BADGES = "total_scanned_badges";
    public static final String MAXIMUM_BADGES = "maximum_badges";
    /**
     * Display text, not a preference key.
     */
    public static final String ERROR_MESSAGE = "Something went wrong. Please try again";
}
