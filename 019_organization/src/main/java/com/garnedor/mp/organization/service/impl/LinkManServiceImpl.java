/*
 * Serves contact-list operations: paging a user's contacts, building one contact's profile, and
 * adding, removing or pinning contacts. Contact relations are rows of LinkManDO keyed by owner
 * userID and friendID, with isFriend and isTop flags; the add, delete and pin methods write these
 * through buildQueryWrapper. Read paths join three sources: relation rows from LinkManMapper,
 * staff records from the staff service, and SysUsers rows. getContactPeopleInfo also merges an
 * external HTTP profile keyed by the user's char1 value. It then applies role-based blanking and
 * topManager masking of phone and email.
 */
package com.garnedor.mp.organization.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganVo;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.organ.vo.StaffBo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.authorization.permit.service.ISysUsersService;
import com.garnedor.hussar.authorization.permit.vo.SearchUserVo;
import com.garnedor.hussar.common.base.PageInfo;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.common.utils.HussarPageUtils;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.CollectionUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.config.OrganizationProperties;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterDO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.organization.dao.LinkManMapper;
import com.garnedor.mp.organization.dao.SysUserJqxMapper;
import com.garnedor.mp.organization.dao.UserMapperJqx;
import com.garnedor.mp.organization.dao.UserMessageMapper;
import com.garnedor.mp.organization.model.WorkExperienceDTO;
import com.garnedor.mp.organization.model.linkman.LinkManDO;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.model.mobileuser.UserVO;
import com.garnedor.mp.organization.service.LinkManForMybatisService;
import com.garnedor.mp.organization.service.LinkManService;
import com.garnedor.mp.organization.service.UserCacheService;
import com.garnedor.mp.organization.service.UserService;
import com.garnedor.mp.zone.commen.ApiConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户模块Service层
 *
 */
@Service
@HussarTokenDs
public class LinkManServiceImpl extends ServiceImpl<LinkManMapper, LinkManDO> implements LinkManService {

    @Resource
    private LinkManMapper linkManMapper;
    @Resource
    private ISysUsersService sysUsersService;
    @Resource
    private IHussarBaseOrganizationBoService hussarBaseOrganizationBoService;
    @Resource
    private LinkManForMybatisService linkManForMybatisService;
    @Resource
    private UserMapperJqx userMapperJqx;
    @Resource
    private IHussarBaseUserBoService userBoService;
    @Resource
    private IHussarBaseStaffBoService staffBoService;
    @Resource
    private SysUserJqxMapper sysUserJqxMapper;
    @Resource
    private UserCacheService userCacheService;
    @Resource
    private UserService userService;
    @Resource
    private OrganizationProperties organizationProperties;
    /**
     * Base URL of the external profile service; the user's char1 value is appended directly, so it
     * must already end where the key belongs.
     */
    @Value("${userInfoUrl}")
    private String userInfoUrl;
    /**
     * Role id as text; it is parsed with Long.parseLong on each profile request, so a non-numeric
     * value throws NumberFormatException there.
     */
    @Value("${mp.role.user_role_manager}")
    private String jqxManagerRole;
    @Value("${mp.organization.workExperienceUrl}")
    private String workExperienceUrl;
    /**
     * Role id, parsed to Long, that decides whether the caller may read work experience.
     */
    @Value("${mp.organization.workExperienceRoleId}")
    private String workExperienceRoleId;

    /**
     * A second injection of the organization service; getUserVOByUserId uses this field, while
     * userDetailByUserCode uses hussarBaseOrganizationBoService.
     */
    @javax.annotation.Resource
    IHussarBaseOrganizationBoService iHussarBaseOrganizationBoService;

    @Resource
    UserMessageMapper userMessageMapper;

