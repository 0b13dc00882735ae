/*
 * MyBatis-Plus service over ad positions. It turns comma-separated position ids into a
 * comma-joined name string and lists every position newest first.
 */
package com.garnedor.mp.ad.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.ad.dao.AdPositionMapper;
import com.garnedor.mp.ad.model.position.AdPositionInfoDO;
import com.garnedor.mp.ad.service.AdPositionService;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 广告位信息 服务实现类
 * </p>
 */
@Service
@HussarTokenDs
public class AdPositionServiceImpl extends ServiceImpl<AdPositionMapper, AdPositionInfoDO> implements AdPositionService {

    /**
     * 根据位置ID获取广告位名称，多个ID以逗号分隔时名称也以逗号连接
     */
    @Override
    public String getAdPositionName(String positionId) {
        // An empty positionId returns an empty string without querying.
        if (HussarUtils.isEmpty(positionId)) {
            return "";
        }
        // Ids are split on commas as they are, so spaces stay. Ids with no row are dropped, and
        // names are joined in the order listByIds returns the rows; for example, "3,7" with names
        // Top and Side gives "Top,Side".
        List<String> ids = Arrays.asList(positionId.split(","));
        return super.listByIds(ids).stream().map(AdPositionInfoDO::getPositionName)
                .collect(Collectors.joining(","));
    }

    /**
     * 获取全部广告位，按创建时间倒序
     */
    @Override
    public List getAdPositionAddress() {
        // CREATE_TIME is the database column name; the result is a raw List of position entities.
        return super.list(new QueryWrapper<AdPositionInfoDO>().orderByDesc("CREATE_TIME"));
    }
}
