// Stand-in for the platform framework's signed-in user: what the sign-in stand-in (HussarTokenService) keeps
// for a token and BaseSecurityUtil hands back.
package com.garnedor.hussar.common.security;

import com.garnedor.hussar.common.constant.enums.SysUserAndRole;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SecurityUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long userId;

    private String account;

    private String userName;

    private Long deptId;

    private String deptName;

    private Long employeeId;

    private Long tenantId;

    private String tenantName;

    private List<Long> rolesList;

    private List<String> roleNames;

    private Map<String, Object> extendUserMap;

    public boolean isSuperAdmin() {
        return rolesList != null && rolesList.contains(SysUserAndRole.SUPERADMIN_ROLE.getValue());
    }
}
