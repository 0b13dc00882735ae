/*
 * Implements the organization business service by forwarding each call to an injected
 * RemoteOrganizationService and returning its result without caching or transforming it. Every
 * method passes its arguments through in the same order, except searchContact, which unpacks
 * paging values from its page DTO first. Failures raised by the remote side reach the caller
 * unchanged, since nothing here catches them.
 */
package com.garnedor.mp.organization.service.feign.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.organization.feign.RemoteOrganizationService;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.service.IOrganizationBoService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 远程调用组织架构模块
 * </p>
 */
@Service
public class RemoteOrganizationBoServiceImpl implements IOrganizationBoService {

    /**
     * Filled by the container with a RemoteOrganizationService bean; the Feign client interface
     * for the hussar-mp-organization service extends that interface, so it is one such bean.
     */
    @Resource
    RemoteOrganizationService remoteOrganizationService;


    @Override
    public List<Long> getChildrenList(Long orgID) {

        return remoteOrganizationService.getChildrenList(orgID);
    }

    @Override
    public List<Long> getAllParentList(Long orgID) {

        return remoteOrganizationService.getAllParentList(orgID);
    }

    @Override
    public List<SysStru> getAllOrgList() {

        return remoteOrganizationService.getAllOrgList();
    }

    @Override
    public List<RosterVO> searchContact(Long orgID,String userName,
                                        PageDTO<RosterVO> pageDTO) {
        // Only page size and page number leave pageDTO, sent size first; its other fields are not
        // forwarded, and a null pageDTO fails here before any remote call.
        return remoteOrganizationService.searchContact(orgID,userName,pageDTO.getPageSize(),pageDTO.getPageNum());
    }

    @Override
    public List<UserStaffVo> searchContactByUserName(String userName) {

        return remoteOrganizationService.searchContactByUserName(userName);
    }

    @Override
    public Page getLinkManList(PageInfo pageInfo) {

        return remoteOrganizationService.getLinkManList(pageInfo);
    }

    @Override
    public PageVO<ContactVO> getContactInfo(Long orgID, int pageSize, int pageNum) {

        return remoteOrganizationService.getContactInfo(orgID,pageSize,pageNum);
    }

    @Override
    public UserStaffVo getLinkManInfo(Long friendID) {

        return remoteOrganizationService.getLinkManInfo(friendID);
    }

    @Override
    public List<HeadingImg> queryUserHeadFileID(List<Long> userIDs) {

        return remoteOrganizationService.queryUserHeadFileID(userIDs);
    }

    @Override
    public List<UserStaffVo> queryUserByUserID(List<Long> userIDs, String searchKey, String orgIDs, String roleIDs, int pageNum, int pageSize) {

        // Here pageNum is passed before pageSize, while selectOrgList and searchUser send pageSize
        // first, so each argument list must keep matching its remote method's parameter order when
        // either side changes.
        return remoteOrganizationService.queryUserByUserID(userIDs,searchKey,orgIDs,roleIDs,pageNum,pageSize);
    }

    @Override
    public SysUsers userDetail(Long userID) {

        return remoteOrganizationService.userDetail(userID);
    }

    @Override
    public List<OrganizationTreeVo> selectOrgList(String isShow, String searchKey, Long parentOrgID,int pageSize, int pageNum ) {
        return remoteOrganizationService.selectOrgList(isShow,searchKey,parentOrgID,pageSize,pageNum);
    }

    @Override
    public PageVO<UserStaffVo> searchUser(String searchKey, List<Long> orgIDs, String roleIDs, String isShow, int pageSize , int pageNum, Long objID) {

        return remoteOrganizationService.searchUser(searchKey,orgIDs,roleIDs,isShow,pageSize,pageNum,objID);
    }

    @Override
    public PageVO<RosterVO> getReceiver(Long msgID, int pageNum, int pageSize, String searchKey, String orgIDs, String roleIDs) {

        // Like queryUserByUserID, this passes pageNum before pageSize, following its own parameter
        // list rather than the size-first order used elsewhere.
        return remoteOrganizationService.getReceiver(msgID,pageNum,pageSize,searchKey,orgIDs,roleIDs);
    }
}
