// Stand-in for the platform framework's joined user + staff view.
package com.garnedor.hussar.authorization.permit.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserStaffVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    private String userName;

    private String userAccount;

    private Long departmentId;

    private String mobile;

    private Long staffId;

    private String staffName;

    private String workId;
}
