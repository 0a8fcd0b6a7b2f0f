/*
 * Stand-in for the host platform: an app's number and the id of its cloud.
 */
package kd.bos.entity;

public class AppInfo {

    private final String number;

    private final String cloudId;

    public AppInfo(String number, String cloudId) {
        this.number = number;
        this.cloudId = cloudId;
    }

    public String getNumber() {
        return number;
    }

    public String getCloudId() {
        return cloudId;
    }
}
