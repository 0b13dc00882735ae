/*
 * Manages robots stored in relational tables through MyBatis-Plus mappers: the robot row, a head
 * image keyed by the robot ID, and link rows naming the users who serve it. saveOrEditRobots
 * rejects a clashing show order, assigns an ID, writes the head image, rewrites the user links,
 * then inserts or updates the robot, returning the result together with a MainRobotDO under
 * "mainDO". deleteRobots removes the image, link and robot rows for a comma-separated ID list.
 * robotDetail gathers the same three parts back into a RobotVO. evaluateQuestion forwards a rating
 * to an HTTP endpoint and, if accepted, pushes a notice to the user.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.IdUtil;
import cn.hutool.http.HttpUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.support.datasource.annotations.HussarTokenDs;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.im.dao.custom.IHeadImg2Mapper;
import com.garnedor.mp.im.dao.custom.RobotMapper;
import com.garnedor.mp.im.dao.custom.RobotUserMapper;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.custom.MainRobotDO;
import com.garnedor.mp.im.model.custom.RobotDO;
import com.garnedor.mp.im.model.custom.RobotUserDO;
import com.garnedor.mp.im.model.custom.RobotVO;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.service.MainRobotService;
import com.garnedor.mp.im.service.RobotService;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.push.service.MessageProducerService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * robot服务实现
 *
 */
@Service
@HussarTokenDs
public class RobotServiceImpl extends ServiceImpl<RobotMapper, RobotDO> implements RobotService {

    /**
     * Provides mp.custom.server.url, the endpoint that receives evaluations.
     */
    @Autowired
    private Environment environment;

    /**
     * Sends the thank-you notice built in evaluateQuestion.
     */
    @Resource
    private MessageProducerService pushService;

    /**
     * Head image rows share their ID with the robot they belong to.
     */
    @Resource
    private IHeadImg2Mapper IHeadImg2Mapper;

    /**
     * Link rows joining a robot's ROBOT_ID to a user ID.
     */
    @Resource
    private RobotUserMapper robotUserMapper;

    @Resource
    private RobotMapper robotMapper;

    /**
     * Resolves each linked user ID to a name in robotDetail.
     */
    @Resource
    private IOrganizationBoService organizationService;

    @Resource
    private MainRobotService mainRobotService;

