/*
 * Carries the detail of one micro-app push back to a caller. It holds the stored columns of a push
 * record without the sender ID, plus the app name, the material object and resolved lists of
 * receiving organisations, users and roles. The raw comma-separated ID strings and the resolved
 * lists sit side by side, and nothing in the class builds one from the other, so whoever fills it
 * must keep them matching. The class has no table annotation.
 */
package com.garnedor.mp.im.model.single;

import com.garnedor.hussar.authorization.organ.vo.SimpleOrganVo;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.mp.im.model.material.MaterialDTO;

import java.util.List;

/**
 * <p>
 *  微应用消息推送详情
 * </p>
 */
public class PubMsgLogVO {
    /**
     * 消息id
     */
    private Long objID;

    /**
     * 定时任务id
     */
    private Long jobId;

    /**
     * 素材id
     */
    private Long materialID;

    /**
     * 微应用id
     */
    private Long pubPlatID;

    /**
     * 微应用名称
     */
    private String appName;

    /**
     * 消息类型
     */
    private Integer msgType;

    /**
     * 推送方式
     */
    private Integer mode;

    /**
     * 推送状态
     */
    private Integer state;

    /**
     * 接收人id，逗号分隔
     */
    private String userIds;

    /**
     * 接收机构id，逗号分隔
     */
    private String organIds;

    /**
     * 接收角色id，逗号分隔
     */
    private String roleIds;

    /**
     * 推送时间
     */
    private String sendTime;

    /**
     * 创建时间
     */
    private String createTime;

    /**
     * 素材
     */
    private MaterialDTO materialDTO;

    /**
     * 接收机构
     */
    private List<SimpleOrganVo> organList;

    /**
     * 接收人
     */
    private List<UserVo> userList;

    /**
     * 接收角色
     */
    private List<SysRoles> roleList;

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public Long getJobId() {
        return jobId;
    }

    public void setJobId(Long jobId) {
        this.jobId = jobId;
    }

    public Long getMaterialID() {
        return materialID;
    }

    public void setMaterialID(Long materialID) {
        this.materialID = materialID;
    }

    public Long getPubPlatID() {
        return pubPlatID;
    }

    public void setPubPlatID(Long pubPlatID) {
        this.pubPlatID = pubPlatID;
    }

    /**
     * appName has no counterpart in the push record entity, so it has to be set separately from
     * pubPlatID.
     */
    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * userIds, organIds and roleIds keep the stored comma-joined form, for example "3,8"; the
     * matching lists further down hold the resolved objects.
     */
    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public String getOrganIds() {
        return organIds;
    }

    public void setOrganIds(String organIds) {
        this.organIds = organIds;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * materialDTO holds the full material while materialID keeps only its key, and either may be
     * set without the other.
     */
    public MaterialDTO getMaterialDTO() {
        return materialDTO;
    }

    public void setMaterialDTO(MaterialDTO materialDTO) {
        this.materialDTO = materialDTO;
    }

    /**
     * The three list getters return the stored list reference as is, so a caller that adds to it
     * changes this object; each list stays null until set.
     */
    public List<SimpleOrganVo> getOrganList() {
        return organList;
    }

    public void setOrganList(List<SimpleOrganVo> organList) {
        this.organList = organList;
    }

    public List<UserVo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserVo> userList) {
        this.userList = userList;
    }

    public List<SysRoles> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<SysRoles> roleList) {
        this.roleList = roleList;
    }
}
