/*
 * Realm row for one scan shown in My Scans, written by QRScanResult.storeScan inside a single
 * write transaction; gateId is write-only here.
 */
package com.ixtetec.realm.entity.scannedData;

import io.realm.RealmObject;

/**
 * A scan made on this device, kept for My Scans; entryType is "in" or "out".
 */
public class StoredData extends RealmObject {

    private int id;
    private String passId;
    private String name;
    /**
     * Text in "hh:mm:ss a dd-MMM", with no year and a 12-hour clock, so sorting by this string
     * doesn't give time order.
     */
    private String time;
    private String gateId;
    private String gateName;
    private String entryType;

    public void setId(int id) {
        this.id = id;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGateId(String gateId) {
        this.gateId = gateId;
    }

    public String getGateName() {
        return gateName;
    }

    public void setGateName(String gateName) {
        this.gateName = gateName;
    }

    public String getEntryType() {
        return entryType;
    }

    public void setEntryType(String entryType) {
        this.entryType = entryType;
    }
}
