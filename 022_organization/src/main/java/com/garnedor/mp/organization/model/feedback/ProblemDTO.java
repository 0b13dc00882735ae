/*
 * Adds a list of ProblemFileDO attachments to the feedback entity ProblemDO and keeps the list as
 * set, with no copy.
 */
package com.garnedor.mp.organization.model.feedback;

import java.util.List;

/**
 * <p>
 * 问题反馈实体 包含文件传输对象
 * </p>
 *
 */
public class ProblemDTO extends ProblemDO{

    private List<ProblemFileDO> files;

    public List<ProblemFileDO> getFiles() {
        return files;
    }

    public void setFiles(List<ProblemFileDO> files) {
        this.files = files;
    }
}
