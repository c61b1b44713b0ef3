/*
 * Gson model of one server-side scan, with every field kept as the raw JSON text.
 */
package com.ixtetec.NetworkManager.serverDatas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One scan recorded by the server; time is "yyyy-MM-dd HH:mm:ss", entry_type "1" for entry and "0" for exit.
 */
public class ServerDatasData {

    @SerializedName("pass_id")
    @Expose
    private String passId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("category")
    @Expose
    private String category;

    /**
     * Kept unparsed; StoredData times use "hh:mm:ss a dd-MMM", so the two formats can't be
     * compared as strings.
     */
    @SerializedName("time")
    @Expose
    private String time;

    /**
     * Local scans store "in" or "out" instead, so the two sets compare only after mapping one onto
     * the other.
     */
    @SerializedName("entry_type")
    @Expose
    private String entryType;

    public String getPassId() {
        return passId;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getTime() {
        return time;
    }

    public String getEntryType() {
        return entryType;
    }
}
