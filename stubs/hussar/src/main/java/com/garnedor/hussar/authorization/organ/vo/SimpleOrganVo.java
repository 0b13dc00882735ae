// Stand-in for the platform framework's short organisation view: id, name and its parent.
package com.garnedor.hussar.authorization.organ.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SimpleOrganVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String organName;

    private Long parentId;
}
