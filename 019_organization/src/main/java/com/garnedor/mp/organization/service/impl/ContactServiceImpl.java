/*
 * Serves the contact-book features of the organization module by combining the platform's
 * organization, user and staff services with local mappers. getContactInfo builds one page of a
 * department's lazily loaded tree. It splits the children into sub-department and member entries,
 * then adds mobile, email and avatar data to the members. searchContact, searchUser and
 * searchContactByUserName find people; the last two pass the ids to getUserStaff, which joins
 * staff records with sys user rows. getReceiver and getPermission build MyBatis-Plus query
 * wrappers from comma-separated org and role ids before calling mapper queries, and top managers
 * have their contact data masked in both getContactInfo and getUserStaff.
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.hussar.authorization.organ.dto.OrganTreeLazyDto;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationTreeVo;
import com.garnedor.hussar.authorization.organ.vo.StaffBo;
import com.garnedor.hussar.authorization.permit.dto.QueryUserDto;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.vo.OrganUserTreeVo;
import com.garnedor.hussar.authorization.permit.vo.SearchUserVo;
import com.garnedor.hussar.authorization.permit.vo.UserVo;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.BeanUtil;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.organization.ContactVO;
import com.garnedor.mp.common.utils.JqxSpringUtil;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.organization.dao.ContactMapper;
import com.garnedor.mp.organization.dao.SysUserJqxMapper;
import com.garnedor.mp.organization.dao.UserMapperJqx;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.service.ContactService;
import com.garnedor.mp.organization.service.LinkManService;
import com.garnedor.mp.organization.service.UserService;
import com.garnedor.mp.organization.util.InitialUtil;
import com.garnedor.mp.zone.commen.ApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.annotation.Resource;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
@HussarTokenDs
public class ContactServiceImpl implements ContactService {
    private static final Logger log = LoggerFactory.getLogger(ContactServiceImpl.class);

    @javax.annotation.Resource
    public Environment environment;

    /**
     * Id of the organization configured under mp.organization.departing-org-id; getContactInfo
     * compares it with tree node ids as strings, so it must hold the plain decimal id.
     */
    @Value("${mp.organization.departing-org-id}")
    private String departingStruId;
    @Resource
    private ContactMapper contactMapper;
    @Resource
    private LinkManService linkManService;
    @Resource
    private UserService userService;
    @Resource
    private IHussarBaseOrganizationBoService organizationBoService;
    @Resource
    private IHussarBaseUserBoService hussarBaseUserBoService;
    @Resource
    private IHussarBaseStaffBoService staffBoService;
    @Resource
    private SysUserJqxMapper sysUserJqxMapper;

    @Resource
    private UserMapperJqx userMapperJqx;

    /**
     * 培训学校Id 100071
     */
    private static final long STRU_ID_PEIXUNXUEXIAO = 100071L;

    /**
     * 获取通讯录数据
     *
     * @param orgID orgID
     * @return Map<String, Object>
     */
    public Map<String, Object> getContactByOrgID(Long orgID) {
        // Returns the org's users under key users (only when at least one was found), the
        // sub-organizations the service returns for orgID under orgs, their number under
        // orgsCount, and membersCount set to null.
        Map<String, Object> resultMap = new HashMap<>(16);
        List<Long> organList = new ArrayList<>();
        organList.add(orgID);
        List<UserVo> usersByOrganUser = hussarBaseUserBoService.getUsersByOrganUser(organList, null);
        List<Long> collect = usersByOrganUser.stream().map(UserVo::getId).collect(Collectors.toList());
        // User details are fetched in one call for all ids, and the map's values are copied into
        // sysUsers, so that list follows the map's iteration order.
        Map<Long, SysUsers> serviceUserInfo = hussarBaseUserBoService.getUserInfo(collect);
        Iterator<Long> iterator = serviceUserInfo.keySet().iterator();
        List<SysUsers> sysUsers = new ArrayList<>();
        while (iterator.hasNext()) {
            sysUsers.add(serviceUserInfo.get(iterator.next()));
        }

        // For the org equal to ORG_LEADER_ID, the users with ids 0 and 1 are appended after the
        // org's own users, provided the lookup returns any entries.
        if (IMConstants.ORG_LEADER_ID.equals(orgID)) {
            if (usersByOrganUser != null && usersByOrganUser.size() > 2) {
                Collections.swap(usersByOrganUser, 1, 2);
            }
            QueryWrapper<RosterVO> wrapper = new QueryWrapper<>();
            wrapper.apply("1=1");
            PageInfo pageInfo = new PageInfo();
            pageInfo.setCurrent(0L);
            pageInfo.setSize(10L);
            List<Long> userList = new ArrayList<>();
            userList.add(0L);
            userList.add(1L);
            Map<Long, SysUsers> userInfo = hussarBaseUserBoService.getUserInfo(userList);
            if (HussarUtils.isNotEmpty(userInfo)) {
                sysUsers.add(userInfo.get(0L));
                sysUsers.add(userInfo.get(1L));
            }
        }
        if (HussarUtils.isNotEmpty(sysUsers)) {
            resultMap.put("users", sysUsers);
        }
        List<OrganizationBo> organizationsByParentId = organizationBoService.findOrganizationsByParentId(orgID);
        resultMap.put("orgs", organizationsByParentId);
        resultMap.put("orgsCount", organizationsByParentId.size());
        resultMap.put("membersCount", null);
        return resultMap;
    }

    @Override
    public PageVO<ContactVO> getContactInfo(Long orgID, boolean needFriendState, Integer pageSize, Integer pageNum) {
        // Defaults to "0" when the property is absent, which turns off the training-school
        // handling below.
        String isJxdCompany = environment.getProperty("mp.company.is_jxd_company", "0");
        // 查看查询耗时
        long start = System.currentTimeMillis();
        PageVO<ContactVO> pageVO = new PageVO<>();
        List<ContactVO> list = new ArrayList<>();
        pageVO.setList(list);
        pageVO.setPageNum(pageNum);
        pageVO.setPageSize(pageSize);
        ContactVO allContact = new ContactVO();
        allContact.setOrgs(new ArrayList<>());
        allContact.setUsers(new ArrayList<>());
        OrganTreeLazyDto organTreeLazyDto = new OrganTreeLazyDto();
        //通讯录查询
        organTreeLazyDto.setResultType(2);
        organTreeLazyDto.setNeedParentOrganInfo(true);
        organTreeLazyDto.setShowPartOrgan(false);
        organTreeLazyDto.setParentOrganId(orgID);
        List<OrganUserTreeVo> organUserTreeVoList = hussarBaseUserBoService.lazyOrganUserTreeFilter(organTreeLazyDto);
        // Only the first element of the lazy tree result is read; its children hold both sub-orgs
        // and users, told apart by their types value.
        OrganUserTreeVo parentOrgan = organUserTreeVoList.get(0);
        List<OrganUserTreeVo> children = parentOrgan.getChildren();
        System.out.println("懒加载组织树耗时：" + (System.currentTimeMillis() - start));
        // With the flag on, user children of org 100071 whose id matches the 2099 pattern are
        // removed, and that org's userCount is replaced with the mapper's count of persons in
        // school.
        if ("1".equals(isJxdCompany)) {
            // 培训学校下2099开头的用户不显示
            List<Long> peixunXuexiaoIds = getPeixunXuexiaoIds(children);
            children = children.stream().filter(child -> !peixunXuexiaoIds.contains(child.getId())).collect(Collectors.toList());
            for (OrganUserTreeVo organUserTreeVo : children) {
                if ("organ".equals(organUserTreeVo.getTypes())) {
                    if (organUserTreeVo.getId().equals(STRU_ID_PEIXUNXUEXIAO)) {
                        organUserTreeVo.setUserCount(contactMapper.getPersonInSchool());
                    } else {
                        Integer userCount = organUserTreeVo.getUserCount();
                        organUserTreeVo.setUserCount(userCount);
                    }
                }
            }
        }

        // memberCount starts as the parent's own user count. It becomes the school count when the
        // parent is org 100071, and later the total count when orgID is the default root dept.
        int memberCount = parentOrgan.getUserCount(); // 查看当前部门人员数量
        if (parentOrgan.getId().equals(STRU_ID_PEIXUNXUEXIAO)) {
            memberCount = contactMapper.getPersonInSchool();
        }
        //组织树的分页条件
        int firstIndex = (pageNum - 1) * pageSize;
        // pageNum is 1-based. pageNum 2 with pageSize 10 gives indices 10 to 20. With 15 children,
        // lastIndex is clamped to 15 and the page holds five entries. With 10 children, the method
        // returns early with an empty list.
        int lastIndex = (pageNum) * pageSize;
        int pageCount = children.size();
        // pageCount carries the number of children across all pages, not the number of pages.
        pageVO.setPageCount(pageCount);
        if (pageCount <= firstIndex) {
            return pageVO;
        }
        if (pageCount < lastIndex) {
            lastIndex = pageCount;
        }
        children = children.subList(firstIndex, lastIndex);
        children.forEach(treeVo -> {
            if ("organ".equals(treeVo.getTypes())) {
                // A sub-org is listed only when it is not the configured departing org and has at
                // least one user. orgsCount is the number of that sub-org's own children in the
                // tree.
                if (!departingStruId.equals(treeVo.getId().toString()) && treeVo.getUserCount() > 0) {
                    ContactVO contactVO = new ContactVO();
                    contactVO.setOrgID(treeVo.getId());
                    contactVO.setOrgName(treeVo.getLabel());
                    contactVO.setParentOrgID(treeVo.getParentId());
                    contactVO.setOrgsCount(treeVo.getChildren().size());
                    contactVO.setMembersCount(treeVo.getUserCount());
                    allContact.getOrgs().add(contactVO);
                }
            } else if ("user".equals(treeVo.getTypes())) {
                // Each user node becomes a RosterVO whose organiseID is the node's tree parent id;
                // contact fields are filled in further down.
                RosterVO rosterVO = new RosterVO();
                rosterVO.setUserId(treeVo.getId());
                rosterVO.setUserName(treeVo.getLabel());
                rosterVO.setOrganiseID(treeVo.getParentId());
                allContact.getUsers().add(rosterVO);
            }
        });
        //查询所有关于信息
        List<RosterVO> users = allContact.getUsers();
        List<Long> userIdList = users.stream().map(RosterVO::getUserId).collect(Collectors.toList());
        // When the page holds no users there is nothing to add to, so the method returns after
        // setting membersCount. For the default root dept, the mapper's total count is used.
        if (CollectionUtil.isEmpty(userIdList)) {
            if (Objects.equals(orgID, ApiConstants.DEFAULT_ROOT_DEPT_ID)) {
                memberCount = contactMapper.getTotalCount();
            }
            allContact.setMembersCount(memberCount);
            pageVO.getList().add(allContact);
            System.out.println("加载所有数据耗时：" + (System.currentTimeMillis() - start));
            return pageVO;

        }
        Map<Long, SysUsers> userInfo = hussarBaseUserBoService.getUserInfo(userIdList);
        // Roster details come from a local mapper and are keyed by user id below; if two rows
        // share an id, the merge function keeps the later one.
        List<RosterVO> rosterVOList = userMapperJqx.getUserDetailList(userIdList);

        //通讯录
        Map<Long, RosterVO> rosterVOMap = rosterVOList.stream()
                .collect(Collectors.toMap(RosterVO::getUserId, rosterVO -> rosterVO, (v1, v2) -> v2));
        allContact.getUsers().forEach(user -> {
            SysUsers sysUsers = userInfo.get(user.getUserId());
            RosterVO rosterVO = rosterVOMap.get(user.getUserId());
            // A roster flagged topManager 1 gets a masked mobile and email; everyone else gets the
            // raw values from sys users. Avatar id and modify time are copied whenever a roster
            // row exists, and char1 always comes from sys users.
            if (rosterVO != null && rosterVO.getTopManager() == 1) {
                user.setTopManager(rosterVO.getTopManager());
                user.setMobile(StringUtil.replaceSecretPhone(sysUsers.getMobile()));
                user.seteMail(StringUtil.replaceSecretEmail(sysUsers.geteMail()));
            } else {
                user.setMobile(sysUsers.getMobile());
                user.seteMail(sysUsers.geteMail());
            }
            if (rosterVO != null) {
                user.setHeadImgId(rosterVO.getHeadImgId());
                user.setModifyTime(rosterVO.getModifyTime());
            }
            user.setChar1(sysUsers.getChar1());
        });
        // 单独获取通讯录查询条件部门，人员的list
        if (CollectionUtil.isNotEmpty(allContact.getOrgs())) {
            // When the page contains any sub-orgs the users list is dropped, so a page holding
            // both kinds of entry returns only the orgs.
            allContact.setUsers(null);
        }
        // For the default root dept the members count is the mapper's total count instead of the
        // root node's userCount.
        if (Objects.equals(orgID, ApiConstants.DEFAULT_ROOT_DEPT_ID)) {
            memberCount = contactMapper.getTotalCount();
        }
        System.out.println("部门总人数，memberCount:" + memberCount);
        allContact.setMembersCount(memberCount);
        pageVO.getList().add(allContact);

        return pageVO;
    }

    @NotNull
    private static List<Long> getPeixunXuexiaoIds(List<OrganUserTreeVo> organUserTreeVos) {
        // Collects the ids of user children whose parent is org 100071 and whose decimal id
        // matches 2099. Matcher.find() searches anywhere in the string, so 20990001 matches and so
        // does 120993. Sub-org children are never collected.
        List<Long> peixunXuexiaoIds = new ArrayList<>();
        organUserTreeVos.forEach(treeVo -> {
            String patternStr = "2099.*";
            Pattern pattern = Pattern.compile(patternStr);
            if ("user".equals(treeVo.getTypes())) {
                RosterVO rosterVO = new RosterVO();
                rosterVO.setUserId(treeVo.getId());
                rosterVO.setOrganiseID(treeVo.getParentId());

                if (pattern.matcher(rosterVO.getUserId().toString()).find() && rosterVO.getOrganiseID().equals(STRU_ID_PEIXUNXUEXIAO)) {
                    peixunXuexiaoIds.add(treeVo.getId());
                }
            }
        });
        return peixunXuexiaoIds;
    }

    @Override
    public PageDTO searchContact(String searchKey, Long orgID, PageDTO pageDTO, Long currentUserID) {

        QueryUserDto queryUserDto = new QueryUserDto();
        queryUserDto.setDepStruId(orgID);
        // The mapper pages rows by pageDTO and filters by searchKey. Its records may hold several
        // rows with the same user id; the loop below collapses them to one row per user.
        PageDTO<RosterVO> rosterVOPageDTO = contactMapper.searchUser2(pageDTO, searchKey);
        HashMap<Long, RosterVO> rosterVOMap = new HashMap<>();
        // Per user, the row with the lexicographically smallest non-empty struSeq is kept. With
        // rows 001002 then 001, 001 wins because it compares lower. A non-empty struSeq always
        // replaces an empty one. An empty one replaces the stored row only when that row's struSeq
        // is also empty.
        rosterVOPageDTO.getRecords().forEach(rosterVO -> {
            RosterVO old = rosterVOMap.get(rosterVO.getUserId());
            if (old == null) {
                rosterVOMap.put(rosterVO.getUserId(), rosterVO);
            } else {
                String struSeq = rosterVO.getStruSeq();
                String oldStruSeq = old.getStruSeq();
                if (StrUtil.isNotEmpty(struSeq) && StrUtil.isNotEmpty(oldStruSeq)) {
                    if (struSeq.compareTo(oldStruSeq) < 0) {
                        rosterVOMap.put(rosterVO.getUserId(), rosterVO);
                    }
                } else {
                    if (StrUtil.isEmpty(oldStruSeq)) {
                        rosterVOMap.put(rosterVO.getUserId(), rosterVO);
                    }
                }
            }
        });
        // Records are rebuilt from the HashMap values, so the mapper's row ordering is not kept.
        rosterVOPageDTO.setRecords(new ArrayList<>(rosterVOMap.values()));
        return rosterVOPageDTO;
    }

    /**
     * 查询user并拼接是否是好友信息
     *
     * @param userName      - 用户名
     * @param orgID         - 组织ID
     * @param pageDTO       - 分页参数
     * @param currentUserID - 当前用户ID
     * @return PageDTO<RosterVO>
     */
    @Override
    public PageDTO<RosterVO> searchContactWithIsFriend(String userName, Long orgID, PageDTO<RosterVO> pageDTO, Long currentUserID) {
        // The user list comes from searchContact with the same paging. Every page of the current
        // user's link men is then gathered to decide the friend flag.
        List<UserStaffVo> attentionRosterList = searchContact(userName, orgID, pageDTO, currentUserID).getList();
        PageInfo pageInfo = new PageInfo();
        pageInfo.setSize(pageDTO.getSize());
        pageInfo.setCurrent(1L);
        // The friend flag is checked against every link-man page of the current user.
        Page<RosterVO> linkManList = linkManService.getLinkManList(pageInfo, currentUserID);
        List<RosterVO> eimUserList = new ArrayList<>(linkManList.getRecords());
        // Starts from page 1 and keeps requesting until current reaches the reported page count.
        // For example, page size 20 with 45 link men gives three pages and three calls; with zero
        // or one page only the first call is made.
        while (pageInfo.getCurrent() < linkManList.getPages()) {
            pageInfo.setCurrent(pageInfo.getCurrent() + 1);
            linkManList = linkManService.getLinkManList(pageInfo, currentUserID);
            eimUserList.addAll(linkManList.getRecords());
        }
        // 获取将要返回的对象
        List<RosterVO> rosterVOList = BeanUtil.copyProperties(attentionRosterList, RosterVO.class);
        // A roster is marked a friend exactly when its user id appears among the link-man user ids
        // gathered above.
        rosterVOList.forEach(rosterVO -> rosterVO.setFriends(eimUserList.stream().map(RosterVO::getUserId).collect(Collectors.toList()).contains(rosterVO.getUserId())));
        pageDTO.setList(rosterVOList);
        return pageDTO;
    }

    /**
     * 按照组织代码查询组织信息
     *
     * @param orgID ID
     * @return List<Long>
     */
    @Override
    public List<Long> getAllChildList(Long orgID) {
        // Returns the ids of the organizations the service gives for orgID as parent, in service
        // order. A null or empty result gives an empty list.
        List<OrganizationBo> orgsList = organizationBoService.findOrganizationsByParentId(orgID);
        List<Long> orgIDList = new ArrayList<>();
        if (CollUtil.isNotEmpty(orgsList)) {
            orgsList.forEach(org -> {
                orgIDList.add(org.getId());
            });
        }
        return orgIDList;
    }

    /**
     * 按照组织代码查询父组织信息
     *
     * @param orgID IDs
     * @return List<Long>
     */
    @Override
    public List<Long> getAllParentList(Long orgID) {
        // Returns the ids of the organizations the service gives as parents of orgID, in service
        // order. A null or empty result gives an empty list.
        List<OrganizationBo> orgsList = organizationBoService.findParentOrganizationsByOrganId(orgID);
        List<Long> orgIDList = new ArrayList<>();
        if (CollUtil.isNotEmpty(orgsList)) {
            orgsList.forEach(org -> {
                orgIDList.add(org.getId());
            });
        }
        return orgIDList;
    }

    /**
     * 获取所有ID
     *
     * @param map map
     * @return List<Long>
     */
    private List<Long> getAllID(Map<String, Object> map) {
        // Walks a nested map down its first child at each level. The result is the starting orgID,
        // then the orgID of orgs[0], then the orgID of that map's orgs[0], and so on, until a
        // level has no orgs or an empty first map.
        List<Long> result = new ArrayList<>();
        List<Map<String, Object>> mapList = new ArrayList<>();
        mapList.add(map);
        result.add((Long) map.get("orgID"));
        while (CollUtil.isNotEmpty(mapList) && CollUtil.isNotEmpty(mapList.get(0))) {
            mapList = (List<Map<String, Object>>) mapList.get(0).get("orgs");
            if (CollUtil.isNotEmpty(mapList) && CollUtil.isNotEmpty(mapList.get(0))) {
                result.add((Long) mapList.get(0).get("orgID"));
            }
        }
        return result;
    }

    /**
     * getOrgTree 组织树查询
     *
     * @param isShow    "" 参数
     * @param searchKey "" 参数
     * @param parentOrgID      "" 获取该部门下的树（包含该部门）
     * @param pageDTO   "" 传null
     * @return List<OrganizationTreeVo>
     */
    @Override
    public List<OrganizationTreeVo> getOrgTree(String isShow, String searchKey, Long parentOrgID, PageDTO<OrganizationTreeVo> pageDTO) {
        return organizationBoService.lazyLoadOrganizationTree(parentOrgID,"");
    }

    /**
     * 获取组织信息
     *
     * @param orgID ID
     * @return OrganizationBo
     */
    @Override
    public OrganizationBo getOrganise(Long orgID) {
        return organizationBoService.findOrganizationById(orgID);
    }

    /**
     * getUserStaff
     *
     * @param userIds userIds
     * @return List<UserStaffVo>
     */
    @Override
    public List<UserStaffVo> getUserStaff(List<Long> userIds) {
        //查询用户信息 sys_users
        List<StaffBo> staffInfo = staffBoService.findStaffsByUserIds(userIds);
        // Staff records are looked up by user id, and their staff ids drive the IN clause on sys
        // users below.
        List<Long> staffIds = staffInfo.stream().map(StaffBo::getId).collect(Collectors.toList());
        // 没有人员时不再查询（IN () 不是合法的 SQL）
        if (staffIds.isEmpty()) {
            return new ArrayList<>();
        }
        //转成map key-staffId
        Map<Long, StaffBo> staffBoMap = staffInfo.stream().collect(Collectors.toMap(StaffBo::getId, Function.identity()));
        // The staff map is keyed by staff id so each sys user can find its staff record through
        // employeeId. Collectors.toMap throws IllegalStateException if two staff records share an
        // id.
        LambdaQueryWrapper<SysUsers> wrapper = new LambdaQueryWrapper<>();
        wrapper.in(SysUsers::getEmployeeId, staffIds);
        List<SysUsers> sysUsers = sysUserJqxMapper.selectList(wrapper);
        List<UserStaffVo> userStaffVos = new ArrayList<>();
        sysUsers.forEach(sysUser -> {
            UserStaffVo linkManVo = new UserStaffVo();
            StaffBo staffBo = staffBoMap.get(sysUser.getEmployeeId());
            // Staff properties are copied first and sys user properties second, so any field both
            // share ends up with the sys user value. userId is then set explicitly to the sys user
            // id.
            BeanUtil.copyProperties(staffBo, linkManVo);
            BeanUtil.copyProperties(sysUser, linkManVo);
            linkManVo.setUserId(sysUser.getId());
            linkManVo.setChar1(sysUser.getChar1());
            userStaffVos.add(linkManVo);
        });
        // Maps user id to the topManager flag, keeping the first value for duplicate ids. Users
        // without a roster row, or with a null flag, count as 0 and are left unmasked.
        Map<Long, Integer> rosterMap = userService.listByIds(userIds).stream().collect(java.util.stream.Collectors.toMap(RosterDO::getUserID, RosterDO::getTopManager, (k1, k2) -> k1));
        if (HussarUtils.isNotEmpty(userStaffVos)) {
            userStaffVos.forEach(userStaffVo -> {
                //敏感数据脱敏
                if (HussarUtils.isNotEmpty(rosterMap) && 1 == (ToolUtil.isNotEmpty(rosterMap.get(userStaffVo.getUserId())) ? rosterMap.get(userStaffVo.getUserId()) : 0)) {
                    userStaffVo.setEmail(StringUtil.replaceSecretEmail(userStaffVo.getEmail()));
                    userStaffVo.setMobile(StringUtil.replaceSecretPhone(userStaffVo.getMobile()));
                    userStaffVo.setTelephone("****");
                }
            });
        }
        return userStaffVos;
    }

    /**
     * 获取全部组织信息
     *
     * @return List<Organise>
     */
    @Override
    public List<OrganizationBo> getAllOrgList() {
        List<OrganizationBo> returnOrgList = new ArrayList<>();
        // Starts from the orgs the service returns under the default company and returns them
        // together with every deeper level found by getAllChildOrgList.
        List<OrganizationBo> organizationBoList = organizationBoService.findOrganizationsByParentId(IMConstants.DEFAULT_COMPANY_ID);
        return getAllChildOrgList(organizationBoList);
    }

    public List<RosterDO> getAllOrgUserNotInGroup(Long groupID, List<Long> struIdList) {
        return contactMapper.getAllOrgUserNotInGroup(groupID, struIdList);
    }

    /**
     * 查出部门及其所有下级部门
     *
     * @param organizationBoList List<Organise>
     * @return  List<Organise>
     */
    private List<OrganizationBo> getAllChildOrgList(List<OrganizationBo> organizationBoList) {
        // Works level by level. The given orgs come first, then one service call fetches the
        // children of all of them at once, and the method recurses on that combined level until a
        // level comes back empty. For top orgs A and B with C under A, the result is A, B, C after
        // two service calls.
        List<OrganizationBo> returnOrganizationList = new ArrayList<>();
        //本级部门添加
        returnOrganizationList.addAll(organizationBoList);
        //追加下级部门
        List<Long> idList = organizationBoList.stream().map(OrganizationBo::getId).collect(Collectors.toList());
        List<List<OrganizationBo>> list = organizationBoService.findOrganizationsByParentsIds(idList);
        if (CollectionUtil.isNotEmpty(list)) {
            List<OrganizationBo> parentList = new ArrayList<>();
            // The stream only runs addAll on each inner list, flattening the per-parent lists into
            // parentList; the collected booleans are discarded.
            list.stream().map(parentList::addAll).collect(Collectors.toList());
            if (CollectionUtil.isNotEmpty(parentList)) {
                returnOrganizationList.addAll(getAllChildOrgList(parentList));
            }
        }
        return returnOrganizationList;
    }

    /**
     * @param userID    - userID
     * @param searchKey - 查询条件
     * @param orgIDs    - 组织ID list
     * @param roleIDs   - 角色ID
     * @param isShow    - 是否显示所有
     * @param pageDTO   - 分页参数 page
     * @param objID     -
     * @return pageDTO
     */
    @Override
    public PageVO<UserStaffVo> searchUser(Long userID, String searchKey, List<Long> orgIDs, String roleIDs, String isShow, PageDTO pageDTO, Long objID) {
        PageInfo page = new PageInfo();
        page.setSize(pageDTO.getSize());
        page.setCurrent(pageDTO.getCurrent());
        // searchKey must be non-null because it is trimmed first. The cleaned key is passed to
        // getUserList twice with the same page, once in each of its two filter positions, and the
        // two result pages are concatenated.
        String searchString = JqxSpringUtil.replaceSpecialChar(searchKey.trim());
        List<SearchUserVo> userLists = new ArrayList<>();
        Page<SearchUserVo> userListByCode = hussarBaseUserBoService.getUserList(page, null, searchString);
        Page<SearchUserVo> userListByName = hussarBaseUserBoService.getUserList(page, searchString, null);
        userLists.addAll(userListByName.getRecords());
        userLists.addAll(userListByCode.getRecords());
        List<Long> userIds = new ArrayList<>();
        userLists.forEach(searchUserVo -> {
            // Only users whose departmentId is in orgIDs are kept, then resolved to staff views
            // through getUserStaff.
            if (orgIDs.contains(searchUserVo.getDepartmentId())) {
                userIds.add(searchUserVo.getId());
            }
        });
        List<UserStaffVo> userStaffVos = getUserStaff(userIds);
        PageVO<UserStaffVo> pageVO = new PageVO<>();
        // 页脚信息
        BeanUtil.copyProperties(pageDTO, pageVO);
        pageVO.setList(userStaffVos);
        return pageVO;
    }

    private void execute(Long userID, Long organiseID) {
    }

    /**
     * 按照拼音首字母或全拼设置对应拼音
     *
     * @param full 是否全拼
     * @return boolean
     */
    @Override
    public boolean generateInitials(String full) {
        // A non-empty full selects rosters whose CHAR_INDEX is null or empty and fills it with
        // full pinyin. Otherwise rosters with a null or empty NAME_INDEX get initials. The method
        // returns true on every path, including when nothing matched.
        QueryWrapper<RosterDO> rosterWrapper = new QueryWrapper<>();
        if (StrUtil.isNotEmpty(full)) {
            rosterWrapper.isNull("CHAR_INDEX").or().eq("CHAR_INDEX", "");
        } else {
            rosterWrapper.isNull("NAME_INDEX").or().eq("NAME_INDEX", "");
        }
        PageDTO<RosterDO> page = new PageDTO<>();
        page.setPageNum(1);
        page.setPageSize(-1);
        List<RosterVO> rosterVOList = contactMapper.searchUser(page, rosterWrapper).getList();
        List<Long> userIds = rosterVOList.stream().map(RosterVO::getUserId).collect(Collectors.toList());
        Map<Long, SysUsers> userInfo = hussarBaseUserBoService.getUserInfo(userIds);
        Collection<SysUsers> sysUsers = userInfo.values();
        // User names are overwritten with the sys user names matched by id, so the indexes are
        // generated from those names. Rosters without a match keep the name the mapper returned.
        rosterVOList = rosterVOList.stream().peek(roster -> sysUsers.stream().filter(sysUser -> roster.getUserId().equals(sysUser.getId())).forEach(matchedUser -> roster.setUserName(matchedUser.getUserName()))).collect(Collectors.toList());
        // 更新数据库
        List<RosterDO> rosterDOList = new ArrayList<>();
        if (rosterVOList.isEmpty()) {
            return true;
        }
        rosterVOList.forEach(rosterVO -> {
            // Each update object carries only the user id and the one index column being filled,
            // leaving its other fields null for updateBatchById.
            RosterDO rosterDO = new RosterDO();
            rosterDO.setUserID(rosterVO.getUserId());
            if (StrUtil.isNotEmpty(full)) {
                rosterDO.setCharIndex(InitialUtil.fullPinyin(rosterVO.getUserName()));
            } else {
                rosterDO.setNameIndex(InitialUtil.generateInitials(rosterVO.getUserName()));
            }
            rosterDOList.add(rosterDO);
        });
        if (!rosterDOList.isEmpty()) {
            userService.updateBatchById(rosterDOList);
        }
        return true;
    }

    /**
     * 获取下一级组织信息
     */
    @Override
    public List<OrganizationBo> getNextContact(Long orgID) {
        return organizationBoService.findOrganizationsByParentId(orgID);
    }

    @Override
    public List<UserStaffVo> searchContactByUserName(String userName, Long currentUserID) {
        // 根据username查询用户的userId
        if (HussarUtils.isNotEmpty(userName)) {
            // Splits on both the ASCII comma and the full-width comma, so "a,b，c" yields a, b and
            // c. Parts are not trimmed and are matched as exact user names.
            List<String> userNameList = Arrays.asList(userName.split("[,，]"));
            LambdaQueryWrapper<SysUsers> wrapper = new LambdaQueryWrapper<>();
            wrapper.in(SysUsers::getUserName, userNameList);
            List<SysUsers> sysUsers = sysUserJqxMapper.selectList(wrapper);
            List<Long> userIds = sysUsers.stream().map(SysUsers::getId).collect(Collectors.toList());
            // 根据userId返回对应的UserStaffVo
            return getUserStaff(userIds);
        }
        // An empty userName yields an immutable empty list without any query.
        return Collections.emptyList();
    }

    @Override
    public PageDTO<RosterVO> getReceiver(Long msgID, PageDTO<RosterVO> pageDTO, String searchKey, String orgIDs, String roleIDs) {
        QueryWrapper<RosterDO> wrapper = new QueryWrapper<>();
        // The wrapper filters rows by MSG_ID and adds a name LIKE only when searchKey is
        // non-empty; it is passed to the mapper together with msgID.
        wrapper.apply("1=1")
                .eq("A.MSG_ID", msgID)
                .like(StrUtil.isNotEmpty(searchKey), "U.USER_NAME", StringUtil.replaceSpecialChar(searchKey));
        if (!StrUtil.isEmpty(orgIDs)) {
            // orgIDs is a comma-separated list of numeric ids; a non-numeric part throws
            // NumberFormatException.
            List<Long> orgIDList = Arrays.stream(orgIDs.split(",")).mapToLong(Long::parseLong).boxed().collect(Collectors.toList());
            // The loop bound is re-read on each pass, so children appended to orgIDList are
            // expanded in turn and every descendant is included. For input 1 with child 2 and
            // grandchild 3, the list grows from 1 to 1,2 to 1,2,3. removeIf drops the current org
            // if the service returns it among its own children.
            for (int i = 0; i < orgIDList.size(); i++) {
                List<Long> childList = getAllChildList(orgIDList.get(i));
                int finalI = i;
                childList.removeIf(n -> n.equals(orgIDList.get(finalI)));
                orgIDList.addAll(childList);
            }
            wrapper.in("U.DEPARTMENT_ID ", orgIDList);
        }
        if (!StrUtil.isEmpty(roleIDs)) {
            // 角色ID作为绑定参数传入
            String[] roleIDArray = roleIDs.split(",", -1);
            // split with limit -1 keeps trailing empty parts, so "3,5," gives three values and the
            // placeholders {0},{1},{2}, one per value handed to apply.
            String placeholders = IntStream.range(0, roleIDArray.length).mapToObj(index -> "{" + index + "}").collect(Collectors.joining(","));
            wrapper.apply("U.USER_ID IN (SELECT USER_ID FROM EIM_ROLE_USER EO WHERE EO.ROLE_ID IN (" + placeholders + "))", (Object[]) roleIDArray);
        }
        return contactMapper.getReceiver(pageDTO, msgID, wrapper);
    }

    @Override
    public PageDTO<RosterVO> getPermission(Long pubPlatID, String searchKey, PageDTO<RosterVO> pageDTO, String orgIDs, String roleIDs) {
        //pubPlatID 查出来的发布机构
        List<Long> orgIDList = contactMapper.getOrgIDList(pubPlatID);
        List<Long> childOrgIDs = new ArrayList<>();
        orgIDList.forEach(orgID -> {
            // Only the orgs getAllChildList returns for each platform org are collected; the
            // platform orgs themselves are not added here.
            childOrgIDs.addAll(getAllChildList(orgID));
        });
        QueryWrapper<RosterVO> wrapper = new QueryWrapper<>();
        wrapper.apply("1=1");
        wrapper.and(condition -> condition.inSql("EU.USERID", "SELECT PU.OBJID FROM EIM_PUBPLAT_PERMISSION PU WHERE PU.PERMITTYPE='1' AND PU.BID='" + pubPlatID + "' ")
                .or()
                .in(!childOrgIDs.isEmpty(), "EU.ORGANISEID", childOrgIDs)
                .or()
                .inSql("EU.USERID", "SELECT USER_ID FROM EIM_ROLE_USER WHERE ROLE_ID IN(SELECT PU.OBJID FROM EIM_PUBPLAT_PERMISSION PU WHERE PERMITTYPE='3' AND PU.BID='" + pubPlatID + "')"));
        if (StrUtil.isNotEmpty(searchKey)) {
            wrapper.and(condition -> condition.like("EU.USERNAME", StringUtil.replaceSpecialChar(searchKey)));
        }
        // Uses the same descendant expansion as getReceiver; this filter and the name filter are
        // ANDed onto the permission condition.
        if (!StrUtil.isEmpty(orgIDs)) {
            List<Long> orgIDS = Arrays.stream(orgIDs.split(",")).mapToLong(Long::parseLong).boxed().collect(Collectors.toList());
            for (int i = 0; i < orgIDS.size(); i++) {
                List<Long> childList = getAllChildList(orgIDS.get(i));
                int finalI = i;
                childList.removeIf(n -> n.equals(orgIDS.get(finalI)));
                orgIDS.addAll(childList);
            }
            wrapper.in("EU.ORGANISEID ", orgIDS);
        }
        if (!StrUtil.isEmpty(roleIDs)) {
            // 角色ID作为绑定参数传入
            String[] roleIDArray = roleIDs.split(",", -1);
            // Trailing empty parts are kept by the -1 limit, and one numbered placeholder is
            // generated per role value.
            String placeholders = IntStream.range(0, roleIDArray.length).mapToObj(index -> "{" + index + "}").collect(Collectors.joining(","));
            wrapper.apply("EU.USERID IN (SELECT USER_ID FROM EIM_ROLE_USER EO WHERE EO.ROLE_ID IN (" + placeholders + "))", (Object[]) roleIDArray);
        }
        return contactMapper.getUserIDList(pageDTO, wrapper);
    }

    /**
     * 页面需要的信息
     *
     * @return PageVO<OrganVo>
     */
    @Override
    public PageVO<OrganVo> getAllContact() {
        PageVO<OrganVo> pageVO = new PageVO<>();
        // 获取所有有效组织
        List<OrganVo> allSubOrgan = organizationBoService.getAllSubOrgan(IMConstants.DEFAULT_COMPANY_ID);
        pageVO.setList(allSubOrgan);
        return pageVO;
    }

}
