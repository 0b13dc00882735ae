/*
 * Serves the organisation tree: departments and staff under a department, direct children, name
 * search within a department, and the ids of all descendant or ancestor departments. Each handler
 * normalises its request parameters, forwards them to ContactService and wraps the service's
 * return value in Result.succeed. User search fixes its own paging, while getContactInfo defaults
 * to page 1 with 20 entries.
 */
package com.garnedor.mp.organization.controller;

import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.zone.commen.ApiConstants;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * <p>
 *  Contact控制器
 * </p>
 *
 */

@Api(tags = "组织机构")
@ApiVersion
@RestController
@RequestMapping("/v1/contact")
public class ContactController {
    /**
     * This is the only collaborator, and every endpoint's data comes from it.
     */
    @Resource
    private ContactService contactService;
    /**
     * 获取部门和人员（是否联系人）J_U_0008 J_U_0018
     */

    @ApiOperation(value = "获取部门和人员（是否联系人）J_U_0008 J_U_0018")
    @GetMapping(value = "/getContactInfo")
    public Result<PageVO<ContactVO>> getContactInfo(@RequestParam(name = "needFriendState", required = false) @ApiParam("是否需要获取联系人状态，默认不需要") boolean needFriendState,
                                                    @RequestParam(name = "orgID", required = false) @ApiParam("部门id") Long orgID,
                                                    @RequestParam(name = "pageSize", defaultValue = "20") @ApiParam("每页大小") Integer pageSize,
                                                    @RequestParam(name = "pageNum", defaultValue = "1") @ApiParam("当前页") Integer pageNum) {
        // A missing orgID or the sentinel -1 both mean the root department, e.g. orgID=-1 is
        // replaced by ApiConstants.DEFAULT_ROOT_DEPT_ID before the service call. An absent
        // needFriendState binds to false because the parameter is a primitive boolean.
        if(orgID == null || orgID == -1L) {
            orgID = ApiConstants.DEFAULT_ROOT_DEPT_ID;
        }
        // The service takes orgID first, then the friend flag, page size and page number, in a
        // different order from the request parameters.
        return Result.succeed(contactService.getContactInfo(orgID,needFriendState, pageSize, pageNum));
    }
    /**
     * 获取所有部门 J_U_0041
     */
    @ApiOperation(value = "获取所有部门 J_U_0041")
    @GetMapping(value = "/getAllContact")
    public Result<PageVO<OrganVo>> getAllContact(@RequestParam(name = "pageSize", defaultValue = "20") @ApiParam("每页大小")int pageSize,
                                                 @RequestParam(name = "pageNum", defaultValue = "1") @ApiParam("当前页码")int pageNum){
        PageVO<OrganVo> pageVO = new PageVO<>();
        pageVO.setPageNum(pageNum);
        pageVO.setPageSize(pageSize);
        return Result.succeed(contactService.getAllContact());
    }
    /**
     * 获取下级部门和人员
     */
    @ApiOperation(value = "获取下级部门和人员")
    @GetMapping(value = "/next")
    public Result<List<OrganizationBo>> getNextContact(@RequestParam(required = false) @ApiParam("部门id") Long orgID) {
        // orgID is optional and forwarded unchanged, so a missing id reaches the service as null,
        // unlike getContactInfo, which maps it to the root.
        return Result.succeed(contactService.getNextContact(orgID));
    }
    /**
     * 查找部门人员（是否联系人）J_U_0009 J_U_0019
     */

    @ApiOperation(value = "查找部门人员（是否联系人）J_U_0009 J_U_0019", notes = "todo iam提供的搜索接口，不支持模糊查询")
    @GetMapping(value = "/user")
    public Result<List<RosterVO>> searchContacts(@RequestParam(name = "needFriendState", required = false) @ApiParam("是否需要返回好友状态")  boolean needFriendState,
                                                 @RequestParam(name = "orgID", required = false) @ApiParam("部门id") Long orgID,
                                                 @RequestParam(name = "userName", required = false) @ApiParam("需查询的用户名")  String userName,
                                                 @ApiIgnore @LoginUser CurrentLoginUser currentLoginUser) {
        // Results are capped at the first page of 500 entries, and only the list is returned
        // without paging totals, so matches beyond 500 cannot be reached through this endpoint.
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        pageDTO.setCurrent(1L);
        pageDTO.setPageSize(500);
        // Both branches pass the same name, department, page and current user id, and the
        // WithIsFriend variant is used only when the caller asks for friend state.
        if(needFriendState==false) {
            return Result.succeed(contactService.searchContact(userName, orgID, pageDTO, currentLoginUser.getId()).getList());
        } else {
            return Result.succeed(contactService.searchContactWithIsFriend(userName, orgID, pageDTO, currentLoginUser.getId()).getList());
        }
    }

    /**
     * 获取所有子部门的id
     *
     * @param orgID 部门id
     */
    @ApiOperation(value = "获取所有子部门的id")
    @GetMapping(value = "/child/{orgID}")
    public Result<List<Long>> getChildrenList(@PathVariable(name = "orgID") Long orgID) {
        // The returned list is modified in place, so the service must return a mutable list.
        List<Long> orgIDList = contactService.getAllChildList(orgID);
        // The department itself is dropped by value equality, e.g. orgID 5 with service result [5,
        // 7, 9] yields [7, 9]; if the id is absent, the list is unchanged.
        orgIDList.removeIf(n -> (n.equals(orgID)));
        return Result.succeed(orgIDList);
    }

    /**
     * 获取所有父部门的id
     *
     * @param orgID 部门id
     */
    @ApiOperation(value = "获取所有父部门的id")
    @GetMapping(value = "/parent/{orgID}")
    public Result<List<Long>> getParentsList(@PathVariable(name = "orgID") Long orgID) {
        // The list is returned exactly as the service produced it, with no id filtered out, unlike
        // the child lookup.
        return Result.succeed(contactService.getAllParentList(orgID));
    }
}
