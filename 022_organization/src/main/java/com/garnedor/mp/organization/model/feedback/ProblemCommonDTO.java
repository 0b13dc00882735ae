/*
 * Carries a ProblemCommonDO's fields plus a list of attached ProblemFileDO entries.
 */
package com.garnedor.mp.organization.model.feedback;

import java.util.List;

/**
 * <p>
 * 常见问题数据源 包含文件传输对象
 * </p>
 *
 */
public class ProblemCommonDTO extends ProblemCommonDO {

    /**
     * 文件
     */
    private List<ProblemFileDO> files;

    public List<ProblemFileDO> getFiles() {
        return files;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show here.
     */
    public void setFiles(List<ProblemFileDO> files) {
        this.files = files;
    }
}
