/*
 * Carries a work-experience link and whether it may be read.
 */
package com.garnedor.mp.organization.model;

import lombok.Data;

/**
 * <p>
 * 更新工作经验
 * </p>
 *
 */
@Data
public class WorkExperienceDTO {

    private Boolean canReadWorkExperience;

    private String workExperienceUrl;

}