    @Override
    public boolean evaluateQuestion(CurrentLoginUser loginUser,Long robotID, String robotName, String questionID, final String evaluation) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("recordId", questionID);
        paramsMap.put("access", evaluation);
        boolean flag = HttpUtil.get(environment.getProperty("mp.custom.server.url"), paramsMap).contains("1");
        //通知用户 已评价
        if(flag){
            //定义通知对象
            NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
            PushMessageDTO pushMessageDTO = new PushMessageDTO();
            noticeMsgBean.setEventType(NoticeMsgBean.EventType.BLANK);
            // Only "0" is treated as "not useful"; every other value gets the "useful" text.
            if ("0".equals(evaluation)) {
                noticeMsgBean.setBody("【无用】感谢您对本次服务进行评价！");
            }else {
                noticeMsgBean.setBody("【有用】感谢您对本次服务进行评价！");
            }
            // IdWorker gives the notice a fresh numeric ID.
            noticeMsgBean.setMsgID(String.valueOf(IdWorker.getId(noticeMsgBean)));
            // The robot is set as the chat receiver so the notice appears in that robot's
            // conversation.
            noticeMsgBean.setValue(String.valueOf(robotID));
            noticeMsgBean.setReceiver(String.valueOf(robotID));
            noticeMsgBean.setReceiverCode(robotID.toString());
            noticeMsgBean.setReceiverName(robotName);
            noticeMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
            noticeMsgBean.setSenderName("系统");
            noticeMsgBean.setResource("system");
            noticeMsgBean.setMsgType(BaseMsgBean.MsgType.NOTICE);
            noticeMsgBean.setMode(BaseMsgBean.Mode.CUSTOMERCHAT);
            // The user who rated is the one who actually gets the message.
            noticeMsgBean.setMsgReceiverCode(loginUser.getId());
            noticeMsgBean.setMsgReceiverName(loginUser.getUserName());
            noticeMsgBean.setMsgTime(DateUtil.now());
            // Company ID is left null when the user has none.
            noticeMsgBean.setCompID(ToolUtil.isNotEmpty(loginUser.getCompanyID()) ? loginUser.getCompanyID().toString() : null);
            noticeMsgBean.setCompName(loginUser.getCompanyName());

            pushMessageDTO.setBaseMsgBean(noticeMsgBean);
            pushMessageDTO.setMode(BaseMsgBean.Mode.CUSTOMERCHAT);
            pushMessageDTO.setReceiverIds(String.valueOf(loginUser.getId()));
            // Pushed only to the rating user's ID, in customer-chat mode.
            pushService.sendMessage(pushMessageDTO);
        }
        return flag;
    }

    @Override
    public boolean save(RobotDO entity) {
        // 保存到robot表
        return super.save(entity);
    }

    @Override
    public boolean updateById(RobotDO entity) {
        // 更新robot表
        return super.updateById(entity);
    }

    @Override
    @Transactional
    public Map<String, Object> saveOrEditRobots(RobotVO robotVO, int flag) {
        HashMap<String, Object> map = new HashMap<>();
        //判断排序，相同排序不能插入
        if (null != robotVO.getShowOrder()) {
            int showOrder = robotVO.getShowOrder();
            QueryWrapper<RobotDO> doQueryWrapper = new QueryWrapper<>();

            if (flag == 1){
                // When editing, the robot's own row is excluded, so keeping its current order
                // passes, e.g. robot 5 at order 3 re-saved with 3 counts 0 rows.
                doQueryWrapper.ne("ROBOT_ID",robotVO.getObjID());
            }

            doQueryWrapper.eq("SHOW_ORDER",showOrder);

            if (robotMapper.selectCount(doQueryWrapper) >= 1) {
                // The early return carries only "result", with no "mainDO".
                map.put("result",Result.failed(false, "已存在相同战士顺序"));
                return map;
            }
        }

        // The head image is written only when an ID was supplied; a new ID is generated otherwise.
        if (robotVO.getObjID() == null) {
            robotVO.setObjID(IdWorker.getId(robotVO));
        }
        else{
            //新增或更新 logo图标
            HeadingImg head = robotVO.getHeadingImg();
            // Inserts the supplied image when none exists for this robot ID, updates otherwise; a
            // null image is never written.
            HeadingImg headingImg = IHeadImg2Mapper.selectById(robotVO.getObjID());

            if (null == headingImg) {
                if (null != head) {
                    IHeadImg2Mapper.insert(head);
                }
            } else {
                if (null != head) {
                    IHeadImg2Mapper.updateById(head);
                }
            }
        }

        //新增 战士（人员）
        if (robotVO.getUsers() != null && robotVO.getUsers().size()>0){
            List<Long> idList = new ArrayList<>();
            //编辑
            if (flag == 1){
                List<Long> ids = new ArrayList<>();
                QueryWrapper<RobotUserDO> queryWrapper1 = new QueryWrapper<>();
                queryWrapper1.eq("ROBOT_ID",robotVO.getObjID());
                List<RobotUserDO> list = robotUserMapper.selectList(queryWrapper1);
                list.forEach(item -> {
                    ids.add(item.getUserID());
                });

                robotVO.getUsers().forEach(item -> {
                    idList.add(item.getUserId());
                });

                // ids becomes the users both stored and sent; idList drops them and re-adds them,
                // so it ends with the same users, new ones first. E.g. stored [1,2], sent [2,3]:
                // ids [2], idList [3] then [3,2].
                ids.retainAll(idList);
                idList.removeAll(ids);

                idList.addAll(ids);

                QueryWrapper<RobotUserDO> queryWrapper2 = new QueryWrapper<>();
                queryWrapper2.eq("ROBOT_ID",robotVO.getObjID());
                // All links for the robot are deleted, and the loop below re-inserts one row per
                // user in idList.
                robotUserMapper.delete(queryWrapper2);
            }

            //新增
            else {
                robotVO.getUsers().forEach(item -> {
                    idList.add(item.getUserId());
                });

            }
            for (Long id : idList) {
                RobotUserDO robotUserDO = new RobotUserDO();
                robotUserDO.setUserID(id);
                robotUserDO.setRobotID(robotVO.getObjID());
                // Every link row is written with dataStatus 1.
                robotUserDO.setDataStatus(1);
                robotUserMapper.insert(robotUserDO);
            }
        }

        //战士id生成后，构建main_robot中的战士对象
        MainRobotDO mainRobotDO = new MainRobotDO();
        mainRobotDO.setRobotID(robotVO.getObjID());
        mainRobotDO.setRobotName(robotVO.getRobotName());
        // Company ID comes from the current security user's tenant ID, not from the VO.
        mainRobotDO.setCompanyID(BaseSecurityUtil.getUser().getTenantId());
        mainRobotDO.setDataStatus(1);
        mainRobotDO.setCreateTime(LocalDateTime.now());
        mainRobotDO.setLastTime(mainRobotDO.getCreateTime());

        //新增或更新 战士
        RobotDO robotDO = new RobotDO();
        BeanUtil.copyProperties(robotVO, robotDO);
        if (flag == 0) {
            // Secret key is the first 16 characters of a random UUID in upper case. By the UUID
            // layout these are 8 hex digits, a hyphen, 4 hex digits, a hyphen and 2 hex digits.
            robotDO.setSecretKey(IdUtil.randomUUID().substring(0,16).toUpperCase());
            robotDO.setCreateTime(LocalDateTime.now());
            robotDO.setLastTime(robotDO.getCreateTime());
            mainRobotDO.setSecretKey(robotDO.getSecretKey());
            map.put("result",Result.succeed(super.save(robotDO)));
            map.put("mainDO", mainRobotDO);
            return map;
        } else {
            // The existing row must exist: its create time is kept, and a missing row makes
            // robotOld null and throws on the next line.
            RobotDO robotOld = robotMapper.selectById(robotVO.getObjID());
            robotDO.setCreateTime(robotOld.getCreateTime());
            robotDO.setLastTime(LocalDateTime.now());
            robotDO.setObjID(robotOld.getObjID());
            // On edit, the key handed back is whatever the VO carried, not the stored one.
            mainRobotDO.setSecretKey(robotDO.getSecretKey());
            map.put("result",Result.succeed(super.updateById(robotDO)));
            map.put("mainDO", mainRobotDO);
            return map;
        }
    }

    @Override
    public Result<Boolean> deleteRobots(String robotID) {
        int num = 0;
        // Splits the comma list into longs, e.g. "1,2" becomes [1, 2].
        List<Long> list = Arrays.stream(robotID.split(",")).mapToLong(Convert::toLong).boxed().collect(Collectors.toList());

        //删除logo图标
        QueryWrapper<HeadingImg> queryWrapper = new QueryWrapper<>();
        // Head images are deleted by HEADIMG_ID because they share the robot's ID.
        queryWrapper.in("HEADIMG_ID",list);
        num += IHeadImg2Mapper.delete(queryWrapper);

        //删除关联人员
        QueryWrapper<RobotUserDO> queryWrapper1 = new QueryWrapper<>();
        queryWrapper1.in("ROBOT_ID",list);
        num += robotUserMapper.delete(queryWrapper1);

        //删除战士
        QueryWrapper<RobotDO> queryWrapper3 = new QueryWrapper<>();
        queryWrapper3.in("ROBOT_ID",list);
        num += robotMapper.delete(queryWrapper3);

        // Counts from all three deletes are summed, so success means at least one row was removed
        // in any table.
        return Result.succeed(num > 0);
    }

    @Override
    public Result<RobotVO>  robotDetail(Long robotID) {
        //创建 机器人 对象
        RobotVO robotVO = new RobotVO();

        //获取机器人
        RobotDO robotDO = robotMapper.selectById(robotID);
        BeanUtil.copyProperties(robotDO,robotVO);

        //获取机器人图标
        HeadingImg headingImg = IHeadImg2Mapper.selectById(robotVO.getObjID());

        //获取机器人服务人员
        QueryWrapper<RobotUserDO> queryWrapper = new QueryWrapper();
        queryWrapper.eq("ROBOT_ID",robotID);
        List<RobotUserDO> robotUserDOList = robotUserMapper.selectList(queryWrapper);
        List<RosterVO> list = new ArrayList<>();
        robotUserDOList.forEach(robotUser -> {
            // One organization lookup is made per linked user, so detail cost grows with the
            // number of linked users.
            SysUsers sysUsers = organizationService.userDetail(robotUser.getUserID());
            RosterVO rosterVO = new RosterVO();
            rosterVO.setUserId(sysUsers.getId());
            rosterVO.setUserName(sysUsers.getUserName());
            list.add(rosterVO);
        });
        robotVO.setUsers(list);

        //总装组件 ，组件对象返回前台
        robotVO.setHeadingImg(headingImg);
        return Result.succeed(robotVO);
    }

    @Override
    public Result<String> updateKey(Long robotID) {
        QueryWrapper<RobotDO> queryWrapper = new QueryWrapper<>();
        RobotDO robotDO =  new RobotDO();
        String secretKey = IdUtil.randomUUID().substring(0,16).toUpperCase();
        // A fresh key is stored only if no robot already holds it.
        queryWrapper.eq("SECRET_KEY",secretKey);
        if (robotMapper.selectCount(queryWrapper) == 0){
            QueryWrapper<RobotDO> queryWrapper1 = new QueryWrapper<>();
            queryWrapper1.eq("ROBOT_ID",robotID);
            robotDO.setObjID(robotID);
            robotDO.setSecretKey(secretKey);
            // Only the ID and the new key are set on robotDO, so only the SECRET_KEY column is
            // intended to change.
            robotMapper.update(robotDO,queryWrapper1);
        }
        // The generated key is returned in both branches, together with the code "200".
        return Result.succeed(secretKey,"200");
    }

    @Override
    public <E extends IPage<RobotDO>> E page(E page, Wrapper<RobotDO> queryWrapper) {
        // Paging is delegated unchanged to the MyBatis-Plus base service.
        return super.page(page, queryWrapper);
    }
}
