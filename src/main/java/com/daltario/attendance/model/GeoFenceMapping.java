/*
 * Links a geofence polygon to its name and id, the user, role and group to alert, the alert text,
 * two active flags and a start and end time. All fields pass through simple getters and setters
 * with no validation or derived values. The polygon is held by reference, so the object passed to
 * setPolygon is the one getPolygon returns and changes to it show through the mapping.
 */
package com.daltario.attendance.model;

public class GeoFenceMapping {

    private Polygon polygon;
    private String geoFenceName;
    /**
     * Separate ids for user, role and group; the class keeps all three and does not pick one.
     */
    private long geoFenceId,geoFenceAlertToUserId,geoFenceAlertToRoleId,geoFenceAlertToGroupId;
    private String geoFenceAlertText;
    /**
     * Flags and times are plain ints with no unit or range fixed here; the class never compares
     * startTime with endTime.
     */
    private int geoFenceRouteIsActive,geoFenceUserIsActive,startTime,endTime;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public long getGeoFenceAlertToUserId() {
        return geoFenceAlertToUserId;
    }

    public void setGeoFenceAlertToUserId(long geoFenceAlertToUserId) {
        this.geoFenceAlertToUserId = geoFenceAlertToUserId;
    }

    public long getGeoFenceAlertToRoleId() {
        return geoFenceAlertToRoleId;
    }

    public void setGeoFenceAlertToRoleId(long geoFenceAlertToRoleId) {
        this.geoFenceAlertToRoleId = geoFenceAlertToRoleId;
    }

    public long getGeoFenceAlertToGroupId() {
        return geoFenceAlertToGroupId;
    }

    public void setGeoFenceAlertToGroupId(long geoFenceAlertToGroupId) {
        this.geoFenceAlertToGroupId = geoFenceAlertToGroupId;
    }

    public String getGeoFenceAlertText() {
        return geoFenceAlertText;
    }

    public void setGeoFenceAlertText(String geoFenceAlertText) {
        this.geoFenceAlertText = geoFenceAlertText;
    }

    public int getGeoFenceRouteIsActive() {
        return geoFenceRouteIsActive;
    }

    public void setGeoFenceRouteIsActive(int geoFenceRouteIsActive) {
        this.geoFenceRouteIsActive = geoFenceRouteIsActive;
    }

    public int getGeoFenceUserIsActive() {
        return geoFenceUserIsActive;
    }

    public void setGeoFenceUserIsActive(int geoFenceUserIsActive) {
        this.geoFenceUserIsActive = geoFenceUserIsActive;
    }

    public String getGeoFenceName() {
        return geoFenceName;
    }

    public void setGeoFenceName(String geoFenceName) {
        this.geoFenceName = geoFenceName;
    }

    public long getGeoFenceId() {
        return geoFenceId;
    }

    public void setGeoFenceId(long geoFenceId) {
        this.geoFenceId = geoFenceId;
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public void setPolygon(Polygon polygon) {
        // Stores the reference itself, and null is accepted.
        this.polygon = polygon;
    }

}