    @Override
    public PageDTO<RosterVO> getLinkManList(PageInfo pageInfo, Long userID) {
        HussarPageUtils.convert(pageInfo);
        PageDTO<RosterVO> pageDTO = new PageDTO<>();
        pageDTO.setCurrent(pageInfo.getCurrent());
        pageDTO.setSize(pageInfo.getSize());
        // The mapper returns one page of relation rows for userID, keyed by each contact's user
        // id; names, orgs and phones are filled in below.
        PageDTO<RosterVO> linkManDOPage = linkManMapper.getLinkManList(pageDTO, userID);
        if (CollectionUtil.isEmpty(linkManDOPage.getList())) {
            return linkManDOPage;
        }
        List<Long> friendIds = linkManDOPage.getList().stream().map(RosterVO::getUserId).collect(Collectors.toList());
        // Collectors.toMap throws IllegalStateException if the page holds the same userId twice.
        Map<Long, RosterVO> rosterVOMap = linkManDOPage.getList().stream().collect(Collectors.toMap(RosterVO::getUserId, rosterVO -> rosterVO));
        List<StaffBo> staffBoList = staffBoService.findStaffsByUserIds(friendIds);
        // With no staff records this returns pageDTO, the request object built above, not
        // linkManDOPage.
        if (CollectionUtil.isEmpty(staffBoList)) {
            return pageDTO;
        }
        List<SysUsers> sysUsers = sysUserJqxMapper.selectList(new LambdaQueryWrapper<SysUsers>().in(SysUsers::getId, friendIds));
        // Keyed by employeeId because a StaffBo's id is the employee id; this map is the bridge
        // from staff record to user and then, by user id, to roster entry.
        Map<Long, SysUsers> sysUsersMap = sysUsers.stream().collect(Collectors.toMap(SysUsers::getEmployeeId, sysUser -> sysUser));
        // The merge function keeps the first topManager value when listByIds returns the same
        // userID more than once.
        Map<Long, Integer> topManagerMap = userService.listByIds(friendIds).stream().collect(Collectors.toMap(RosterDO::getUserID, RosterDO::getTopManager, (v1, v2) -> v1));
        // Result order follows staffBoList, not the mapper's page order, and only contacts that
        // have a staff record appear.
        List<RosterVO> rosterVOList = staffBoList.stream().map(staffBo -> {
            SysUsers sysUser = sysUsersMap.get(staffBo.getId());
            RosterVO rosterVO = rosterVOMap.get(sysUser.getId());

            if (CollectionUtil.isNotEmpty(staffBo.getOrganList())) {
                // The first organ in the list is used as the contact's primary organization; its
                // string id is parsed to Long.
                rosterVO.setOrganiseID(Long.parseLong(staffBo.getOrganList().get(0).getId()));
                rosterVO.setOrganiseName(staffBo.getOrganList().get(0).getLabel());
                rosterVO.setOrganList(staffBo.getOrganList());
            }

            rosterVO.setUserName(staffBo.getStaffName());
            rosterVO.setChar1(sysUser.getChar1());
            String mobile = sysUser.getMobile();
            // A contact flagged topManager == 1 gets a masked mobile and a telephone of "****",
            // but only when a mobile exists; every other contact gets the mobile unchanged.
            if (HussarUtils.isNotEmpty(topManagerMap) && null != topManagerMap.get(sysUser.getId()) && 1 == topManagerMap.get(sysUser.getId())) {
                if (StringUtils.isNotEmpty(mobile)) {
                    rosterVO.setMobile(StringUtil.replaceSecretPhone(mobile));
                    rosterVO.setTelephone("****");
                }
            } else {
                rosterVO.setMobile(mobile);
            }
            return rosterVO;
        }).collect(Collectors.toList());
        PageDTO<RosterVO> resultPage = new PageDTO<>();
        // Page size and number are converted to int through their string form; values beyond int
        // range would throw NumberFormatException.
        resultPage.setPageSize(Integer.parseInt(String.valueOf(pageInfo.getSize())));
        resultPage.setPageNum(Integer.parseInt(String.valueOf(pageInfo.getCurrent())));
        userCacheService.getRosterVoListState(rosterVOList);
        resultPage.setList(rosterVOList);
        // The total is taken from the mapper's page, so it counts relation rows even if some had
        // no staff record.
        resultPage.setTotal(linkManDOPage.getTotal());
        return resultPage;
    }

