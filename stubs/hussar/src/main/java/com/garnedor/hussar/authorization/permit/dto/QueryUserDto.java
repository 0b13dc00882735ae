// Stand-in for the platform framework's user query: the department whose users are asked for.
package com.garnedor.hussar.authorization.permit.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class QueryUserDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 部门ID
     */
    private Long depStruId;
}
