/*
 * Exposes admin-only GET endpoints under /v1/message for listing one-to-one chats, listing chat
 * files and removing a chat file, each restricted by a Permission annotation naming the same two
 * admin roles. Each list handler builds a PageVO holding only the requested page number and size,
 * passes it with the optional search key to MessageService, and wraps the service's return in
 * Result.succeed. MessageService does all querying and deleting, and the controller only turns
 * request parameters into service arguments.
 */
package com.garnedor.mp.im.controller;

import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.Permission;
import com.garnedor.mp.common.model.AdminEnum;
import com.garnedor.mp.common.model.FileVO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.im.model.single.SingleMessageVO;
import com.garnedor.mp.im.service.MessageService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>消息管理控制器</p>
 *
 */
@Api(tags = "消息相关控制器")
@RestController
@ApiVersion
@RequestMapping("/v1/message")
public class MessageManagerController {

    private static final Logger log = LoggerFactory.getLogger(MessageManagerController.class);

    /**
     * Single collaborator for all three endpoints; the handlers add no filtering or checks of
     * their own beyond the role annotation.
     */
    @Resource
    private MessageService messageService;
    @Resource
    public Environment environment;

    @ApiOperation("获取单聊列表")
    @GetMapping("/single/list")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.IM_MANAGER_ROLE})
    public Result<PageVO<SingleMessageVO>> getAllSinglePeople(@RequestParam(required = false, defaultValue = "20") @ApiParam(value = "分页大小") int pageSize,
                                                              @RequestParam(required = false, defaultValue = "1") @ApiParam(value = "当前页数") int pageNum,
                                                              @RequestParam(required = false) @ApiParam(value = "关键字") String searchKey) {
        // Only pageNum and pageSize are set before the call; with no query parameters the request
        // asks for page 1 of 20 rows, and searchKey arrives as null.
        PageVO<SingleMessageVO> singleMessageVOPageVO = new PageVO<>();
        singleMessageVOPageVO.setPageNum(pageNum);
        singleMessageVOPageVO.setPageSize(pageSize);
        // searchKey is forwarded unchanged, so null and empty keys reach the service as sent.
        return Result.succeed(messageService.getAllSinglePeople(singleMessageVOPageVO,searchKey));
    }

    @ApiOperation("获取所有文件列表")
    @GetMapping("/file/list")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.IM_MANAGER_ROLE})
    public Result<PageVO<FileVO>> getMessageFileList(@RequestParam(required = false)  @ApiParam(value = "聊天类型") Integer mode,
                                                     @RequestParam(required = false, defaultValue = "20") @ApiParam(value = "分页大小") int pageSize,
                                                     @RequestParam(required = false, defaultValue = "1") @ApiParam(value = "当前页数") int pageNum,
                                                     @RequestParam(required = false) @ApiParam(value = "关键字") String searchKey) {
        PageVO<FileVO> singleMessageVOPageVO = new PageVO<>();
        singleMessageVOPageVO.setPageNum(pageNum);
        singleMessageVOPageVO.setPageSize(pageSize);
        // Argument order differs from the request order: page, then searchKey, then mode.
        return Result.succeed(messageService.getMessageFileList(singleMessageVOPageVO,searchKey,mode));
    }

    @ApiOperation("删除个人与好友聊天记录")
    @GetMapping("/file/{msgId}")
    @Permission(manage = {AdminEnum.JQX_ADMIN_ROLE, AdminEnum.IM_MANAGER_ROLE})
    public Result<Boolean> getSingleMessage(@PathVariable @ApiParam(value = "用户ID") String msgId) {
        // The path segment is passed as-is to deleteMessageFile, and its Boolean outcome is
        // wrapped in Result.succeed.
        return Result.succeed(messageService.deleteMessageFile(msgId));
    }

}
