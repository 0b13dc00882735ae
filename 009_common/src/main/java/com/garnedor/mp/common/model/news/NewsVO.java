/*
 * Carries one news item for display: its body, creator and department, category, flags for the
 * current viewer, counters, attachment lists and source, on top of SuperEntity's fields. There is
 * no logic, because each getter returns its field as stored and each setter assigns it. Flags and
 * counts are boxed and stay null until set. Lists are held by reference, so callers that change a
 * returned list change this object.
 */
package com.garnedor.mp.common.model.news;

import com.garnedor.mp.common.model.SuperEntity;
import com.garnedor.mp.common.model.search.NewsFileDO;
import com.garnedor.mp.common.model.search.NewsPraiseDO;
import com.garnedor.mp.common.model.search.NewsSourceDTO;

import java.util.List;

/**
 * <p>
 * 资讯表
 * </p>
 *
 */
public class NewsVO extends SuperEntity {

	/**
	 * A Long, so it stays null rather than 0 until assigned.
	 */
	private Long newsID;

	/**
	 * 主题
	 */
	private String title;

	/**
	 * 描述
	 */
	private String subTitle;

	/**
	 * 创建用户
	 */
	private Long createUserID;

	/**
	 * 创建用户姓名
	 */
	private String createUserName;

	/**
	 * 创建用户所在部门
	 */
	private Long createUserDeptID;

	/**
	 * 创建用户所在部门
	 */
	private String createUserDeptName;

	/**
	 * 分类id
	 */
	private Long typeID;

	/**
	 * 分类名称
	 */
	private String typeName;

	/**
	 * 是否置顶
	 */
	private Boolean top;

	/**
	 * 正文
	 */
	private String htmlBody;

	/**
	 * 资讯类型,文章和链接
	 */
	private Integer newsType;

	/**
	 * 是否赞过
	 */
	private Boolean praise;

	/**
	 * 是否收藏
	 */
	private Boolean favorite;

	/**
	 * 是否评论过
	 */
	private Boolean comment;

	/**
	 * 评论数
	 */
	private Integer commentNum;

	/**
	 * 点赞数
	 */
	private Integer praiseNum;

	/**
	 * 是否允许点赞
	 */
	private Boolean allowPraise;

	/**
	 * 赞过的用户
	 */
	private List<NewsPraiseDO> praiseUsers;

	/**
	 * 是否允许评论
	 */
	private Boolean allowComment;

	/**
	 * 移动端链接
	 */
	private String url;

	/**
	 * 自定义附件样式
	 */
	private Integer coverShowType;

	/**
	 * 附件
	 */
	private List<NewsFileDO> imageList;

	/**
	 * 附件
	 */
	private List<NewsFileDO> fileList;

	/**
	 * 封面附件
	 */
    private List<NewsFileDO> coverFileList;

    /**
     * 资讯浏览数量
     */
    private Integer readCount;

    /**
     * 来源
     */
    private String fromSourceID;

    /**
     * 来源
     */
    private NewsSourceDTO fromSource;

    /**
     * 编辑链接
     */
    private Integer editLink;

    /**
     * 共享
     */
    private Integer share;

    /**
     * 提醒审核
     */
    private Boolean remind;

    /**
     * 数据状态
     */
    private Integer dataStatus;

    /**
     * 公众平台id
     */
    private Long pubplatID;

    /**
     * 公众平台名称
     */
    private String pubplatName;

    /**
     * 是否收藏
     */
    private Boolean collected;

    /**
     * Returns null for an item built without an id; unboxing the result into a long would then
     * throw NullPointerException.
     */
    public Long getNewsID() {
        return newsID;
    }

