package com.garnedor.mp.organization.model.sysresource;

import com.garnedor.mp.common.model.SysResource;

/**
 * 系统资源
 */
public class SysResourceVO extends SysResource {

}
