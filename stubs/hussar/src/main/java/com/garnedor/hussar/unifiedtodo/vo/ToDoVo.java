// Stand-in for the platform framework's unified to-do detail: the task with its executors and followers.
package com.garnedor.hussar.unifiedtodo.vo;

import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskInfo;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;

import java.util.List;

/**
 * Extends UnifiedTaskInfo, so it carries that class's fields. On
 * top of them it adds the source system address and the executor and follower lists.
 */
public class ToDoVo extends UnifiedTaskInfo {

    /**
     * 来源系统地址
     */
    private String systemAddress;

    /**
     * 执行人
     */
    private List<UnifiedTaskUser> executors;

    /**
     * 关注人
     */
    private List<UnifiedTaskUser> followers;

    public String getSystemAddress() {
        return systemAddress;
    }

    public void setSystemAddress(String systemAddress) {
        this.systemAddress = systemAddress;
    }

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
}
