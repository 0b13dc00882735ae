/*
 * Manages a public platform's menus, the grants that decide who may view or manage its items, its
 * pushed messages and the application lists shown with it. Menu and permission rows go through
 * MyBatis mappers. Already-pushed messages are read from the MongoDB "message" collection, and
 * cache keys are removed from Redis. Auto-reply menu messages are built as message beans and
 * handed to the push producer. Several methods page in memory: they load a full list from a
 * platform service, enrich it, then cut a subList. saveMenu, loadMenuTreeByPermission and
 * cleanPubPlatCache read the current user from BaseSecurityUtil, so they need a logged-in request.
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.incrementer.DefaultIdentifierGenerator;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.application.dao.SysAppGroupCommonMapper;
import com.garnedor.hussar.application.model.SysAppGroup;
import com.garnedor.hussar.application.model.SysApplication;
import com.garnedor.hussar.application.service.ISysAppVisitAuthorizationService;
import com.garnedor.hussar.application.service.ISysApplicationService;
import com.garnedor.hussar.application.vo.SysAppGroupVo;
import com.garnedor.hussar.application.vo.SysApplicationVo;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.permit.model.SysRoles;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserService;
import com.garnedor.hussar.authorization.permit.vo.SearchUserMobileVo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.eim.application.extend.model.SysEimApplicationExtend;
import com.garnedor.hussar.eim.application.extend.service.ISysEimApplicationExtendService;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.workstation.application.service.ISysAppCommonService;
import com.garnedor.hussar.workstation.application.service.ISysAppVisitAuthorizeService;
import com.garnedor.hussar.workstation.application.service.ISysWorkstationAppService;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.application.vo.WorkstationApplicationVo;
import com.garnedor.mp.common.model.pubplat.PubPlatMenuVO;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.ImgMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.model.single.MessageDO;
import com.garnedor.mp.organization.dao.IMenuPermissionMapper;
import com.garnedor.mp.organization.dao.IPubPlatMapper;
import com.garnedor.mp.organization.dao.IPubPlatMenuMapper;
import com.garnedor.mp.organization.model.device.DeviceType;
import com.garnedor.mp.organization.model.menu.MenuPermissionDO;
import com.garnedor.mp.organization.model.menu.PubPlatMenuDO;
import com.garnedor.mp.organization.model.menu.PubPlatMenuDTO;
import com.garnedor.mp.organization.model.pubPlat.ApplicationExtendVo;
import com.garnedor.mp.organization.model.pubPlat.SysAppExtendGroupVo;
import com.garnedor.mp.organization.service.IPubPlatService;
import com.garnedor.mp.push.service.MessageProducerService;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.aggregation.Aggregation;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

/**
 * Spring service bean whose collaborators are all injected by field, so it keeps no state of its
 * own beyond these references and the logger.
 */
@Service
public class IPubPlatServiceImpl implements IPubPlatService {

    private static final Logger log = LoggerFactory.getLogger(IPubPlatServiceImpl.class);
    @Resource
    private IPubPlatMenuMapper pubPlatMenuMapper;

    /**
     * Raw RedisTemplate, used only by del to remove cache keys.
     */
    @Resource
    private RedisTemplate redisTemplate;
    @Resource
    private IHussarBaseOrganizationBoService hussarBaseOrganizationBoService;
    @Resource
    private IHussarBaseUserService hussarBaseUserService;
    @Resource
    private IHussarBaseUserBoService userBoService;
    @Resource
    private ISysAppVisitAuthorizeService sysAppVisitAuthorizeService;
    @Resource
    private ISysApplicationService sysApplicationService;
    @Resource
    private ISysWorkstationAppService sysWorkstationAppService;
    @Resource
    private SysAppGroupCommonMapper sysAppGroupCommonMapper;
    @Resource
    private ISysAppCommonService sysAppCommonService;
    @Resource
    private ISysEimApplicationExtendService sysEimApplicationExtendService;
    @Resource
    private ISysAppVisitAuthorizationService sysAppVisitAuthorizationService;
    @Resource
    private ISysEimApplicationExtendService eimApplicationExtendService;
    /**
     * Mapper for the menu permission table; powerPerson uses it to clear every permission row of
     * one item before new rows are written.
     */
    @Resource
    private IMenuPermissionMapper iMenuPermissionMapper;
    /**
     * Mapper for the SQL side of push messages: unpushed message logs and their count, receiver
     * pages, a menu's auto-reply rows, and the article, image and file rows those rows point to.
     */
    @Resource
    private IPubPlatMapper pubPlatMapper;
    /**
     * Supplies the outer network URL and the report service URL that pubMenuSendMsg reads.
     */
    @Autowired
    Environment environment;  // 环境对象

    /**
     * Producer that sendMessage hands each built push request to.
     */
    @Resource
    private MessageProducerService messageProducerService;

    /**
     * Reads the "message" collection for queryMongoMessages and getMongoMessagesCount.
     */
    @Resource
    private MongoTemplate mongoTemplate;

    /**
     * Replaces the grants of item bID in one transaction. Every existing permission row of bID is
     * deleted, then rows are batch-inserted for users (type 1), organisations (type 2) and roles
     * (type 3). A null or empty list writes nothing for its type, so calling with all three empty
     * just clears the item. A runtime exception from any mapper call rolls back the delete as
     * well; otherwise the method returns true.
     */
    @Override
    @Transactional
    public boolean powerPerson(String bID, List<Long> userIDs, List<Long> organiseIDs, List<Long> roleIDs, String flag) {
        QueryWrapper<MenuPermissionDO> menuWrapper = new QueryWrapper<>();
        menuWrapper.eq("B_ID", bID);
        // Deleting first makes each call a full replacement, so grants left out of this call are
        // removed rather than merged.
        iMenuPermissionMapper.delete(menuWrapper);
        if (ToolUtil.isNotEmpty(userIDs)){
            // Ids are turned into strings and back into Long. Each row gets its own permitId from
            // IdWorker, so no two rows in a batch share a key.
            List<String> userIDList = userIDs.stream().map(Object::toString).collect(Collectors.toList());
            List<Map<String,Long>> tempList = new ArrayList<>();
            userIDList.forEach(userID -> {
                Map<String,Long> temp = new HashMap<>();
                temp.put("userId",Long.valueOf(userID));
                temp.put("permitId", IdWorker.getId(temp));
                tempList.add(temp);
            });
            pubPlatMenuMapper.powerViewPerson(tempList,bID,1, LocalDateTime.now());
        }
        if (ToolUtil.isNotEmpty(organiseIDs)){
            List<String> orgIDList = organiseIDs.stream().map(Object::toString).collect(Collectors.toList());
            List<Map<String,Long>> tempList = new ArrayList<>();
            List<String> allIDS = new ArrayList<>();
            orgIDList.forEach(orgID -> {
                // For every selected organisation, the organisations that
                // findOrganizationsByParentId returns for it are granted too. A grant on a parent
                // therefore also covers what that service lists under it.
                allIDS.addAll(hussarBaseOrganizationBoService.findOrganizationsByParentId(Long.valueOf(Long.parseLong(orgID))).stream().map(OrganizationBo::getId).map(String::valueOf).collect(Collectors.toList()));
            });
            // The selected ids themselves are added after their children, so the batch holds the
            // children first and then the chosen organisations.
            allIDS.addAll(orgIDList);
            allIDS.forEach(orgID -> {
                Map<String,Long> temp = new HashMap<>();
                temp.put("organiseId",Long.valueOf(orgID));
                temp.put("permitId", IdWorker.getId(temp));
                tempList.add(temp);
            });
            // All organisation rows go to the mapper in one call with permit type 2 and one shared
            // timestamp.
            pubPlatMenuMapper.powerViewPerson(tempList,bID,2, LocalDateTime.now());
        }
        if (ToolUtil.isNotEmpty(roleIDs)){
            List<String> roleList = roleIDs.stream().map(Object::toString).collect(Collectors.toList());
            List<Map<String,Long>> tempList = new ArrayList<>();
            roleList.forEach(roleID -> {
                Map<String,Long> temp = new HashMap<>();
                temp.put("roleId",Long.valueOf(roleID));
                temp.put("permitId", IdWorker.getId(temp));
                tempList.add(temp);
            });
            pubPlatMenuMapper.powerViewPerson(tempList,bID,3, LocalDateTime.now());
        }
        return true;
    }

