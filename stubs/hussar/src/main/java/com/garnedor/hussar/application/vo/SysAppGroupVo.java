// Stand-in for the platform framework's application group view: the group and its applications.
package com.garnedor.hussar.application.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysAppGroupVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String groupName;

    private List<SysApplicationVo> sysApplicationList = new ArrayList<>();
}
