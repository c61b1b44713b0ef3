/*
 * Holds one parsed checkpoint sync response: a status and message, lists of new attendee records,
 * updated attendee entries and master attendee records, plus the last record id and last attendee
 * id. Gson fills each field from the JSON key named in its @SerializedName annotation; @Expose
 * only matters when the Gson instance is built to skip fields that lack it.
 */
package com.ixtetec.NetworkManager.offlineDataNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetAllCheckPointData {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts as null and stays null when the response has no data key, so callers must check
     * before iterating; the same holds for updatedData and masterData.
     */
    @SerializedName("data")
    @Expose
    private List<GetAllNewAttendeeDatas> data = null;
    @SerializedName("updated_data")
    @Expose
    private List<GetAllUpdatedAttendeeData> updatedData = null;
    /**
     * Kept as a string exactly as sent, with no numeric parsing.
     */
    @SerializedName("last_id")
    @Expose
    private String lastId;
    @SerializedName("last_attendee_id")
    @Expose
    private String lastAttendeeId;
    @SerializedName("master_data")
    @Expose
    private List<GetAllNewAttendeeDatas> masterData = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<GetAllNewAttendeeDatas> getData() {
        return data;
    }

    public void setData(List<GetAllNewAttendeeDatas> data) {
        this.data = data;
    }

    public List<GetAllUpdatedAttendeeData> getUpdatedData() {
        return updatedData;
    }

    public void setUpdatedData(List<GetAllUpdatedAttendeeData> updatedData) {
        this.updatedData = updatedData;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public String getLastAttendeeId() {
        return lastAttendeeId;
    }

    public void setLastAttendeeId(String lastAttendeeId) {
        this.lastAttendeeId = lastAttendeeId;
    }

    public List<GetAllNewAttendeeDatas> getMasterData() {
        return masterData;
    }

    public void setMasterData(List<GetAllNewAttendeeDatas> masterData) {
        this.masterData = masterData;
    }

}
