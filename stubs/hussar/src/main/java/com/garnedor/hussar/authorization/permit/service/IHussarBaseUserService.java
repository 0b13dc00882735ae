// Stand-in for the platform framework's user service (answers wrapped in ApiResponse).
package com.garnedor.hussar.authorization.permit.service;

import com.garnedor.hussar.authorization.permit.vo.SearchUserMobileVo;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;

import java.util.List;

public interface IHussarBaseUserService {

    /**
     * 按用户ID批量查用户（含部门名）
     */
    ApiResponse<List<SearchUserMobileVo>> getUsersByUserIds(List<Long> userIds);
}
