// Stand-in for the platform framework's base entity: the audit columns (CREATE_TIME, LAST_TIME, CREATOR,
// LAST_EDITOR) that every table of the platform carries. HussarBaseEntityFiller fills CREATOR and LAST_EDITOR
// from the signed-in user on insert and update; callers set the times.
package com.garnedor.hussar.common.base;

import com.baomidou.mybatisplus.annotation.TableField;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class HussarBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableField("CREATE_TIME")
    private LocalDateTime createTime;

    @TableField("LAST_TIME")
    private LocalDateTime lastTime;

    @TableField("CREATOR")
    private Long creator;

    @TableField("LAST_EDITOR")
    private Long lastEditor;
}
