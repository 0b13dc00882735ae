/*
 * Maps one row of eim_news to a MyBatis-Plus entity, with the OBJID column as the primary key held
 * in newsID. That key is a String, unlike the Long keys of the other entities in this package. The
 * fields cover authorship, classification, content, permissions, counters and a publishing state,
 * each behind a plain getter and setter that does no checks. Several properties are named
 * differently from their columns, so hand-written SQL and property-based queries must each use
 * their own name. Inherited members come from HussarBaseEntity.
 */
package com.garnedor.mp.im.model.material;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.hussar.common.base.HussarBaseEntity;

/**
 * 新闻实体
 *
 */
@TableName("eim_news")
public class NewsDO extends HussarBaseEntity {

    /**
     * 对象id
     */
    @TableId(value = "OBJID")
    private String newsID;

    /**
     * 标题
     */
    @TableField(value = "TITLE")
    private String title;

    /**
     * 副标题
     */
    @TableField(value = "SUBTITLE")
    private String subTitle;

    /**
     * 创建人id
     */
    @TableField(value = "CREATEUSERID")
    private Long createUserID;

    /**
     * 创建人姓名
     */
    @TableField(value = "CREATEUSERNAME")
    private String createUserName;

    /**
     * 创建人部门id
     */
    @TableField(value = "CREATEUSERDEPTID")
    private Long createUserDeptID;

    /**
     * 创建人部门名称
     */
    @TableField(value = "CREATEUSERDEPTNAME")
    private String createUserDeptName;

    /**
     * 新闻分类id
     */
    @TableField(value = "TYPEID")
    private Long typeID;

    /**
     * 是否置顶
     */
    @TableField(value = "TOP")
    private Integer top;

    /**
     * 新闻html内容
     */
    @TableField(value = "HTMLBODY")
    private String htmlBody;

    /**
     * 是否允许点赞
     */
    @TableField(value = "ISALLOWPRAISE")
    private Integer allowPraise;

    /**
     * 是否允许评论
     */
    @TableField(value = "ISALLOWCOMMENT")
    private Integer allowComment;

    /**
     * 新闻链接地址
     */
    @TableField(value = "URL")
    private String url;

    /**
     * 新闻来源id
     */
    @TableField(value = "FROMSOURCE")
    private String fromSourceID;

    /**
     * 新闻类型
     */
    @TableField(value = "NEWSTYPE")
    private Integer newsType;

    /**
     * 阅读量
     */
    @TableField(value = "READCOUNT")
    private Integer readCount;

    /**
     * 排序
     */
    @TableField(value = "SHOWORDER")
    private Integer showOrder;

    /**
     * 封面显示方式
     */
    @TableField(value = "COVERSHOWTYPE")
    private Integer coverShowType;

    /**
     * 系统内部标记这条数据的状态，0：草稿，1：未发布新闻，2：已发布新闻
     */
    @TableField(value = "DATASTATUS")
    private Integer dataStatus;


    /**
     * 是否允许分享
     */
    @TableField(value = "ISSHARE")
    private Integer share;


    /**
     * 新闻提醒
     */
    @TableField(value = "REMIND")
    private Boolean remind;

    /**
     * A String key, so it cannot be passed where the Long ids used by ArticleDO or MaterialDO are
     * expected without a conversion.
     */
    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public Long getCreateUserID() {
        return createUserID;
    }

    public void setCreateUserID(Long createUserID) {
        this.createUserID = createUserID;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public Long getCreateUserDeptID() {
        return createUserDeptID;
    }

    public void setCreateUserDeptID(Long createUserDeptID) {
        this.createUserDeptID = createUserDeptID;
    }

    public String getCreateUserDeptName() {
        return createUserDeptName;
    }

    public void setCreateUserDeptName(String createUserDeptName) {
        this.createUserDeptName = createUserDeptName;
    }

    public Long getTypeID() {
        return typeID;
    }

    public void setTypeID(Long typeID) {
        this.typeID = typeID;
    }

    /**
     * An Integer pin flag; nothing here limits it to two values, and a null in TOP stays null.
     */
    public Integer getTop() {
        return top;
    }

    public void setTop(Integer top) {
        this.top = top;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    /**
     * The property allowPraise maps to column ISALLOWPRAISE, so a query written against columns
     * must use that name.
     */
    public Integer getAllowPraise() {
        return allowPraise;
    }

    public void setAllowPraise(Integer allowPraise) {
        this.allowPraise = allowPraise;
    }

    /**
     * Maps to column ISALLOWCOMMENT, not to a column named after the property.
     */
    public Integer getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(Integer allowComment) {
        this.allowComment = allowComment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The property maps to column FROMSOURCE and is a String, while the other ids in this class
     * are Longs.
     */
    public String getFromSourceID() {
        return fromSourceID;
    }

    public void setFromSourceID(String fromSourceID) {
        this.fromSourceID = fromSourceID;
    }

    public Integer getNewsType() {
        return newsType;
    }

    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    /**
     * Boxed Integer, so getReadCount() + 1 on a row whose READCOUNT is null throws
     * NullPointerException; with 41 stored, the same expression gives 42.
     */
    public Integer getReadCount() {
        return readCount;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }

    /**
     * A null SHOWORDER stays null here, so any numeric sort on it must handle null first.
     */
    public Integer getShowOrder() {
        return showOrder;
    }

    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    /**
     * A bare Integer with no documented codes; the setter accepts any value.
     */
    public Integer getCoverShowType() {
        return coverShowType;
    }

    public void setCoverShowType(Integer coverShowType) {
        this.coverShowType = coverShowType;
    }

    /**
     * The field comment documents 0 for draft, 1 for unpublished and 2 for published, but the
     * setter accepts any Integer or null. ArticlePraiseDO keeps its status as a String instead.
     */
    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * The property share maps to column ISSHARE; MaterialArticleVO keeps its share flag as a
     * String, so copying it there needs a conversion.
     */
    public Integer getShare() {
        return share;
    }

    public void setShare(Integer share) {
        this.share = share;
    }

    /**
     * The only Boolean field in this class, so it can be true, false or null; testing it directly
     * in an if unboxes it and throws NullPointerException when it is null.
     */
    public Boolean getRemind() {
        return remind;
    }

    public void setRemind(Boolean remind) {
        this.remind = remind;
    }
}
