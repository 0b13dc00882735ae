/*
 * Lets one object serve both as a MyBatis-Plus page query and as a page result: pageNum, pageSize
 * and list are views onto current, size and records, while pageCount and lastTime are its own
 * fields.
 */
package com.garnedor.mp.common.model;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import java.util.List;

/**
 * 分页参数与结果：MyBatis-Plus 的分页对象，pageNum/pageSize 即 current/size，list 即 records
 */
public class PageDTO<T> extends Page<T> {

    private static final long serialVersionUID = 1L;

    /** 总条数 */
    private int pageCount;

    private String lastTime;

    /** 页码、每页条数、数据：值存于 current、size、records，字段只为按字段取属性的拷贝（hutool BeanUtil）能找到它们 */
    private Integer pageNum;

    private Integer pageSize;

    private List<T> list;

    public Integer getPageNum() {
        // current is a long, so the narrowing cast keeps only its low 32 bits.
        return (int) getCurrent();
    }

    /**
     * Passing null throws NullPointerException when the Integer is unboxed for setCurrent;
     * setPageSize behaves the same way.
     */
    public void setPageNum(Integer pageNum) {
        setCurrent(pageNum);
    }

    public Integer getPageSize() {
        return (int) getSize();
    }

    public void setPageSize(Integer pageSize) {
        setSize(pageSize);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * pageCount is separate from Page's total; setting one leaves the other unchanged.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<T> getList() {
        return getRecords();
    }

    public void setList(List<T> list) {
        setRecords(list);
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
