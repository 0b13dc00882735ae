// Stand-in for the platform framework's user search row: the user's columns plus its department name.
package com.garnedor.hussar.authorization.permit.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SearchUserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String userName;

    private String userAccount;

    private Long departmentId;

    private String departmentName;

    private Long employeeId;

    private String mobile;

    private String accountStatus;
}
