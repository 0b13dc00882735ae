// Stand-in for the platform framework's unified to-do count request: the user and, optionally, the system.
package com.garnedor.hussar.unifiedtodo.dto;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CountQueryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 应用ID，空为全部
     */
    private String systemId;

    /**
     * 用户ID
     */
    private String userId;
}
