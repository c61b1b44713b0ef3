/*
 * The checkpoints reply as a status string and a list of checkpoint entries; when the reply has no
 * data key, getData returns null, not an empty list.
 */
package com.ixtetec.NetworkManager.getCheckPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the event's checkpoint list.
 */
public class GetCheckPoints {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("data")
    @Expose
    private List<GetCheckPointDatas> data;

    public String getStatus() {
        return status;
    }

    public List<GetCheckPointDatas> getData() {
        return data;
    }
}