    @Override
    public UserVO getLinkManInfo(Long userID, Long friendID) {
        SysUsers sysUsers = sysUserJqxMapper.selectById(friendID);
        StaffBo staffByUser = staffBoService.findStaffByUserId(friendID);
        UserStaffVo userStaffVo = new UserStaffVo();
        // Staff properties are copied first and SysUsers second, so any property both share ends
        // with the SysUsers value.
        BeanUtils.copyProperties(staffByUser, userStaffVo);
        BeanUtils.copyProperties(sysUsers, userStaffVo);
        // Set explicitly because SysUsers exposes email as eMail, which bean copying by name does
        // not map to email.
        userStaffVo.setEmail(sysUsers.geteMail());
        RosterDO rosterDO = userService.getById(friendID);
        if (rosterDO!=null){
            // Masking here depends on the friend's own topManager flag, looked up by friendID.
            if (HussarUtils.isNotEmpty(userStaffVo) && HussarUtils.isNotEmpty(rosterDO.getTopManager())) {
                if (1 == rosterDO.getTopManager().intValue()) {
                    userStaffVo.setMobile(StringUtil.replaceSecretPhone(sysUsers.getMobile()));
                    userStaffVo.setEmail(StringUtil.replaceSecretEmail(sysUsers.geteMail()));
                }
            }
        }
        // When the current user has no relation row for friendID, friends and top default to false
        // and headImgId to an empty string.
        RosterVO linkManInfo = linkManMapper.getLinkManInfo(BaseSecurityUtil.getUser().getUserId(), friendID);
        UserVO userVO = new UserVO();
        BeanUtils.copyProperties(userStaffVo, userVO);
        userVO.setFriends(linkManInfo != null ? linkManInfo.getFriends() : false);
        userVO.setTop(linkManInfo != null ? linkManInfo.getTop() : false);
        userVO.setHeadImgId(linkManInfo == null ? "" : linkManInfo.getHeadImgId());
        userVO.setChar1(sysUsers.getChar1());
        userVO.setUserId(sysUsers.getId());
        userVO.setUserName(sysUsers.getUserName());
        return userVO;
    }

