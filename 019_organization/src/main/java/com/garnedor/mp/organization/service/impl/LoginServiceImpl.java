/*
 * Completes a mobile login after authentication has already filled the security context. It copies
 * the current user's identity into a MobileUserVO and runs device management when DeviceUtil says
 * the client needs it. It then fills extra profile fields and caches the client under the current
 * token. A failed device check returns a failure Result before any profile lookup or caching.
 * testLogin simply returns the security context's user.
 */
package com.garnedor.mp.organization.service.impl;

import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.authorization.permit.service.IHussarBaseUserBoService;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.common.security.SecurityUser;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.support.cache.util.HussarCacheUtil;
import com.garnedor.hussar.support.datasource.annotations.HussarDs;
import com.garnedor.mp.common.model.MobileClient;
import com.garnedor.mp.common.model.MobileUser;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.organization.dao.UserMapperJqx;
import com.garnedor.mp.organization.model.mobileuser.MobileUserVO;
import com.garnedor.mp.organization.service.DeviceService;
import com.garnedor.mp.organization.service.LoginService;
import com.garnedor.mp.organization.service.UserCacheService;
import com.garnedor.mp.organization.util.DeviceUtil;

import java.util.Collections;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 登录服务接口实现类
 *
 * @see LoginService
 */
@Service
@HussarDs("master")
public class LoginServiceImpl implements LoginService {

    @Resource
    private RedisTemplate redisTemplate;

    @Resource
    private UserCacheService userCacheService;

    @Resource
    private DeviceService deviceService;
    @Resource
    private UserMapperJqx userMapperJqx;
    @Resource
    private IHussarBaseUserBoService hussarBaseUserBoService;
    @Override
    public Result login(MobileUser mobileUser) {
        // 获取当前令牌
        String token = BaseSecurityUtil.getTokenValue();
        // 获取当前登录用户
        SecurityUser securityUser = BaseSecurityUtil.getUser();
        // 移动端用户视图类
        MobileUserVO mobileUserVO = new MobileUserVO();
        // securityUser must be non-null. Identity comes from the security context, not from the
        // mobileUser argument.
        mobileUserVO.setUid(securityUser.getUserId());
        mobileUserVO.setName(securityUser.getUserName());
        mobileUserVO.setCode(securityUser.getAccount());
        mobileUserVO.setDeptId(securityUser.getDeptId());
        mobileUserVO.setDeptName(securityUser.getDeptName());
        mobileUserVO.setCompId(securityUser.getTenantId());
        mobileUserVO.setCompName(securityUser.getTenantName());
        String compName = securityUser.getTenantName();
        mobileUserVO.setCompName(compName);
        // 加载该设备需要管理的设备状态
        if (DeviceUtil.needDeviceManagement(mobileUser)) {
            // The id is copied in because manageDevice looks devices up by mobileUser.getUserID().
            mobileUser.setUsername(mobileUserVO.getName());
            mobileUser.setUserID(securityUser.getUserId());
            // false means a controlled iOS or Android device without an audited record. By then a
            // pending device row exists, and the login fails until that device is audited.
            if (!deviceService.manageDevice(mobileUser)) {
                return Result.failed("该设备首次登录需要认证！");
            }
        }
        // 获取信息
       RosterVO rosterVO= userMapperJqx.userDetail(mobileUserVO.getUid());
        // When the roster detail is empty, the fallback fills only char1 from the Hussar user
        // service and leaves headImgId unset.
        if (ToolUtil.isNotEmpty(rosterVO)) {
            mobileUserVO.setChar1(rosterVO.getChar1());
            mobileUserVO.setHeadImgId(rosterVO.getHeadImgId());
        } else {
            Map<Long, SysUsers> map = hussarBaseUserBoService.getUserInfo(Collections.singletonList(mobileUserVO.getUid()));
            // Only the map entry is checked for emptiness; the returned map itself is assumed
            // non-null.
            if (ToolUtil.isNotEmpty(map.get(mobileUserVO.getUid()))) {
                mobileUserVO.setChar1(map.get(mobileUserVO.getUid()).getChar1());
            }
        }
        // 缓存移动客户端信息
        MobileClient mobileClient = mobileUser.getMobileClient();
        if (mobileClient != null) {
            // The client is stored in the eim_cache cache under "mobileClient:" plus the token, so
            // later requests with the same token can find it. A null token yields the key
            // "mobileClient:null".
            HussarCacheUtil.put("eim_cache", "mobileClient:" + token, mobileClient);
        }
        return Result.succeed(mobileUserVO);
    }

    @Override
    public SecurityUser testLogin() {
        // No device check, profile lookup or caching happens here.
        return BaseSecurityUtil.getUser();
    }

}
