package com.garnedor.mp.im.model.sensitive;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;
import lombok.Data;

/**
 * 敏感词设置表
 *
 */
@Data
@TableName("eim_sensitive_words_config")
public class SensitiveWordConfigDO extends HussarBaseEntity {

    /**
     * 主键
     */
    @TableId("CONFIG_ID")
    private String objID;

    /**
     * 配置状态
     */
    @TableField("DATA_STATUS")
    private Integer dataStatus;

}
