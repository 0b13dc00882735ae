/*
 * Serves the ad endpoints under /v1/ad and hands all storage and lookup to AdService. The save and
 * update handlers follow one pattern: rewrite an internal web link into an article page URL built
 * from the configured outer URL and the caller's tenant id, copy the DTO onto an AdInfoDO, stamp
 * the editor and time from the logged-in user, then persist. The other handlers pass request
 * parameters straight to the service. Only the write and delete handlers carry the Permission
 * annotation with the two admin roles.
 */
package com.garnedor.mp.ad.controller;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.mp.ad.model.ad.AdInfoDO;
import com.garnedor.mp.ad.model.ad.AdInfoDTO;
import com.garnedor.mp.ad.model.ad.AdVO;
import com.garnedor.mp.ad.service.AdPositionService;
import com.garnedor.mp.ad.service.AdService;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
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

/**
* @description 广告相关操作
*/
@Api(tags = "广告相关操作")
@ApiVersion
@RestController
@RequestMapping("/v1/ad")
public class AdController{

    @Resource
    private AdService adService;

    @Resource
    private AdPositionService adPositionService;

    /**
     * Supplies the mp.multi-tenant.OUT_NET_URL property, which is read on each request and
     * prefixes internal article links.
     */
    @Autowired
    Environment environment;

    /**
     * 新增广告,已测
     */
    @ApiOperation("新增广告,已测")
    @PostMapping("saveAd")
    @Permission(manage = {AdminEnum.AD_MANAGER_ROLE, AdminEnum.JQX_ADMIN_ROLE})
    public Result< Boolean > add(@RequestBody @ApiParam("广告传输对象")AdInfoDTO adInfoDTO){
        String servicePath = environment.getProperty("mp.multi-tenant.OUT_NET_URL");
        // A null link becomes the empty string, so concatenating it below never yields the text
        // null.
        String adLinkUrl = adInfoDTO.getLinkURL() == null? "": adInfoDTO.getLinkURL();
        // Only web-link ads, whose link type equals the ADWEBLINK ordinal, get their URL touched;
        // other link types keep whatever was sent.
        if(HussarUtils.isNotEmpty(adInfoDTO.getLinkType()) && adInfoDTO.getLinkType() == AdVO.LinkType.ADWEBLINK.ordinal()){
            // A linkOut of 1 keeps the link as given; any other value treats it as an article id,
            // e.g. link 123, service path P and tenant T give
            // P/article.html?objId=123&companyId=T.
            if(adInfoDTO.getLinkOut() == 1){
                adInfoDTO.setLinkURL(adLinkUrl);
            }else{
                // 内部链接
                adInfoDTO.setLinkURL(servicePath + "/article.html?objId=" + adLinkUrl + "&companyId=" + BaseSecurityUtil.getUser().getTenantId());
            }
        }

        // A client-supplied id is kept; otherwise MyBatis-Plus IdWorker generates one before the
        // copy, so the stored row carries it.
        if(adInfoDTO.getObjId() == null){
            adInfoDTO.setObjId(IdWorker.getId(adInfoDTO));
        }

        AdInfoDO adInfoDO = new AdInfoDO();
        // Copies same-named properties, so it must follow the link rewrite and the id assignment
        // for those values to reach the entity.
        BeanUtils.copyProperties(adInfoDTO, adInfoDO);

        // Set after the copy so that status 1 and the audit fields override anything the client
        // sent.
        adInfoDO.setDataStatus("1");
        adInfoDO.setLastTime(LocalDateTime.now());
        adInfoDO.setLastEditor(BaseSecurityUtil.getUser().getUserId());

        return Result.succeed(adService.save(adInfoDO));
    }

    /**
     * 根据id删除广告,已测
     */
    @ApiOperation("根据id删除广告,已测")
    @GetMapping("/deleteAd/{id}")
    @Permission(manage = {AdminEnum.AD_MANAGER_ROLE, AdminEnum.JQX_ADMIN_ROLE})
    public Result < Boolean > delete(@PathVariable @ApiParam("广告id")String id){
        // The path segment may hold several ids joined by commas, e.g. a,b,c deletes three ads in
        // one call.
        List< String > ids = Arrays.asList(id.split(","));
        return Result.succeed(adService.removeByIds(ids));
    }

