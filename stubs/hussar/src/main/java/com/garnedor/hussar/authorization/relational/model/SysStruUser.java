// Stand-in for the platform framework's organisation-user link. Here it is read off sys_users
// (a user belongs to the organisation in DEPARTMENT_ID).
package com.garnedor.hussar.authorization.relational.model;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysStruUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long struId;

    private Long userId;
}
