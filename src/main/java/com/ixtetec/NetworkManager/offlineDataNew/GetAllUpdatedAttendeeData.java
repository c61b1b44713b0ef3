/*
 * Holds one updated attendee entry from a sync response, pairing an attendee id with a shoot type,
 * both kept as strings that Gson maps from their JSON keys.
 */
package com.ixtetec.NetworkManager.offlineDataNew;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetAllUpdatedAttendeeData {

@SerializedName("attendee_id")
@Expose
private String attendeeId;
@SerializedName("shoot_type")
@Expose
private String shootType;

public String getAttendeeId() {
return attendeeId;
}

public void setAttendeeId(String attendeeId) {
this.attendeeId = attendeeId;
}

public String getShootType() {
return shootType;
}

public void setShootType(String shootType) {
this.shootType = shootType;
}

}
