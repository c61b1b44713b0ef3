/*
 * The server_scans reply for one checkpoint: a status string and the recorded scans; getData
 * returns null, not an empty list, when the data key is absent.
 */
package com.ixtetec.NetworkManager.serverDatas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the server's scans of one checkpoint.
 */
public class ServerDatas {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private List<ServerDatasData> data;

    public String getStatus() {
        return status;
    }

    public List<ServerDatasData> getData() {
        return data;
    }
}
