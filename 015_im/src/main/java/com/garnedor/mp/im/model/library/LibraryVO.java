/*
 * Carries one library message as a user sees it, extending HussarBaseEntity like the LibraryDO
 * table entity. It repeats LibraryDO's message and sender fields, but holds the top, allowPraise
 * and allowComment flags as Boolean, not Integer 0/1, and replaces the Integer learnType with the
 * LEARNTYPE enum. It adds viewer-specific and aggregate data: whether the current user praised it,
 * comments, praising users, praise, comment and download counts, attached files, role and user
 * lists, and a manager flag. LibraryManageVO extends it with image and video lists.
 */
package com.garnedor.mp.im.model.library;

import com.garnedor.hussar.common.base.HussarBaseEntity;
import com.garnedor.mp.common.model.FileVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.search.CommentVO;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;

/**
 * @description: 学习实体
 */
@Getter
@Setter
@ToString
public class LibraryVO extends HussarBaseEntity {
    /**
     * Category stored in libraryType, which stays null until set; only NORMAL and ARTICLE exist,
     * so no other category can be held.
     */
    public enum LEARNTYPE {
        /** 普通 */
        NORMAL,
        /** 内容 */
        ARTICLE;
    };


    // 消息ID
    private Long msgID;
    // 消息时间
    private LocalDateTime msgTime;
    // 消息标题
    private String msgTitle;
    // 消息内容
    private String body;
    // 发送方的标识
    private Long senderCode;
    // 发送方的名称
    private String senderName;
    // 发送方的部门标识
    private Long senderDeptID;
    // 发送方的部门名称
    private String senderDeptName;
    // 学习平台类型
    private Long typeID;
    // 是否置顶
    private Boolean top;
    // 学习类别
    private LEARNTYPE libraryType;
    // URL地址
    private String url;
    // 当前人员是否点赞
    private Boolean praise;
    // 评论
    private List<CommentVO> comments;
    // 点赞
    private List<RosterVO> praiseUser;
    // 是否允许点赞
    private Boolean allowPraise;
    // 是否允许评论
    private Boolean allowComment;
    // 当前人的下载量
    private Integer downloadNum;

    // 点赞量
    private Integer praiseNum;
    // 评论量
    private Integer commentNum;


    /** 文件集合 */
    private List<FileVO> fileList;
    /**
     *  类型名称
     */
    private String  TypeName;
    /**
     * 显示顺序
     */
    private Integer showOrder;

    /**
     * 角色数据
     */
    List<HashMap> roleList;
    /**
     * 用户数据
     */
    List<HashMap> userList;

    /**
     * 当前人的权限 0-普通 1-管理员
     */
    private String manager;

}
