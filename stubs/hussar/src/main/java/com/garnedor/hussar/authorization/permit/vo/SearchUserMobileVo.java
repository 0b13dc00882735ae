// Stand-in for the platform framework's user row for mobile pickers: id, name, department and contact.
package com.garnedor.hussar.authorization.permit.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SearchUserMobileVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String userName;

    private String userAccount;

    private Long departmentId;

    private String departmentName;

    private String mobile;
}
