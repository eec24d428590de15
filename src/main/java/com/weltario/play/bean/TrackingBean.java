/*
 * Write-only record: it has setters and no getters, so its values leave it only by being turned
 * into JSON.
 */
package com.weltario.play.bean;

/**
 * One tracking record; NutsTracking sends it as JSON in the "data" field of track.do.
 */
public class TrackingBean {
    /**
     * action and actionId are separate strings, each set on its own.
     */
    private String action;
    private String actionId;
    private long time;
    private String machineId;
    /**
     * An int, the same type as LoginBean's userid.
     */
    private int userid;
    /**
     * Extra tracking payload, kept as one string.
     */
    private String trackData;

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setMachineId(String machineId) {
        this.machineId = machineId;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setTrackData(String trackData) {
        this.trackData = trackData;
    }
}
