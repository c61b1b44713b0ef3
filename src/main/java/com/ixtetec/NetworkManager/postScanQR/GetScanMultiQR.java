package com.ixtetec.NetworkManager.postScanQR;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the scan upload and export responses.
 */
public class GetScanMultiQR {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
