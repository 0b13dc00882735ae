package com.garnedor.mp.im.model.library;

import com.garnedor.mp.common.model.FileVO;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

/**
 * @description: 学习实体
 */
@Getter
@Setter
@ToString
public class LibraryManageVO extends LibraryVO {

    /** 图片集合 */
    private List<FileVO> imgList;
    /** 视频集合 */
    private List<FileVO> videoList;


    /**
     * 原消息的发送方
     */
    private String msgFrom;
    /**
     * 原消息的id
     */
    private String msgObjId;
    /**
     * 原消息内容
     */
    private String msgMsgTitle;

}
