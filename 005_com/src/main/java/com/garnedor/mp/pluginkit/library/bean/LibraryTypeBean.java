/*
 * Serializable holder for one library category: id, name, introduction, item count and
 * modification time, all kept as strings.
 */
package com.garnedor.mp.pluginkit.library.bean;

import java.io.Serializable;

/**
 * 资料库分类：名称、简介、资料数与更新时间
 */
public class LibraryTypeBean implements Serializable {

    private String typeID;
    private String typeName;
    private String introduction;
    /**
     * The count is a String, so callers parse it before arithmetic and handle null or non-numeric
     * text themselves.
     */
    private String totalNum;
    /**
     * Stored as given text; no date format is imposed here.
     */
    private String modifyTime;

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }
}
