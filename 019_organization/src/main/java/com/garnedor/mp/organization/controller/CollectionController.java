/*
 * Exposes collection endpoints for the logged-in user: add, cancel, paged search, forward to
 * receivers and count. Each handler passes straight through to CollectionService, with the current
 * user injected via @LoginUser and hidden from Swagger via @ApiIgnore. Four handlers return the
 * service's Result unchanged, and forwarding alone wraps a plain service value in Result.succeed.
 */
package com.garnedor.mp.organization.controller;

import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.organization.model.collection.CollectionDO;
import com.garnedor.mp.organization.model.collection.CollectionDTO;
import com.garnedor.mp.organization.model.collection.ReceiverDTO;
import com.garnedor.mp.organization.service.CollectionService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>
 * 收藏控制器
 * </p>
 *
 */
@Api(value = "收藏功能", tags = {"收藏功能"})
@RestController
@RequestMapping("/collection")
public class CollectionController {

    // This is the single service that every handler delegates to, and the controller holds no
    // state of its own.
    @Resource
    private CollectionService collectionService;

    @ApiOperation(value = "添加收藏")
    @PostMapping("saveCollection")
    public Result<Boolean> collection(@RequestBody @ApiParam(value = "收藏信息实体类") CollectionDTO collectionDTO,
                                      @ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        // The request body is bound from JSON into the DTO, and any validation or duplicate
        // handling is left to the service.
        return collectionService.collection(collectionDTO, loginUser);
    }


    // collectID is required and, per its parameter description, may carry either a collection id
    // or a content id; the service handles both.
    @ApiOperation(value = "取消收藏")
    @GetMapping("/cancelCollection")
    public Result<Boolean> cancelCollection(@RequestParam("collectID") @ApiParam(value = "收藏ID或者contentID") Long collectID,
                                            @ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        return collectionService.cancelCollection(collectID, loginUser);
    }


    // searchKey and collectType are optional and reach the service as null when absent. PageInfo
    // has no annotation, so Spring binds it from query parameters.
    @ApiOperation(value = "获取收藏列表（搜索）")
    @GetMapping("getCollectionList")
    public Result<PageVO<CollectionDO>> getCollectionList(@ApiIgnore @LoginUser CurrentLoginUser loginUser,
                                                          @RequestParam(required = false) @ApiParam(value = "搜索关键字") String searchKey,
                                                          @RequestParam(required = false) @ApiParam(value = "收藏内容类型") Integer collectType,
                                                          @ApiParam(value = "分页参数") PageInfo page) {
        return collectionService.getCollectionList(loginUser, searchKey, collectType, page);
    }

    @ApiOperation(value = "收藏转发")
    @PostMapping("forwardCollection")
    public Result<Boolean> forwardCollection(@RequestParam @ApiParam(value = "收藏ID") Long collectionID,
                                             @RequestBody @ApiParam(value = "接收人实体类") List<ReceiverDTO> receiverDTOList,
                                             @ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        // Here the service returns a bare Boolean, so it is wrapped in a success Result, and a
        // false value still arrives inside a success envelope.
        return Result.succeed(collectionService.forwardCollection(loginUser, collectionID, receiverDTOList));
    }

    @ApiOperation(value = "获取收藏数量")
    @GetMapping("count")
    public Result<Long> getCollectionNum(@ApiIgnore @LoginUser CurrentLoginUser loginUser) {
        // Only the logged-in user is passed, so the count depends on what the service derives from
        // that user.
        return collectionService.getCollectionNum(loginUser);
    }
}
