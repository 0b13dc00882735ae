/*
 * Serves a workplace feed (工作圈) of posts, with their attachments, comments, likes and favorites,
 * stored through MyBatis-Plus mappers and mirrored into Redis. Writes go to the database first and
 * then to Redis. A hash keyed by message ID holds each post's ZoneVO, and per-post sorted sets
 * hold the comment and like entries. Read paths page post IDs from the database, build each item
 * from Redis, and finish with dealDeptNamePraiseComment to set the per-user collected, liked and
 * commented flags. Visible departments come from the organization service through getDeptIDList,
 * plus the company ID. When listZone misses a cached post, zoneListToRedis rebuilds the cache from
 * the database.
 */
package com.garnedor.mp.zone.service.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.authorization.organ.model.SysStru;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseOrganizationBoService;
import com.garnedor.hussar.authorization.organ.vo.OrganizationBo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.config.OrganizationProperties;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.FileVO;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.PageVO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.search.CommentVO;
import com.garnedor.mp.common.model.zone.PraiseUserVO;
import com.garnedor.mp.common.model.zone.ZoneVO;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.zone.commen.ApiConstants;
import com.garnedor.mp.zone.dao.CommentMapper;
import com.garnedor.mp.zone.dao.PraiseMapper;
import com.garnedor.mp.zone.dao.ZoneMapper;
import com.garnedor.mp.zone.model.file.ZoneFileDO;
import com.garnedor.mp.zone.model.type.TypeDO;
import com.garnedor.mp.zone.model.zone.CommentDO;
import com.garnedor.mp.zone.model.zone.OrganiseDO;
import com.garnedor.mp.zone.model.zone.PraiseDO;
import com.garnedor.mp.zone.model.zone.ZoneDO;
import com.garnedor.mp.zone.model.zone.ZoneDTO;
import com.garnedor.mp.zone.service.FileService;
import com.garnedor.mp.zone.service.TypeService;
import com.garnedor.mp.zone.service.ZoneService;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.core.env.Environment;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工作圈
 */
@HussarTokenDs
@Service
public class ZoneServiceImpl extends ServiceImpl<ZoneMapper, ZoneDO> implements ZoneService {
    @Resource
    private ZoneMapper zoneMapper;
    @Resource
    private CommentMapper commentMapper;
    @Resource
    private PraiseMapper praiseMapper;
    @Resource
    private FileService fileService;
    /**
     * Supplies the two role IDs that isAdmin compares against.
     */
    @Resource
    private Environment environment;
    /**
     * Values read back are cast to ZoneVO, CommentVO and PraiseUserVO, so its serializer must
     * round-trip those types.
     */
    @Resource
    private RedisTemplate redisTemplate;
    /**
     * The service's own bean; zoneListToRedis calls listAllZones and the per-post list methods
     * through it instead of through this.
     */
    @Resource
    private ZoneService zoneService;
    @Resource
    private IHussarBaseOrganizationBoService iHussarBaseOrganizationBoService;

    @Resource
    private IOrganizationBoService organizationBoService;

    @Resource
    private IHussarBaseUserBoService userBoService;

    /**
     * Provides the company ID and name that getDepartmentList uses when the security context has
     * none.
     */
    @Resource
    private OrganizationProperties organizationProperties;

    @Resource
    private TypeService typeService;

    /**
     * 版本门户工作圈
     *
     * @param pageDTO          分页参数
     * @param currentLoginUser 登录用户
     * @param deptID           部门id
     * @param typeID           工作圈类型ID
     * @return
     */
    @Override
    public PageVO<ZoneVO> getZoneList(PageDTO pageDTO, CurrentLoginUser currentLoginUser, Long deptID, Long typeID) {
        // Mutable list of the user's parent organizations, sometimes plus child departments; the
        // company ID is appended below only when no department is chosen.
        List<Long> deptIdList = getDeptIDList();
        QueryWrapper<ZoneDO> queryWrapper = new QueryWrapper<>();
        // eq with a false condition adds nothing, so a null typeID leaves all types in.
        queryWrapper.eq(typeID != null, "t1.TYPE_ID", typeID);
        // Pinned posts (TOP) come first, and each group is newest first.
        queryWrapper.orderByDesc("t1.TOP", "t1.CREATE_TIME");
        PageVO<ZoneVO> pageVO = new PageVO<>();
        if (deptID == null) {
            deptIdList.add(currentLoginUser.getCompanyID());
            queryWrapper.in("t1.DEPT_ID", deptIdList);
        } else {
            queryWrapper.eq("t1.DEPT_ID", deptID);
        }
        // Only IDs are paged from the database and the bodies come from Redis below, so the page
        // counts reflect the database while the list can be shorter when an ID is not cached.
        PageDTO<Long> page = zoneMapper.pageZoneIds(pageDTO, queryWrapper);
        copyPage(page, pageVO);
        if (CollUtil.isNotEmpty(page.getList())) {
            List<ZoneVO> list = new ArrayList<>();
            for (Long id : page.getList()) {

                /**
                 从redis中获取工作圈信息
                 */
                ZoneVO zoneVO = (ZoneVO) redisTemplate.opsForHash().get(zoneKey(), id);
                // A post absent from the Redis hash is skipped, not reloaded as in listZone.
                if (zoneVO == null) {
                    continue;
                }
                // A missing allow flag is treated as allowed, here and for comments below.
                if (ToolUtil.isEmpty(zoneVO.getAllowPraise())) {
                    zoneVO.setAllowPraise(true);
                }
                if (ToolUtil.isEmpty(zoneVO.getAllowComment())) {
                    zoneVO.setAllowComment(true);
                }

                /**
                 从redis中获取评论信息
                 */
                long commentCount = redisTemplate.opsForZSet().size(zoneCommentKey() + id);
                if (commentCount == 0L) {
                    zoneVO.setComments(new ArrayList<>());
                } else {
                    // reverseRange 0..2 is inclusive, so it yields at most the three
                    // highest-scored comments.
                    List<CommentVO> commentVOS = new ArrayList<>(redisTemplate.opsForZSet().reverseRange(zoneCommentKey() + id, 0, 2));
                    if (commentCount > 0L && commentCount <= 3L) {
                        zoneVO.setComments(commentVOS);
                    } else {
                        List<CommentVO> commentVOList = new ArrayList<>();
                        // Above three comments, the list is padded with empty CommentVO
                        // placeholders so its size equals the full count. With 5 comments, 2
                        // blanks are added and the 3 real ones are inserted at index 0, which
                        // gives 5 entries with the real ones first.
                        for (int i = 0; i < commentCount - 3L; i++) {
                            commentVOList.add(new CommentVO());
                        }
                        commentVOList.addAll(0, commentVOS);
                        zoneVO.setComments(commentVOList);
                    }
                }

                /**
                 从redis获取点赞信息
                 */
                long praiseCount = redisTemplate.opsForZSet().size(zonePraiseKey() + id);
                if (praiseCount == 0L) {
                    zoneVO.setPraiseUser(new ArrayList<>());
                } else {
                    // End index 100000 is inclusive, so up to 100001 likers are returned, highest
                    // score first.
                    List<PraiseUserVO> praiseUserVOS = new ArrayList<>(redisTemplate.opsForZSet().reverseRange(zonePraiseKey() + id, 0, 100000L));
                    zoneVO.setPraiseUser(praiseUserVOS);
                }
                list.add(zoneVO);
            }
            pageVO.setList(list);
            // Adds the collected, liked and commented flags, and nulls the comment or like lists a
            // post disallows.
            dealDeptNamePraiseComment(pageVO, currentLoginUser);
        } else {
            pageVO.setList(new ArrayList<>());
        }
        // The stamp is DateUtil.now() as a string; getUnreadMessage takes such a time as the lower
        // bound for new posts.
        pageVO.setLastTime(DateUtil.now());
        return pageVO;
    }


