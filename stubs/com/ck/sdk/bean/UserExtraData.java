// Stand-in for the channel SDK (sign-in and billing): the role data that CKUser.submitExtraData reports.
package com.ck.sdk.bean;

public class UserExtraData {
    private int callType;
    private long roleCTime;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String gameName;
    private String zoneId;
    private String zoneName;
    private String serverID;
    private String serverName;

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        return "callType=" + this.callType + ", roleCTime=" + this.roleCTime + ", roleID=" + this.roleID + ", roleName=" + this.roleName
                + ", roleLevel=" + this.roleLevel + ", gameName=" + this.gameName + ", zoneId=" + this.zoneId + ", zoneName=" + this.zoneName
                + ", serverID=" + this.serverID + ", serverName=" + this.serverName;
    }
}
