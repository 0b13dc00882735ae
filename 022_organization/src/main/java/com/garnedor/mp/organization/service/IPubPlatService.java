/*
 * Declares micro-application operations. powerPerson takes user, organization and role id lists
 * with a flag. Other methods load, list, save, edit and delete a pubPlat's menus, page pushed
 * messages, receivers and workstation applications, and clear pubPlat caches. The rest send a menu
 * message and list apps with extended data, either paged or grouped.
 */
package com.garnedor.mp.organization.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.common.model.pubplat.PubPlatMenuVO;
import com.garnedor.mp.organization.model.menu.PubPlatMenuDO;
import com.garnedor.mp.organization.model.menu.PubPlatMenuDTO;
import com.garnedor.mp.organization.model.pubPlat.ApplicationExtendVo;
import com.garnedor.mp.organization.model.pubPlat.SysAppExtendGroupVo;

import java.util.List;
import java.util.Map;

/**
 * 微应用 服务类
 */
public interface IPubPlatService {

    boolean powerPerson(String bID, List<Long> userIDs, List<Long> organiseIDs, List<Long> roleIDs, String flag);

    /**
     * The map's values are raw Lists, so their element type is fixed only by the implementation.
     */
    Map<String, List> getUsersByObjID(String objID, String authority);

    List<PubPlatMenuVO> loadMenuTree(String objID);

    List<PubPlatMenuVO> loadMenuTreeByPermission(String objID);

    /**
     * Paging here is pageIndex and pageSize. getReceiver and getPageList instead name the page
     * number pageNum and put it before pageSize.
     */
    PageDTO<PubPlatMenuVO> selectMenuList(String objID, String menuName, String parentMenuID, int pageIndex, int pageSize);

    Result<Boolean> saveMenu(PubPlatMenuDTO pubPlatMenuDTO);

    Result<Boolean> editMenu(PubPlatMenuDO pubPlatMenuDO);

    boolean deleteMenus(String menuID);

    /**
     * Takes a raw PageDTO and returns each row as a map with string keys rather than a typed
     * object. mode is a plain int.
     */
    PageDTO<Map<String, Object>> queryPubMsgPush(PageDTO pageDTO, String searchKey, int mode);

    Result<Page<String>> getReceiver(int pageNum, int pageSize, String searchKey, String msgID, String pubPlatID, String orgIDs, String roleIDs);

    Result<Page<WorkstationApplicationVo>> getPageList(String searchKey, int pageNum, int pageSize, String classifyID, String appTypes);

    void cleanPubPlatCache(CurrentLoginUser currentLoginUser, String pubPlatID);

    boolean pubMenuSendMsg(String userId, String pubPlatId, String pubPlatName, String menuUrl, CurrentLoginUser currentLoginUser);

    /**
     * This paged variant takes the CurrentLoginUser, while the grouped one below takes a String
     * userID and returns SysAppExtendGroupVo groups, each holding its own app list.
     */
    PageDTO<ApplicationExtendVo> getAppListWithExtend(String appName, String platform, List<String> appType, String deviceType, Integer size, Integer current, CurrentLoginUser currentLoginUser);

    List<SysAppExtendGroupVo> getAppGroupListWithExtend(String appName, String platform, List<String> appType, String deviceType, String userID);
}
