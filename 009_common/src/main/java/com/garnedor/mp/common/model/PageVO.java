/*
 * Serializable page result with plain fields and no link to MyBatis-Plus, the counterpart of
 * PageDTO for returning data: pageNum, pageSize and pageCount start at 0, and list and lastTime
 * start at null.
 */
package com.garnedor.mp.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
public class PageVO<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private int pageNum;

    private int pageSize;

    /** 总条数 */
    private int pageCount;

    private List<T> list;

    /**
     * String carried back to the client as set; nothing in this class reads or parses it.
     */
    private String lastTime;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
