/*
 * Request body for a paged rebate issue list that carries a gear id and an issue status; callers
 * set its nine fields, and toJsonString serializes them with org.json. The four int fields,
 * pageSize, gearId, issueStatus and currentPage, are always emitted and default to 0. Any null
 * string field is left out of the JSON.
 */
package com.norlatro.layout.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateIssueListRequestBody {

    private String roleId;
    private int pageSize;
    private int gearId;
    private String serverId;
    /**
     * Sent as a plain int, so an unset status goes out as 0 and cannot be told apart from a real
     * status of 0.
     */
    private int issueStatus;
    private String platId;
    private String playerAccount;
    private int currentPage;
    private String originalGamePid;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getGearId() {
        return gearId;
    }

    public int getIssueStatus() {
        return issueStatus;
    }

    public String getOriginalGamePid() {
        return originalGamePid;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPlatId() {
        return platId;
    }

    public String getPlayerAccount() {
        return playerAccount;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setGearId(int gearId) {
        this.gearId = gearId;
    }

    public void setIssueStatus(int issueStatus) {
        this.issueStatus = issueStatus;
    }

    public void setOriginalGamePid(String originalGamePid) {
        this.originalGamePid = originalGamePid;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPlatId(String platId) {
        this.platId = platId;
    }

    public void setPlayerAccount(String playerAccount) {
        this.playerAccount = playerAccount;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Example: with roleId "r1", pageSize 20, gearId 12, issueStatus 1 and currentPage 1 set, the
     * object holds exactly those five keys. The unset platId, serverId, playerAccount and
     * originalGamePid are absent because their values are null.
     */
    public String toJsonString() throws JSONException {
        // A new object is built on each call, so the output always matches the current field
        // values.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("roleId", roleId);
        jsonObject.put("pageSize", pageSize);
        jsonObject.put("gearId", gearId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("issueStatus", issueStatus);
        jsonObject.put("platId", platId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("originalGamePid", originalGamePid);
        return jsonObject.toString();
    }
}
