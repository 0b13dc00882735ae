// Stand-in for the platform framework's application view: the application row and its group name.
package com.garnedor.hussar.application.vo;

import com.garnedor.hussar.application.model.SysApplication;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysApplicationVo extends SysApplication {

    private static final long serialVersionUID = 1L;

    private String groupName;
}
