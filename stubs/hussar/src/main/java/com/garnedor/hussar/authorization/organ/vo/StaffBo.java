// Stand-in for the platform framework's staff business object: a sys_staff row with its organisations.
package com.garnedor.hussar.authorization.organ.vo;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class StaffBo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 人员ID
     */
    private Long id;

    private String staffName;

    private String workId;

    private String staffPosition;

    /**
     * 人员所在组织（id 为组织ID字符串，label 为组织名）
     */
    private List<OrganVo> organList;
}
