package com.garnedor.mp.im.unifiedtodo.service;

import com.garnedor.hussar.unifiedtodo.dto.SaveToDoDto;
import com.garnedor.mp.im.unifiedtodo.dto.TodoPushMessageDTO;

public interface TodoMessagePushService {

    void pushTodoMessage(TodoPushMessageDTO messageDTO);

    /**
     * Looks up the task detail by taskId and returns it as a SaveToDoDto.
     */
    SaveToDoDto getTaskDetailByTaskId(String taskId);
}
