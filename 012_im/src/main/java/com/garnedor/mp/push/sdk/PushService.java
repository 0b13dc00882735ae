/*
 * A single shared instance builds article messages and posts them to the push server. Callers make
 * each article with buildArticle, wrap the list with buildArticleMsgBean, then call postMessage.
 * postMessage adds the company fields, wraps the message in a PushMessageDTO with the receivers
 * joined by commas, and POSTs it as JSON to the server address plus the message path. The class
 * keeps no mutable state beyond its constants.
 */
package com.garnedor.mp.push.sdk;

import cn.hutool.core.date.DateUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.garnedor.mp.common.constant.IMConstants;
import com.garnedor.mp.im.model.ArticleBean;
import com.garnedor.mp.im.model.ArticleMsgBean;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.push.PushMessageDTO;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 消息推送SDK：组装图文消息，并以推送服务的远程接口（/v1/remotepush/message）发送给指定用户
 */
public class PushService {

    private static final Logger log = LoggerFactory.getLogger(PushService.class);

    /**
     * Created eagerly. The private constructor leaves getInstance as the only way to get an
     * instance.
     */
    private static final PushService INSTANCE = new PushService();

    /**
     * 推送服务的消息接口
     */
    private static final String MESSAGE_PATH = "/v1/remotepush/message";

    /**
     * Passed to the hutool request as its timeout, in milliseconds.
     */
    private static final int TIMEOUT_MILLIS = 10000;

    private PushService() {
    }

    public static PushService getInstance() {
        return INSTANCE;
    }

    /**
     * 组装一条图文
     *
     * @param icon 图文图标；推送接口只传消息内容，不上传文件，图标不随消息发送
     */
    public ArticleBean buildArticle(String title, String subTitle, File icon, String url, String webUrl,
                                    ArticleBean.LinkType linkType, String bid, String showOrder) {
        ArticleBean articleBean = new ArticleBean();
        // The id is a snowflake number from IdWorker, stored as text. articleMsgId and fileID are
        // left null here.
        articleBean.setObjID(String.valueOf(IdWorker.getId(articleBean)));
        articleBean.setTitle(title);
        articleBean.setSubTitle(subTitle);
        articleBean.setUrl(url);
        articleBean.setWebUrl(webUrl);
        articleBean.setLinkType(linkType);
        articleBean.setBid(bid);
        // Kept as text here, while BaseMsgBean.showOrder is an Integer.
        articleBean.setShowOrder(showOrder);
        return articleBean;
    }

    /**
     * 组装图文消息，由微应用（appId、appName）发出
     */
    public ArticleMsgBean buildArticleMsgBean(List<ArticleBean> articles, BaseMsgBean.Mode mode, String appId, String appName) {
        ArticleMsgBean articleMsgBean = new ArticleMsgBean();
        articleMsgBean.setArticles(articles);
        articleMsgBean.setMsgID(String.valueOf(IdWorker.getId(articleMsgBean)));
        // The first article's title becomes the message body, so an empty list throws
        // IndexOutOfBoundsException and a null list throws NullPointerException.
        articleMsgBean.setBody(articles.get(0).getTitle());
        articleMsgBean.setMode(mode);
        // hutool's DateUtil.now gives the current time as yyyy-MM-dd HH:mm:ss text.
        articleMsgBean.setMsgTime(DateUtil.now());
        articleMsgBean.setMsgType(BaseMsgBean.MsgType.ARTICLES);
        // The micro-app is recorded as the receiver, and the system id as the sender.
        articleMsgBean.setReceiverCode(appId);
        articleMsgBean.setReceiverName(appName);
        articleMsgBean.setSenderCode(IMConstants.IM_SYSTEM_ID.toString());
        articleMsgBean.setSenderName("系统");
        articleMsgBean.setResource("system");
        articleMsgBean.setStatus(BaseMsgBean.Status.RECEIVEING);
        return articleMsgBean;
    }

    /**
     * 发送消息给接收人
     *
     * @param appId  发送消息的微应用ID（已在消息的接收方编码中）
     * @param appKey 微应用密钥，推送接口不校验
     * @param server 推送服务地址，如 http://127.0.0.1:8080
     * @return 推送服务接受时为true
     */
    public boolean postMessage(ArticleMsgBean articleMsgBean, List<String> receiverIds, String appId, String appKey,
                               String companyId, String companyName, String server) {
        // The caller's message is changed in place, and any company values it already had are
        // overwritten.
        articleMsgBean.setCompID(companyId);
        articleMsgBean.setCompName(companyName);
        PushMessageDTO pushMessageDTO = new PushMessageDTO();
        pushMessageDTO.setBaseMsgBean(articleMsgBean);
        pushMessageDTO.setMode(articleMsgBean.getMode());
        pushMessageDTO.setMsgType(articleMsgBean.getMsgType());
        // Example: ["u1", "u2"] becomes "u1,u2". A null list throws here, outside the try, so the
        // exception reaches the caller instead of giving false.
        pushMessageDTO.setReceiverIds(String.join(",", receiverIds));
        // try-with-resources closes the response whatever the outcome.
        try (HttpResponse response = HttpRequest.post(server + MESSAGE_PATH)
                .body(JSON.toJSONString(pushMessageDTO), "application/json")
                .timeout(TIMEOUT_MILLIS)
                .execute()) {
            // True only for a 2xx status whose body parses as "true", ignoring case. Any other
            // body, such as a JSON object, gives false.
            return response.isOk() && Boolean.parseBoolean(response.body());
        } catch (Exception e) {
            // Only the exception message is logged, not the stack trace, and the caller sees just
            // false.
            log.error("推送消息失败: {}", e.getMessage());
            return false;
        }
    }
}
