/*
 * Gson fills these fields from the JSON keys named in @SerializedName and leaves a field null when
 * its key is absent; SelectedGateData holds the same four values in Realm.
 */
package com.ixtetec.NetworkManager.getCheckPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One checkpoint (gate) of the event.
 */
public class GetCheckPointDatas {

    /**
     * The id that the badges and server_scans requests send as checkpoint_id.
     */
    @SerializedName("checkpoint_id")
    @Expose
    private String checkpointId;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("hint")
    @Expose
    private String hint;

    @SerializedName("location_type")
    @Expose
    private String locationType;

    public String getCheckpointId() {
        return checkpointId;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public String getLocationType() {
        return locationType;
    }
}