    /**
     * 取消点赞
     *
     * @param msgID  消息id
     * @param userID 用户id
     * @return true - 成功
     */
    @Override
    public boolean deleteZonePraise(Long msgID, Long userID) {
        QueryWrapper<PraiseDO> queryWrapper = new QueryWrapper<>();
        // Deletes every like row matching both IDs and returns false when none existed; the Redis
        // like set is not touched here.
        queryWrapper.eq("MSG_ID", msgID).eq("USER_ID", userID);
        return praiseMapper.delete(queryWrapper) > 0;
    }


    /**
     * 保存点赞
     *
     * @param praiseDO 点赞内容
     * @return true - 成功
     */
    @Override
    public boolean saveZonePraise(PraiseDO praiseDO) {
        // Only the database row is written; this method does no cache work.
        return praiseMapper.insert(praiseDO) > 0;
    }


    /**
     * 查询用户是否给该消息点赞
     *
     * @param msgID  消息id
     * @param userID 用户id
     * @return 点赞数量
     */
    @Override
    public long getZonePraise(Long msgID, Long userID) {
        QueryWrapper<PraiseDO> queryWrapper = new QueryWrapper<>();
        queryWrapper.eq("MSG_ID", msgID).eq("USER_ID", userID);
        // Returns a count rather than a boolean; 0 means the user has not liked the message.
        return praiseMapper.selectCount(queryWrapper);
    }


    /**
     * 删除评论
     *
     * @param commentID 评论ID
     * @param userID    用户id
     * @return
     */
    @Override
    public boolean deleteZoneComment(Long commentID, Long userID) {
        // Loaded from the database so its sender and message ID are known; the same object is then
        // the member removed from the Redis sorted set.
        CommentVO commentVO = getCommentById(commentID);

        /**
         评论不存在，无法删除；返回true
         */
        if (commentVO == null) {

            // A missing comment counts as already deleted, so repeated calls succeed.
            return true;
        }

        /**
         评论为当前用户所发送，可删除；否则不能删除；返回false
         */
        if (userID == null || userID.equals(commentVO.getSenderId())) {
            // A null userID bypasses the owner check, which the one-argument deleteZoneComment
            // relies on. Redis ZREM matches by serialized value, so the cached entry is removed
            // only if it serializes the same as this CommentVO.
            commentMapper.deleteById(commentID);
            redisTemplate.opsForZSet().remove(zoneCommentKey() + commentVO.getMsgID(), commentVO);
            return true;
        } else {
            return false;
        }
    }


    /**
     * 删除工作圈
     *
     * @param msgID
     * @return
     */
    @Override
    @Transactional
    public boolean deleteZone(Long msgID) {

        /**
         首先从数据库中删除
         */
        zoneMapper.deleteById(msgID);
        // One raw wrapper with MSG_ID = msgID is reused for the file, comment and like tables,
        // which all key their rows by MSG_ID.
        QueryWrapper queryWrapper = new QueryWrapper();
        queryWrapper.eq("MSG_ID", msgID);
        fileService.remove(queryWrapper);
        commentMapper.delete(queryWrapper);
        praiseMapper.delete(queryWrapper);

        /**
         再从redis缓存中删除
         */
        redisTemplate.opsForHash().delete(zoneKey(), msgID);
        // After the database rows, the post's hash field and its whole comment and like sorted
        // sets are dropped.
        redisTemplate.delete(zoneCommentKey() + msgID);
        redisTemplate.delete(zonePraiseKey() + msgID);
        // Always returns true; failures surface only as exceptions, and unchecked ones roll back
        // the database deletes.
        return true;
    }


    /**
     * 获取用户的友部门id集合，即【非子部门】【无直属上级限制】的 部门ID，即部门所在层级在同一层
     *
     * @param deptID 部门id
     * @return 所有兄弟部门id集合
     */
    public List<Long> getBrotherDeptID(Long deptID) {
        // deptID must resolve to an organization, since the result is dereferenced directly.
        Long parentID = iHussarBaseOrganizationBoService.findOrganizationById(deptID).getParentId();
        // 直属租户根部门，只有自身一级
        if (parentID == null) {
            // A department without a parent sits at the root, so it is its own only peer.
            List<Long> arrayList = new ArrayList<>();
            arrayList.add(deptID);
            return arrayList;
        }
        // Returns every organization under the same parent, which covers the department's level.
        List<OrganizationBo> organizationsByParentId = iHussarBaseOrganizationBoService.findOrganizationsByParentId(parentID);
        return organizationsByParentId.stream().map(OrganizationBo::getId).collect(Collectors.toList());
    }


    /**
     * 获取用户的可选择的公司
     *
     * @return 发布范围
     */
    @Override
    public List<Map<String, String>> getZoneSendPermission() {
        // The user comes from the security context, so the result follows the caller's session.
        Long userId = BaseSecurityUtil.getUser().getUserId();
        List<Map<String, String>> list = new ArrayList<>();
        List<OrganizationBo> pOrgsList = iHussarBaseOrganizationBoService.findParentOrganizationsByUserId(userId);
        Map<String, String> organization = new HashMap<>();
        // All parent organizations go into one map from ID string to name, so the returned list
        // always has exactly one element.
        pOrgsList.forEach(n -> organization.put(n.getId() + "", n.getOrganName()));
        list.add(organization);
        return list;
    }


