// Stand-in for the platform framework's organisation view (id as text and label).
package com.garnedor.hussar.authorization.organ.vo;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OrganVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    private String label;
}
