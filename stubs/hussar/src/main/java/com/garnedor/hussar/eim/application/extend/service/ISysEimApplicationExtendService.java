// Stand-in for the platform framework's mobile extension service of applications (sys_eim_application_extend).
package com.garnedor.hussar.eim.application.extend.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.eim.application.extend.model.SysEimApplicationExtend;
import com.garnedor.hussar.eim.application.extend.vo.SysEimApplicationExtendVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;

import java.util.List;

public interface ISysEimApplicationExtendService extends IService<SysEimApplicationExtend> {

    /**
     * 应用的扩展信息；appType 非空时优先取 web 或移动应用类型与之相同的一行；没有时 data 为 null
     */
    ApiResponse<SysEimApplicationExtendVo> getApplicationExtendInfo(Long appId, String appType);

    /**
     * 带扩展信息的应用，按分组
     *
     * @param appName  应用名（模糊），空为全部
     * @param platform 1 按 web 应用类型、2 按移动应用类型、其他按两者之一筛选 appTypes
     * @param appTypes 扩展应用类型，空为不筛选
     */
    ApiResponse<List<SysAppGroupVo>> listApplicationExtend(String appName, String platform, List<String> appTypes);
}
