/*
 * Exposes the organization module to other services by implementing the RemoteOrganizationService
 * interface; no routes are declared in this class itself, and @ApiIgnore keeps it out of the
 * Swagger docs. Nearly every method forwards its arguments unchanged to IOrganizationBoService.
 * searchContact is the one that first packs its page values into a PageDTO. getAllOrgList uses
 * ISysStruService directly instead.
 */
package com.garnedor.mp.organization.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.service.ISysStruService;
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

import io.swagger.annotations.Api;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@Api(tags = "组织机构服务-微服务")
@ApiIgnore
public class RemoteOrganizationController implements RemoteOrganizationService {

    @Resource
    IOrganizationBoService organizationBoService;

    /**
     * Used only by getAllOrgList.
     */
    @Resource
    ISysStruService sysStruService;

    @Override
    public List<Long> getChildrenList(Long orgID) {
        return organizationBoService.getChildrenList(orgID);
    }

    @Override
    public List<Long> getAllParentList(Long orgID) {
        return organizationBoService.getAllParentList(orgID);
    }

    @Override
    public List<RosterVO> searchContact(Long orgID, String userName, int pageSize, int pageNum) {
        // The page values arrive as (pageSize, pageNum) but are set by name, so their order is
        // fixed here. For example, searchContact(5L, "li", 20, 1) asks for page 1 of 20 rows under
        // org 5.
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        return organizationBoService.searchContact(orgID, userName, pageDTO);
    }

    @Override
    public List<UserStaffVo> searchContactByUserName(String userName) {
        return organizationBoService.searchContactByUserName(userName);
    }

    @Override
    public Page<RosterVO> getLinkManList(PageInfo pageInfo) {
        return organizationBoService.getLinkManList(pageInfo);
    }

    @Override
    public PageVO<ContactVO> getContactInfo(Long orgID, int pageSize, int pageNum) {
        // Keeps the caller's (pageSize, pageNum) order, whereas queryUserByUserID and getReceiver
        // take (pageNum, pageSize); each caller must follow the order of the method it calls.
        return organizationBoService.getContactInfo(orgID, pageSize, pageNum);
    }

    @Override
    public UserStaffVo getLinkManInfo(Long friendID) {
        return organizationBoService.getLinkManInfo(friendID);
    }

    @Override
    public List<HeadingImg> queryUserHeadFileID(List<Long> userIDs) {
        return organizationBoService.queryUserHeadFileID(userIDs);
    }

    @Override
    public List<UserStaffVo> queryUserByUserID(List<Long> userIDs, String searchKey, String orgIDs, String roleIDs, int pageNum, int pageSize) {
        return organizationBoService.queryUserByUserID(userIDs, searchKey, orgIDs, roleIDs, pageNum, pageSize);
    }


    @Override
    public SysUsers userDetail(Long userID) {
        return organizationBoService.userDetail(userID);
    }


    @Override
    public List<OrganizationTreeVo> selectOrgList(String isShow, String searchKey, Long parentOrgID, int pageSize, int pageNum) {
        // Arguments pass in the order received, with pageSize before pageNum.
        return organizationBoService.selectOrgList(isShow,searchKey,parentOrgID,pageSize,pageNum);
    }

    @Override
    public PageVO<UserStaffVo> searchUser(String searchKey, List<Long> orgIDs, String roleIDs, String isShow, int pageSize, int pageNum, Long objID) {
        return organizationBoService.searchUser(searchKey,orgIDs,roleIDs,isShow,pageSize,pageNum,objID);
    }

    @Override
    public PageVO<RosterVO> getReceiver(Long msgID, int pageNum, int pageSize, String searchKey, String orgIDs, String roleIDs) {
        // msgID is a Long here, while the admin push endpoint takes it as a String.
        return organizationBoService.getReceiver(msgID,pageNum,pageSize,searchKey,orgIDs,roleIDs);
    }

    @Override
    public List<SysStru> getAllOrgList() {
        // list() is called with no condition and no paging, so it returns every organisation row
        // in one call.
        return sysStruService.list();
    }
}
