// Stand-in for the platform framework's role view: id and name of a role (or of any authorised object).
package com.garnedor.hussar.authorization.permit.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RoleVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String name;
}
