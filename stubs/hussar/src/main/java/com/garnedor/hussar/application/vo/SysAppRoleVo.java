// Stand-in for the platform framework's application visit right as shown: the authorised object's id and
// name (a user, organisation, role or post) and its kind.
package com.garnedor.hussar.application.vo;

import com.garnedor.hussar.authorization.permit.vo.RoleVo;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysAppRoleVo extends RoleVo {

    private static final long serialVersionUID = 1L;

    /**
     * users、organs、roles、posts
     */
    private String type;
}
