package com.garnedor.mp.organization.model.sysresource;

import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.mp.common.model.SysResource;

/**
 * 系统资源
 */
@TableName("sys_resource")
public class SysResourceDO extends SysResource {

}
