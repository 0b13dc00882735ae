/*
 * Extends SysApplicationDto with one extra field holding a SysEimApplicationExtend, so a single
 * object carries an application together with its extension record; the accessors store and return
 * that reference unchanged.
 */
package com.garnedor.mp.common.model.application.dto;

import com.garnedor.hussar.application.dto.SysApplicationDto;
import com.garnedor.hussar.eim.application.extend.model.SysEimApplicationExtend;

public class WorkstationApplicationDto extends SysApplicationDto {

    private SysEimApplicationExtend sysEimApplicationExtend;

    public SysEimApplicationExtend getSysEimApplicationExtend() {
        return sysEimApplicationExtend;
    }

    public void setSysEimApplicationExtend(SysEimApplicationExtend sysEimApplicationExtend) {
        this.sysEimApplicationExtend = sysEimApplicationExtend;
    }
}
