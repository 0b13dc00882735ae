/*
 * Serves the IIMService contract by handing group, member, receipt, cache and time calls to a
 * RemoteIMService bean and returning its results as they come back. It keeps no state besides the
 * injected delegate, so calls can be made in any order, and errors or nulls from the delegate
 * reach the caller as they are.
 */
package com.garnedor.mp.im.service.feign.impl;

import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.feign.RemoteIMService;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.single.TimeDO;
import com.garnedor.mp.im.service.IIMService;

import java.util.Collections;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * Implements IIMService by passing each call to RemoteIMService with arguments unchanged, except
 * getUnreadMsg.
 */
@Service
public class RemoteIMServiceImpl implements IIMService{

    /**
     * Delegate for every method except getUnreadMsg; it is typed by the interface, so whichever
     * RemoteIMService bean Spring resolves here does the real work.
     */
    @Resource
    private RemoteIMService remoteIMService;

    @Override
    public List<String> getUnreadMsg(String userId) {
        // Gives back an immutable empty list for any userId, including null, so callers always see
        // no unread messages and must not add to the result.
        return Collections.emptyList();
    }

    @Override
    public Boolean updateGroupUserReceipt(EventMsgBean event) {
        return remoteIMService.updateGroupUserReceipt(event);
    }

    @Override
    public Boolean cleanGroupCache(Long userId) {

     return  remoteIMService.cleanGroupCache(userId);
    }

    @Override
    public List<GroupVO> getGroupStatus(CurrentLoginUser user, String time) {
        return remoteIMService.getGroupStatus(user, time);
    }
    @Override
    public List<GroupDO> selectGroup(Long organiseID) {
        return remoteIMService.selectGroup(organiseID);
    }

    @Override
    public List<Long> getParentIDList(List<Long> orgIDList) {

        return remoteIMService.getParentIDList(orgIDList);
    }

    @Override
    public List<GroupUserDO> getGroupUserList(Long userID){

        return remoteIMService.getGroupUserList(userID);

    }


    @Override
    public Integer deleteMember(Long objID, List<Long> orgIDList) {


        // Returns the delegate's Integer as is; a null from the delegate is not turned into zero
        // here.
        return remoteIMService.deleteMember(objID,orgIDList);
    }

    @Override
    public Boolean deleteQuitUser(List<Long> outUserList) {

        return remoteIMService.deleteQuitUser(outUserList);
    }

    @Override
    public PageDTO<GroupVO> findGroup(String searchKey, int pageSize, int pageNum, Long userID) {


        // pageSize and pageNum pass through unchecked, so their valid ranges are whatever the
        // delegate accepts.
        return remoteIMService.findGroup(searchKey,pageSize,pageNum,userID);
    }

    @Override
    public List<TimeDO> getTime(String objID, List<Long> userIDS) {

        return remoteIMService.getTime(objID,userIDS);
    }
}