    /**
     * 获取用户的公司及其兄弟部门
     *
     * @return 发布范围
     */
    @Override
    public List<Map<String, String>> getSendRange() {
        List<Map<String, String>> list = new ArrayList<>();
        List<OrganizationBo> pOrgsList = iHussarBaseOrganizationBoService.findParentOrganizationsByUserId(BaseSecurityUtil.getUser().getUserId());
        // Unlike getZoneSendPermission, each organization gets its own map with the fixed keys
        // deptID and deptName, one list element per organization.
        pOrgsList.forEach(n -> {
            Map<String, String> organization = new HashMap<>();
            organization.put("deptID", String.valueOf(n.getId()));
            organization.put("deptName", n.getOrganName());
            list.add(organization);
        });
        return list;
    }


    /**
     * 获取用户所属的部门
     *
     * @return 所有部门
     */
    @Override
    public List<OrganiseDO> getDepartmentList() {
        // Tenant ID and tenant name each fall back to the configured default on their own when the
        // session lacks them.
        Long tenantId = BaseSecurityUtil.getUser().getTenantId();
        String tenantName = BaseSecurityUtil.getUser().getTenantName();
        if (tenantId == null) {
            tenantId = organizationProperties.getDefaultCompanyId();
        }
        if (StrUtil.isEmpty(tenantName)) {
            tenantName = organizationProperties.getDefaultCompanyName();
        }
        List<OrganiseDO> organiseDOList = new ArrayList<>();
        List<Long> deptIdList = getDeptIDList();
        // The first entry is a pseudo-organization with ID 0 named 所有 (all); listZone treats a
        // deptID of 0 like null, meaning the user's whole scope.
        OrganiseDO all = new OrganiseDO();
        all.setOrgID(0L);
        all.setOrgName("所有");
        organiseDOList.add(all);

        OrganiseDO company = new OrganiseDO();
        company.setOrgID(tenantId);
        // Department entries also record their parent ID; with no departments, only the all entry
        // and possibly the company remain.
        if (CollectionUtil.isNotEmpty(deptIdList)) {
            List<OrganizationBo> organizations = iHussarBaseOrganizationBoService.findOrganizationsByIds(deptIdList);
            List<OrganiseDO> organiseDOS = new ArrayList<>();
            organizations.forEach(f -> {
                OrganiseDO organiseDO = new OrganiseDO();
                organiseDO.setOrgID(f.getId());
                organiseDO.setOrgName(f.getOrganName());
                organiseDO.setParentOrgID(f.getParentId());
                organiseDOS.add(organiseDO);
            });
            organiseDOList.addAll(organiseDOS);
        }
        company.setOrgName(tenantName);
        if (ToolUtil.isNotEmpty(tenantId) && ToolUtil.isNotEmpty(tenantName)) {
            // The company is inserted at index 1, so the order is all, company, then the
            // departments as findOrganizationsByIds returns them.
            organiseDOList.add(1, company);
        }
        return organiseDOList;
    }


    /**
     * 处理部门名称、收藏、点赞及评论状态
     *
     * @param pageVO
     * @param currentLoginUser
     */
    private void dealDeptNamePraiseComment(PageVO<ZoneVO> pageVO, CurrentLoginUser currentLoginUser) {
        // Collected post IDs come back as strings, so each msgID is converted to a string before
        // contains.
        List<String> collectIds = zoneMapper.collectedZoneIds(currentLoginUser.getId());
        pageVO.getList().forEach(n -> {
            if (collectIds.contains(n.getMsgID().toString())) {
                n.setCollected(true);
            }
            if (StrUtil.isEmpty(n.getDeptName())) {
                // A post without a department name shows the tenant name.
                n.setDeptName(BaseSecurityUtil.getUser().getTenantName());
            }
            if (ToolUtil.isEmpty(n.getAllowPraise())) {
                n.setAllowPraise(true);
            }
            if (ToolUtil.isEmpty(n.getAllowComment())) {
                n.setAllowComment(true);
            }

            //从redis中根据工作圈id获取点赞列表
            if (n.getAllowPraise()) {
                // range 0..-1 reads the whole like set; the user counts as having liked the post
                // if any entry's userID equals their ID. That is one full set read per post.
                Set<PraiseUserVO> set = redisTemplate.opsForZSet().range(zonePraiseKey() + n.getMsgID(), 0, -1);
                if (set == null) {
                    n.setPraise(false);
                } else {
                    List<Long> users = set.stream().map(PraiseUserVO::getUserID).collect(Collectors.toList());
                    n.setPraise(users.contains(currentLoginUser.getId()));
                }
            }

            // Disallowed likes or comments are nulled rather than emptied, and their liked or
            // commented flag is left unset.
            if (!n.getAllowPraise()) {
                n.setPraiseUser(null);
            }

            if (!n.getAllowComment()) {
                n.setComments(null);
            }

            //从redis中查询当前用户是否评论过该工作圈
            if (n.getAllowComment()) {
                // Same pattern for comments: the user counts as having commented if any sender ID
                // in the full set matches.
                Set<CommentVO> set = redisTemplate.opsForZSet().range(zoneCommentKey() + n.getMsgID(), 0, -1);
                if (set == null) {
                    n.setCommented(false);
                } else {
                    List<Long> comments = set.stream().map(CommentVO::getSenderId).collect(Collectors.toList());
                    n.setCommented(comments.contains(currentLoginUser.getId()));
                }
            }
        });
    }

