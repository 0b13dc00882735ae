/*
 * Accepts messages from outside services at /v1/service/sendMessge. The msg JSON is parsed into a
 * message bean subclass chosen by the numeric type. The code fills in company, sender and receiver
 * names, then hands the result to MessageProducerService. Each stage is appended as a timestamped
 * line to a text log under the directory named by the thumbnail_url property. The JSON reply
 * always carries "success" and, when msg is empty, also carries "error".
 */
package com.garnedor.mp.im.controller;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.authorization.organ.service.IHussarBaseStaffBoService;
import com.garnedor.hussar.authorization.organ.vo.StaffBo;
import com.garnedor.hussar.authorization.permit.model.SysUsers;
import com.garnedor.hussar.platform.core.utils.HussarUtils;
import com.garnedor.mp.common.config.OrganizationProperties;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.FileMsgBean;
import com.garnedor.mp.im.model.ImgMsgBean;
import com.garnedor.mp.im.model.LocationMsgBean;
import com.garnedor.mp.im.model.MeetingMsgBean;
import com.garnedor.mp.im.model.VCardMsgBean;
import com.garnedor.mp.im.model.VoiceMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.push.service.MessageProducerService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiParam;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "外部服务发消息接口")
public class WebServiceController {

    private static final Logger log = LoggerFactory.getLogger(WebServiceController.class);

    /**
     * Read only to locate the log file through the thumbnail_url property.
     */
    @Resource
    private Environment environment;

    /**
     * Supplies the default company id for messages that arrive without one.
     */
    @Resource
    private OrganizationProperties organizationProperties;

    @Resource
    IHussarBaseStaffBoService hussarBaseStaffBoService;

    @Resource
    IOrganizationBoService organizationBoService;

    @Resource

    MessageProducerService messageProducerService;

    /**
     * description:[外部服务发送消息]
     *
     * @param msgType
     * @param msg
     * @param userId
     * @return JSONObject
     */
    @PostMapping("/v1/service/sendMessge")
    public JSONObject sendMessage(@RequestParam("type") @ApiParam("消息类型") String msgType,
                                  @RequestParam("msg") @ApiParam("消息内容") String msg,
                                  @RequestParam("userId") @ApiParam("用户id") String userId) throws UnsupportedEncodingException {
        // An empty msg stops the call before any parsing or pushing and answers success "false"
        // with an error text.
        JSONObject resultJson = new JSONObject();
        writerFileContent("发送消息开始");
        if(StrUtil.isEmpty(msg)){
            resultJson.put("success","false");
            resultJson.put("error","msg不能为空参数");
            return resultJson;
        }

        writerFileContent("发送消息----"+msg+"----进行中");

        BaseMsgBean baseMsgBean;
        // The type parameter is matched against each MsgType ordinal written as a decimal string.
        // For example, "3" selects whichever constant has ordinal 3. Any type with no branch is
        // parsed as a plain BaseMsgBean, so only the base fields are read.
        if ((BaseMsgBean.MsgType.IMAGE.ordinal() + "").equals(msgType)) {
            baseMsgBean = JSON.parseObject(msg, ImgMsgBean.class);
        } else if ((BaseMsgBean.MsgType.AUDIO.ordinal() + "").equals(msgType)) {
            baseMsgBean = JSON.parseObject(msg, VoiceMsgBean.class);
        } else if ((BaseMsgBean.MsgType.FILETYPE.ordinal() + "").equals(msgType)) {
            baseMsgBean = JSON.parseObject(msg, FileMsgBean.class);
        } else if ((BaseMsgBean.MsgType.VCARD.ordinal() + "").equals(msgType)) {
            baseMsgBean = JSON.parseObject(msg, VCardMsgBean.class);
        } else if ((BaseMsgBean.MsgType.ARTICLES.ordinal() + "").equals(msgType)) {
            baseMsgBean = JSON.parseObject(msg, ArticleMsgBean.class);
        } else if ((BaseMsgBean.MsgType.LOCATION.ordinal() + "").equals(msgType)) {
            baseMsgBean = JSON.parseObject(msg, LocationMsgBean.class);
        } else if ((BaseMsgBean.MsgType.MEETING.ordinal() + "").equals(msgType)) {
            baseMsgBean = JSON.parseObject(msg, MeetingMsgBean.class);
        } else {
            baseMsgBean = JSON.parseObject(msg, BaseMsgBean.class);
        }

        // The mode comes from the parsed JSON, not from a request parameter, and becomes a string
        // for the ordinal comparisons below.
        String mode = baseMsgBean.getMode().ordinal() + "";

        // Messages with no company id get the configured default company id and a fixed company
        // name.
        if (HussarUtils.isEmpty(baseMsgBean.getCompID())) {
            baseMsgBean.setCompID(organizationProperties.getDefaultCompanyId().toString());
            baseMsgBean.setCompName("Example Corp");
        }

        // In PUBPLAT mode the sender is forced to the system account, whatever the JSON said.
        if (mode.equals(BaseMsgBean.Mode.PUBPLAT.ordinal() + "")) {
            baseMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
            baseMsgBean.setSenderName("系统");
            baseMsgBean.setResource("system");
        }

        if (!mode.equals(BaseMsgBean.Mode.PUBPLAT.ordinal() + "")) {
            // In every other mode the senderCode must be a numeric staff id; the staff name found
            // for it replaces any name sent.
            StaffBo staffBo = hussarBaseStaffBoService.findStaffByStaffId(Long.parseLong(baseMsgBean.getSenderCode()));
            baseMsgBean.setSenderName(staffBo.getStaffName());
        }
        // The receiverCode must parse as a long user id, and the receiver name is always taken
        // from the user record.
        SysUsers sysUsers = organizationBoService.userDetail(Long.parseLong(baseMsgBean.getReceiverCode()));
        baseMsgBean.setReceiverName(sysUsers.getUserName());
        // The request's type overrides the bean's own msgType by indexing MsgType.values(), so it
        // must be a valid ordinal.
        baseMsgBean.setMsgType(BaseMsgBean.MsgType.values()[Integer.parseInt(msgType)]);

        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        pushMessageDTO.setBaseMsgBean(baseMsgBean);
        // When userId URL-decodes to "@all", the receiver id list is left empty. Otherwise the
        // userId is passed on exactly as received, not decoded.
        pushMessageDTO.setReceiverIds("@all".equals(URLDecoder.decode(userId, "utf-8")) ? "" : userId);
        pushMessageDTO.setMsgType(baseMsgBean.getMsgType());
        pushMessageDTO.setMode(baseMsgBean.getMode());
        // The reply's success field takes whatever sendMessage returns.
        resultJson.put("success", messageProducerService.sendMessage(pushMessageDTO));
        writerFileContent("发送消息结束");
        return resultJson;
    }

    /**
     * description:[记录日志]
     * @param newContent
     * return void
     */
    private void writerFileContent(String newContent) {
        // Every call appends to the same file, ${thumbnail_url}/logs/sendMessLog.txt.
        File file = new File(environment.getProperty("thumbnail_url") + "/logs/sendMessLog.txt");
        try {
            if (!file.exists()) {
                // 日志目录（${thumbnail_url}/logs）不存在时先建出
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            // Opens the file in append mode, and try-with-resources closes it after each line of
            // the form "timestamp:content" followed by CRLF.
            try (FileWriter fileWriter = new FileWriter(file, true)) {
                fileWriter.write(DateUtil.now() + ":" + newContent + "\r\n");
            }
        } catch (IOException e) {
            // Write failures are only logged at debug level, so a logging problem never stops the
            // message from being sent.
            log.debug(e.getMessage());
        }
    }
}
