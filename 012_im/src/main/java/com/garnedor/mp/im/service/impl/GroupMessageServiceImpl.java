/*
 * Reads and updates per-member read receipts in group chats. getGroupReceiptList lists every other
 * member with a receipt time, falling back to 0 when none is stored. getMessageReceiptUser fetches
 * a page of members through GroupMapper. updateGroupUserReceipt writes RECEIPT_TIME on one
 * membership row through GroupUserService.
 */
package com.garnedor.mp.im.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.im.dao.group.GroupMapper;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.single.ReceiptVO;
import com.garnedor.mp.im.service.GroupMessageService;
import com.garnedor.mp.im.service.GroupUserService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 服务实现类
 * </p>
 *
 */
@Service
@HussarTokenDs
public class GroupMessageServiceImpl implements GroupMessageService {

    @Resource
    private GroupUserService groupUserService;
    @Resource
    private GroupMapper groupMapper;

    @Override
    public PageDTO<ReceiptVO> getGroupReceiptList(PageDTO<ReceiptVO> pageDTO, Long groupID, Long userID) {
        ArrayList<ReceiptVO> arrayList = new ArrayList<>();
        List<RosterVO> rosterVOList = groupMapper.getAllUserByRoomID(groupID);
        // Drops the requesting user from the list; a null userID removes nobody, since
        // equals(null) is false.
        rosterVOList = rosterVOList.stream().filter(rosterVO -> !rosterVO.getUserId().equals(userID)).collect(Collectors.toList());
        rosterVOList.forEach(rosterVO -> {
            ReceiptVO receiptVO = new ReceiptVO();
            receiptVO.setUserID(rosterVO.getUserId().toString());
            // A missing receipt time becomes 0; a stored value that is not a plain integer makes
            // Long.parseLong throw NumberFormatException.
            receiptVO.setReceiptTime(rosterVO.getReceiptTime() == null ? 0L : Long.parseLong(rosterVO.getReceiptTime()));
            arrayList.add(receiptVO);
        });
        pageDTO.setList(arrayList);
        // The whole member list is placed in one page and the page count is its size, so 5 other
        // members give a count of 5; the caller's pageDTO is filled in and returned.
        pageDTO.setPageCount(arrayList.size());
        return pageDTO;
    }

    @Override
    public Boolean updateGroupUserReceipt(Long userID, Long groupID, Long receiptTime) {
        UpdateWrapper<GroupUserDO> updateWrapper = new UpdateWrapper<>();
        updateWrapper.eq("GROUP_ID", groupID);
        updateWrapper.eq("USER_ID", userID);
        updateWrapper.set("RECEIPT_TIME", receiptTime);
        // Returns the result of GroupUserService.update for the row matching both group and user.
        return groupUserService.update(updateWrapper);
    }

    @Override
    public PageDTO<RosterVO> getMessageReceiptUser(PageDTO<RosterVO> pageDTO, int type, long msgTime, Long groupID, Long userID) {
        QueryWrapper<RosterVO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("EGU.DATA_STATUS", "1");
        queryWrapper.eq("EGU.GROUP_ID", groupID);
        queryWrapper.ne("EGU.USER_ID", userID);
        // Type 0 selects members whose receipt time is before msgTime or unset, and any other type
        // selects those at or after msgTime.
        if (type == 0) {
            queryWrapper.and(q -> q.lt("EGU.RECEIPT_TIME", msgTime).or().isNull("EGU.RECEIPT_TIME"));
        } else {
            queryWrapper.ge("EGU.RECEIPT_TIME", msgTime);
        }
        // The result comes from the mapper, which receives the group ID, type, msgTime and user ID
        // directly.
        return groupMapper.getAllUserByRoomIDPage(pageDTO, groupID, type, msgTime, userID);
    }
}
