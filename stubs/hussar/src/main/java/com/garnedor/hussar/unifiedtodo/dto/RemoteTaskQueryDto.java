// Stand-in for the platform framework's unified to-do list request sent as a body: the filter and the page.
package com.garnedor.hussar.unifiedtodo.dto;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class RemoteTaskQueryDto extends QueryToDoDto {

    private static final long serialVersionUID = 1L;

    private Page<SaveToDoDto> page = new Page<>();
}
