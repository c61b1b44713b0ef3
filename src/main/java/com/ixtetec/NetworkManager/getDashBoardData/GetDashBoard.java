/*
 * Envelope of the dashboard reply: status and message strings around one nested event details
 * object, which is null when the reply carries no data key.
 */
package com.ixtetec.NetworkManager.getDashBoardData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the event dashboard response.
 */
public class GetDashBoard {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("data")
    @Expose
    private GetDashBoardDatas data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public GetDashBoardDatas getData() {
        return data;
    }
}