    /**
     * Loads the grantees of objID for the given authority and resolves them into full objects
     * grouped by type. For "manage" only the "user" entry is filled. For any other authority,
     * "user", "organise" and "role" are all present, possibly as empty lists. When the mapper
     * returns no rows at all, the map holds only "role", with the single default role fetched by
     * its fixed id.
     */
    @Override
    public Map<String, List> getUsersByObjID(String objID, String authority) {
        Map<String, List> map = new HashMap<>();
        List<Map<String, String>> iDs = pubPlatMenuMapper.getIDs(objID,authority);
        if (!iDs.isEmpty()){
            List<SearchUserMobileVo> rosterVOList = new ArrayList<>();
            // PERMIT_TYPE is compared as text, so the mapper may return it as a number or a
            // string. "1" rows are users, "2" organisations and "3" roles, the same codes that
            // powerPerson writes.
            List<Map<String, String>> userList = iDs.stream().filter(m -> String.valueOf(m.get("PERMIT_TYPE")).equals("1")).collect(Collectors.toList());
            if (ToolUtil.isNotEmpty(userList)){
                // OBJ_ID values are de-duplicated before the lookup, and the service result's data
                // is cast to a raw list.
                List<Long> userIdList = userList.stream().map(m -> Long.parseLong(String.valueOf(m.get("OBJ_ID")))).distinct().collect(Collectors.toList());
                rosterVOList = (List) hussarBaseUserService.getUsersByUserIds(userIdList).getData();
            }
            List<OrganizationBo> contactVOList = new ArrayList<>();
            List<Map<String, String>> organList = iDs.stream().filter(m -> String.valueOf(m.get("PERMIT_TYPE")).equals("2")).collect(Collectors.toList());
            if (ToolUtil.isNotEmpty(organList)){
                List<Long> organIdList = organList.stream().map(m -> Long.parseLong(String.valueOf(m.get("OBJ_ID")))).distinct().collect(Collectors.toList());
                // Organisations are fetched in batches of 50 ids. With 120 ids, page is 120/50 =
                // 2, plus 1 for the remainder, so three calls cover indexes 0-50, 50-100 and
                // 100-120. The last end index is clamped to the list size.
                int count = organIdList.size();
                int page = count / 50;
                if (count % 50 > 0){
                    page ++;
                }
                for (int i = 0; i < page; i++) {
                    int lastIndex = (i + 1) * 50 > count ? organIdList.size() : (i + 1) * 50;
                    List<Long> organPageIdList = organIdList.subList(i*50, lastIndex);
                    contactVOList.addAll(hussarBaseOrganizationBoService.findOrganizationsByIds(organPageIdList));
                }
            }
            List<SysRoles> roleList = new ArrayList<>();
            List<Map<String, String>> roleMapList = iDs.stream().filter(m -> String.valueOf(m.get("PERMIT_TYPE")).equals("3")).collect(Collectors.toList());
            // Roles are looked up only when at least one PERMIT_TYPE "3" row exists; the
            // de-duplicated ids go to selectRoles in one call.
            if (ToolUtil.isNotEmpty(iDs.stream().filter(m -> String.valueOf(m.get("PERMIT_TYPE")).equals("3")).collect(Collectors.toList()))){
                List<Long> roleIdList = roleMapList.stream().map(m -> Long.parseLong(String.valueOf(m.get("OBJ_ID")))).distinct().collect(Collectors.toList());
                roleList = pubPlatMenuMapper.selectRoles(roleIdList);
            }
            if ("manage".equals(authority)){
                map.put("user", rosterVOList);
            }else{
                map.put("user", rosterVOList);
                map.put("organise", contactVOList);
                map.put("role", roleList);
            }
        }else{
            //默认拥有拥有权限的人
            map.put("role", pubPlatMenuMapper.selectRoles(Collections.singletonList(1450785135866925064L)));
        }
        return map;
    }

    /**
     * Delegates straight to the mapper; no filtering by user happens in this method.
     */
    @Override
    public List<PubPlatMenuVO> loadMenuTree(String objID) {
        return pubPlatMenuMapper.loadMenuTree(objID);
    }

    /**
     * Builds the menu tree of public platform objID, limited to menus the current user can reach
     * through their user id, department or roles. Top-level entries are the menus whose parent id
     * equals objID, and every other menu is nested under its parent as a child list. A menu whose
     * parent is neither objID nor in the result is dropped from the tree. With no visible menus,
     * an empty list is returned.
     */
    @Override
    public List<PubPlatMenuVO> loadMenuTreeByPermission(String objID) {
        SecurityUser securityUser = BaseSecurityUtil.getUser();

        List<PubPlatMenuVO> pubPlatMenuVOList = pubPlatMenuMapper.loadMenuTreeByPermission(objID, securityUser.getId(), securityUser.getDeptId(), securityUser.getRolesList());
        // The same menu can come back once per matching grant. Rows are therefore de-duplicated by
        // menuId, keeping the first, and the LinkedHashMap keeps the query order.
        pubPlatMenuVOList = pubPlatMenuVOList.stream()
                .collect(Collectors.toMap(PubPlatMenuVO::getMenuId, Function.identity(), (first, second) -> first, LinkedHashMap::new)).values().stream().collect(Collectors.toList());
        // getMenuTypes holds an ordinal. It is mapped back to the MenuType constant with that
        // ordinal, and a value outside the enum leaves menuType unset.
        pubPlatMenuVOList.forEach(pubPlatMenuVO1 -> {
            List<PubPlatMenuVO.MenuType> menuTypes = Arrays.stream(PubPlatMenuVO.MenuType.values()).filter(menuType -> menuType.ordinal() == pubPlatMenuVO1.getMenuTypes()).collect(Collectors.toList());
            if (CollectionUtil.isNotEmpty(menuTypes)) {
                pubPlatMenuVO1.setMenuType(menuTypes.get(0));
            }
        });
        List<PubPlatMenuVO> returnPubPlatMenuVoList = new ArrayList<>();

        if (CollectionUtil.isNotEmpty(pubPlatMenuVOList)) {
            Map<Long, PubPlatMenuVO> pubPlatMenuVOMap = pubPlatMenuVOList.stream().collect(Collectors.toMap(PubPlatMenuVO::getMenuId, pubPlatMenuVO1 -> pubPlatMenuVO1, (v1, v2) -> v1));
            // groupingBy needs a non-null parent menu id on every row, because a null key throws.
            // Each group keeps the order of the de-duplicated list.
            Map<Long, List<PubPlatMenuVO>> pubPlatMenuVOListMap = pubPlatMenuVOList.stream().collect(Collectors.groupingBy(PubPlatMenuVO::getParentMenuId));
            for (Long parentId : pubPlatMenuVOListMap.keySet()) {
                // Parent ids are compared with objID as strings, so objID must be the plain
                // decimal form of the platform id. Example: with objID "100", menus A and B under
                // 100 and C under A, the roots are [A, B] and A.child is [C].
                if (parentId.toString().equals(objID)) {
                    returnPubPlatMenuVoList = pubPlatMenuVOListMap.get(parentId);
                    continue;
                }
                // Children are attached to the same objects that sit in the root list, so nesting
                // at any depth is reached through the returned roots.
                PubPlatMenuVO pubPlatMenuVO = pubPlatMenuVOMap.get(parentId);
                if (pubPlatMenuVO != null) {
                    pubPlatMenuVO.setChild(pubPlatMenuVOListMap.get(parentId));
                }
            }
        }
        return returnPubPlatMenuVoList;
    }

