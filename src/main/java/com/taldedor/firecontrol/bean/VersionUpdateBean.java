/*
 * One release from getNewUniAppVersion: version string, creation time and description.
 */
package com.taldedor.firecontrol.bean;

public class VersionUpdateBean {

    public String externalVersion;
    public String createTime;
    public String description;
}