    @Override
    public UserVO getContactPeopleInfo( Long friendID, CurrentLoginUser loginUser) {
        UserVO userVO = new UserVO();
        // One fixed user id returns a fully preset profile here, before the role check, the
        // external call and the masking below, so its fields are sent exactly as set.
        if (IMConstants.LUOMENGYI_USER_ID.equals(friendID)) {
            userVO.setUserId(IMConstants.LUOMENGYI_USER_ID);
            userVO.setBirthday("1999-06-28");
            userVO.setGraduateDate("2021-06-30");
            userVO.setParentOrganName("审核部门");
            userVO.setWorkDate("2021-06-30");
            userVO.setStaffPosition("员工");
            userVO.setStaffPositionName("员工");
            userVO.setPost("员工");
            userVO.setTelephone("");
            userVO.setUserName("张三");
            userVO.setMobile("13800000000");
            userVO.setWorkId("2021060137");
            userVO.setAddress("");
            userVO.setParentId(ApiConstants.DEFAULT_ROOT_DEPT_ID);
            userVO.setGraduateSchool("中国石油大学");
            userVO.setEmail("test.user@mail.example");

            userVO.setFriends(false);
            userVO.setTopManager(1);

            String jqgcqc = null;
            // jqgcqc is set only when the current millisecond timestamp is odd, so across calls
            // ispxxx comes out as "1" or "0".
            if ("1".equals(String.valueOf(System.currentTimeMillis() % 2L))) {
                jqgcqc = "金桥工程100期";
            }
            applyJinqiaoInfo(userVO, jqgcqc);

            List<OrganVo> organVoList = new ArrayList<>();
            OrganVo organVo = new OrganVo();
            organVo.setId("100058");
            organVo.setLabel("审核部门");
            organVoList.add(organVo);
            userVO.setOrganList(organVoList);

            return userVO;
        }
        long start1 = System.currentTimeMillis();
        // Staff and SysUsers data for the contact; see getUserVOByUserId for which source wins on
        // overlap.
        userVO = getUserVOByUserId(friendID);
        System.out.println("获取staff信息耗时：" + (System.currentTimeMillis() - start1));
        if (null != userVO) {
            // When no position name came from the sources, the position code is shown in its
            // place.
            if (HussarUtils.isEmpty(userVO.getStaffPositionName())) {
                userVO.setStaffPositionName(userVO.getStaffPosition());
            }
        }
        SecurityUser loginSecurityUser = BaseSecurityUtil.getUser();
        List<Long> roleIDS = loginSecurityUser.getRolesList();
        // Only callers holding the configured manager role may see education, school, major,
        // graduation date and native place.
        boolean managerRole = roleIDS.contains(Long.parseLong(jqxManagerRole));

        JSONObject data = null;
        // The external profile is fetched only when the contact has a char1 value; otherwise data
        // stays null and the card uses internal data only.
        if (HussarUtils.isNotEmpty(userVO.getChar1())) {
            String url = userInfoUrl + userVO.getChar1();
            HttpGet getUserInfo = new HttpGet(url);
            // try-with-resources closes the HTTP client after each request; any failure in the
            // call or the JSON parse is caught and logged, leaving data null.
            try (CloseableHttpClient client = HttpClients.createDefault()) {
                getUserInfo.addHeader("content-type", "text/xml");
                long start = System.currentTimeMillis();
                HttpResponse res = client.execute(getUserInfo);
                System.out.println("加载jxd数据耗时：" + (System.currentTimeMillis() - start));
                String response = EntityUtils.toString(res.getEntity());
                JSONObject responseJson = JSONObject.parseObject(response);
                if (null != responseJson) {
                    // Only the "data" object of the response is used; a missing key leaves data
                    // null.
                    data = responseJson.getJSONObject("data");
                }
            } catch (Exception e) {
                System.err.println("加载门户用户数据失败, friendID=" + friendID + ", char1=" + userVO.getChar1() + ": " + e.getMessage());
            }
        }
        if (ToolUtil.isNotEmpty(data)) {
            // External "position" fills post, while external "post" fills both staff position
            // fields, and only when it is non-empty so internal values are not cleared.
            userVO.setPost(getExternalDataValue(data, "position"));
            String jobTitle = getExternalDataValue(data, "post");
            if (HussarUtils.isNotEmpty(jobTitle)) {
                userVO.setStaffPositionName(jobTitle);
                userVO.setStaffPosition(jobTitle);
            }
            // Tries key "jqgcqc" first and then "JQGCQC"; if neither yields text, ispxxx becomes
            // "0".
            applyJinqiaoInfo(userVO, getExternalDataValue(data, "jqgcqc", "JQGCQC"));
        }

        // Non-managers always get these five fields blanked, even without external data; managers
        // keep internal values unless external data exists to replace them.
        if (CollUtil.isEmpty(roleIDS) || !managerRole) {
            userVO.setEducation("");
            userVO.setGraMajor("");
            userVO.setGraduateSchool("");
            userVO.setGraduateDate("");
            userVO.setNativePlace("");
        } else if (ToolUtil.isNotEmpty(data)) {
            userVO.setEducation(getExternalDataValue(data, "education"));
            userVO.setGraMajor(getExternalDataValue(data, "graMajor"));
            userVO.setGraduateSchool(getExternalDataValue(data, "graSchool"));
            userVO.setGraduateDate(getExternalDataValue(data, "graTime"));
            userVO.setNativePlace(getExternalDataValue(data, "nativePlace"));
        }

        // topManager, headImgId and modifyTime come from userDetail; when it finds no row they
        // fall back to 0, null and null.
        RosterVO rosterVO = userMapperJqx.userDetail(friendID);
        if (rosterVO != null) {
            userVO.setTopManager(rosterVO.getTopManager());
            userVO.setHeadImgId(rosterVO.getHeadImgId());
            userVO.setModifyTime(rosterVO.getModifyTime());
        } else {
            userVO.setTopManager(0);
            userVO.setHeadImgId(null);
            userVO.setModifyTime(null);
        }

        // Relation flags are read for the user in the security context, not for loginUser; a
        // missing row means false for both.
        RosterVO linkManInfo = linkManMapper.getLinkManInfo(BaseSecurityUtil.getUser().getUserId(), friendID);
        userVO.setFriends(linkManInfo != null ? linkManInfo.getFriends() : false);
        userVO.setTop(linkManInfo != null ? linkManInfo.getTop() : false);
        String birthday = userVO.getBirthday();
        if (birthday != null) {
            // Keeps the first ten characters of a date-time string, e.g. "1999-06-28 00:00:00"
            // becomes "1999-06-28"; strings of nine characters or fewer are left as they are.
            userVO.setBirthday(birthday.length() > 9 ? birthday.substring(0, 10) : birthday);
        }

        // Forces the card's userId to the requested id, overriding whatever the copied sources
        // held.
        userVO.setUserId(friendID);

        //时间格式
        String workDate = userVO.getWorkDate();
        if (workDate != null) {
            userVO.setWorkDate(workDate.length() > 9 ? workDate.substring(0, 10) : workDate);
        }


        // A contact flagged topManager == 1 has mobile and email masked before the card is
        // returned.
        if (ToolUtil.isNotEmpty(userVO.getTopManager())) {
            if (1 == userVO.getTopManager().intValue()) {
                userVO.setMobile(StringUtil.replaceSecretPhone(userVO.getMobile()));
                userVO.setEmail(StringUtil.replaceSecretEmail(userVO.getEmail()));
            }
        }

        if (HussarUtils.isNotEmpty(loginUser.getId())) {
            if (ToolUtil.isNotEmpty(userVO.getTopManager())) {
                if (1 == userVO.getTopManager().intValue()) {
                    userVO.setMobile(StringUtil.replaceSecretPhone(userVO.getMobile()));
                    userVO.setEmail(StringUtil.replaceSecretEmail(userVO.getEmail()));
                }
            }
        }
        return userVO;
    }