    /**
     * Pages menus with optional filters on name (substring), platform and parent menu, ordered by
     * SHOW_ORDER. A null or empty filter is skipped.
     */
    @Override
    public PageDTO<PubPlatMenuVO> selectMenuList(String objID, String menuName,String parentMenuID, int pageIndex, int pageSize) {
        QueryWrapper<PubPlatMenuDTO> wrapper = new QueryWrapper<>();
        // The always-true clause gives the later and() groups a base condition, so the wrapper
        // stays valid even when no filter is set.
        wrapper.and(i -> i.apply("1=1"));
        if (!StrUtil.isEmpty(menuName)){
            // The name goes through replaceSpecialChar before it is used in the LIKE.
            wrapper.and(i -> i.like("T.MENU_NAME",StringUtil.replaceSpecialChar(menuName)));
        }
        if (!StrUtil.isEmpty(objID)){
            wrapper.and(i -> i.eq("T.PUBPLAT_ID",objID));
        }
        if (!StrUtil.isEmpty(parentMenuID)){
            wrapper.and(i -> i.eq("T.PARENT_MENU_ID",parentMenuID));
        }
        // last() appends the ORDER BY text verbatim to the end of the generated SQL.
        wrapper.last("ORDER BY T.SHOW_ORDER");
        PageDTO pageDTO = new PageDTO();
        pageDTO.setPageNum(pageIndex);
        pageDTO.setPageSize(pageSize);
        // The method returns the same pageDTO object it passed to the mapper, so its list and
        // total are whatever the mapper sets on it.
        pubPlatMenuMapper.selectMenuList(pageDTO,wrapper);
        return pageDTO;
    }

    /**
     * Inserts a new menu after checking that no menu of the same public platform already uses its
     * SHOW_ORDER. A clash is reported as a succeeded Result carrying false and a message, not as
     * an error, so callers must read the data flag.
     */
    @Override
    public Result<Boolean> saveMenu(PubPlatMenuDTO pubPlatMenuDTO) {
        PubPlatMenuDO platMenuDO = new PubPlatMenuDO();
        BeanUtil.copyProperties(pubPlatMenuDTO,platMenuDO);
        // MENU_ID is generated here, replacing any id copied from the DTO.
        platMenuDO.setMenuId(String.valueOf(IdWorker.getId(pubPlatMenuDTO)));
        QueryWrapper<PubPlatMenuDO> wrapper = new QueryWrapper<>();
        wrapper.eq("SHOW_ORDER",pubPlatMenuDTO.getShowOrder()).eq("PUBPLAT_ID",platMenuDO.getPubPlatId());
        if (pubPlatMenuMapper.selectCount(wrapper) > 0){
            return Result.succeed(false,"已存在相同的展示顺序");
        }
        platMenuDO.setCreateTime(LocalDateTime.now());
        // The creator is the current security user's id, so this call needs a logged-in user.
        platMenuDO.setCreator(BaseSecurityUtil.getUser().getUserId());
        pubPlatMenuMapper.insert(platMenuDO);
        return Result.succeed(true);
    }

    /**
     * Updates a menu by id under the same SHOW_ORDER rule as saveMenu. The menu itself is excluded
     * from the check, so it may keep its own order.
     */
    @Override
    public Result<Boolean> editMenu(PubPlatMenuDO pubPlatMenuDO) {
        QueryWrapper<PubPlatMenuDO> wrapper = new QueryWrapper<>();
        wrapper.eq("SHOW_ORDER",pubPlatMenuDO.getShowOrder()).ne("MENU_ID",pubPlatMenuDO.getMenuId()).eq("PUBPLAT_ID",pubPlatMenuDO.getPubPlatId());
        if (pubPlatMenuMapper.selectCount(wrapper) > 0){
            return Result.succeed(false,"已存在相同的展示顺序");
        }
        pubPlatMenuMapper.updateById(pubPlatMenuDO);
        return Result.succeed(true);
    }

    /**
     * Deletes the comma-separated menu ids together with the menus directly below each one.
     * Children are found through selectMenuList on PARENT_MENU_ID, so only one level below each
     * listed id is collected. All ids are removed with one delete, and the method returns true
     * even when nothing matched.
     */
    @Override
    public boolean deleteMenus(String menuID) {
        List<String> allMenuIDs = new ArrayList<>();
        List<PubPlatMenuVO> menuVOS = new ArrayList<>();
        QueryWrapper<PubPlatMenuDO> wrapper = new QueryWrapper<>();
        List<String> menuIDList = Arrays.asList(menuID.split(","));
        menuIDList.forEach(menuId -> {
            // Page 1 with size -1 is passed for each child lookup; the children of every listed id
            // are gathered before the single delete.
            menuVOS.addAll(selectMenuList("","",menuId, 1, -1).getList());
            allMenuIDs.add(menuId);
        });
        menuVOS.forEach(pubPlatMenuVO -> allMenuIDs.add(pubPlatMenuVO.getMenuId().toString()));
        wrapper.in("MENU_ID",allMenuIDs);
        pubPlatMenuMapper.delete(wrapper);
        return true;
    }

    /**
     * Lists push messages of every public platform application for one page. Mode 1 reads
     * already-pushed messages from MongoDB, and mode 2 reads unpushed logs through the mapper. Any
     * other mode returns the pageDTO with an empty list and a total of 0. The long total is
     * narrowed to int.
     */
    @Override
    public PageDTO<Map<String, Object>> queryPubMsgPush(PageDTO pageDTO, String searchKey, int mode) {
        // All applications of types "8" and "19" are loaded as page 1 with size Integer.MAX_VALUE.
        // Their ids, as strings, limit both message queries, and a platform without applications
        // contributes nothing.
        Result<Page<WorkstationApplicationVo>> appList = getPageList(null,1,Integer.MAX_VALUE,null,"8,19");
        List<String> pubplatIds = appList.getData().getRecords().stream()
                .map(SysApplication::getId)
                .map(String::valueOf)
                .collect(Collectors.toList());
        List<Map<String, Object>> results = new ArrayList<>();
        long totalCount = 0;

        if (mode == 1) { // 从MongoDB查询已推送的消息
            results = queryMongoMessages(pubplatIds, searchKey, pageDTO.getPageNum(), pageDTO.getPageSize());
            totalCount = getMongoMessagesCount(pubplatIds, searchKey);
        } else if (mode == 2) { // 查询待推送的消息
            results = queryUnpushedMessages(pubplatIds, searchKey, pageDTO.getPageNum(), pageDTO.getPageSize());
            totalCount = getUnpushedMessagesCount(pubplatIds, searchKey);
        }

        pageDTO.setList(results);
        pageDTO.setTotal((int)totalCount);
        return pageDTO;
    }

