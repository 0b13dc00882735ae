/*
 * Serves read-receipt queries and updates under /v1/message/receipt. The receipt-time query
 * branches on chat mode: mode 0 fetches the other party's receipt from MessageService and wraps it
 * as a one-entry page, while any other mode asks GroupMessageService for a paged group list. Group
 * read times are updated from an EventMsgBean whose string fields are parsed to longs, readers or
 * non-readers of one group message are paged against a lastTime value that defaults to the current
 * time, and micro-app read times come from PubPlatMessageService. Query handlers that need the
 * caller take it from @LoginUser.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;

import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.single.ReceiptVO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.im.service.GroupMessageService;
import com.garnedor.mp.im.service.MessageService;
import com.garnedor.mp.im.service.PubPlatMessageService;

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
 * <p>消息已读未读控制器</p>
 *
 */
@Api(tags = "消息已读未读控制器")
@RestController
@ApiVersion
@RequestMapping("/v1/message/receipt")
public class MessageReceiptController {

    /**
     * Used only in the one-to-one (mode 0) branch of the receipt-time query.
     */
    @Resource
    private MessageService messageService;

    /**
     * Handles the group branch of the receipt-time query, read-time updates and the
     * reader/non-reader lists.
     */
    @Resource
    private GroupMessageService groupMessageService;

    /**
     * Backs only the /read lookup.
     */
    @Resource
    private PubPlatMessageService pubPlatMessageService;


    /*
     * <p>获取完整读状态</p>
     * @return  消息读状态列表
     */
    @SuppressWarnings("all")
    @ApiOperation("获取当前窗口下对方的查看时间")
    @GetMapping
    public Result<PageDTO<ReceiptVO>> getReceiptTimeList(@RequestParam(required = false, defaultValue = "500") @ApiParam(value = "分页大小") int pageSize,
                                                         @RequestParam(required = false, defaultValue = "1") @ApiParam(value = "当前页数") int pageNum,
                                                         @RequestParam @ApiParam(value = "聊天类型") int mode,
                                                         @RequestParam("objid") @ApiParam(value = "对象ID") String objID,
                                                         @LoginUser  @ApiIgnore CurrentLoginUser loginUser) {
        // The default page size here is 500, compared with 20 on the reader list below.
        PageDTO<ReceiptVO> pageDTO = new PageDTO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        // The caller is the viewer in both branches; the id goes to the one-to-one lookup as a
        // string and to the group lookup as a Long.
        Long loginUserId = loginUser.getId();
        // Only 0 selects one-to-one; every other value, including ones other than 1, takes the
        // group branch.
        if(mode==0){
            // 获取用户
            ReceiptVO receiptVO = messageService.getSingleReceipt(loginUserId.toString(),objID);
            // The returned receipt's userID is overwritten with objID, so the single entry is
            // labelled with the other party, whose view time the endpoint reports.
            receiptVO.setUserID(objID);
            List<ReceiptVO> list = CollUtil.newArrayList();
            list.add(receiptVO);
            pageDTO.setList(list);
            // Always one page in this branch; the requested pageNum and pageSize are echoed back
            // but do not limit anything.
            pageDTO.setPageCount(1);
            return Result.succeed(pageDTO);
        }else{
            // objID must be numeric here; a non-numeric value throws NumberFormatException from
            // Long.parseLong before the service is called.
            return Result.succeed(groupMessageService.getGroupReceiptList(pageDTO,Long.parseLong(objID),loginUserId));
        }
    }

    /*
     * <p>更新消息已读状态</p>
     */
    @ApiOperation("更新群聊中某人已读时间")
    @PostMapping("group")
    public Result<Boolean> updateGroupUserReceipt(@RequestBody EventMsgBean eventMsgBean) {
        // senderCode, objID and eventTime are each parsed with Long.valueOf, so a null or
        // non-numeric field throws NumberFormatException; they are passed as user id, group id and
        // read time in that order.
        return  Result.succeed(groupMessageService.updateGroupUserReceipt(
                Long.valueOf(eventMsgBean.getSenderCode()),
                Long.valueOf(eventMsgBean.getObjID()),
                Long.valueOf(eventMsgBean.getEventTime())));
    }

    /*
     * <p>获取群聊消息已读未读人员</p>
     */
    @ApiOperation("获取群聊对某条消息的已读人员未读列表")
    @GetMapping("user")
    public Result<PageDTO<RosterVO>> getMessageReceiptUser(@RequestParam(required = false, defaultValue = "20") @ApiParam(value = "分页大小") int pageSize,
                                                           @RequestParam(required = false, defaultValue = "1") @ApiParam(value = "当前页数") int pageNum,
                                                           @RequestParam(required = false, defaultValue = "0") @ApiParam(value = "上次查询时间") String lastTime,
                                                           @RequestParam @ApiParam(value = "0:未读、1:已读") int type,
                                                           @RequestParam("objid") @ApiParam(value = "群组ID") Long objID,
                                                           @RequestParam @ApiParam(value = "消息的时间") long msgTime,
                                                           @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // "0" is the default meaning no value was sent; it is replaced by DateUtil.current(), the
        // current time in epoch milliseconds, so a first request is measured against the moment it
        // arrives.
        if (lastTime.equals("0")) {
            lastTime = String.valueOf(DateUtil.current());
        }
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        // lastTime travels inside the page object rather than as its own argument, next to pageNum
        // and pageSize.
        pageDTO.setLastTime(lastTime);
        // type selects the list, 0 for unread and 1 for read according to its parameter doc;
        // msgTime identifies the message within group objID.
        return Result.succeed(groupMessageService.getMessageReceiptUser(pageDTO,type,msgTime,objID, currentLoginUser.getId()));
    }

    @ApiOperation("获取与该微应用对话状态（已读/未读）")
    @GetMapping("/read")
    public Result<List<TimeDO>> getTime(@RequestParam @ApiParam(value = "对象ID") String objID,
                                        @RequestParam @ApiParam(value = "用户ids") List<Long> userIDS){
        // Needs no logged-in user: objID and the user id list go straight to the service, and its
        // list is returned wrapped in Result.succeed.
        return Result.succeed(pubPlatMessageService.getTime(objID,userIDS));
    }
}
