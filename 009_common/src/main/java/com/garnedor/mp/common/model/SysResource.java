/*
 * Plain data holder for one resource record with string attributes and an Integer display order;
 * Lombok @Data generates its getters, setters, equals, hashCode and toString.
 */
package com.garnedor.mp.common.model;

import lombok.Data;

@Data
public class SysResource {

    /**
     * id
     */
    private String resourceId;

    /**
     * 资源名称
     */
    private String resourceName;

    /**
     * 编码
     */
    private String resourceCode;

    /**
     * 路由
     */
    private String resourcePath;

    /**
     * 标识
     */
    private String resourceSign;

    /**
     * 备注
     */
    private String remark;

    /**
     * 显示顺序
     */
    private Integer showOrder;
}