    /**
     * 搜索工作圈
     *
     * @param searchKey
     * @param pageDTO
     * @return
     */
    @Override
    public PageVO<ZoneVO> searchZone(String searchKey, PageDTO pageDTO, CurrentLoginUser currentLoginUser) {
        QueryWrapper<ZoneDO> queryWrapper = new QueryWrapper<>();
        List<Long> deptIdList = getDeptIDList();
        deptIdList.add(currentLoginUser.getCompanyID());
        // The scope is the user's departments plus the company. Each side of the keyword match
        // goes through StringUtil.replaceSpecialChar, and body or sender name sit inside one and()
        // group so the OR cannot bypass the department filter. An empty key adds no like clause,
        // and ordering is by creation time only, with no pinning.
        queryWrapper.in("t1.DEPT_ID", deptIdList).and(qw -> qw.like(!StrUtil.isEmpty(searchKey), "t1.BODY", StringUtil.replaceSpecialChar(searchKey)).or().like(!StrUtil.isEmpty(searchKey), "t1.SENDER_NAME", StringUtil.replaceSpecialChar(searchKey))).orderByDesc("t1.CREATE_TIME");
        PageDTO<Long> page = zoneMapper.pageZoneIds(pageDTO, queryWrapper);

        PageVO<ZoneVO> pageVO = new PageVO<>();
        copyPage(page, pageVO);
        if (CollUtil.isNotEmpty(page.getList())) {
            List<ZoneVO> list = new ArrayList<>();
            for (Long id : page.getList()) {
                ZoneVO zoneVO = (ZoneVO) redisTemplate.opsForHash().get(zoneKey(), id);
                if (zoneVO == null) {
                    continue;
                }
                // Counts come from the sorted-set sizes, so they cover every comment and like, not
                // just the ones listed.
                zoneVO.setCommentNum(redisTemplate.opsForZSet().size(zoneCommentKey() + id));
                zoneVO.setPraiseNum(redisTemplate.opsForZSet().size(zonePraiseKey() + id));

                // range 0..3 is inclusive and ascending by score: up to four comments, lowest
                // score first, opposite to the reverse order in getZoneList.
                Set<CommentVO> commentVOS = redisTemplate.opsForZSet().range(zoneCommentKey() + id, 0, 3);
                zoneVO.setComments(commentVOS != null ? new ArrayList<>(commentVOS) : new ArrayList<>());

                // Likers up to index 10000, that is 10001 entries, in ascending score order.
                Set<PraiseUserVO> praiseUserVOS = redisTemplate.opsForZSet().range(zonePraiseKey() + id, 0, 10000);
                zoneVO.setPraiseUser(praiseUserVOS != null ? new ArrayList<>(praiseUserVOS) : new ArrayList<>());
                list.add(zoneVO);
            }
            pageVO.setList(list);
            dealDeptNamePraiseComment(pageVO, currentLoginUser);
        } else {
            pageVO.setList(new ArrayList<>());
        }
        return pageVO;
    }


    /**
     * 发送/修改工作圈
     *
     * @param zoneDTO
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public Result<Boolean> sendZone(ZoneDTO zoneDTO, CurrentLoginUser currentLoginUser) {
        ZoneDO zoneDO = new ZoneDO();
        // msgTime must match yyyy-MM-dd HH:mm:ss:SSS, with a colon before the milliseconds; any
        // other form makes LocalDateTime.parse throw, which rolls back the transaction.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss:SSS");
        BeanUtils.copyProperties(zoneDTO, zoneDO);
        zoneDO.setMsgTime(LocalDateTime.parse(zoneDTO.getMsgTime(), dateTimeFormatter));
        // The DTO's Boolean flags are unboxed, so they must be non-null; the entity stores them as
        // 1 or 0.
        zoneDO.setAllowComment(zoneDTO.getAllowComment() ? 1 : 0);
        zoneDO.setAllowPraise(zoneDTO.getAllowPraise() ? 1 : 0);
        zoneDO.setTop(zoneDTO.getTop() ? 1 : 0);

        // An existing row with the same msgID makes this call an edit.
        ZoneDO existedZone = zoneMapper.selectById(zoneDO.getMsgID());
        if (existedZone != null) {
            //若该工作圈已存在，则检查是否当前用户是其拥有者
            if (isLogin(currentLoginUser)  && currentLoginUser.getId().equals(existedZone.getSenderCode())) {
                QueryWrapper<ZoneFileDO> queryWrapper = new QueryWrapper<>();
                queryWrapper.eq("MSG_ID", zoneDTO.getMsgID());
                fileService.remove(queryWrapper);
            } else {
                // Returns the failure before anything is written.
                return Result.failed("您没有权限进行该操作！");
            }
        }
        List<ZoneFileDO> zoneFileDOS = new ArrayList<>();
        if (CollUtil.isNotEmpty(zoneDTO.getFileList())) {
            // distinct relies on FileVO equality to drop repeated files. The file type is stored
            // as its enum ordinal, so reordering that enum changes the meaning of stored rows.
            zoneDTO.getFileList().stream().distinct().forEach(file -> {
                ZoneFileDO zoneFileDO = new ZoneFileDO();
                zoneFileDO.setFileID(file.getFileID());
                zoneFileDO.setFilePath(file.getFilePath());
                zoneFileDO.setFileName(file.getFileName());
                zoneFileDO.setFileSize(file.getFileSize());
                zoneFileDO.setMsgID(zoneDTO.getMsgID());
                zoneFileDO.setFileType(file.getFileType().ordinal());
                zoneFileDO.setMd5(file.getMd5());
                zoneFileDO.setFileStatus(0);
                zoneFileDO.setOrderTime(file.getOrderTime());
                zoneFileDO.setHeight(file.getHeight());
                zoneFileDO.setWidth(file.getWidth());
                zoneFileDOS.add(zoneFileDO);
            });
        }


        ZoneVO zoneVO = new ZoneVO();
        // The VO is copied from the entity before the sender fields are set, so those fields are
        // assigned to both objects separately.
        BeanUtils.copyProperties(zoneDO, zoneVO);
        zoneVO.setFileList(zoneDTO.getFileList());
        zoneVO.setAllowComment(zoneDO.getAllowComment() == 1);
        zoneVO.setAllowPraise(zoneDO.getAllowPraise() == 1);
        zoneVO.setTop(1 == zoneDO.getTop());

        zoneVO.setTypeName(zoneMapper.getTypeName(zoneVO.getTypeID()));

        // The target department is looked up before saving; its ID and name go only into the
        // cached VO.
        OrganizationBo organization = iHussarBaseOrganizationBoService.findOrganizationById(zoneVO.getDeptID());
        Long senderCode = currentLoginUser.getId();
        // Sender fields come from the logged-in user, overriding anything copyProperties took from
        // the DTO.
        zoneDO.setSenderCode(senderCode);
        zoneDO.setSenderDeptName(currentLoginUser.getDeptName());
        zoneDO.setSenderDeptID(currentLoginUser.getDeptId());

        // 保存工作圈及附件
        this.saveOrUpdate(zoneDO);
        // saveOrUpdate inserts or updates the post by its ID, and the attachments are then
        // inserted fresh, which is why an edit first removed the old ones.
        fileService.saveBatch(zoneFileDOS);

        zoneVO.setSenderCode(senderCode);
        zoneVO.setSenderDeptName(currentLoginUser.getDeptName());
        zoneVO.setSenderDeptID(currentLoginUser.getDeptId());
        zoneVO.setDeptID(organization.getId());
        zoneVO.setDeptName(organization.getOrganName());
        // The cached msgTime is formatted with the same pattern it was parsed with. The hash put
        // then replaces the whole VO for this ID, while comments and likes stay in their own
        // sorted sets.
        zoneVO.setMsgTime(dateTimeFormatter.format(zoneDO.getMsgTime()));

        /**
         更新到redis中
         */
        redisTemplate.opsForHash().put(zoneKey(), zoneVO.getMsgID(), zoneVO);