    @Override
    public WorkExperienceDTO getWorkExperience(CurrentLoginUser loginUser) {
        SecurityUser securityUser = BaseSecurityUtil.getUser();
        // The flag is true only when the caller's role list contains the configured
        // work-experience role id; the URL is returned either way.
        boolean anyMatch = securityUser.getRolesList().contains(Long.parseLong(workExperienceRoleId));
        WorkExperienceDTO workExperienceDTO = new WorkExperienceDTO();
        workExperienceDTO.setWorkExperienceUrl(workExperienceUrl);
        workExperienceDTO.setCanReadWorkExperience(anyMatch);
        return workExperienceDTO;
    }

    /**
     * Merges one user's staff record and SysUsers row into a new UserVO; SysUsers is copied
     * second, so its values win on shared property names.
     */
    private UserVO getUserVOByUserId(Long userId) {
        UserVO userVO = new UserVO();

        StaffBo staff = staffBoService.findStaffByUserId(userId);
        ArrayList<Long> objects = new ArrayList<>();
        objects.add(userId);
        //查询用户信息
        Map<Long, SysUsers> userInfo = userBoService.getUserInfo(objects);
        // userInfo is keyed by user id, so the lookup uses the same id that was requested.
        SysUsers sysUsers = userInfo.get(userId);

        //拷贝staffBo 信息
        BeanUtil.copyProperties(staff, userVO);
        //拷贝sysUsers 信息
        BeanUtil.copyProperties(sysUsers, userVO);

        userVO.setEmail(sysUsers.geteMail());
        // The user's department id becomes parentId; the department name comes from the
        // organization lookup below.
        userVO.setParentId(sysUsers.getDepartmentId());
        userVO.setChar1(sysUsers.getChar1());
        List<OrganizationBo> organizationBos = iHussarBaseOrganizationBoService.searchOrganizationByUserId(userId);
        if (CollUtil.isNotEmpty(organizationBos)) {
            // Only the first organization returned for the user supplies the parent organ name;
            // with none it stays as copied.
            userVO.setParentOrganName(organizationBos.get(0).getOrganName());
        }


        return userVO;
    }

