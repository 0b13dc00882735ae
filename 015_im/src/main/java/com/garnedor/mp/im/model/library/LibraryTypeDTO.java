package com.garnedor.mp.im.model.library;

import com.garnedor.mp.common.model.HeadingImg;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * @description: 学习平台类型实体
 */
@Getter
@Setter
@ToString
public class LibraryTypeDTO extends LibraryTypeDO {

    /** 封面图*/
    private HeadingImg headingImg ;
}