        return Result.succeed(true);
    }


    /**
     * 获取用户所属的部门及其子部门id
     *
     * @return 部门id
     */
    public List<Long> getDeptIDList() {
        // Both IDs come from the session user.
        Long userId = BaseSecurityUtil.getUser().getUserId();
        Long deptId = BaseSecurityUtil.getUser().getDeptId();
        List<Long> deptIdList = new ArrayList<>();
        List<OrganizationBo> pOrgsList = iHussarBaseOrganizationBoService.findParentOrganizationsByUserId(userId);
        pOrgsList.forEach(n -> deptIdList.add(n.getId()));
        // Child departments of the user's own department are added only when there is more than
        // one parent organization; with one, only that ID is returned. Duplicates are kept.
        if (deptIdList.size() > 1) {
            List<OrganizationBo> cOrgsList = iHussarBaseOrganizationBoService.findOrganizationsByParentId(deptId);
            cOrgsList.forEach(n -> deptIdList.add(n.getId()));
        }
        // A new mutable list, which callers extend with the company ID.
        return deptIdList;
    }


    /**
     * 保存评论
     *
     * @param commentDO
     * @return
     */
    @Override
    public boolean saveZoneComment(CommentDO commentDO) {
        // Only the database row is written; the Redis comment set is not updated here.
        return commentMapper.insert(commentDO) > 0;
    }


    /**
     * 根据模板保存/修改
     *
     * @param entity 实体内容
     * @return 成功/失败
     */
    @Override
    public boolean save(ZoneDO entity) {
        // Plain delegate to the MyBatis-Plus base class, with no cache work; updateById, getById,
        // count, saveOrUpdate and list below do the same.
        return super.save(entity);
    }


    /**
     * 根据模板id删除
     *
     * @param id 主键id
     * @return 成功/失败
     */
    @Override
    public boolean removeById(Serializable id) {
        // Before the row is deleted, scans the Redis list zoneList from the start and removes the
        // cached ZoneVO whose msgID equals id, stopping at the first match.
        for (int i = 0; i < redisTemplate.opsForList().size("zoneList"); i++) {
            ZoneVO zoneVO = (ZoneVO) redisTemplate.opsForList().index("zoneList", i);
            if (zoneVO.getMsgID().equals(id)) {
                redisTemplate.opsForList().remove("zoneList", i, zoneVO);
                break;
            }
        }
        return super.removeById(id);
    }


    /**
     * 根据模板id修改
     *
     * @param entity 实体
     * @return 成功/失败
     */
    @Override
    public boolean updateById(ZoneDO entity) {
        return super.updateById(entity);
    }


    /**
     * 根据模板id获取单条记录
     *
     * @param id 主键id
     * @return 单条记录
     */
    @Override
    public ZoneDO getById(Serializable id) {
        return super.getById(id);
    }


    /**
     * 管理工作圈
     *
     * @param pageDTO          分页
     * @param searchKey        搜索关键词，支持模糊查询
     * @param deptID           部门ID
     * @param typeID           工作圈类型ID
     * @param currentLoginUser 登录用户
     * @return
     */
    @Override
    public PageDTO<ZoneVO> getManageZoneList(PageDTO pageDTO, String searchKey, Long deptID, Long typeID, CurrentLoginUser currentLoginUser) {
        // Non-admins see only their own posts, matched on SENDER_CODE; admins see all posts.
        QueryWrapper<ZoneVO> queryWrapper = new QueryWrapper<>();
        if (!isAdmin(currentLoginUser)) {
            // With no user, the filter compares against an empty string instead of an ID.
            queryWrapper.eq("SENDER_CODE", (currentLoginUser != null ? currentLoginUser.getId() : ""));
        }

        // 搜索关键字、发送公司与部门、主题类型（消息类型）
        queryWrapper
                .like(!StrUtil.isEmpty(searchKey), "Z.BODY", StringUtil.replaceSpecialChar(searchKey))
                .eq(deptID != null, "Z.SENDER_DEPT_ID", deptID)
                .eq(typeID != null, "T.TYPE_ID", typeID);

        // The conditions use the mapper's aliases Z and T. deptID filters on the sender's
        // department here, not on the target DEPT_ID used by the feed.
        PageDTO<ZoneVO> page = zoneMapper.getManageZoneList(pageDTO, queryWrapper);
        page.getList().forEach(e -> {
            // Values longer than 19 characters are taken to carry .SSS milliseconds and are cut to
            // the 19-character yyyy-MM-dd HH:mm:ss form; shorter values pass through unchanged.
            if (e.getMsgTime() != null && e.getMsgTime().length() > 19) {
                e.setMsgTime(DateUtil.parse(e.getMsgTime(), "yyyy-MM-dd HH:mm:ss.SSS").toString("yyyy-MM-dd HH:mm:ss"));
            }
            // An empty department name falls back to the tenant name, as on the feed.
            if (e.getDeptName() == null || e.getDeptName().isEmpty()) {
                String tenantName = BaseSecurityUtil.getUser().getTenantName();
                e.setDeptName(tenantName);
            }
        });
        return page;
    }


    /**
     * 删除工作圈
     *
     * @param ids 工作圈的ID集合
     * @return
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean deleteZone(List<Long> ids) {
        // One IN clause on MSG_ID removes the posts together with their files, comments and likes.
        QueryWrapper queryWrapper = new QueryWrapper();

        /**
         首先从数据库中删除
         */
        queryWrapper.in("MSG_ID", ids);
        fileService.remove(queryWrapper);
        zoneMapper.delete(queryWrapper);
        commentMapper.delete(queryWrapper);
        praiseMapper.delete(queryWrapper);

        /**
         再从缓存中删除
         */
        List<Long> zoneKeys = new ArrayList<>();
        List<String> commentKeys = new ArrayList<>();
        List<String> praiseKeys = new ArrayList<>();
        // Builds one comment key and one like key per ID and collects the IDs as hash fields, so
        // Redis is cleared in three bulk calls.
        for (Long i : ids) {
            commentKeys.add(zoneCommentKey() + i);
            praiseKeys.add(zonePraiseKey() + i);
            zoneKeys.add(i);
        }
        redisTemplate.delete(commentKeys);
        redisTemplate.delete(praiseKeys);
        redisTemplate.opsForHash().delete(zoneKey(), zoneKeys.toArray());
        return true;
    }


    /**
     * 根据评论ID删除评论
     *
     * @param id 评论ID
     * @return
     */
    @Override
    public boolean deleteZoneComment(Long id) {

        /**
         管理后台删除评论，无需权限检查，userID传空
         */
        return this.deleteZoneComment(id, null);
    }


    /**
     * 根据工作圈 主键ID 获取所有的评论
     *
     * @param msgID 消息ID
     * @return 评论列表
     */
    @Override
    public List<CommentVO> getCommentList(Long msgID) {
        // Read straight from the database, not from the Redis comment set.
        return zoneMapper.getComment(msgID);
    }


    /**
     * 查询总记录数
     *
     * @param queryWrapper 查询条件
     * @return 总记录数
     */
    @Override
    public long count(Wrapper<ZoneDO> queryWrapper) {
        return super.count(queryWrapper);
    }


    /**
     * 根据工作圈id获取工作圈的完整信息
     *
     * @param msgID 消息id
     * @return
     */
    @Override
    public Result getManageZoneInfo(Long msgID) {

        /**
         从redis中获取完整工作圈信息
         */
        ZoneVO zoneVO = (ZoneVO) redisTemplate.opsForHash().get(zoneKey(), msgID);
        // Reads only from Redis, so a post missing from the hash is reported as deleted even if
        // its row exists.
        if (null == zoneVO) {
            return Result.failed("该工作圈已被删除");
        }

        /**
         从redis中获取点赞信息
         */
        if (zoneVO.getAllowPraise() != null && zoneVO.getAllowPraise()) {
            // When likes are allowed, all of them are listed, highest score first; for example,
            // size 4 gives indexes 0..3.
            Long size = redisTemplate.opsForZSet().size(zonePraiseKey() + zoneVO.getMsgID());
            // An empty or missing set leaves the like list already held by the cached VO.
            if (size != null && size != 0L) {
                long startIndex = 0;
                long endIndex = size - 1;
                Set<PraiseUserVO> praiseUserVOS = redisTemplate.opsForZSet().reverseRange(zonePraiseKey() + zoneVO.getMsgID(), startIndex, endIndex);
                List<PraiseUserVO> list = praiseUserVOS != null ? new ArrayList<>(praiseUserVOS) : new ArrayList<>();
                zoneVO.setPraiseUser(list);
            }
        } else {
            // Disallowed likes, or a null flag, clear the list.
            zoneVO.setPraiseUser(null);
        }

        /**
         从redis中获取评论信息
         */
        if (zoneVO.getAllowComment() != null && zoneVO.getAllowComment()) {
            Long size = redisTemplate.opsForZSet().size(zoneCommentKey() + zoneVO.getMsgID());
            if (size != null && size != 0L) {
                long startIndex = 0;
                long endIndex = size - 1;

                Set<CommentVO> commentVOS = redisTemplate.opsForZSet().reverseRange(zoneCommentKey() + zoneVO.getMsgID(), startIndex, endIndex);
                List<CommentVO> commentVOList = commentVOS != null ? new ArrayList<>(commentVOS) : new ArrayList<>();
                zoneVO.setComments(commentVOList);
            }
        } else {
            zoneVO.setComments(null);
        }
        Long deptId = zoneVO.getDeptID();
        // A failed department lookup is swallowed, so the name cached in the VO stays.
        if (deptId != null) {
            try {
                OrganizationBo organizationBo = iHussarBaseOrganizationBoService.findOrganizationById(deptId);
                zoneVO.setDeptName(organizationBo.getOrganName());
            } catch (Exception ignored) {
            }
        }
        // The post's type must exist in typeService, since its result is cast and dereferenced
        // directly.
        zoneVO.setTypeName(((TypeDO) typeService.getById(zoneVO.getTypeID())).getTypeName());
        return Result.succeed(zoneVO);
    }


    /**
     * 根据工作圈id获取工作圈的完整信息
     *
     * @param id               消息id
     * @param currentLoginUser 当前登录用户
     * @return
     */
    @Override
    public Result getZoneInfo(Long id, CurrentLoginUser currentLoginUser) {

        /**
         redis中获取
         */
        ZoneVO zoneVO = (ZoneVO) redisTemplate.opsForHash().get(zoneKey(), id);
        if (null == zoneVO) {
            return Result.failed("该工作圈已被删除");
        }
        // Same per-user flags as dealDeptNamePraiseComment for one post, but a null allow flag
        // counts as disallowed here. The comment and like lists are those stored in the cached VO
        // itself.
        List<String> collectIds = zoneMapper.collectedZoneIds(currentLoginUser.getId());
        if (collectIds.contains(id.toString())) {
            zoneVO.setCollected(true);
        }

        if (zoneVO.getAllowPraise() == null || !zoneVO.getAllowPraise()) {
            zoneVO.setPraiseUser(null);
        }

        //从redis中根据工作圈id获取点赞列表
        if (Boolean.TRUE.equals(zoneVO.getAllowPraise())) {
            Set<PraiseUserVO> set = redisTemplate.opsForZSet().range(zonePraiseKey() + zoneVO.getMsgID(), 0, -1);
            if (set == null) {
                zoneVO.setPraise(false);
            } else {
                List<Long> users = set.stream().map(PraiseUserVO::getUserID).collect(Collectors.toList());
                zoneVO.setPraise(users.contains(currentLoginUser.getId()));
            }
        }

        if (zoneVO.getAllowComment() == null || !zoneVO.getAllowComment()) {
            zoneVO.setComments(null);
        }

        //从redis中查询当前用户是否评论过该工作圈
        if (Boolean.TRUE.equals(zoneVO.getAllowComment())) {
            Set<CommentVO> set = redisTemplate.opsForZSet().range(zoneCommentKey() + zoneVO.getMsgID(), 0, -1);
            if (set == null) {
                zoneVO.setCommented(false);
            } else {
                List<Long> comments = set.stream().map(CommentVO::getSenderId).collect(Collectors.toList());
                zoneVO.setCommented(comments.contains(currentLoginUser.getId()));
            }
        }
        // An empty department name falls back to the tenant name.
        if (StrUtil.isEmpty(zoneVO.getDeptName())) {
            zoneVO.setDeptName(BaseSecurityUtil.getUser().getTenantName());
        }
        return Result.succeed(zoneVO);
    }


    /**
     * 根据模板保存/修改
     *
     * @param entity 实体内容
     * @return 成功/失败
     */
    @Override
    public boolean saveOrUpdate(ZoneDO entity) {
        return super.saveOrUpdate(entity);
    }


    boolean isLogin(CurrentLoginUser currentLoginUser) {
        // Only a null check on the passed user.
        return null != currentLoginUser;
    }


    /**
     * 判断是否当前用户的工作圈
     *
     * @param currentLoginUser
     * @param msgID
     * @return
     */
    @Override
    public boolean isMine(CurrentLoginUser currentLoginUser, Long msgID) {
        // Ownership means the post's SENDER_CODE equals the user's ID; a missing post or a null
        // user yields false.
        if (isLogin(currentLoginUser)) {
            ZoneDO zoneDO = this.getById(msgID);
            return zoneDO != null && currentLoginUser.getId().equals(zoneDO.getSenderCode());
        }
        return false;
    }


    /**
     * 判断当前用户是否是管理员
     *
     * @param currentLoginUser
     * @return
     */
    @Override
    public boolean isAdmin(CurrentLoginUser currentLoginUser) {
        // The parameter is not consulted; the roles come from the security context.
        SecurityUser user = BaseSecurityUtil.getUser();
        if (user == null || user.getRolesList() == null) {
            return false;
        }
        // Role IDs are compared as strings against the mp.role.sysAdmin and mp.role.jqx_admin_role
        // properties; either match is enough.
        List<String> roleIdList = user.getRolesList().stream().map(Object::toString).collect(Collectors.toList());
        if (CollectionUtil.isNotEmpty(roleIdList)) {
            return roleIdList.contains(environment.getProperty("mp.role.sysAdmin")) || roleIdList.contains(environment.getProperty("mp.role.jqx_admin_role"));
        }
        return false;
    }


    /**
     * 查询所有记录
     *
     * @param queryWrapper 查询条件
     * @return 所有记录
     */
    @Override
    public List<ZoneDO> list(Wrapper<ZoneDO> queryWrapper) {
        return super.list(queryWrapper);
    }


    /**
     * 查询出所有的工作圈
     *
     * @return
     */
    @Override
    public List<ZoneVO> listAllZones() {

        // Loads every post and every attachment in two queries, then groups the files by msgID in
        // memory.
        List<ZoneVO> zoneVOS = zoneMapper.listAllZones();
        List<FileVO> fileVOList = zoneMapper.getAllFile();
        //消息id，文件列表
        Map<Long, List<FileVO>> fileListMap = new HashMap<>();
        if (CollectionUtil.isNotEmpty(fileVOList)) {
            fileListMap = fileVOList.stream().collect(Collectors.groupingBy(FileVO::getMsgID));
        }
        Map<Long, List<FileVO>> finalFileListMap = fileListMap;

        // map is used only to set each post's file list; the collected result is discarded because
        // zoneVOS holds the same objects. A post with no files gets null.
        zoneVOS.stream().map(n -> {
            if (CollectionUtil.isNotEmpty(finalFileListMap)) {
                List<FileVO> fileList = finalFileListMap.get(n.getMsgID());
                n.setFileList(fileList);
            }
            return n;
        }).collect(Collectors.toList());

        // The HashSet removes duplicate department IDs while the list object is reused.
        List<Long> collect = zoneVOS.stream().map(ZoneVO::getDeptID).collect(Collectors.toList());
        Set<Long> set = new HashSet<>(collect);
        collect.clear();
        collect.addAll(set);
        //获取当前系统下所有的组织
        List<SysStru> allOrgList = organizationBoService.getAllOrgList();
        List<Long> collect1 = allOrgList.stream().map(SysStru::getId).collect(Collectors.toList());

        // Keeps only department IDs that still exist, so findOrganizationsByIds is asked only
        // about current organizations.
        List<Long> allExsitOrgList = collect.stream().filter(m -> collect1.contains(m)).collect(Collectors.toList());

        List<OrganizationBo> organizations = iHussarBaseOrganizationBoService.findOrganizationsByIds(allExsitOrgList);

        // peek sets each post's deptName from the matching organization; a post whose department
        // was filtered out keeps the name from the mapper. Matching is a linear scan per post.
        return zoneVOS.stream().peek(z -> organizations.stream().filter(o -> o.getId().equals(z.getDeptID())).forEach(f -> {
                    z.setDeptName(f.getOrganName());
                })
        ).collect(Collectors.toList());
    }


    /**
     * 根据工作圈id出所有点赞用户信息
     *
     * @param zoneId
     * @return
     */
    @Override
    public List<PraiseUserVO> listPraiseUserByZoneId(Long zoneId) {
        // Likers come from the database; their names are then filled in one batch call to the user
        // service.
        List<PraiseUserVO> praiseUserVOS = zoneMapper.listPraiseUserByZoneId(zoneId);

        List<Long> userIds = praiseUserVOS.stream().map(PraiseUserVO::getUserID).collect(Collectors.toList());
        //获取到所有的用户信息
        Map<Long, SysUsers> userInfo = userBoService.getUserInfo(userIds);
        Collection<SysUsers> sysUsers = userInfo.values();
        if (HussarUtils.isNotEmpty(sysUsers)) {
            // Each liker gets the name of the user with the same ID; likers not found keep the
            // name from the mapper.
            praiseUserVOS = praiseUserVOS.stream().peek(m -> sysUsers.stream().filter(s -> m.getUserID().equals(s.getId())).forEach(s -> m.setUserName(s.getUserName()))
            ).collect(Collectors.toList());
        }

        return praiseUserVOS;
    }


    /**
     * 根据工作圈id查询出所有评论信息
     *
     * @param zoneId
     * @return
     */
    @Override
    public List<CommentVO> listCommentByZoneId(Long zoneId) {
        // Read from the database; zoneListToRedis uses this to fill the comment sets.
        return zoneMapper.listCommentByZoneId(zoneId);
    }


    /**
     * 根据评论ID获取评论
     *
     * @param id
     * @return
     */
    public CommentVO getCommentById(Long id) {
        return zoneMapper.getCommentById(id);
    }


    /**
     * 根据用户id，以及工作圈的id 判断用户是否给该工作圈点赞
     *
     * @param uid    用户id
     * @param zoneId 工作圈id
     * @return 点赞对象
     */
    @Override
    public PraiseUserVO getPraiseUserVO(Long uid, Long zoneId) {
        return zoneMapper.getPraiseUserVO(uid, zoneId);
    }


    /**
     * 根据工作圈ID查询工作圈的完整信息
     *
     * @param id 工作圈的id
     * @return
     */
    @Override
    public ZoneVO getZoneVO(Long id) {
        // Any exception from the organization lookup, including a missing department, falls back
        // to the tenant name.
        ZoneVO zoneVO = zoneMapper.getZoneVO(id);
        try {
            OrganizationBo organization = iHussarBaseOrganizationBoService.findOrganizationById(zoneVO.getDeptID());
            zoneVO.setDeptName(organization.getOrganName());
        } catch (Exception e) {
            String tenantName = BaseSecurityUtil.getUser().getTenantName();
            zoneVO.setDeptName(tenantName);
        }
        return zoneVO;
    }


    /**
     * 分页查询
     *
     * @param pageDTO          分页
     * @param currentLoginUser 当前登录用户
     * @param deptID           部门Id
     * @param typeID           工作圈类型id
     * @return
     */
    @Override
    public PageVO<ZoneVO> listZone(PageDTO pageDTO, CurrentLoginUser currentLoginUser, Long deptID, Long typeID) {
        List<Long> deptIdList = getDeptIDList();
        QueryWrapper<ZoneDO> queryWrapper = new QueryWrapper<>();
        // A typeID of -1 means all types, the same as null.
        queryWrapper.eq(typeID != null && typeID != -1L, "t1.TYPE_ID", typeID);
        queryWrapper.orderByDesc("t1.TOP", "t1.CREATE_TIME");
        PageVO<ZoneVO> pageVO = new PageVO<>();
        PageDTO<Long> page;
        // null or 0, the 所有 entry from getDepartmentList, selects the user's departments plus the
        // company.
        if (deptID == null || deptID == 0L) {
            deptIdList.add(currentLoginUser.getCompanyID());
            queryWrapper.in("t1.DEPT_ID", deptIdList);
            page = zoneMapper.pageZoneIds(pageDTO, queryWrapper);
        } else {
            // DEFAULT_ROOT_DEPT_ID drops the department filter entirely, so posts of every
            // department are paged.
            if (ApiConstants.DEFAULT_ROOT_DEPT_ID != deptID) {
                queryWrapper.eq("t1.DEPT_ID", deptID);
            }
            page = zoneMapper.pageZoneIds(pageDTO, queryWrapper);
        }
        copyPage(page, pageVO);
        if (CollUtil.isNotEmpty(page.getList())) {
            List<ZoneVO> list = new ArrayList<>();

            for (Long id : page.getList()) {

                /*
                 * 从redis中获取工作圈信息
                 *
                 */
                ZoneVO zoneVO = (ZoneVO) redisTemplate.opsForHash().get(zoneKey(), id);
                // A cache miss triggers a rebuild for all posts, followed by one more read of this
                // ID.
                if (zoneVO == null) {
                    //重新将数据缓存
                    zoneListToRedis();
                    //重新缓存之后，再次获取数据
                    zoneVO = (ZoneVO) redisTemplate.opsForHash().get(zoneKey(), id);
                }

                /*
                 从redis中获取评论信息
                 */
                long commentCount = redisTemplate.opsForZSet().size(zoneCommentKey() + id);
                // Counts come from the sorted-set sizes before any list is trimmed.
                zoneVO.setCommentNum(commentCount);
                if (commentCount == 0L) {
                    zoneVO.setComments(new ArrayList<>());
                } else {
                    // The three highest-scored comments, without the padding used by getZoneList.
                    zoneVO.setComments(new ArrayList<>(redisTemplate.opsForZSet().reverseRange(zoneCommentKey() + id, 0, 2)));
                }


                /*
                  从redis获取点赞信息
                 */
                long praiseCount = redisTemplate.opsForZSet().size(zonePraiseKey() + id);
                zoneVO.setPraiseNum(praiseCount);
                if (praiseCount == 0L) {
                    zoneVO.setPraiseUser(new ArrayList<>());
                } else {
                    // Likers up to index 10000, highest score first.
                    zoneVO.setPraiseUser(new ArrayList<>(redisTemplate.opsForZSet().reverseRange(zonePraiseKey() + id, 0, 10000)));
                }

                list.add(zoneVO);
            }
            pageVO.setList(list);
            dealDeptNamePraiseComment(pageVO, currentLoginUser);
        } else {
            pageVO.setList(new ArrayList<>());
        }
        pageVO.setLastTime(DateUtil.now());
        return pageVO;
    }

    /**
     * 获取未读消息数量
     *
     * @param lastTime         上一次刷新的时间
     * @param currentLoginUser 当前用户信息
     * @return 未读消息数量
     */
    @Override
    public long getUnreadMessage(String lastTime, CurrentLoginUser currentLoginUser) {
        // The scope joins the user's own department, their parent organizations, the session
        // department's children and the company; unlike getDeptIDList, the children are always
        // included.
        List<Long> allDeptID = new ArrayList<>();
        allDeptID.add(currentLoginUser.getDeptId());
        iHussarBaseOrganizationBoService.findParentOrganizationsByUserId(BaseSecurityUtil.getUser().getUserId()).forEach(organiseDO -> {
            allDeptID.add(organiseDO.getId());
        });
        iHussarBaseOrganizationBoService.findOrganizationsByParentId(BaseSecurityUtil.getUser().getDeptId()).forEach(organiseDO -> {
            allDeptID.add(organiseDO.getId());
        });
        allDeptID.add(currentLoginUser.getCompanyID());
        QueryWrapper<ZoneDO> queryWrapper = new QueryWrapper<>();
        if (StrUtil.isEmpty(lastTime)) {
            // Without lastTime, posts created within the past week count.
            queryWrapper.gt("CREATE_TIME", DateUtil.lastWeek().toString());
        } else {
            queryWrapper.gt("CREATE_TIME", lastTime);
        }
        queryWrapper.in("DEPT_ID", allDeptID);
        // this.count sends the wrapper to the base class's count.
        return this.count(queryWrapper);
    }


    /**
     * Copies only paging metadata; callers fill the list.
     */
    private void copyPage(PageDTO pageDTO, PageVO pageVO) {
        pageVO.setPageCount(pageDTO.getPageCount());
        pageVO.setPageSize(pageDTO.getPageSize());
        pageVO.setPageNum(pageDTO.getPageNum());
    }

    private void zoneListToRedis() {
        String tenantID = String.valueOf(BaseSecurityUtil.getUser().getTenantId());
        // Rebuilds the cache under the literal keys zone, zoneComment: plus ID, and zonePraise:
        // plus ID.
        String zoneKey = "zone";
        String commentKey = "zoneComment:";
        String praiseKey = "zonePraise:";

        // Every post is written into the hash; each post also costs a comment query and a like
        // query.
        for (ZoneVO z : zoneService.listAllZones()) {
            redisTemplate.opsForHash().put(zoneKey, z.getMsgID(), z);

            List<CommentVO> commentVOS = zoneService.listCommentByZoneId(z.getMsgID());
            if (CollUtil.isNotEmpty(commentVOS)) {
                // Comments are added as a set, so equal entries collapse; an empty list adds
                // nothing and leaves the sorted set absent.
                redisTemplate.opsForZSet().add(commentKey + z.getMsgID(), new HashSet<>(commentVOS));
            }
            /**
             一个工作圈全部点赞信息同步到redis缓存中
             */
            List<PraiseUserVO> praiseUserVOS = zoneService.listPraiseUserByZoneId(z.getMsgID());
            if (CollUtil.isNotEmpty(praiseUserVOS)) {
                // Likes are added the same way, one sorted set per post, skipped when the post has
                // none.
                redisTemplate.opsForZSet().add(praiseKey + z.getMsgID(), new HashSet<>(praiseUserVOS));
            }
        }
    }
}
