// Stand-in for the platform framework's organisation/user tree node. types is "organ" or "user"; userCount
// is the number of users in an organ and all organs below it.
package com.garnedor.hussar.authorization.permit.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganUserTreeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String label;

    private Long parentId;

    private String types;

    private Integer userCount;

    private List<OrganUserTreeVo> children = new ArrayList<>();
}
