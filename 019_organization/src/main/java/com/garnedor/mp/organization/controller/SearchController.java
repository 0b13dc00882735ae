/*
 * Serves global search over contacts, groups and apps at GET /v1/search for the logged-in user.
 * The handler picks one of two SearchService calls depending on whether a type was given, and both
 * calls receive the key, the platform, the device type and the user.
 */
package com.garnedor.mp.organization.controller;

import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.SearchVO;
import com.garnedor.mp.organization.service.SearchService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * @description: 全局搜索功能
 */
@Api(value = "全局搜索功能", tags = "全局搜索功能")
@RestController
@RequestMapping("/v1/search")
public class SearchController {

    @Resource
    private SearchService searchService;

    /**
     * @param searchKey       搜索关键字
     * @param type            类型（0:联系人,1:群组,2:应用）
     * @param platform        平台参数
     * @param deviceType        设备类型
     * @param pageSize        每页大小，type有值时起作用
     * @param pageNum         当前页，type有值时起作用
     * @param size            每种分类的条数，type没有值时起作用
     * @param currentLoginUser 当前登录用户
     * @return 搜索结果
     */
    @ApiOperation("全局搜索")
    @GetMapping
    public Result<SearchVO> overallSearch(@RequestParam @ApiParam("搜索关键字") String searchKey,
                                          @RequestParam(required = false) @ApiParam("类型（0:联系人,1:群组,2:应用）") Integer type,
                                          @ApiParam("平台类型") @RequestParam String platform,
                                          @ApiParam("设备类型") @RequestParam(required = false) String deviceType,
                                          @RequestParam(required = false,  defaultValue = "20") @ApiParam("每页大小，type没有值时起作用") Integer pageSize,
                                          @RequestParam(required = false,  defaultValue = "1") @ApiParam("当前页，type没有值时起作用") Integer pageNum,
                                          @RequestParam(required = false,  defaultValue = "5") @ApiParam("每种分类的条数，type有值时起作用") Integer size,
                                          @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // With type set, one category is searched with paging. For example, type=0, pageNum=1 and
        // pageSize=20 give the first 20 contacts. Without type, every category is searched and
        // each is capped at size results, which defaults to 5.
        if (null != type) {
            // PageVO is used raw and only carries the page number and size into the service.
            PageVO pageVO = new PageVO();
            pageVO.setPageNum(pageNum);
            pageVO.setPageSize(pageSize);
            // pageSize and pageNum are only read on this branch; since they have defaults, they
            // are never null.
            return searchService.searchOverType(searchKey, platform,deviceType, type, pageVO, currentLoginUser);
        } else {
            // Only size shapes this result; pageNum and pageSize are ignored here.
            return searchService.searchOverAll(searchKey, platform,deviceType,size, currentLoginUser);
        }
    }
}