    /**
     * 修改广告,已测
     */
    @ApiOperation("修改广告,已测")
    @PostMapping("/updateAd")
    @Permission(manage = {AdminEnum.AD_MANAGER_ROLE, AdminEnum.JQX_ADMIN_ROLE})
    public Result < Boolean > update(@RequestBody @ApiParam("广告传输对象")AdInfoDTO adInfoDTO){
        String servicePath = environment.getProperty("mp.multi-tenant.OUT_NET_URL");
        // 内部链接
        if(HussarUtils.isNotEmpty(adInfoDTO.getLinkType()) && adInfoDTO.getLinkType()== AdVO.LinkType.ADWEBLINK.ordinal() && adInfoDTO.getLinkOut() == 0){
            String adLinkUrl = adInfoDTO.getLinkURL();
            adInfoDTO.setLinkURL(servicePath + "/article.html?objId=" + adLinkUrl + "&companyId=" + BaseSecurityUtil.getUser().getTenantId());
        }
        AdInfoDO adInfoDO = new AdInfoDO();
        BeanUtils.copyProperties(adInfoDTO, adInfoDO);

        // The id is set explicitly after the copy so that updateById targets the record named in
        // the request.
        adInfoDO.setObjId(adInfoDTO.getObjId());

        // Only edit time and editor are stamped here; unlike save, dataStatus is not forced.
        adInfoDO.setLastTime(LocalDateTime.now());
        adInfoDO.setLastEditor(BaseSecurityUtil.getUser().getUserId());

        return Result.succeed(adService.updateById(adInfoDO));
    }

    /**
     * 根据广告id获取广告详情,已测
     */
    @ApiOperation("根据广告id获取广告详情,已测")
    @GetMapping("/getDetail/{id}")
    public Result<AdVO> detail(@PathVariable @ApiParam("广告id")String id){
        // The outer URL is passed along with the id, so the service receives the same base used
        // when links were rewritten.
        String servicePath = environment.getProperty("mp.multi-tenant.OUT_NET_URL");
        return Result.succeed(adService.getAdInfoByadId(id,servicePath));
    }

    /**
     * 获取广告列表,已测
     */
    @ApiOperation("获取广告列表,已测")
    @GetMapping("list")
    public Result<PageDTO<AdVO>>  list(@RequestParam(value = "pageNum", defaultValue = "1") int pageNum,
                              @RequestParam(value = "pageSize", defaultValue = "20") int pageSize,
                              @RequestParam(value = "title", required = false) @ApiParam("标题")String title,
                              @RequestParam(value = "linkType", required = false) @ApiParam("链接类型")String linkType,
                              @RequestParam(value = "positionId", required = false) @ApiParam("广告位id")String positionId){
        // Page numbers are 1-based with defaults 1 and 20; title, linkType and positionId stay
        // null when omitted and go to the service as they are.
        PageDTO<AdVO> pageDTO = new PageDTO<>();
        pageDTO.setCurrent(pageNum);
        pageDTO.setSize(pageSize);

        return Result.succeed(adService.getAdInfoPage(pageDTO,title,linkType,positionId));
    }

    /**
     * 根据广告位id获取广告,已测
     */
    @ApiOperation("根据广告位id获取广告,已测")
    @GetMapping("/position/{positionId}")
    public Result< List< AdVO > > getAdInfoByPosition(@PathVariable @ApiParam("广告位id")String positionId){
        // Same lookup as the query-parameter form below, with the position id taken from the path.
        return Result.succeed(adService.getAdInfoByPositionId(positionId));
    }

    /**
     * 根据广告位id获取广告,已测
     */
    @ApiOperation("根据广告位id获取广告,已测")
    @GetMapping("/position")
    public Result< List< AdVO > > getAdListByPosition(@RequestParam @ApiParam("广告位id")String positionId){
        // Query-parameter variant; positionId is required, so Spring rejects a request without it
        // before the service runs.
        return Result.succeed(adService.getAdInfoByPositionId(positionId));
    }

    /**
     * 根据广告id获取图文广告
     */
    @ApiOperation(value = "根据广告id获取图文广告", notes = "只有图文广告才有文件")
    @GetMapping("/webAd")
    public List<AdVO> getAdInfo(){
        // Returns the bare list without the Result wrapper used elsewhere.
        return adService.getAdInfo();
    }

    /**
     * 根据广告ID获取图文广告文件
     */
    @ApiOperation(value = "根据广告ID获取图文广告文件", notes = "只有图文广告才有文件")
    @GetMapping("/webAD/{adID}")
    public String getAdFilePathById(@PathVariable String adID){
        // Returns the service's path string as the raw response body.
        return adService.getAdFilePathById(adID);
    }


    /**
     * 移动广告，拖拽排序,已测
     * @param adID 广告ID,正在拖拽的广告
     * @param flag up 表示上移, 其他表示下移
     * @param adID2 要拖拽到的位置的广告ID,要拖拽到的位置的广告ID
     * @return true: 成功
     *             false: 失败
     */
    @ApiOperation(value = "移动广告，拖拽排序,已测", notes = "up表示上移,其他表示下移")
    @GetMapping("{adID}/move")
    public Result<Boolean> moveAd(@PathVariable @ApiParam("广告ID,正在拖拽的广告")String adID,
                                  @RequestParam @ApiParam("up表示上移,其他表示下移")String flag,
                                  @RequestParam(required = false) @ApiParam("广告ID,要拖拽到的位置")String adID2) {
        // A missing or empty target id is normalized to the empty string, so the service never
        // receives null; its Result is returned as is.
        adID2 = StrUtil.isEmpty(adID2)?"":adID2;
        return adService.moveAD(adID, flag, adID2);
    }

}
