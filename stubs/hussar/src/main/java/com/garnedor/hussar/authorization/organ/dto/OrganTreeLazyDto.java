// Stand-in for the platform framework's lazy organisation/user tree request: one level under parentOrganId.
package com.garnedor.hussar.authorization.organ.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganTreeLazyDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 父组织ID
     */
    private Long parentOrganId;

    /**
     * 返回类型：1 只返回组织，2 组织和人员
     */
    private int resultType;

    /**
     * 是否在结果首位返回父组织（其子节点为本层节点）
     */
    private boolean needParentOrganInfo;

    /**
     * 是否只显示部分组织（只显示有人员的组织）
     */
    private boolean showPartOrgan;
}
