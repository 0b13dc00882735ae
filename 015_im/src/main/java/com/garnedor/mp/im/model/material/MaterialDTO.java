/*
 * Transfers one material of any kind: text content, a single file, or a list of articles.
 * materialType tells which kind it is, but the class keeps all three slots and never clears the
 * unused ones, so a reader should check the type before using fileBean or the article list.
 */
package com.garnedor.mp.im.model.material;

import java.util.List;

/**
 * 素材
 */
public class MaterialDTO {
    /**
     * 素材id
     */
    private Long objID;

    /**
     * 标题
     */
    private String title;

    /**
     * 文字内容
     */
    private String content;

    /**
     * 素材类型，0：文字，1：图片，3：文件，8：图文
     */
    private Integer materialType;

    /**
     * 素材文件
     */
    private FileDTO fileBean;

    /**
     * 图文素材的文章
     */
    private List<MaterialArticleVO> materialArticleVOList;

    public Long getObjID() {
        return objID;
    }

    public void setObjID(Long objID) {
        this.objID = objID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Code 8 for articles equals the position of MsgType.ARTICLES that BaseMsgBeanTest asserts.
     */
    public Integer getMaterialType() {
        return materialType;
    }

    public void setMaterialType(Integer materialType) {
        this.materialType = materialType;
    }

    public FileDTO getFileBean() {
        return fileBean;
    }

    public void setFileBean(FileDTO fileBean) {
        this.fileBean = fileBean;
    }

    /**
     * Returns the held list itself, or null when unset.
     */
    public List<MaterialArticleVO> getMaterialArticleVOList() {
        return materialArticleVOList;
    }

    public void setMaterialArticleVOList(List<MaterialArticleVO> materialArticleVOList) {
        this.materialArticleVOList = materialArticleVOList;
    }
}
