// Stand-in for the platform framework's unified to-do save request: the task with its executors and followers.
package com.garnedor.hussar.unifiedtodo.dto;

import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskInfo;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;

import java.util.List;

/**
 * <p>
 * 保存待办修改
 *
 */
public class SaveToDoDto extends UnifiedTaskInfo {

    /**
     * 执行人
     */
    private List<UnifiedTaskUser> executors;

    /**
     * 关注人
     */
    private List<UnifiedTaskUser> followers;

    /**
     * 数据所属子系统名称
     */
    private String systemName;

    /**
     * 数据所属子系统
     */
    private String systemSource;

    /**
     * 数据所属系统地址
     */
    private String systemAddress;

    /**
     * Executors and followers are kept as the exact list passed in, with no copy and no null
     * check. A later change the caller makes to that list shows up here too, and a null list stays
     * null.
     */
    public List<UnifiedTaskUser> getExecutors() {
        return executors;
    }

    public void setExecutors(List<UnifiedTaskUser> executors) {
        this.executors = executors;
    }

    public List<UnifiedTaskUser> getFollowers() {
        return followers;
    }

    public void setFollowers(List<UnifiedTaskUser> followers) {
        this.followers = followers;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemAddress() {
        return systemAddress;
    }

    public void setSystemAddress(String systemAddress) {
        this.systemAddress = systemAddress;
    }

    public String getSystemSource() {
        return systemSource;
    }

    public void setSystemSource(String systemSource) {
        this.systemSource = systemSource;
    }






}
