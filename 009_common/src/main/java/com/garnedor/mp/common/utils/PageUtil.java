/*
 * Cuts one page out of the full in-memory list in a PageDTO, using Hutool to turn the page number
 * and size into start and end indexes.
 */
package com.garnedor.mp.common.utils;

import com.garnedor.mp.common.model.PageDTO;

import java.util.ArrayList;
import java.util.List;

public class PageUtil {

    public static List<?> page(PageDTO<?> pageDTO) {

        List<?> list = pageDTO.getList();
        //开始位置
        int start = cn.hutool.core.util.PageUtil.transToStartEnd(pageDTO.getPageNum(), pageDTO.getPageSize())[0];
        //结束位置
        int end = cn.hutool.core.util.PageUtil.transToStartEnd(pageDTO.getPageNum(), pageDTO.getPageSize())[1];
        // Clamps the range to the list: a page from 10 to 20 over 15 items returns items 10 to 14,
        // and a start at or past the size returns an empty list. Non-empty results are subList
        // views of the original list.
        if (start >= list.size()) {
            list = new ArrayList<>();
        } else if (end >= pageDTO.getList().size()) {
            list = list.subList(start, list.size());
        } else {
            list = list.subList(start, end);
        }
        return list;
    }

}
