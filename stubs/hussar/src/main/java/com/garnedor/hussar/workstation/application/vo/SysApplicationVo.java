// Stand-in for the platform framework's workstation application detail: the application, its group name and
// its workstation platforms.
package com.garnedor.hussar.workstation.application.vo;

import com.garnedor.hussar.application.model.SysApplication;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SysApplicationVo extends SysApplication {

    private static final long serialVersionUID = 1L;

    private String groupName;

    private List<Integer> platforms;
}