    public void setNewsID(Long newsID) {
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Boolean rather than boolean, hence the get prefix. Code such as if (vo.getTop()) throws
     * NullPointerException when the flag was never set.
     */
    public Boolean getTop() {
        return top;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public void setHtmlBody(String htmlBody) {
        this.htmlBody = htmlBody;
    }

    /**
     * Holds the raw Integer as given, and nothing here checks it against the article and link
     * kinds.
     */
    public Integer getNewsType() {
        return newsType;
    }

    public void setNewsType(Integer newsType) {
        this.newsType = newsType;
    }

    /**
     * Set independently of praiseNum and praiseUsers; changing one does not update the others.
     */
    public Boolean getPraise() {
        return praise;
    }

    public void setPraise(Boolean praise) {
        this.praise = praise;
    }

    /**
     * favorite and collected are separate fields with the same meaning in their comments. Setting
     * one leaves the other unchanged, so callers must keep them consistent themselves.
     */
    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getComment() {
        return comment;
    }

    public void setComment(Boolean comment) {
        this.comment = comment;
    }

    /**
     * A stored count, not computed from any comment data, so it stays null until a caller sets it.
     */
    public Integer getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(Integer commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Not derived from praiseUsers: a list of three users can sit beside any praiseNum value,
     * including null.
     */
    public Integer getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(Integer praiseNum) {
        this.praiseNum = praiseNum;
    }

    public Boolean getAllowPraise() {
        return allowPraise;
    }

    public void setAllowPraise(Boolean allowPraise) {
        this.allowPraise = allowPraise;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<NewsPraiseDO> getPraiseUsers() {
        return praiseUsers;
    }

    /**
     * Keeps the caller's list reference instead of copying it, so later changes to that list show
     * through here.
     */
    public void setPraiseUsers(List<NewsPraiseDO> praiseUsers) {
        this.praiseUsers = praiseUsers;
    }

    /**
     * Independent of the comment flag, which records whether the viewer has commented.
     */
    public Boolean getAllowComment() {
        return allowComment;
    }

    public void setAllowComment(Boolean allowComment) {
        this.allowComment = allowComment;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getCoverShowType() {
        return coverShowType;
    }

    public void setCoverShowType(Integer coverShowType) {
        this.coverShowType = coverShowType;
    }

    /**
     * imageList, fileList and coverFileList share an element type but are separate fields, and
     * nothing here moves entries between them.
     */
    public List<NewsFileDO> getImageList() {
        return imageList;
    }

    public void setImageList(List<NewsFileDO> imageList) {
        this.imageList = imageList;
    }

    public List<NewsFileDO> getFileList() {
        return fileList;
    }

    public void setFileList(List<NewsFileDO> fileList) {
        this.fileList = fileList;
    }

    public List<NewsFileDO> getCoverFileList() {
        return coverFileList;
    }

    public void setCoverFileList(List<NewsFileDO> coverFileList) {
        this.coverFileList = coverFileList;
    }

    /**
     * Stays null until set; nothing here increments it on read.
     */
    public Integer getReadCount() {
        return readCount;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }

    /**
     * The String id and the fromSource object are stored separately, so setting one does not fill
     * in or check the other.
     */
    public String getFromSourceID() {
        return fromSourceID;
    }

    public void setFromSourceID(String fromSourceID) {
        this.fromSourceID = fromSourceID;
    }

    public NewsSourceDTO getFromSource() {
        return fromSource;
    }

    public void setFromSource(NewsSourceDTO fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Stored as an Integer code, not a boolean, so null, zero and other values are all possible.
     */
    public Integer getEditLink() {
        return editLink;
    }

    public void setEditLink(Integer editLink) {
        this.editLink = editLink;
    }

    public Integer getShare() {
        return share;
    }

    public void setShare(Integer share) {
        this.share = share;
    }

    public Boolean getRemind() {
        return remind;
    }

    public void setRemind(Boolean remind) {
        this.remind = remind;
    }

    /**
     * Holds whatever status value the caller sets; nothing here checks it.
     */
    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    /**
     * The id and pubplatName are set separately and are not checked against each other.
     */
    public Long getPubplatID() {
        return pubplatID;
    }

    public void setPubplatID(Long pubplatID) {
        this.pubplatID = pubplatID;
    }

    public String getPubplatName() {
        return pubplatName;
    }

    public void setPubplatName(String pubplatName) {
        this.pubplatName = pubplatName;
    }

    /**
     * Independent of favorite; see getFavorite.
     */
    public Boolean getCollected() {
        return collected;
    }

    public void setCollected(Boolean collected) {
        this.collected = collected;
    }
}
