/*
 * Serves the customer-service robot endpoints under /v1/custom. One endpoint picks a random staff
 * member linked to a robot, pushes a welcome notice to the caller and an open-window event to that
 * staff member. The others forward question evaluations and run create, read, update, delete and
 * key refresh on robots. Create and edit both call robotService.saveOrEditRobots, which returns a
 * map holding "result" and "mainDO". The controller then stores that MainRobotDO through
 * mainRobotService. Delete removes ids from mainRobotService before robotService, so the two
 * stores change together.
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.convert.Convert;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.metadata.IPage;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.mp.common.annotation.ApiVersion;
import com.garnedor.mp.common.annotation.LoginUser;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.utils.JqxSpringUtil;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.custom.MainRobotDO;
import com.garnedor.mp.im.model.custom.RobotDO;
import com.garnedor.mp.im.model.custom.RobotUserDO;
import com.garnedor.mp.im.model.custom.RobotVO;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.service.MainRobotService;
import com.garnedor.mp.im.service.RobotService;
import com.garnedor.mp.im.service.RobotUserService;
import com.garnedor.mp.organization.model.linkman.UserStaffVo;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.push.model.PushEventMessageDTO;
import com.garnedor.mp.push.service.MessageProducerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Api(tags = "客服相关接口，待测2023-10-17")
@ApiVersion
@RestController
@RequestMapping("/v1/custom")
public class RobotController {

    /**
     * 机器人与客服的关联
     */
    @Resource
    private RobotUserService robotUserService;

    /**
     * Holds the robot records themselves; it also runs question evaluation and key refresh.
     */
    @Resource
    private RobotService robotService;

    /**
     * Resolves a staff user id into the UserStaffVo returned to the caller.
     */
    @Resource
    private IOrganizationBoService organizationBoService;

    /**
     * Sends both pushes in getCustomUser: the chat notice through sendMessage and the window event
     * through sendEventMessage.
     */
    @Resource
    private MessageProducerService pushService;

    /**
     * Keeps a second copy of each robot; it is kept in step with robotService on save, edit and
     * delete.
     */
    @Resource
    private MainRobotService mainRobotService;



    /**
     * 根据机器人ID，返回随机的一个员工
     * @param robotID
     */
    @ApiOperation(value = "根据机器人ID随机获取一个客服")
    @GetMapping
    public Result<UserStaffVo> getCustomUser(@ApiIgnore @LoginUser CurrentLoginUser loginUser,
                                             @RequestParam("robotID") @ApiParam ("机器人ID") Long robotID,
                                             @RequestParam("robotName") String robotName) {

        // Loads every robot-staff link row whose ROBOT_ID equals the requested robot.
        QueryWrapper<RobotUserDO> robotUserDOQueryWrapper =new QueryWrapper<>();
        List<RobotUserDO> robotUserDOList = robotUserService.list(robotUserDOQueryWrapper.eq("ROBOT_ID",robotID));
        if (robotUserDOList == null || robotUserDOList.isEmpty()) {
            // When no staff member is linked to the robot, the call still succeeds, but with null
            // data, and nothing is pushed.
            return Result.succeed(null);
        }
        // Chooses one link uniformly at random. With 3 links, nextInt(3) yields 0, 1 or 2, and
        // that row's user id becomes the staff member to contact.
        Long id = robotUserDOList.get(new Random().nextInt(robotUserDOList.size())).getUserID();
        UserStaffVo userStaffVo = organizationBoService.getLinkManInfo(id);
        // Both pushes happen only when the staff lookup finds someone; otherwise the method
        // returns succeed(null) without sending anything.
        if (null != userStaffVo){
            //先向机器人发送一条欢迎消息
            NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
            PushMessageDTO pushMessageDTO = new PushMessageDTO();
            // Uses the MyBatis-Plus IdWorker to generate a numeric id, which becomes the message
            // id as a string.
            noticeMsgBean.setMsgID(String.valueOf(IdWorker.getId(noticeMsgBean)));
            noticeMsgBean.setEventType(NoticeMsgBean.EventType.BLANK);
            noticeMsgBean.setBody("您好，人工客服"+userStaffVo.getUserName()+"为您提供服务");
            // The robot is the addressed receiver of the notice; the logged-in user is recorded
            // below as the party who actually gets the message.
            noticeMsgBean.setValue(String.valueOf(robotID));
            noticeMsgBean.setReceiver(String.valueOf(robotID));
            noticeMsgBean.setReceiverCode(robotID.toString());
            noticeMsgBean.setReceiverName(robotName);
            noticeMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
            noticeMsgBean.setSenderName("系统");
            noticeMsgBean.setResource("system");
            noticeMsgBean.setMsgType(BaseMsgBean.MsgType.NOTICE);
            noticeMsgBean.setMode(BaseMsgBean.Mode.CUSTOMERCHAT);
            noticeMsgBean.setMsgTime(DateUtil.now());
            noticeMsgBean.setMsgReceiverCode(loginUser.getId());
            noticeMsgBean.setMsgReceiverName(loginUser.getUserName());
            // Leaves the company id null when the user has no company, so toString is never called
            // on an empty value.
            noticeMsgBean.setCompID(ToolUtil.isNotEmpty(loginUser.getCompanyID())?loginUser.getCompanyID().toString():null);
            noticeMsgBean.setCompName(loginUser.getCompanyName());
            pushMessageDTO.setBaseMsgBean(noticeMsgBean);
            pushMessageDTO.setMode(BaseMsgBean.Mode.CUSTOMERCHAT);
            // Sends the notice to the logged-in user's id, not to the robot or the chosen staff
            // member.
            pushMessageDTO.setReceiverIds(String.valueOf(loginUser.getId()));
            pushService.sendMessage(pushMessageDTO);

            //再通知机器人窗口打开
            EventMsgBean eventMsgBean = new EventMsgBean();

            eventMsgBean.setEventTime(DateUtil.now());
            eventMsgBean.setEventType(EventMsgBean.EventType.OPENWINDOW);
            eventMsgBean.setMode(BaseMsgBean.Mode.CUSTOMERCHAT);
            eventMsgBean.setSenderResource("system");
            eventMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
            // Ties the window to the pair of robot and customer as "robotID,userID". For example,
            // robot 5 and user 42 give "5,42".
            eventMsgBean.setObjID(robotID+","+loginUser.getId());

            PushEventMessageDTO eventMessageDTO = new PushEventMessageDTO();
            eventMessageDTO.setMsg(eventMsgBean);
            // Sends the open-window event to the chosen staff member, so the customer gets the
            // notice and staff gets the event.
            eventMessageDTO.setUserID(userStaffVo.getUserId()+"");
            pushService.sendEventMessage(eventMessageDTO);

        }
        return Result.succeed(userStaffVo);
    }


    @ApiOperation(value = "评价问题")
    @PostMapping("evaluate/question")
    public Result<Boolean> evaluateQuestion(@ApiIgnore @LoginUser CurrentLoginUser loginUser,
                                            @RequestParam("robotID") Long robotID,
                                            @RequestParam("robotName") String robotName,
                                            @RequestParam(value = "questionID", required = false) String questionID,
                                            @RequestParam("evaluation") String evaluation){

        // Turns a missing questionID into an empty string, so the service never receives null for
        // it.
        questionID = null == questionID ? "" : questionID;
        return Result.succeed(robotService.evaluateQuestion(loginUser,robotID,robotName,questionID,evaluation));
    }


    /**
     * 获取机器人列表
     */
    @ApiOperation(value = "获取机器人列表")
    @GetMapping("robots")
    public Result<IPage> queryRobotList(@RequestParam(required = false) String searchKey,
                                @RequestParam(required = false,defaultValue = "1")int pageNum,
                                @RequestParam(required = false,defaultValue = "20") int pageSize){
        PageDTO<RobotDO> pageDTO = new PageDTO<>();
        pageDTO.setPageSize(pageSize);
        pageDTO.setPageNum(pageNum);
        // A null or empty search key becomes "", so the LIKE below runs with an empty pattern
        // instead of failing on trim.
        String robotName = StrUtil.isEmpty(searchKey) ? "" : searchKey;
        QueryWrapper<RobotDO> queryWrapper = new QueryWrapper<>();
        // The key is trimmed and passed through replaceSpecialChar before the LIKE. Separately,
        // last() appends ORDER BY SHOW_ORDER verbatim to the end of the generated SQL.
        queryWrapper.like("ROBOT_NAME", JqxSpringUtil.replaceSpecialChar(robotName.trim())).last("ORDER BY SHOW_ORDER");

        return Result.succeed(robotService.page(pageDTO, queryWrapper));
    }

    /**
     * 新增机器人
     */
    @ApiOperation(value = "新增机器人")
    @PostMapping("robots")
    public Result<Boolean> saveRobots(@RequestBody RobotVO robotVO){
        // Mode 0 selects create; editRobots passes 1. The map must carry the keys "result" and
        // "mainDO", because the casts below read them without checks.
        Map<String ,Object> map = robotService.saveOrEditRobots(robotVO, 0);
        Result<Boolean> result = (Result<Boolean>) map.get("result");
        MainRobotDO mainRobotDO = (MainRobotDO) map.get("mainDO");
        // The main-robot copy is saved after the primary save, and the response reflects only the
        // primary save's result.
        mainRobotService.saveRobot(mainRobotDO);
        return result;
    }

    @ApiOperation(value = "删除机器人")
    @DeleteMapping("robots/{robotID}")
    public Result<Boolean> deleteRobots(@PathVariable String robotID){
        // The path variable may hold several ids separated by commas. For example, "3,7" becomes
        // [3, 7] for the main-robot store.
        List<Long> list = Arrays.stream(robotID.split(","))
                .mapToLong(Convert::toLong)
                .boxed()
                .collect(Collectors.toList());
        // Main-robot rows are removed for the current user's tenant first. The raw comma string is
        // then passed on to robotService.
        mainRobotService.deleteRobot(list, BaseSecurityUtil.getUser().getTenantId());
        return robotService.deleteRobots(robotID);
    }

    @ApiOperation(value = "获取单个机器人详情")
    @GetMapping("robots/{robotID}")
    public Result<RobotVO> robotDetail(@PathVariable Long robotID){
        return robotService.robotDetail(robotID);
    }

    @ApiOperation(value = "修改机器人")
    @PatchMapping("robots/{robotID}")
    public Result<Boolean> editRobots(@RequestBody RobotVO robotVO, @PathVariable Long robotID){
        // The id in the path overwrites any objID sent in the body, so the path decides which
        // robot is edited.
        robotVO.setObjID(robotID);
        Map<String ,Object> map = robotService.saveOrEditRobots(robotVO, 1);
        Result<Boolean> result = (Result<Boolean>) map.get("result");
        MainRobotDO mainRobotDO = (MainRobotDO) map.get("mainDO");
        mainRobotService.saveRobot(mainRobotDO);
        return result;
    }

    /**
     * @Description: 刷新key
     * @Param [robotID]
     **/
    @ApiOperation(value = "刷新KEY")
    @PatchMapping("{robotID}/key")
    public Result<String> updateKey(@PathVariable Long robotID){
        // Refreshes the robot's key in robotService; the service's Result<String> is returned
        // unchanged.
        return robotService.updateKey(robotID);
    }

}
