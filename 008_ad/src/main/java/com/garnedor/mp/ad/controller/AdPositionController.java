/*
 * Serves the ad position endpoints under /v1/adPosition, backed by AdPositionService for positions
 * and AdService for the ads placed in them. Create and update copy the DTO onto an
 * AdPositionInfoDO, default a missing showCount to 0, and stamp the current user and time before
 * saving. Deletion is guarded twice: positions whose ids match three configured reserved ids are
 * refused, and so are positions still referenced by any ad. Reads return paged or single records
 * directly from the service.
 */
package com.garnedor.mp.ad.controller;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.mp.ad.model.ad.AdInfoDO;
import com.garnedor.mp.ad.model.position.AdPositionInfoDO;
import com.garnedor.mp.ad.model.position.AdPositionInfoDTO;
import com.garnedor.mp.ad.service.AdPositionService;
import com.garnedor.mp.ad.service.AdService;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
* @description 广告位相关操作
*/
@Api(tags = "广告位相关操作")
@ApiVersion
@RestController
@RequestMapping("/v1/adPosition")
public class AdPositionController{

    @Resource
    private AdPositionService adPositionService;
    @Resource
    private AdService adService;

    /**
     * Supplies the reserved position ids that are checked before deletion.
     */
    @Autowired
    Environment environment;
    /**
     * 新增广告位,已测
     */
    @ApiOperation("新增广告位,已测")
    @PostMapping("addAdPosition")
    public Object add(@RequestBody @ApiParam("广告位传输对象")AdPositionInfoDTO adPositionInfoDTO){
        AdPositionInfoDO adPositionInfoDO = new AdPositionInfoDO();
        BeanUtils.copyProperties(adPositionInfoDTO, adPositionInfoDO);
        // A null show count is stored as 0 rather than left empty.
        if(adPositionInfoDO.getShowCount() == null){
            adPositionInfoDO.setShowCount(0);
        }
        adPositionInfoDO.setCreator(BaseSecurityUtil.getUser().getUserId());
        adPositionInfoDO.setCreateTime(LocalDateTime.now());
        // The boolean from save is not inspected; the response is true whenever save returns
        // without throwing.
        adPositionService.save(adPositionInfoDO);

        return Result.succeed(true);
    }

    /**
     * 根据id删除广告位
     */
    @ApiOperation("根据id删除广告位")
    @GetMapping("/deleteAdPosition/{id}")
    public Object delete(@PathVariable @ApiParam("广告位id")String id, @ApiIgnore @LoginUser(isFull = true) CurrentLoginUser loginUser){
        // Accepts comma-joined ids, e.g. p1,p2 checks and deletes both positions as one batch.
        List< String > ids = Arrays.asList(id.split(","));
        // If any id in the batch matches a reserved position, the whole request is refused with
        // the matching message. The three checks run in this order, so the first match decides the
        // text. An unset property yields null, which never matches the strings produced by split.
        if(ids.contains(environment.getProperty("mp.multi-tenant.QXADPOSITION"))){
            return Result.succeed(false, "企信页面广告位不能删除");
        }else if(ids.contains(environment.getProperty("mp.multi-tenant.PUBPLATADPOSITION"))){
            return Result.succeed(false, "微应用页面广告位不能删除");
        }else if(ids.contains(environment.getProperty("mp.multi-tenant.PICTEXTADPOSITION"))){
            return Result.succeed(false, "图文底部广告位不能删除");
        }else{
            // Looks for ads whose POSITION_ID is in the batch; a single ad under any of the
            // positions blocks deletion of all of them.
            QueryWrapper<AdInfoDO> queryWrapper = new QueryWrapper<>();
            queryWrapper.in("POSITION_ID",ids);
            if(HussarUtils.isNotEmpty(adService.list(queryWrapper))){
                return Result.succeed(false, "当前广告位包含广告，不能删除");
            }else {
                // Reached only when no id is reserved and no ad references any of them.
                return Result.succeed(adPositionService.removeByIds(ids));
            }
        }
    }

    /**
     * 修改广告位,已测
     */
    @ApiOperation("修改广告位,已测")
    @PostMapping("/update")
    public Object update(@RequestBody @ApiParam("广告位传输对象")AdPositionInfoDTO adPositionInfoDTO){
        // 判断是否存在重名广告位置
        QueryWrapper<AdPositionInfoDO> queryWrapper = new QueryWrapper<>();
        // Counts other positions with the same name. The id inequality keeps the edited record
        // from matching itself, and the name condition is skipped when the name is the empty
        // string.
        queryWrapper.eq(!"".equals(adPositionInfoDTO.getPositionName()),"POSITION_NAME", adPositionInfoDTO.getPositionName()).ne("POSITION_ID", adPositionInfoDTO.getObjId());
        long count = adPositionService.count(queryWrapper);
        // A duplicate returns a failed Result and nothing is written.
        if(count > 0){
            return Result.failed("已存在该名称广告位！");
        }
        if(adPositionInfoDTO.getShowCount() == null){
            adPositionInfoDTO.setShowCount(0);
        }

        AdPositionInfoDO adPositionInfoDO = new AdPositionInfoDO();
        BeanUtils.copyProperties(adPositionInfoDTO, adPositionInfoDO);
        adPositionInfoDO.setObjId(adPositionInfoDO.getObjId());
        // Editor and time are stamped after the copy, so any client values for them are replaced.
        adPositionInfoDO.setLastEditor(BaseSecurityUtil.getUser().getUserId());
        adPositionInfoDO.setLastTime(LocalDateTime.now());
        adPositionService.updateById(adPositionInfoDO);

        return Result.succeed(true);
    }

    /**
     * 根据广告位id获取广告位详情,已测
     */
    @ApiOperation("根据广告位id获取广告位详情,已测")
    @GetMapping("/detail/{id}")
    public Object detail(@PathVariable @ApiParam("广告位id")String id){
        return Result.succeed(adPositionService.getById(id));
    }

    /**
     * 获取广告位列表,已测
     */
    @ApiOperation("获取广告位列表,已测")
    @GetMapping
    public Object detail(@RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
                         @RequestParam(value = "pageSize", defaultValue = "20") int pageSize,
                         @RequestParam(value = "searchKey", defaultValue = "")String searchKey){
        // Page numbers are 1-based with defaults 1 and 20; searchKey defaults to the empty string,
        // so the LIKE condition always receives a non-null value.
        PageDTO<AdPositionInfoDO> pageDTO = new PageDTO<>();
        pageDTO.setCurrent(pageNum);
        pageDTO.setSize(pageSize);
        QueryWrapper<AdPositionInfoDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.like("POSITION_NAME",searchKey);
        // Newest positions come first.
        queryWrapper.orderByDesc("CREATE_TIME");
        return Result.succeed(adPositionService.page(pageDTO, queryWrapper));
    }

    /**
     * 根据广告位id获取广告位名,已测
     */
    @ApiOperation("根据广告位id获取广告位名,已测")
    @GetMapping("/name/{positionId}")
    public Object getPositionNamByPosition(@PathVariable @ApiParam("广告位id")String positionId){
        // Looks up the name by id and returns it with a fixed success message.
        return Result.succeed( adPositionService.getAdPositionName(positionId),"获取广告位成功");
    }

    /**
     * 查询广告位信息,已测
     */
    @ApiOperation("查询广告位信息,已测")
    @GetMapping("/name")
    public Object getPositionNam(){
        // Returns whatever AdPositionService.getAdPositionAddress assembles, with no filtering
        // here.
        return Result.succeed(adPositionService.getAdPositionAddress());
    }
}
