/*
 * Builds group chat avatars and sends group notices and event messages through the push producer.
 * generateRoomHeadImg fetches up to nine member pictures from the file service and falls back to
 * text avatars. It merges them into one PNG, uploads it, and records the returned file ID and a
 * modify time on the room through GroupMapper. Each sendRoomNotice overload fills a NoticeMsgBean
 * with group-chat mode, NOTICE type and unread status, then ends in the single-argument overload,
 * which wraps it in a PushMessageDTO. sendEventMsg does the same for an EventMsgBean with a
 * PushEventMessageDTO, and only the GroupDO notice variant reads GroupUserService, to time removal
 * notices.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.google.common.collect.Lists;
import com.garnedor.hussar.common.security.BaseSecurityUtil;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.hussar.platform.core.base.apiresult.ApiResponse;
import com.garnedor.hussar.platform.core.utils.date.LocalDateTimeUtil;
import com.garnedor.hussar.support.oss.api.service.OssService;
import com.garnedor.hussar.support.oss.core.support.dto.ThumbnailDto;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.common.model.HeadingImg;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.common.model.group.GroupVO;
import com.garnedor.mp.common.utils.ApiCreateRoomImgUtil;
import com.garnedor.mp.im.dao.group.GroupMapper;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.NoticeMsgBean;
import com.garnedor.mp.im.model.db.GroupDO;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.service.GroupManageService;
import com.garnedor.mp.im.service.GroupUserService;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.push.model.PushEventMessageDTO;
import com.garnedor.mp.push.service.MessageProducerService;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.imageio.ImageIO;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * @description 群聊服务业务类
 */
@Service
public class GroupManageServiceImpl implements GroupManageService {

    /**
     * 组织架构服务
     */
    @Resource
    private IOrganizationBoService organizationService;

    /**
     * 消息推送服务
     */
    @Resource
    private MessageProducerService pushService;

    /**
     * 群聊人员服务
     */
    @Resource
    private GroupUserService groupUserService;

    @Autowired
    Environment environment;

    /**
     * Used by generateRoomHeadImg to store the uploaded head file ID and to stamp the room's
     * modify time.
     */
    @Resource
    GroupMapper groupMapper;

    /**
     * 文件服务接口
     */
    @Resource
    OssService ossService;

