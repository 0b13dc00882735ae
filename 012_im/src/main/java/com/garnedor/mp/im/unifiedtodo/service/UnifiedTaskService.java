/*
 * Declares one service operation that looks up a to-do by task id and returns it wrapped in an
 * ApiResponse.
 */
package com.garnedor.mp.im.unifiedtodo.service;

import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;

public interface UnifiedTaskService {


    ApiResponse<SaveToDoDto> getToDoByRealTaskId(String taskId);
}