    /**
     * 构建queryWrapper
     *
     * @param userID
     * @param friendID
     * @return
     */
    private LambdaQueryWrapper<LinkManDO> buildQueryWrapper(Long userID, Long friendID) {
        // A null argument drops its condition; with both null the wrapper matches every LinkManDO
        // row, so callers pass both ids.
        LambdaQueryWrapper<LinkManDO> queryWrapper = new LambdaQueryWrapper();
        queryWrapper
                .eq(userID != null, LinkManDO::getUserID, userID)
                .eq(friendID != null, LinkManDO::getFriendID, friendID);
        return queryWrapper;
    }

    @Override
    public Boolean addLinkMan(Long friendID, CurrentLoginUser currentLoginUser) {
        LinkManDO linkManDO = new LinkManDO();
        linkManDO.setUserID(currentLoginUser.getId());
        linkManDO.setFriendID(friendID);
        linkManDO.setIsFriend(1);
        long flag = linkManMapper.selectCount(buildQueryWrapper(linkManDO.getUserID(), linkManDO.getFriendID()));
        if (flag > 0) {
            // Only isFriend is set beyond the key ids, so under MyBatis-Plus's default field
            // strategy, which skips null fields, an existing isTop is left as it was.
            return linkManMapper.update(linkManDO, buildQueryWrapper(linkManDO.getUserID(), linkManDO.getFriendID())) > 0 ? true : false;
        }
        // A new relation starts unpinned.
        linkManDO.setIsTop(0);
        return linkManMapper.insert(linkManDO) > 0 ? true : false;
    }

    @Override
    public Boolean deleteLinkMan(Long friendID, CurrentLoginUser currentLoginUser) {
        LinkManDO linkManDO = new LinkManDO();
        linkManDO.setUserID(currentLoginUser.getId());
        linkManDO.setFriendID(friendID);
        linkManDO.setIsFriend(0);
        return linkManMapper.update(linkManDO, buildQueryWrapper(linkManDO.getUserID(), linkManDO.getFriendID())) > 0 ? true : false;
    }

    @Override
    public Boolean updateUserTop(Long friendID, CurrentLoginUser currentLoginUser, int isTop) {
        LinkManDO linkManDO = new LinkManDO();
        linkManDO.setUserID(currentLoginUser.getId());
        linkManDO.setFriendID(friendID);
        linkManDO.setIsTop(isTop);
        if (linkManMapper.selectCount(buildQueryWrapper(linkManDO.getUserID(), linkManDO.getFriendID())) > 0) {
            return linkManMapper.update(linkManDO, buildQueryWrapper(linkManDO.getUserID(), linkManDO.getFriendID())) > 0 ? true : false;
        }
        linkManDO.setIsFriend(0);
        return linkManMapper.insert(linkManDO) > 0 ? true : false;
    }

