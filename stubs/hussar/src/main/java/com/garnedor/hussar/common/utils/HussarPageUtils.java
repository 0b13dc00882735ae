// Stand-in for the platform framework's paging helper: turns a PageInfo into a MyBatis-Plus page.
package com.garnedor.hussar.common.utils;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.common.base.PageInfo;

public final class HussarPageUtils {

    private HussarPageUtils() {
    }

    public static <T> Page<T> convert(PageInfo pageInfo) {
        if (pageInfo == null) {
            return new Page<>();
        }
        return new Page<>(pageInfo.getCurrent(), pageInfo.getSize());
    }
}
