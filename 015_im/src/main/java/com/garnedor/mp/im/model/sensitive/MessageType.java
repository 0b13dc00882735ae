package com.garnedor.mp.im.model.sensitive;

import lombok.Data;

/**
 * 敏感词配置变更通知，发布到敏感词更新主题
 */
@Data
public class MessageType {
    /**
     * 通知类型，2：配置变更
     */
    private Integer type;

    /**
     * 单位id
     */
    private String companyId;

    /**
     * 配置的数据状态
     */
    private Integer value;
}
