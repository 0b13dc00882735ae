// Stand-in for the platform framework's organisation business object (one sys_stru row as callers see it).
package com.garnedor.hussar.authorization.organ.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganizationBo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long parentId;

    private String organName;

    private Integer organOrder;
}
