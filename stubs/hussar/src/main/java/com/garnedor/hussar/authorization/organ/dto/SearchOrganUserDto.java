// Stand-in for the platform framework's user search request: name part, user id range and result type.
package com.garnedor.hussar.authorization.organ.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SearchOrganUserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 用户名（模糊匹配）
     */
    private String name;

    /**
     * 只在这些用户中查找
     */
    private List<Long> userIds;

    /**
     * 返回类型
     */
    private String resultType;
}