    @Override
    @Transactional
    public Boolean addMoreLinkMan(List<Long> friendIds, Long userID) {
        List<LinkManDO> linkManDOListForUpdate = new ArrayList<>();
        List<LinkManDO> linkManDOListForAdd = new ArrayList<>();
        List<LinkManDO> linkManDOList = list(new LambdaQueryWrapper<LinkManDO>().eq(LinkManDO::getUserID, userID));
        // Rows with no friendID are dropped so the equals call below cannot hit a null.
        linkManDOList = linkManDOList.stream().filter(a -> ToolUtil.isNotEmpty(a.getFriendID()))
                .collect(Collectors.toList());
        for (Long friendId : friendIds) {
            int flag = 0;
            // flag counts rows passed before a match; e.g. existing friends [5, 7]: for 7 flag
            // stops at 1 and the row is updated, for 9 flag reaches 2, equal to the size, so a new
            // row is added.
            for (LinkManDO friend : linkManDOList) {
                if (!friend.getFriendID().equals(friendId)) {
                    flag++;
                    continue;
                }
                LinkManDO linkManDO = new LinkManDO();
                // The update entity carries only the row id and isFriend, so other columns of the
                // existing row keep their values.
                linkManDO.setUserFriendId(friend.getUserFriendId());
                linkManDO.setIsFriend(1);
                linkManDOListForUpdate.add(linkManDO);
                break;
            }
            // With no existing rows, size and flag are both 0, so every requested id becomes an
            // insert; an id repeated in friendIds produces one new entry per occurrence.
            if (flag == linkManDOList.size()) {
                LinkManDO linkManDO = new LinkManDO();
                // The id is assigned here with MyBatis-Plus's IdWorker so the batch insert needs
                // no generated keys.
                linkManDO.setUserFriendId(IdWorker.getId(linkManDO));
                linkManDO.setUserID(userID);
                linkManDO.setFriendID(friendId);
                linkManDO.setIsTop(0);
                linkManDO.setIsFriend(1);
                linkManDOListForAdd.add(linkManDO);
            }
        }

        // The result is false for an empty friendIds; when both batches run, it reports only the
        // save batch's result.
        boolean flag = false;
        if (!linkManDOListForUpdate.isEmpty()) {
            flag = linkManForMybatisService.updateBatchById(linkManDOListForUpdate);
        }
        if (!linkManDOListForAdd.isEmpty()) {
            flag = linkManForMybatisService.saveBatch(linkManDOListForAdd);
        }
        return flag;
    }

    @Override
    public List<HeadingImg> queryUserHeadFileID(List<Long> userIDs) {
        return linkManMapper.queryUserHeadFileID(userIDs);
    }

    @Override
    public SysUsers userDetail(Long userID, Long currentUserID) {
        List<Long> lists = new ArrayList<>();
        lists.add(userID);
        // Returns the SysUsers row for userID, or null when the user service returns no entry for
        // it; currentUserID is not read.
        Map<Long, SysUsers> userInfo = userBoService.getUserInfo(lists);
        return userInfo.get(userID);
    }

    @Override
    public SearchUserVo userDetailByUserCode(String userCode) {
        SearchUserVo searchUserVo = new SearchUserVo();
        // The looked-up user is copied by property name into a new SearchUserVo before its
        // department name is filled in.
        BeanUtils.copyProperties(sysUsersService.getOne(null, userCode, Arrays.asList("1", "2", "3", "4")),
                searchUserVo);
        // The department name comes from the organization whose id matches the user's
        // departmentId.
        searchUserVo.setDepartmentName(hussarBaseOrganizationBoService.findOrganizationById(searchUserVo.getDepartmentId()).getOrganName());
        return searchUserVo;
    }

    public List<RosterVO> getUserDetail(String userIDs) {
        // The id string is passed to the mapper unchanged, so its format is whatever that query
        // expects.
        return userMapperJqx.getUserDetail(userIDs);
    }

    @Override
    public List<RosterVO> getTopFriend(Long userId, String time) {
        // Pinned-contact data for userId comes straight from the message mapper, filtered by the
        // given time string.
        return userMessageMapper.getTopInfo(userId, time);
    }

    private void applyJinqiaoInfo(UserVO userVO, String jqgcqc) {
        // ispxxx is "1" whenever jqgcqc is non-empty and "0" for null or empty, so the two fields
        // always agree.
        userVO.setJqgcqc(jqgcqc);
        userVO.setIspxxx(StringUtils.isEmpty(jqgcqc) ? "0" : "1");
    }

    /**
     * Returns the first key's value that is non-null, non-blank after trimming, and not the text
     * "null" in any case; e.g. with jqgcqc = "  " and JQGCQC = "A", keys ("jqgcqc", "JQGCQC")
     * yield "A".
     */
    private String getExternalDataValue(JSONObject data, String... keys) {
        if (data == null || keys == null) {
            return null;
        }
        for (String key : keys) {
            Object value = data.get(key);
            if (value != null) {
                String text = String.valueOf(value).trim();
                if (HussarUtils.isNotEmpty(text) && !"null".equalsIgnoreCase(text)) {
                    return text;
                }
            }
        }
        return null;
    }

}