    @Override
    public void generateRoomHeadImg(GroupVO groupVO) throws IOException {
        // Only the first nine members are drawn; subList gives a view over the caller's list, so
        // 12 users yield entries 0 to 8.
        List<RosterVO> rosterVOList;
        if (groupVO.getUsers().size() > 9) {
            rosterVOList = groupVO.getUsers().subList(0, 9);
        } else {
            rosterVOList = groupVO.getUsers();
        }
        List<Long> userIDList = rosterVOList.stream().map(RosterVO::getUserId).collect(Collectors.toList());
        // Name lookup by user ID; a duplicate ID keeps its first name, and a null name becomes
        // "?", which is what the text-avatar fallback then receives.
        Map<Long, String> userNameMap = rosterVOList.stream().collect(Collectors.toMap(RosterVO::getUserId, r -> r.getUserName() != null ? r.getUserName() : "?", (v1, v2) -> v1));
        List<BufferedImage> bufferedImageList = Lists.newArrayList();

        // 批量获取用户头像ID
        List<HeadingImg> fileIDList = organizationService.queryUserHeadFileID(userIDList);
        // Keyed by each record's headimgId with the file ID as value, and read below with user IDs
        // as keys; null records and records with a null headimgId are skipped, and a null result
        // from the organization service leaves the map empty.
        Map<Long, Long> headImgMap = new HashMap<>();
        if (fileIDList != null) {
            for (HeadingImg img : fileIDList) {
                if (img != null && img.getHeadimgId() != null) {
                    headImgMap.put(img.getHeadimgId(), img.getFileId());
                }
            }
        }

        // 缩略图尺寸常量
        int thumbSize = 100;
        // Asks the file service for a 100 by 100 thumbnail rather than the full picture; the text
        // avatars below use the same size.
        ThumbnailDto thumbnailDto = new ThumbnailDto();
        thumbnailDto.setWidth(thumbSize);
        thumbnailDto.setHeight(thumbSize);

        // Iterates the ID list rather than the map, so a repeated user ID yields two tiles and
        // tile order follows member order.
        for (Long userId : userIDList) {
            try {
                // 从Map中获取fileID
                Long fileID = headImgMap.get(userId);
                if (fileID != null) {
                    // Any exception in this block, including a failed download or data that is not
                    // a byte array, is swallowed and falls through to the text avatar.
                    byte[] headImgByte = (byte[]) ossService.backgroundDownload(fileID, thumbnailDto).getData();
                    if (headImgByte != null && headImgByte.length > 0) {
                        ByteArrayInputStream in = new ByteArrayInputStream(headImgByte);
                        // ImageIO.read returns null when no installed reader recognises the bytes;
                        // that case also falls through to the text avatar.
                        BufferedImage bufferedImage = ImageIO.read(in);
                        if (bufferedImage != null) {
                            bufferedImageList.add(bufferedImage);
                            // Skips the text fallback once a real picture has been added for this
                            // user.
                            continue;
                        }
                    }
                }
            } catch (Exception e) {
                // 如果发生异常则使用文字头像填充
            }
            // 当读取不到自定义头像或者读取异常时，使用文字填充
            String userName = userNameMap.get(userId);
            // The text for the avatar is derived from the user name, which may be the "?"
            // placeholder set above.
            String avatar = ApiCreateRoomImgUtil.getAvatarText(userName);
            bufferedImageList.add(ApiCreateRoomImgUtil.createTextAvatar(avatar, thumbSize, thumbSize));
        }

        // Tiles are combined in the order they were added, one per entry in the ID list.
        BufferedImage bufferedImage = ApiCreateRoomImgUtil.getCombinationOfhead(bufferedImageList);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ImageIO.write(bufferedImage, "png", byteArrayOutputStream);
        // Wraps the PNG as an upload item named after the room ID with a .png suffix and content
        // type image/png; the size threshold equals the PNG's length and the JVM temp directory is
        // its storage location.
        DiskFileItem fileItem = new DiskFileItem("file", "image/png",
                false, groupVO.getRoomID() + ".png", byteArrayOutputStream.size(),
                new File(System.getProperty("java.io.tmpdir")));
        // If copying into the item fails, the stack trace is printed and execution continues to
        // the upload below.
        try (InputStream input = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
             OutputStream os = fileItem.getOutputStream()) {
            IOUtils.copy(input, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
        CommonsMultipartFile commonsMultipartFile = new CommonsMultipartFile(fileItem);
        ThumbnailDto thumbnailDtoTemp = new ThumbnailDto();
        // The upload passes an empty ThumbnailDto; the file ID in the response data becomes the
        // room's head file.
        ApiResponse<Long> rs = ossService.backgroundUpload(commonsMultipartFile, thumbnailDtoTemp);
        Long fileId = rs.getData();
        // Saves the new file ID for the room with an empty string and 0L for the remaining
        // arguments, then stamps the modify time with the current date-time string.
        groupMapper.saveRoomHeadInfo(groupVO.getRoomID(), fileId, "", 0L);
        groupMapper.updateRomeModifyTime(groupVO.getRoomID(), DateUtil.now());
    }

    @Override
    public void sendRoomNotice(GroupDO groupDO, String msgBody, String noticeUserID, NoticeMsgBean.EventType eventType) {
        NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
        noticeMsgBean.setMsgID(String.valueOf(IdWorker.getId(noticeMsgBean)));
        noticeMsgBean.setBody(msgBody);
        noticeMsgBean.setMode(BaseMsgBean.Mode.GROUPCHAT);
        noticeMsgBean.setEventType(eventType);
        // Pattern puts a colon, not a dot, before the milliseconds; it applies only to this
        // overload, and the others use DateUtil.now().
        DateTimeFormatter df = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss:SSS");
        // For user removal and group deletion the notice is timed with the member row's last time
        // instead of the current time.
        if (eventType.equals(NoticeMsgBean.EventType.DELETEUSER) || eventType.equals(NoticeMsgBean.EventType.DELETEGROUP)) {
            String thisNoticeUserId = noticeUserID;
            if (StringUtils.isNotEmpty(noticeUserID)) {
                // Only the first of a comma-separated list is looked up, so "12,34" looks up 12;
                // an empty or null value is passed on unchanged.
                thisNoticeUserId = noticeUserID.split(",")[0];
            }
            QueryWrapper<GroupUserDO> queryWrapper = new QueryWrapper<>();
            // Selects the membership row of that user in this group through GroupUserService.
            queryWrapper.eq("GROUP_ID", groupDO.getGroupId()).eq("USER_ID", thisNoticeUserId);
            GroupUserDO groupUserDO = groupUserService.getOne(queryWrapper);
            noticeMsgBean.setMsgTime(LocalDateTimeUtil.format(groupUserDO.getLastTime(), df));
        } else {
            noticeMsgBean.setMsgTime(LocalDateTimeUtil.format(LocalDateTime.now(), df));
        }
        noticeMsgBean.setMsgType(BaseMsgBean.MsgType.NOTICE);
        noticeMsgBean.setReceiverCode(groupDO.getGroupId().toString());
        noticeMsgBean.setReceiverName(groupDO.getGroupName());
        // Sender is the IM system ID with fixed name and resource, company ID and name come from
        // constants rather than the current user, and no receiver is set, the full noticeUserID
        // going into value instead.
        noticeMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        noticeMsgBean.setSenderName("系统");
        noticeMsgBean.setResource("system");
        noticeMsgBean.setValue(noticeUserID);
        noticeMsgBean.setRead(BaseMsgBean.Read.UNREAD);
        noticeMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        noticeMsgBean.setCompID(IMConstants.DEFAULT_COMPANY_ID+"");
        noticeMsgBean.setCompName("示例企业");
        sendRoomNotice(noticeMsgBean);

    }


    /**
     * Variant for callers holding a room ID and name instead of a GroupDO; the time is
     * DateUtil.now() and the receiver string is stored as given.
     */
    public void sendRoomNotice(Long roomID, String roomName, String value, String msgBody, String receiver, NoticeMsgBean.EventType eventType) {
        NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
        noticeMsgBean.setMsgID(String.valueOf(IdWorker.getId(noticeMsgBean)));
        noticeMsgBean.setBody(msgBody);
        noticeMsgBean.setMode(BaseMsgBean.Mode.GROUPCHAT);
        noticeMsgBean.setEventType(eventType);
        noticeMsgBean.setMsgTime(DateUtil.now());
        noticeMsgBean.setMsgType(BaseMsgBean.MsgType.NOTICE);
        noticeMsgBean.setReceiverCode(roomID.toString());
        noticeMsgBean.setReceiverName(roomName);
        noticeMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        noticeMsgBean.setSenderName("系统");
        noticeMsgBean.setResource("system");
        noticeMsgBean.setValue(value);
        noticeMsgBean.setReceiver(receiver);
        noticeMsgBean.setRead(BaseMsgBean.Read.UNREAD);
        noticeMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        // Company comes from the logged-in user's tenant; an empty tenant ID leaves compID null.
        noticeMsgBean.setCompID(ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId()) ? BaseSecurityUtil.getUser().getTenantId().toString() : null);
        noticeMsgBean.setCompName(BaseSecurityUtil.getUser().getTenantName());
        sendRoomNotice(noticeMsgBean);
    }

    public void sendRoomNotice(Long roomID, String roomName, String value, String msgBody, List<String> receiver, NoticeMsgBean.EventType eventType) {
        // Joins receivers with commas, so ["1","2"] becomes "1,2"; a null list throws
        // NullPointerException in String.join.
        sendRoomNotice(roomID, roomName, value, msgBody, String.join(",", receiver), eventType);
    }

    /**
     * Common end point of the notice overloads: the DTO message type is always NOTICE and its mode
     * is copied from the bean.
     */
    public void sendRoomNotice(NoticeMsgBean noticeMsgBean) {
        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        pushMessageDTO.setBaseMsgBean(noticeMsgBean);
        pushMessageDTO.setMode(noticeMsgBean.getMode());
        pushMessageDTO.setMsgType(BaseMsgBean.MsgType.NOTICE);
        pushService.sendMessage(pushMessageDTO);
    }

    @Override
    public void sendEventMsg(EventMsgBean eventMsgBean, String userIDs) {
        PushEventMessageDTO pushEventMessageDTO = new PushEventMessageDTO();
        pushEventMessageDTO.setMsg(eventMsgBean);
        pushEventMessageDTO.setUserID(userIDs);
        pushService.sendEventMessage(pushEventMessageDTO);
    }

    /**
     * Builds a group-chat event from the system resource with a fresh MyBatis-Plus IdWorker ID and
     * the current time, then sends it through the overload above.
     */
    public void sendEventMsg(Long senderCode, EventMsgBean.EventType eventType, String userIDs) {
        EventMsgBean eventMsgBean = new EventMsgBean();
        eventMsgBean.setObjID(String.valueOf(IdWorker.getId(eventMsgBean)));
        eventMsgBean.setMode(BaseMsgBean.Mode.GROUPCHAT);
        eventMsgBean.setSenderCode(senderCode.toString());
        eventMsgBean.setSenderResource("system");
        eventMsgBean.setEventTime(DateUtil.now());
        eventMsgBean.setEventType(eventType);
        sendEventMsg(eventMsgBean, userIDs);
    }

    @Override
    public void sendRoomNotice(Long roomID, String roomName, String value, String body, Long senderCode, String senderName, List<String> receiver, NoticeMsgBean.EventType eventType) {
        NoticeMsgBean noticeMsgBean = new NoticeMsgBean();
        noticeMsgBean.setMsgID(String.valueOf(IdWorker.getId(noticeMsgBean)));
        noticeMsgBean.setBody(body);
        noticeMsgBean.setMode(BaseMsgBean.Mode.GROUPCHAT);
        noticeMsgBean.setEventType(eventType);
        noticeMsgBean.setMsgTime(DateUtil.now());
        noticeMsgBean.setMsgType(BaseMsgBean.MsgType.NOTICE);
        noticeMsgBean.setReceiverCode(roomID.toString());
        noticeMsgBean.setReceiverName(roomName);
        noticeMsgBean.setSenderCode(senderCode.toString());
        noticeMsgBean.setSenderName(senderName);
        noticeMsgBean.setResource("system");
        noticeMsgBean.setValue(value);
        noticeMsgBean.setReceiver(String.join(",", receiver));
        noticeMsgBean.setRead(BaseMsgBean.Read.UNREAD);
        noticeMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        noticeMsgBean.setCompID(ToolUtil.isNotEmpty(BaseSecurityUtil.getUser().getTenantId()) ? BaseSecurityUtil.getUser().getTenantId().toString() : null);
        noticeMsgBean.setCompName(BaseSecurityUtil.getUser().getTenantName());
        sendRoomNotice(noticeMsgBean);
    }
}
