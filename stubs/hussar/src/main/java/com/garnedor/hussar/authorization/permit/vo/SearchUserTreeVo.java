// Stand-in for the platform framework's user search result as a tree node: user id, name and department.
package com.garnedor.hussar.authorization.permit.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SearchUserTreeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String label;

    private Long parentId;

    private String parentName;
}
