package com.garnedor.mp.im.unifiedtodo.copy;

import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskInfo;
import com.garnedor.hussar.unifiedtodo.model.UnifiedTaskUser;

import java.util.List;

/**
 * Extends UnifiedTaskInfo rather than UnifiedTaskInfoCopy, so it carries that class's fields. On
 * top of them it adds the source system address and the executor and follower lists.
 */
public class ToDoVoCopy extends UnifiedTaskInfo {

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
