package com.garnedor.mp.im.model.library;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 学习平台类型实体
 */
@Getter
@Setter
@ToString
public class LibraryTypeVO extends LibraryTypeDO {

    /**
     * 对应学习类型数量
     */
    private Integer totalNum;
}