    /**
     * 查询MongoDB中已推送的消息
     */
    private List<Map<String, Object>> queryMongoMessages(List<String> pubplatIds,
                                                         String searchKey, int pageNum, int pageSize) {
        // Keeps messages sent to one of the platform ids, with mode 2 and a msgType other than 9.
        // Sorting newest first before grouping makes first(ROOT) the newest copy of each msgID.
        // The sort is repeated because group output has no defined order. Example: page 3 of size
        // 20 skips 40 distinct messages and returns at most 20. getMongoMessagesCount builds the
        // same filter so that pages and totals agree.
        Criteria criteria = new Criteria();
        criteria.and("receiverCode").in(pubplatIds);
        criteria.and("mode").is(2);
        criteria.and("msgType").ne(9);

        // After replaceSpecialChar, the search key becomes a case-insensitive regex matched
        // against the body, the sender name or the receiver name.
        if (StrUtil.isNotEmpty(searchKey)) {
            String pattern = StringUtil.replaceSpecialChar(searchKey);
            Pattern regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            criteria.orOperator(
                    Criteria.where("body").regex(regex),
                    Criteria.where("senderName").regex(regex),
                    Criteria.where("receiverName").regex(regex)
            );
        }

        // 构建MongoDB聚合管道
        Aggregation aggregation = Aggregation.newAggregation(
                // 1. 初始匹配
                Aggregation.match(criteria),
                // 2. 排序
                Aggregation.sort(Sort.Direction.DESC, "msgTime"),
                // 3. 按msgID分组去重
                Aggregation.group("msgID").first("$$ROOT").as("doc"),
                // 4. 替换根文档
                Aggregation.replaceRoot("doc"),
                // 5. 再次排序
                Aggregation.sort(Sort.Direction.DESC, "msgTime"),
                // 6. 分页跳过数据
                Aggregation.skip((long) (pageNum - 1) * pageSize),
                // 7. 限制返回数据量
                Aggregation.limit(pageSize)
        ).withOptions(Aggregation.newAggregationOptions()
                .allowDiskUse(true)  // 允许磁盘使用
                .build()
        );

        // 执行聚合查询并映射结果
        List<MessageDO> messages = mongoTemplate.aggregate(
                aggregation, "message", MessageDO.class
        ).getMappedResults();

        // 转换为统一格式
        return messages.stream().map(msg -> {
            // MODE and STATE are constants for every pushed row, and msgID also fills MATERIAL_ID.
            Map<String, Object> map = new HashMap<>();
            map.put("msgID", msg.getMsgID());
            map.put("TITLE", msg.getBody());
            map.put("MSG_BODY", buildMsgBody(msg));
            map.put("MSG_TYPE", msg.getMsgType());
            // msgTime is read as epoch milliseconds and is used as both the send time and the
            // create time.
            map.put("SEND_TIME", new Date(msg.getMsgTime()));
            map.put("APP_NAME", msg.getReceiverName());
            map.put("MODE", 2);
            map.put("STATE", 1);
            map.put("CREATE_TIME", new Date(msg.getMsgTime()));
            map.put("MATERIAL_ID", msg.getMsgID());
            return map;
        }).collect(Collectors.toList());
    }

    /**
     * 查询待推送的消息
     */
    private List<Map<String, Object>> queryUnpushedMessages(List<String> pubplatIds,
                                                            String searchKey, int pageNum, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("pubplatIds", pubplatIds);
        params.put("searchKey", searchKey);
        params.put("state", 2); // 待推送
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        // State 2 selects pending logs. The offset is derived here, for example page 3 of size 10
        // gives offset 20, and the page number and size are passed as well.
        params.put("offset", (pageNum - 1) * pageSize);

        return pubPlatMapper.queryUnpushedMsgLogs(params);
    }

    /**
     * 获取MongoDB消息总数
     */
    private long getMongoMessagesCount(List<String> pubplatIds, String searchKey) {
        // Uses the same filter as queryMongoMessages. Grouping by msgID before counting counts
        // distinct messages: three stored copies of A and one of B give a total of 2.
        Criteria criteria = new Criteria();
        criteria.and("receiverCode").in(pubplatIds);
        criteria.and("mode").is(2);
        criteria.and("msgType").ne(9);

        if (StrUtil.isNotEmpty(searchKey)) {
            String pattern = StringUtil.replaceSpecialChar(searchKey);
            Pattern regex = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
            criteria.orOperator(
                    Criteria.where("body").regex(regex),
                    Criteria.where("senderName").regex(regex),
                    Criteria.where("receiverName").regex(regex)
            );
        }

        // 使用聚合管道统计去重后的总数
        Aggregation aggregation = Aggregation.newAggregation(
                Aggregation.match(criteria),
                Aggregation.group("msgID"),  // 按msgID分组去重
                Aggregation.count().as("total")
        ).withOptions(Aggregation.newAggregationOptions()
                .allowDiskUse(true)
                .build()
        );

        List<Map> results = mongoTemplate.aggregate(
                aggregation, "message", Map.class
        ).getMappedResults();

        // When no document matches, the aggregation returns no row, hence 0. The total is read as
        // Number because it may be mapped as Integer or Long.
        return results.isEmpty() ? 0 : ((Number) results.get(0).get("total")).longValue();
    }

    /**
     * 获取待推送消息总数
     */
    private long getUnpushedMessagesCount(List<String> pubplatIds, String searchKey) {
        // Takes the same filter parameters as queryUnpushedMessages, without paging, so the count
        // matches the listed rows.
        Map<String, Object> params = new HashMap<>();
        params.put("pubplatIds", pubplatIds);
        params.put("searchKey", searchKey);
        params.put("state", 2); // 待推送

        return pubPlatMapper.queryUnpushedMsgLogsCount(params);
    }

