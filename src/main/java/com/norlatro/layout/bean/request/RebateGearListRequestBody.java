/*
 * Request body for a paged rebate gear list: callers set the eight fields, then toJsonString turns
 * them into JSON text through org.json. Int fields are always written, as 0 when unset. String
 * fields left null are dropped from the output, because putting a null value removes the key.
 */
package com.norlatro.layout.bean.request;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateGearListRequestBody {
    private String platId;
    private String roleId;
    private String playerAccount;
    private int activeId;
    private String serverId;
    private String originalGamePid;
    private int currentPage;
    private int pageSize;

    public int getActiveId() {
        return activeId;
    }

    public int getCurrentPage() {
        return currentPage;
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

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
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
     * Example: with platId "7" and activeId 3 set and nothing else, the result holds platId "7",
     * activeId 3, currentPage 0 and pageSize 0, with no roleId, playerAccount, serverId or
     * originalGamePid keys.
     */
    public String toJsonString() throws JSONException {
        // A new object is built on each call, so repeated calls reflect the current field values.
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("platId", platId);
        jsonObject.put("roleId", roleId);
        jsonObject.put("playerAccount", playerAccount);
        jsonObject.put("activeId", activeId);
        jsonObject.put("serverId", serverId);
        jsonObject.put("originalGamePid", originalGamePid);
        jsonObject.put("currentPage", currentPage);
        jsonObject.put("pageSize", pageSize);
        // Key order in the text follows the JSONObject implementation and should not be relied on.
        return jsonObject.toString();
    }
}
