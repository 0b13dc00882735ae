// Stand-in for the platform framework's short user view: id, name, account and department of a user.
package com.garnedor.hussar.authorization.permit.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UserVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String userName;

    private String userAccount;

    private Long departmentId;
}
