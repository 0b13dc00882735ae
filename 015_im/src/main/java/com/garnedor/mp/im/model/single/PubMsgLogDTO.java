/*
 * Carries one published message's data between services: MaterialService.getMaterial returns it
 * for a message ID, and DealMessageService.savePubMsg accepts it with a message type, login user
 * and token. It is a plain mutable holder with no validation. Each getter returns the stored
 * reference, so the msgReceivers list and the materialDTO are shared with whoever set them, and
 * any field may be null.
 */
package com.garnedor.mp.im.model.single;

import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.im.model.material.MaterialDTO;

import java.util.List;

public class PubMsgLogDTO {

    private Long msgID;
    private String cron;
    private Long pubPlatID;
    private String pubPlatName;
    /**
     * Kept as one String; the class neither splits it nor keeps it in step with userIdStr or
     * msgReceivers.
     */
    private String userIDs;
    private List<RosterVO> msgReceivers;
    private MaterialDTO materialDTO;

    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public Long getPubPlatID() {
        return pubPlatID;
    }

    public void setPubPlatID(Long pubPlatID) {
        this.pubPlatID = pubPlatID;
    }

    public String getPubPlatName() {
        return pubPlatName;
    }

    public void setPubPlatName(String pubPlatName) {
        this.pubPlatName = pubPlatName;
    }

    public String getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(String userIDs) {
        this.userIDs = userIDs;
    }

    public List<RosterVO> getMsgReceivers() {
        return msgReceivers;
    }

    public void setMsgReceivers(List<RosterVO> msgReceivers) {
        this.msgReceivers = msgReceivers;
    }

    public MaterialDTO getMaterialDTO() {
        return materialDTO;
    }

    public void setMaterialDTO(MaterialDTO materialDTO) {
        this.materialDTO = materialDTO;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Declared after its accessors, which Java allows; with no initializers here, field order has
     * no effect.
     */
    private String sendTime;

    public String getUrlSplicing() {
        return urlSplicing;
    }

    public void setUrlSplicing(String urlSplicing) {
        this.urlSplicing = urlSplicing;
    }

    private String urlSplicing;
    /**
     * Organisation, role and user IDs are held as raw Strings with no parsing or format check
     * here, unlike jobId, which is a Long.
     */
    private String organiseIDs;
    private String roleIDs;
    private String userIdStr;
    private Long jobId;

    public String getOrganiseIDs() {
        return organiseIDs;
    }

    public void setOrganiseIDs(String organiseIDs) {
        this.organiseIDs = organiseIDs;
    }

    public String getRoleIDs() {
        return roleIDs;
    }

    public void setRoleIDs(String roleIDs) {
        this.roleIDs = roleIDs;
    }

    public String getUserIdStr() {
        return userIdStr;
    }

    public void setUserIdStr(String userIdStr) {
        this.userIdStr = userIdStr;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }
}
