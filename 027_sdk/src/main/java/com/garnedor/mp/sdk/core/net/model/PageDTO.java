/*
 * A serializable page of results holding its items, page count, page number, page size and a
 * lastTime string, each with a plain getter and setter.
 */
package com.garnedor.mp.sdk.core.net.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页数据
 */
public class PageDTO<T> implements Serializable {

    /**
     * Stays null until it is set.
     */
    private List<T> list;
    private int pageCount;
    private int pageNum;
    private int pageSize;
    /**
     * Kept as a string; this class does no parsing of it.
     */
    private String lastTime;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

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

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
