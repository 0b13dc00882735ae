/*
 * Serializable record of the client device behind a request, holding only strings. Apart from
 * plain accessors, one getter maps the device type to a numeric tag string; the deviceTag field is
 * written by its setter but that getter never reads it.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;

/**
 * <p>手机客户端信息</p>
 */
public class MobileClient implements Serializable {
    /**
     * Fixed version id; changing it breaks deserializing earlier serialized instances.
     */
    private static final long serialVersionUID = -326488348513528912L;

    private String imei;

    private String resolution;

    private String sim;

    private String device;

    private String deviceType;

    private String osversion;

    private String appVersion;

    private String deviceTag;

    private String site;

    /**
     * Coordinates stay as text; nothing parses or range-checks them.
     */
    private String longitude;

    private String latitude;

    private String uniqueIdentifier;

    /**
     * Stored as given, with no format check.
     */
    private String ipAddr;

    /**
     * Computed from deviceType on every call, ignoring case: Android 0, IOS, iphone or iPad 1, PC
     * 2, WEB 3, PCManage 4, Harmony 5. Example: "IPHONE" gives "1". A null deviceType fails every
     * equalsIgnoreCase test and falls through.
     */
    public String getDeviceTag() {
        if ("ANDROID".equalsIgnoreCase(this.deviceType)) {
            return "0";
        }
        if ("IOS".equalsIgnoreCase(this.deviceType) || "iphone".equalsIgnoreCase(this.deviceType) || "iPad".equalsIgnoreCase(this.deviceType)) {
            return "1";
        }
        if ("PC".equalsIgnoreCase(this.deviceType)) {
            return "2";
        }
        if ("WEB".equalsIgnoreCase(this.deviceType)) {
            return "3";
        }
        // Matched as a whole word, so "PCManage" never hits the earlier "PC" test.
        if ("PCManage".equalsIgnoreCase(this.deviceType)) {
            return "4";
        }
        if ("Harmony".equalsIgnoreCase(this.deviceType)) {
            return "5";
        }
        // Result for unknown, empty or null device types.
        return "-1";
    }

    public String getImei() {
        return this.imei;
    }

    public String getResolution() {
        return this.resolution;
    }

    public String getSim() {
        return this.sim;
    }

    public String getDevice() {
        return this.device;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getOsversion() {
        return this.osversion;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getSite() {
        return this.site;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public String getUniqueIdentifier() {
        return this.uniqueIdentifier;
    }

    public String getIpAddr() {
        return this.ipAddr;
    }

    public void setImei(final String imei) {
        this.imei = imei;
    }

    public void setResolution(final String resolution) {
        this.resolution = resolution;
    }

    public void setSim(final String sim) {
        this.sim = sim;
    }

    public void setDevice(final String device) {
        this.device = device;
    }

    /**
     * Changing deviceType changes what getDeviceTag returns on its next call.
     */
    public void setDeviceType(final String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOsversion(final String osversion) {
        this.osversion = osversion;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The value set here is not what getDeviceTag returns.
     */
    public void setDeviceTag(final String deviceTag) {
        this.deviceTag = deviceTag;
    }

    public void setSite(final String site) {
        this.site = site;
    }

    public void setLongitude(final String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(final String latitude) {
        this.latitude = latitude;
    }

    public void setUniqueIdentifier(final String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public void setIpAddr(final String ipAddr) {
        this.ipAddr = ipAddr;
    }
}
