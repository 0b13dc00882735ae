/*
 * Runs the global search over contacts, groups and apps for the logged-in user, either all three
 * at once or one chosen type by page. Each type goes to its own service. Contact and group results
 * come back as PageDTO and are converted to PageVO, while the app page is passed on unconverted.
 * The returned Result is always a success, even when nothing matched.
 */
package com.garnedor.mp.organization.service.impl;

import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.im.service.IIMService;
import com.garnedor.mp.organization.model.SearchVO;
import com.garnedor.mp.organization.model.pubPlat.ApplicationExtendVo;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.organization.service.IPubPlatService;
import com.garnedor.mp.organization.service.SearchService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 全局搜索：联系人、群组、应用
 * </p>
 */
@Service
public class SearchServiceImpl implements SearchService {

    /**
     * 搜索类型：0 联系人，1 群组，2 应用
     */
    private static final int TYPE_CONTACT = 0;
    private static final int TYPE_GROUP = 1;
    private static final int TYPE_APP = 2;

    @Resource
    private ContactService contactService;

    @Resource
    private IIMService imService;

    @Resource
    private IPubPlatService pubPlatService;

    /**
     * 总览搜索：每种类型取第一页的 size 条
     */
    @Override
    public Result<SearchVO> searchOverAll(String searchKey, String platform, String deviceType, int size, CurrentLoginUser currentLoginUser) {
        // Every type is queried on page 1 with the same size, so size 5 asks for at most five
        // contacts, five groups and five apps in three separate calls.
        SearchVO searchVO = new SearchVO();
        searchVO.setRosterPageVO(searchContact(searchKey, 1, size, currentLoginUser));
        searchVO.setGroupPageVO(searchGroup(searchKey, 1, size, currentLoginUser));
        searchVO.setApplicationExtendVoPage(searchApp(searchKey, platform, deviceType, 1, size, currentLoginUser));
        return Result.succeed(searchVO);
    }

    /**
     * 单类型搜索：按页查询一种类型
     */
    @Override
    public Result<SearchVO> searchOverType(String searchKey, String platform, String deviceType, int type, PageVO pageVO, CurrentLoginUser currentLoginUser) {
        SearchVO searchVO = new SearchVO();
        int pageNum = pageVO.getPageNum();
        int pageSize = pageVO.getPageSize();
        // A type other than 0, 1 or 2 matches no branch and returns an empty SearchVO as a
        // success, not an error.
        if (type == TYPE_CONTACT) {
            searchVO.setRosterPageVO(searchContact(searchKey, pageNum, pageSize, currentLoginUser));
        } else if (type == TYPE_GROUP) {
            searchVO.setGroupPageVO(searchGroup(searchKey, pageNum, pageSize, currentLoginUser));
        } else if (type == TYPE_APP) {
            searchVO.setApplicationExtendVoPage(searchApp(searchKey, platform, deviceType, pageNum, pageSize, currentLoginUser));
        }
        return Result.succeed(searchVO);
    }

    private PageVO<RosterVO> searchContact(String searchKey, int pageNum, int pageSize, CurrentLoginUser currentLoginUser) {
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        pageDTO.setPageNum(pageNum);
        pageDTO.setPageSize(pageSize);
        // The contact search takes the user's ID rather than the whole login object, and a null
        // for its second filter.
        PageDTO<RosterVO> result = contactService.searchContact(searchKey, null, pageDTO, currentLoginUser.getId());
        return toPageVO(result);
    }

    private PageVO<GroupVO> searchGroup(String searchKey, int pageNum, int pageSize, CurrentLoginUser currentLoginUser) {
        // findGroup takes pageSize before pageNum, the reverse of this method's own parameters.
        return toPageVO(imService.findGroup(searchKey, pageSize, pageNum, currentLoginUser.getId()));
    }

    private PageDTO<ApplicationExtendVo> searchApp(String searchKey, String platform, String deviceType, int pageNum, int pageSize, CurrentLoginUser currentLoginUser) {
        // getAppListWithExtend also takes pageSize before pageNum and receives the full login
        // user; its PageDTO is returned as is.
        return pubPlatService.getAppListWithExtend(searchKey, platform, null, deviceType, pageSize, pageNum, currentLoginUser);
    }

    /**
     * 分页结果转为页面对象，pageCount 为总条数
     */
    private static <T> PageVO<T> toPageVO(PageDTO<T> pageDTO) {
        PageVO<T> pageVO = new PageVO<>();
        pageVO.setPageNum(pageDTO.getPageNum());
        pageVO.setPageSize(pageDTO.getPageSize());
        // The long total is narrowed to int, so totals up to Integer.MAX_VALUE carry over
        // unchanged.
        pageVO.setPageCount((int) pageDTO.getTotal());
        pageVO.setList(pageDTO.getList());
        return pageVO;
    }
}
