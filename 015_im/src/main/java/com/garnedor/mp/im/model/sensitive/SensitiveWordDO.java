/*
 * MyBatis-Plus entity for table eim_sensitive_words, with the key column WORD_ID, the word text
 * CONTENT and DATA_STATUS. Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.garnedor.mp.im.model.sensitive;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;
import lombok.Data;

@Data
@TableName("eim_sensitive_words")
public class SensitiveWordDO extends HussarBaseEntity {

    /**
     * 主键
     */
    @TableId("WORD_ID")
    private String objID;

    /**
     * 敏感词内容
     */
    @TableField("CONTENT")
    private String content;

    /**
     *数据状态，替换为0；删除为1
     */
    @TableField("DATA_STATUS")
    private Integer dataStatus;

}
