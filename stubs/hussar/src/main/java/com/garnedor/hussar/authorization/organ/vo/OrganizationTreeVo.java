// Stand-in for the platform framework's organisation tree node (id and label).
package com.garnedor.hussar.authorization.organ.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganizationTreeVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String label;
}
