package com.garnedor.mp.im.model.library;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 学习权限实体
 */
@Getter
@Setter
@ToString
@TableName(value = "EIM_LIBRARY_PERMISSION")
public class LibraryPermissionDO extends HussarBaseEntity {

    /**
     * 权限标识
     */
    @TableId(value = "PERMIT_ID")
    private Long permitID;
    /**
     * 消息标识
     */
    @TableField(value = "B_ID")
    private Long bID;
    /**
     * 权限类型，0-部门，1-用户，2-角色，3-群组
     */
    @TableField(value = "PERMI_TYPE")
    private Integer permiType;

    /**
     * 权限对象的标识
     */
    @TableField(value = "OBJ_ID")
    private Long objID;
}
