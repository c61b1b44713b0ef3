/*
 * Realm copy of one checkpoint plus a selection flag and an ordering position; hint and isSelected
 * have setters only.
 */
package com.ixtetec.realm.entity;

import io.realm.RealmObject;

/**
 * A checkpoint (gate) of the event; isSelected holds "true" or "false".
 */
public class SelectedGateData extends RealmObject {

    private int id;
    private String checkpointId;
    private String name;
    private String hint;
    private String locationType;
    /**
     * A String, so a query has to pass the text "true", not a boolean.
     */
    private String isSelected;
    /**
     * Stored as given; nothing here ties it to id.
     */
    private int position;

    public void setId(int id) {
        this.id = id;
    }

    public String getCheckpointId() {
        return checkpointId;
    }

    public void setCheckpointId(String checkpointId) {
        this.checkpointId = checkpointId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
