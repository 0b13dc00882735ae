// Stand-in for the platform framework's mobile extension view of an application (the extension row).
package com.garnedor.hussar.eim.application.extend.vo;

import com.garnedor.hussar.eim.application.extend.model.SysEimApplicationExtend;

public class SysEimApplicationExtendVo extends SysEimApplicationExtend {

    private static final long serialVersionUID = 1L;
}