    /**
     * 转换时间字段
     */
    private Date convertToDate(Object timeObj) {
        // Converts a Date, LocalDateTime or String to a Date. Null, any other type or an
        // unparsable string yields null.
        if (timeObj == null) return null;

        if (timeObj instanceof Date) {
            return (Date) timeObj;
        } else if (timeObj instanceof LocalDateTime) {
            LocalDateTime localDateTime = (LocalDateTime) timeObj;
            // A LocalDateTime has no zone, so the JVM default zone is assumed for it.
            return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant());
        } else if (timeObj instanceof String) {
            try {
                // DateUtil.parse guesses the format from the text; a failure is logged at warn
                // level and gives null.
                return DateUtil.parse((String) timeObj);
            } catch (Exception e) {
                log.warn("Failed to parse date string: {}", timeObj);
                return null;
            }
        }
        return null;
    }

    /**
     * 构建消息内容
     */
    private String buildMsgBody(MessageDO msg) {
        // Types 1 and 3 return the raw body, which may be null or blank. All other types fall back
        // to a placeholder text when the body is blank.
        switch (msg.getMsgType()) {
            case 1:
            case 3:
                return msg.getBody();
            default:
                return StrUtil.isNotBlank(msg.getBody()) ? msg.getBody() : "无内容";
        }
    }

    /**
     * Returns a page of receiver user ids for message msgID. msgID must be numeric, or
     * Long.valueOf throws NumberFormatException.
     */
    @Override
    public Result<Page<String>> getReceiver(int pageNum, int pageSize, String searchKey, String msgID, String pubPlatID, String orgIDs, String roleIDs) {

        pubPlatMapper.getState(msgID);
        String isFull = "";
        Page<String> page = new Page<>();
        page.setSize(pageSize);
        page.setCurrent(pageNum);
        // The size and current page set above go to the mapper, and the page it returns is the one
        // wrapped in the result.
        page = pubPlatMapper.getPubUserIDs(Long.valueOf(msgID),page);
        return Result.succeed(page);
    }

    /**
     * Flattens the manageable applications of every group into one list, optionally filtered by
     * search key and comma-separated app types. It adds each app's group name and pages the result
     * in memory. The total is the full count before paging.
     */
    @Override
    public Result<Page<WorkstationApplicationVo>> getPageList(String searchKey, int pageNum, int pageSize, String classifyID, String appTypes) {
        // A null or empty appTypes passes null instead of a type list.
        List<SysAppGroupVo> appList = sysApplicationService.getManageAppList(null, searchKey, ToolUtil.isNotEmpty(appTypes) ? Arrays.asList(appTypes.split(",")) : null);
        List<SysApplicationVo> list = new ArrayList<>();
        for (SysAppGroupVo sysAppGroupVo : appList) {
            list.addAll(sysAppGroupVo.getSysApplicationList());
        }
        List<WorkstationApplicationVo> sysWorkstationAppVO = new ArrayList<>();
        list.forEach(f -> {
            WorkstationApplicationVo workstationAppVO = new WorkstationApplicationVo();
            BeanUtil.copyProperties(f,workstationAppVO);
            sysWorkstationAppVO.add(workstationAppVO);
        });

        // Group names are loaded with one query over the distinct group ids. The nested loop then
        // copies the matching name onto each app, and an app whose group row is absent keeps no
        // group name.
        Set<Long> appGroupIds = list.stream().map(SysApplication::getAppGroupId).collect(Collectors.toSet());
        if (HussarUtils.isNotEmpty(appGroupIds)){
            List<SysAppGroup> sysAppGroups = sysAppGroupCommonMapper.selectList(new LambdaQueryWrapper<SysAppGroup>()
                    .in(SysAppGroup::getId, appGroupIds));

            for (WorkstationApplicationVo workstationAppVO : sysWorkstationAppVO){
                sysAppGroups.forEach(f -> {
                    if (f.getId().equals(workstationAppVO.getAppGroupId())){
                        workstationAppVO.setGroupName(f.getGroupName());
                    }
                });
            }
        }
        Page<WorkstationApplicationVo> workstationAppVOPage = new Page<>();
        workstationAppVOPage.setSize(pageSize);
        workstationAppVOPage.setCurrent(pageNum);
        // Both subList bounds are clamped to the range 0 to size, so a page past the end gives an
        // empty list. Example: 25 apps with size 10 give 20..25 for page 3 and an empty 25..25 for
        // page 4.
        workstationAppVOPage.setRecords(sysWorkstationAppVO.subList(Math.max(0, Math.min((pageNum - 1)*pageSize, sysWorkstationAppVO.size())), Math.max(0, Math.min(pageNum*pageSize,sysWorkstationAppVO.size()))));
        workstationAppVOPage.setTotal(sysWorkstationAppVO.size());
        return Result.succeed(workstationAppVOPage);
    }

    /**
     * Removes the cached entry of a public platform. When the caller has a mobile client with a
     * device tag, it also removes that user's per-device public list. currentLoginUser must not be
     * null.
     */
    @Override
    public void cleanPubPlatCache(CurrentLoginUser currentLoginUser, String pubPlatID) {
        String key1="PubPlat:"+pubPlatID;
        // 设备标识
        if(ToolUtil.isNotEmpty(currentLoginUser.getMobileClient())&&ToolUtil.isNotEmpty(currentLoginUser.getMobileClient().getDeviceTag())){
            // The user id in this key comes from BaseSecurityUtil, not from currentLoginUser.
            String key2 = "pubList:"+BaseSecurityUtil.getUser().getUserId()+":"+currentLoginUser.getMobileClient().getDeviceTag();
            del(key1,key2);
        }else{
            del(key1);
        }
    }


    /**
     * Deletes one or more Redis keys. If no key is given, or any key is null or empty, hasEmpty is
     * true and nothing is deleted. One key uses the single-key delete; several keys are sent as
     * one list.
     */
    public void del(String... key) {
        if (!StrUtil.hasEmpty(key)) {
            if (key.length == 1) {
                redisTemplate.delete(key[0]);
            } else {
                redisTemplate.delete(CollectionUtils.arrayToList(key));
            }
        }
    }

    /**
     * Sends the automatic messages configured for a public platform menu to userId. One special
     * menu id instead triggers a report call, whose result becomes a text message. Otherwise each
     * configured row becomes a text, article, image or file message according to its type, and
     * rows of other types are skipped. Every message comes from the system sender and is addressed
     * to pubPlatId. It carries the current user's id as platform receiver and the tenant id, or
     * "0", as company. Every path that completes returns true.
     */
    @Override
    public boolean pubMenuSendMsg(String userId, String pubPlatId, String pubPlatName, String menuUrl,CurrentLoginUser currentLoginUser){
        //获取服务地址
        String servicePath = environment.getProperty("mp.multi-tenant.OUT_NET_URL");
        // menuUrl becomes a quoted list: backslashes and single quotes are doubled, and each comma
        // becomes quote-comma-quote. For example, a,b gives 'a','b'. The result is compared with
        // the report menu id and passed to getMenuAutoMsgList.
        String menuID = "'" + menuUrl.replace("\\", "\\\\").replace("'", "''").replace(",", "','") + "'";

        // One generator supplies every message and article id in this call.
        DefaultIdentifierGenerator defaultIdentifierGenerator = new DefaultIdentifierGenerator();

        // Only a single id equal to this value takes the report path; a list that contains it is
        // handled as configured menus.
        if("'02E4E4A8-5FF6-4357-87BB-BC8151C146F6'".equals(menuID)){
            //调用报表统计接口
                BaseMsgBean msgBean = null;
                boolean sendFlag = true;
                String strResult = "";
                // A new HTTP client is created on each call and closed in finally, whether or not
                // the request succeeds.
                CloseableHttpClient client = HttpClients.createDefault();
                HttpPost httpPost = new HttpPost(environment.getProperty("mp.pubplat.report-url"));
                httpPost.setHeader("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
                List<NameValuePair> paramPairs = new ArrayList<NameValuePair>();
                Map<String,Object> map = new HashMap<>();
                // The form carries a single "json" field with a fixed request body.
                map.put("json","{\"businessID\":\"J_OA_REPORT_0047\"}");

                Set<String> keySet = map.keySet();
                for (String key : keySet) {
                    Object val = map.get(key);
                    paramPairs.add(new BasicNameValuePair(key,val.toString()));
                }

                try {
                    UrlEncodedFormEntity entity = new UrlEncodedFormEntity(paramPairs,"UTF-8");
                    System.out.println("封装的参数："+entity);
                    httpPost.setEntity(entity);
                    CloseableHttpResponse resp = client.execute(httpPost);
                    HttpEntity entity1 = resp.getEntity();
                    strResult = EntityUtils.toString(entity1,"UTF-8");

                    // The message is built only after the response body has been read, and
                    // getReportBody turns that body into the text.
                    msgBean = new BaseMsgBean();
                    msgBean.setMsgID(defaultIdentifierGenerator.nextId(msgBean).toString());
                    msgBean.setBody(getReportBody(strResult));
                    msgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
                    msgBean.setMsgTime(DateUtil.now());
                    msgBean.setMsgType(BaseMsgBean.MsgType.TEXT);
                    msgBean.setCompName(currentLoginUser.getTenantName());
                    msgBean.setCompID(ToolUtil.isNotEmpty(currentLoginUser.getTenantId())?currentLoginUser.getTenantId().toString():"0");
                    msgBean.setReceiverCode(pubPlatId);
                    msgBean.setReceiverName(pubPlatName);
                    msgBean.setPubplatReceiverCode(currentLoginUser.getId().toString());
                    msgBean.setSenderCode("admin");
                    msgBean.setSenderName("系统");
                    msgBean.setResource("system");
                    msgBean.setStatus(BaseMsgBean.Status.RECEIVEING);

                } catch (IOException e) {
                    // An IOException leaves msgBean null and clears sendFlag, so nothing is sent,
                    // but the method still returns true.
                    sendFlag = false;
                    e.printStackTrace();
                }finally {
                    try {
                        client.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if(sendFlag){
                    sendMessage(msgBean,userId);
                }
                return true;

        }
        // 查出菜单信息
        List<Map> menuAutoMsgList = pubPlatMapper.getMenuAutoMsgList(menuID);
        // Each row must hold non-null msgType, libraryId and msgBody values, because all three are
        // read with toString before the type is checked, even for image and file rows.
        if(menuAutoMsgList.size()>0){
            for(Map o : menuAutoMsgList){
                String msgType = o.get("msgType").toString();
                String objId = o.get("libraryId").toString();
                String msgBody = o.get("msgBody").toString();
                // msgType is compared as text with the ordinal of BaseMsgBean.MsgType, so stored
                // codes must follow the enum's declaration order.
                if((BaseMsgBean.MsgType.TEXT.ordinal()+"").equals(msgType)){
                    BaseMsgBean msgBean = new BaseMsgBean();
                    msgBean.setMsgID(defaultIdentifierGenerator.nextId(msgBean).toString());
                    msgBean.setBody(msgBody);
                    msgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
                    msgBean.setMsgTime(DateUtil.now());
                    msgBean.setMsgType(BaseMsgBean.MsgType.TEXT);
                    msgBean.setCompName(currentLoginUser.getTenantName());
                    msgBean.setCompID(ToolUtil.isNotEmpty(currentLoginUser.getTenantId())?currentLoginUser.getTenantId().toString():"0");
                    msgBean.setReceiverCode(pubPlatId);
                    msgBean.setReceiverName(pubPlatName);
                    msgBean.setSenderCode("admin");
                    msgBean.setSenderName("系统");
                    msgBean.setResource("system");
                    msgBean.setPubplatReceiverCode(currentLoginUser.getId().toString());
                    msgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
                    sendMessage(msgBean,userId);
                }else if((BaseMsgBean.MsgType.ARTICLES.ordinal()+"").equals(msgType)){
                    //获取文章内容
                    List<Map> articleList = pubPlatMapper.getArticlesByMsgId(objId);
                    //第一个文章的标题作为推送的消息内容的标题
                    String firstTitle = articleList.isEmpty() ? "" : articleList.get(0).get("title")+"";
                    List<ArticleBean> articleBeanList = new ArrayList<>();
                    // When libraryId yields no articles, nothing is sent for this row.
                    if(articleList.size()>0){
                        for(int j = 0; j < articleList.size(); j++){
                            String subTitle = articleList.get(j).get("subTitle")+"";
                            String title = articleList.get(j).get("title")+"";
                            String url = articleList.get(j).get("url")+"";
                            String bid = articleList.get(j).get("bid")+"";
                            ArticleBean articleBean = new ArticleBean();
                            // Each article gets its own generated file id and a 1-based show order
                            // taken from its list position.
                            articleBean.setFileID(String.valueOf(defaultIdentifierGenerator.nextId(articleBean)));
                            articleBean.setSubTitle(subTitle);
                            //排序
                            articleBean.setShowOrder((j+1)+"");
                            articleBean.setTitle(title);
                            articleBean.setUrl(url);
                            // A URL containing the configured outer service path counts as
                            // internal and also carries its bid. Other URLs keep only the URL
                            // already set above.
                            if(url.contains(servicePath)){
                                //内部链接设置bid
                                articleBean.setBid(bid);
                            }else{
                                //外部链接直接设置url
                                articleBean.setUrl(url);
                            }
                            articleBean.setLinkType(ArticleBean.LinkType.WEB);
                            articleBeanList.add(articleBean);
                        }
                        // One article message carries the whole list, with the first article's
                        // title as its body.
                        ArticleMsgBean articleMsgBean = new ArticleMsgBean();
                        articleMsgBean.setArticles(articleBeanList);
                        articleMsgBean.setMsgID(defaultIdentifierGenerator.nextId(articleMsgBean).toString());
                        articleMsgBean.setBody(firstTitle);
                        articleMsgBean.setCompName(currentLoginUser.getTenantName());
                        articleMsgBean.setCompID(currentLoginUser.getTenantId() == null ? "0" : currentLoginUser.getTenantId().toString());
                        articleMsgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
                        articleMsgBean.setMsgTime(DateUtil.now());
                        articleMsgBean.setMsgType(BaseMsgBean.MsgType.ARTICLES);
                        articleMsgBean.setReceiverCode(pubPlatId);
                        articleMsgBean.setReceiverName(pubPlatName);
                        articleMsgBean.setPubplatReceiverCode(currentLoginUser.getId().toString());
                        articleMsgBean.setSenderCode("admin");
                        articleMsgBean.setSenderName("系统");
                        articleMsgBean.setResource("system");
                        articleMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
                        sendMessage(articleMsgBean,userId);
                    }
                }else if((BaseMsgBean.MsgType.IMAGE.ordinal()+"").equals(msgType)){
                    // fileID selects the file row, and only the first row returned is used, so at
                    // least one must exist. width and height must be integer text for parseInt.
                    String fileId= o.get("fileID").toString();
                    List<Map> imageList = pubPlatMapper.getImageByMsgId(fileId);
                    String fileName = imageList.get(0).get("fileName")+"";
                    String saveName = imageList.get(0).get("fileID")+"";
                    String fileSize = imageList.get(0).get("fileSize")+"";
                    String width = imageList.get(0).get("width")+"";
                    String height = imageList.get(0).get("height")+"";
                    IdUtil.randomUUID().toUpperCase();
                    ImgMsgBean imgMsgBean = new ImgMsgBean();
                    imgMsgBean.setFileName(fileName);
                    imgMsgBean.setFileID(saveName);
                    imgMsgBean.setFileSize(fileSize);
                    imgMsgBean.setWidth(Integer.parseInt(width));
                    imgMsgBean.setHeight(Integer.parseInt(height));
                    imgMsgBean.setMsgID(defaultIdentifierGenerator.nextId(imgMsgBean).toString());
                    imgMsgBean.setBody(fileName);
                    imgMsgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
                    imgMsgBean.setCompName(currentLoginUser.getTenantName());
                    imgMsgBean.setCompID(ToolUtil.isNotEmpty(currentLoginUser.getTenantId())?currentLoginUser.getTenantId().toString():"0");
                    imgMsgBean.setMsgTime(DateUtil.now());
                    imgMsgBean.setMsgType(BaseMsgBean.MsgType.IMAGE);
                    imgMsgBean.setReceiverCode(pubPlatId);
                    imgMsgBean.setReceiverName(pubPlatName);
                    imgMsgBean.setPubplatReceiverCode(currentLoginUser.getId().toString());
                    imgMsgBean.setSenderCode("admin");
                    imgMsgBean.setSenderName("系统");
                    imgMsgBean.setResource("system");
                    imgMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
                    sendMessage(imgMsgBean,userId);
                }else if((BaseMsgBean.MsgType.FILETYPE.ordinal()+"").equals(msgType)){
                    // File rows use the same lookup as images and read only the first row.
                    // fileSize must parse as a float, md5 is sent empty and the file status is
                    // UPLOADING.
                    String fileId= o.get("fileID").toString();
                    List<Map> fileList = pubPlatMapper.getImageByMsgId(fileId);
                    String fileName = fileList.get(0).get("fileName")+"";
                    String saveName = fileList.get(0).get("fileID")+"";
                    String fileSize = fileList.get(0).get("fileSize")+"";
                    String fileType = fileList.get(0).get("fileType")+"";
                    IdUtil.randomUUID().toUpperCase();

                    FileMsgBean fileMsgBean = new FileMsgBean();
                    fileMsgBean.setFileName(fileName);
                    fileMsgBean.setFileID(saveName);
                    fileMsgBean.setFileSize(Float.valueOf(fileSize));
                    fileMsgBean.setFileStatus(FileMsgBean.FileStatus.UPLOADING);
                    fileMsgBean.setMd5("");
                    fileMsgBean.setMsgID(defaultIdentifierGenerator.nextId(fileMsgBean).toString());
                    fileMsgBean.setCompName(currentLoginUser.getTenantName());
                    fileMsgBean.setCompID(ToolUtil.isNotEmpty(currentLoginUser.getTenantId())?currentLoginUser.getTenantId().toString():"0");
                    fileMsgBean.setBody(fileName);
                    fileMsgBean.setMode(BaseMsgBean.Mode.PUBPLAT);
                    fileMsgBean.setMsgTime(DateUtil.now());
                    fileMsgBean.setMsgType(BaseMsgBean.MsgType.FILETYPE);
                    fileMsgBean.setReceiverCode(pubPlatId);
                    fileMsgBean.setReceiverName(pubPlatName);
                    fileMsgBean.setPubplatReceiverCode(currentLoginUser.getId().toString());
                    fileMsgBean.setSenderCode("admin");
                    fileMsgBean.setSenderName("系统");
                    fileMsgBean.setResource("system");
                    fileMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
                    sendMessage(fileMsgBean,userId);
                }
            }
        }
       return true;
    }

    /**
     * Turns the report JSON into text. It starts with the tag plus a fixed suffix and a newline,
     * then adds one line per entry with the user name, weekly report count and minutes, and
     * insight count and minutes. An empty or missing data array adds a no-data note instead. A
     * false success flag returns a fixed error text.
     */
    private String getReportBody(String result){
        JSONObject json = JSONObject.parseObject(result);
        Boolean success = json.getBoolean("success");
        if(success){
            String tag = json.getString("tag");
            StringBuilder reportStr = new StringBuilder(tag);
            reportStr.append("期").append("\n");
            JSONArray data = json.getJSONArray("data");
            if(data!=null && data.size()>0){
                for(int i=0;i< data.size();i++)
                {
                    JSONObject report = data.getJSONObject(i);
                    reportStr
                            .append(report.getString("userName"))
                            .append("：周报").append(" ")
                            .append(report.getInteger("reportNumber")).append(" 篇，")
                            .append(report.getInteger("reportTime")).append(" 分钟；见解 ")
                            .append(report.getInteger("optionNumber")).append(" 篇，")
                            .append(report.getInteger("optionTime")).append("分钟").append("\n");
                }
            }else {
                reportStr.append("暂无统计数据");
            }
            return reportStr.toString();
        }
        return "统计异常，请联系管理员";
    }
    /**
     * Wraps the bean in a PUBPLAT push request addressed to userId, with the bean's message type,
     * and returns the producer's result.
     */
    private boolean sendMessage(BaseMsgBean msgBean,String userId){
        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        pushMessageDTO.setBaseMsgBean(msgBean);
        pushMessageDTO.setMode(BaseMsgBean.Mode.PUBPLAT);
        pushMessageDTO.setReceiverIds(userId);
        pushMessageDTO.setMsgType(msgBean.getMsgType());
        return messageProducerService.sendMessage(pushMessageDTO);
    }

    /**
     * Pages the visible applications of all groups, each enriched with its extension row. Apps
     * without an extension keep app type "15". Apps with one get the extension's fields copied in,
     * and their type and URL follow the platform. An empty group list returns a page with only
     * size and current set.
     */
    @Override
    public PageDTO<ApplicationExtendVo> getAppListWithExtend(String appName,String platform, List<String> appType, String deviceType, Integer size, Integer current, CurrentLoginUser currentLoginUser) {
        List<SysAppGroupVo> appGroupVoList = sysAppVisitAuthorizeService.getAppList(appName, platform, appType);
        PageDTO<ApplicationExtendVo> page = new PageDTO<>();
        page.setSize(size);
        page.setCurrent(current);
        if (CollectionUtil.isEmpty(appGroupVoList)){
            return page;
        }
        List<ApplicationExtendVo> applicationExtendVoList = new ArrayList<>();
        for (SysAppGroupVo sysAppGroupVo : appGroupVoList){
            // Each group's apps are copied into ApplicationExtendVo and collected into one flat
            // list.
            List<ApplicationExtendVo> tempList = BeanUtil.copyProperties(sysAppGroupVo.getSysApplicationList(), ApplicationExtendVo.class);
            applicationExtendVoList.addAll(tempList);
        }
        // One query loads the extension rows of all app ids, and the first row found for each app
        // is used.
        List<SysEimApplicationExtend> extendList = eimApplicationExtendService.list(new LambdaQueryWrapper<SysEimApplicationExtend>()
                .in(SysEimApplicationExtend::getAppId, applicationExtendVoList.stream().map(SysApplication::getId).collect(Collectors.toList())));
        applicationExtendVoList.forEach(f -> {
            f.setAppType("15");
            List<SysEimApplicationExtend> tempList = extendList.stream().filter(a -> a.getAppId().equals(f.getId())).collect(Collectors.toList());
            if (ToolUtil.isNotEmpty(tempList)){
                SysEimApplicationExtend extendVo = tempList.get(0);
                // Copying the extension may overwrite id, so id is reset to the app id and the
                // extension's own id is kept as extendId.
                BeanUtil.copyProperties(extendVo,f);
                f.setId(extendVo.getAppId());
                f.setExtendId(extendVo.getId());
                // Platform "1" takes the web app type. Platform "2" takes the mobile type and
                // replaces webUrl with mobileUrl. Any other platform leaves the values as they are
                // after the copy.
                if ("1".equals(platform)){
                    f.setAppType(extendVo.getWebAppType());
                }else if ("2".equals(platform)){
                    f.setAppType(extendVo.getMobileAppType());
                    f.setWebUrl(f.getMobileUrl());
                }
                String fileInfo = extendVo.getFileInfo();
                if (ToolUtil.isNotEmpty(fileInfo)){
                    // The device name maps to a file type, case-insensitively: ANDROID 0, IOS 1,
                    // PC 2. Any other device leaves the type null, so no entry matches. When
                    // several entries share the type, the last entry's fileId wins.
                    Integer fileType = null;
                    if (DeviceType.ANDROID.name().equalsIgnoreCase(deviceType)){
                        fileType = 0;
                    }else if (DeviceType.IOS.name().equalsIgnoreCase(deviceType)){
                        fileType = 1;
                    }else if (DeviceType.PC.name().equalsIgnoreCase(deviceType)){
                        fileType = 2;
                    }
                    // fileInfo must be a JSON array whose entries carry an integer fileType and a
                    // fileId.
                    JSONArray jsonArray = JSONArray.parseArray(fileInfo);
                    if (CollectionUtil.isNotEmpty(jsonArray)){
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Integer thisFileType = jsonObject.getInteger("fileType");
                            if (thisFileType.equals(fileType)){
                                f.setCodeFileId(jsonObject.getString("fileId"));
                            }
                        }
                    }
                }
            }
        });
        // The total is the full count. With 25 apps, size 10 and current 3, the list is items
        // 20..25. current must be at least 1.
        page.setTotal(applicationExtendVoList.size());
        page.setList(applicationExtendVoList.subList(Math.min((current -1)*size, applicationExtendVoList.size()), Math.min(current*size,applicationExtendVoList.size())));
        return page;
    }

    /**
     * Applies the same enrichment as getAppListWithExtend but keeps the group structure and does
     * not page. With a non-empty userID, the groups visible to that user are loaded; otherwise the
     * default list is used. If no group has any app, an empty list is returned instead of the
     * groups. Otherwise groups without apps stay in the result.
     */
    @Override
    public List<SysAppExtendGroupVo> getAppGroupListWithExtend(String appName, String platform, List<String> appType, String deviceType,String userID) {
        List<SysAppGroupVo> appGroupVoList;
        if (com.garnedor.hussar.platform.core.utils.StringUtil.isNotEmpty(userID)){
            appGroupVoList = sysAppVisitAuthorizeService.getAppList(appName, platform, appType,Long.valueOf(userID));
        }else {
            appGroupVoList = sysAppVisitAuthorizeService.getAppList(appName, platform, appType);
        }
        // Groups are copied to the extended group type, and each copy's app list is replaced by
        // copies typed as ApplicationExtendVo, found by matching group id.
        List<SysAppExtendGroupVo> appExtendGroupVoList = BeanUtil.copyProperties(appGroupVoList, SysAppExtendGroupVo.class);
        for (SysAppExtendGroupVo sysAppExtendGroupVo : appExtendGroupVoList){
            List<SysAppGroupVo> tempList = appGroupVoList.stream().filter(a -> a.getId().equals(sysAppExtendGroupVo.getId())).collect(Collectors.toList());
            if (ToolUtil.isNotEmpty(tempList)){
                sysAppExtendGroupVo.setSysApplicationList(BeanUtil.copyProperties(tempList.get(0).getSysApplicationList(), ApplicationExtendVo.class));
            }
        }
        List<SysApplicationVo> voList = new ArrayList<>();
        // This filter only gathers the app ids for the extension query; appExtendGroupVoList
        // itself is not filtered.
        appGroupVoList = appGroupVoList.stream().filter(sysAppGroupVo -> CollectionUtil.isNotEmpty(sysAppGroupVo.getSysApplicationList())).collect(Collectors.toList());
        for (SysAppGroupVo sysAppGroupVo : appGroupVoList){
            voList.addAll(sysAppGroupVo.getSysApplicationList());
        }
        if (CollectionUtil.isEmpty(voList)){
            return new ArrayList<>();
        }
        // One query fetches the extension rows for every app id across all groups.
        List<SysEimApplicationExtend> extendList = eimApplicationExtendService.list(new LambdaQueryWrapper<SysEimApplicationExtend>()
                .in(SysEimApplicationExtend::getAppId, voList.stream().map(SysApplication::getId).collect(Collectors.toList())));
        for (SysAppExtendGroupVo sysAppExtendGroupVo : appExtendGroupVoList){
            for (ApplicationExtendVo applicationExtendVo : sysAppExtendGroupVo.getSysApplicationList()){
                // Each app starts as type "15". With an extension row, the fields are copied, id
                // is restored and extendId is set, and the platform rules match
                // getAppListWithExtend.
                applicationExtendVo.setAppType("15");
                List<SysEimApplicationExtend> tempList = extendList.stream().filter(a -> a.getAppId().equals(applicationExtendVo.getId())).collect(Collectors.toList());
                if (ToolUtil.isNotEmpty(tempList)){
                    SysEimApplicationExtend extendVo = tempList.get(0);
                    BeanUtil.copyProperties(extendVo,applicationExtendVo);
                    applicationExtendVo.setId(extendVo.getAppId());
                    applicationExtendVo.setExtendId(extendVo.getId());
                    if ("1".equals(platform)){
                        applicationExtendVo.setAppType(extendVo.getWebAppType());
                    }else if ("2".equals(platform)){
                        applicationExtendVo.setAppType(extendVo.getMobileAppType());
                        applicationExtendVo.setWebUrl(applicationExtendVo.getMobileUrl());
                    }
                    String fileInfo = extendVo.getFileInfo();
                    if (ToolUtil.isNotEmpty(fileInfo)){
                        Integer fileType = null;
                        // Here WEB maps to file type 2 as well as PC, unlike getAppListWithExtend.
                        if (DeviceType.ANDROID.name().equalsIgnoreCase(deviceType)){
                            fileType = 0;
                        }else if (DeviceType.IOS.name().equalsIgnoreCase(deviceType)){
                            fileType = 1;
                        }else if (DeviceType.PC.name().equalsIgnoreCase(deviceType) || DeviceType.WEB.name().equalsIgnoreCase(deviceType)){
                            fileType = 2;
                        }
                        JSONArray jsonArray = JSONArray.parseArray(fileInfo);
                        if (CollectionUtil.isNotEmpty(jsonArray)){
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Integer thisFileType = jsonObject.getInteger("fileType");
                                if (thisFileType.equals(fileType)){
                                    applicationExtendVo.setCodeFileId(jsonObject.getString("fileId"));
                                }
                            }
                        }
                    }
                }
            }
        }
        // The returned groups are the copies that were enriched in place above.
        return appExtendGroupVoList;
    }
}
