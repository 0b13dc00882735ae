/*
 * Keeps the sensitive-word table and tells listeners when it changes. It supports a paged search
 * by content, bulk import from request text or an uploaded UTF-8 file, update by id, delete by
 * ids, and a reload notice sent to an ActiveMQ topic. Both import paths go through saveWords,
 * which splits the text, trims it, drops blanks and duplicates, skips words already stored and
 * batch-inserts the rest. None of the write methods sends the notice, so callers must call notice
 * themselves after changing the words.
 */
package com.garnedor.mp.im.service.impl;

import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.IdWorker;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.hussar.core.util.ToolUtil;
import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.Result;
import com.garnedor.mp.common.utils.StringUtil;
import com.garnedor.mp.im.dao.sensitive.SensitiveWordMapper;
import com.garnedor.mp.im.model.sensitive.MessageType;
import com.garnedor.mp.im.model.sensitive.SensitiveWordDO;
import com.garnedor.mp.im.model.sensitive.SensitiveWordVO;
import com.garnedor.mp.im.service.SensitiveWordService;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.activemq.command.ActiveMQTopic;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jms.core.JmsMessagingTemplate;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 敏感词 服务实现类
 * </p>
 * 词库变化通过主题 eimv5_sensitiveword_update 通知IM服务器（type 1：词库，type 2：配置）。
 */
@Service
public class SensitiveWordServiceImpl extends ServiceImpl<SensitiveWordMapper, SensitiveWordDO> implements SensitiveWordService {

    private static final Logger log = LoggerFactory.getLogger(SensitiveWordServiceImpl.class);

    /**
     * Injected by Spring and used only by notice to publish on the topic.
     */
    @Resource
    private JmsMessagingTemplate jmsMessagingTemplate;

    /**
     * Read on every notice call, which builds a new ActiveMQTopic from this name at send time.
     */
    private String topicName = "eimv5_sensitiveword_update";

    @Override
    public Result<PageDTO<SensitiveWordVO>> querySensitiveWordsByContent(String content, int pageSize, int pageNum) {
        // The mapper receives this page with its number and size set and fills in the result rows.
        PageDTO<SensitiveWordVO> page = new PageDTO<>();
        page.setPageNum(pageNum);
        page.setPageSize(pageSize);
        QueryWrapper<SensitiveWordDO> wrapper = new QueryWrapper<>();
        // The condition is added only for non-empty content, so a null or empty search matches
        // every word. The text goes through StringUtil.replaceSpecialChar before it becomes the
        // LIKE pattern.
        wrapper.like(StrUtil.isNotEmpty(content), "CONTENT", StringUtil.replaceSpecialChar(content));
        // Newest words come first.
        wrapper.orderByDesc("CREATE_TIME");
        return Result.succeed(baseMapper.querySensitiveWordsByContent(page, wrapper));
    }

    @Override
    public Result<Boolean> saveSensitiveWordsFromText(String content) {
        // 请求体为JSON字符串时（带引号）先取出其文本
        if (content != null && content.length() > 1 && content.startsWith("\"") && content.endsWith("\"")) {
            // Parsing the quoted body as a JSON string removes the quotes and unescapes it, so
            // "\"a,b\\nc\"" becomes a,b and c on a new line. The length check keeps a lone quote
            // character from counting as both the opening and the closing quote.
            content = JSON.parseObject(content, String.class);
        }
        return Result.succeed(saveWords(content));
    }

    @Override
    public Result<Boolean> updateSensitiveWordById(SensitiveWordDO sensitiveWordDO) {
        // The last-modified time is stamped on the caller's object before the update, so whatever
        // the caller put in that field is replaced.
        sensitiveWordDO.setLastTime(LocalDateTime.now());
        return Result.succeed(this.updateById(sensitiveWordDO));
    }

    @Override
    public Result<Boolean> deleteSensitiveWordsByIds(List<String> idList) {
        return Result.succeed(this.removeByIds(idList));
    }

    /**
     * 文本文件（UTF-8），敏感词以换行或逗号分隔
     */
    @Override
    public Result<Boolean> saveSensitiveWordsFromFile(MultipartFile file) throws IOException {
        // The whole upload is read into one string as UTF-8. An IOException from opening the
        // stream goes back to the caller.
        return Result.succeed(saveWords(IoUtil.read(file.getInputStream(), StandardCharsets.UTF_8)));
    }

    @Override
    public Result<Boolean> notice(CurrentLoginUser currentLoginUser) {
        try {
            MessageType messageType = new MessageType();
            messageType.setType(1);
            // The company id is set only when the login user has one. Otherwise the message
            // carries no company.
            if (ToolUtil.isNotEmpty(currentLoginUser.getCompanyID())) {
                messageType.setCompanyId(currentLoginUser.getCompanyID().toString());
            }
            String json = JSON.toJSONString(messageType);
            log.info(json);
            // Any failure here, including a NullPointerException from a null user, is logged and
            // turned into a failed Result instead of being thrown.
            jmsMessagingTemplate.convertAndSend(new ActiveMQTopic(topicName), json);
        } catch (Exception e) {
            log.error("通知更新词库失败", e);
            return Result.failed("通知更新词库失败！");
        }
        return Result.succeed(true);
    }

    /**
     * 拆分（逗号、中文逗号、换行）、去空去重，已存在的敏感词不再保存
     */
    private boolean saveWords(String text) {
        // Blank input returns false. An import whose words all exist already returns true (see the
        // last line), so false means nothing usable was given.
        if (StrUtil.isBlank(text)) {
            return false;
        }
        // Runs of ASCII commas, full-width commas, CR and LF split the text, and spaces do not, so
        // "a b" stays one word. Example: "a, b\n，a\r\n\nc" splits to "a", " b", "a", "c". Trimming
        // gives a, b, a, c, and the LinkedHashSet keeps first-seen order as [a, b, c].
        Set<String> words = Arrays.stream(text.split("[,，\\r\\n]+")).map(String::trim)
                .filter(StrUtil::isNotEmpty).collect(Collectors.toCollection(java.util.LinkedHashSet::new));
        // Input made only of separators, such as ",,,", leaves no words and returns false.
        if (words.isEmpty()) {
            return false;
        }
        // One IN query checks all candidates at once, so the size of the IN list grows with the
        // import.
        List<String> existed = this.list(new QueryWrapper<SensitiveWordDO>().in("CONTENT", words)).stream()
                .map(SensitiveWordDO::getContent).collect(Collectors.toList());
        // Continuing the example, if b is stored already, only a and c are inserted.
        words.removeAll(existed);
        // One timestamp is shared by every row in the batch, for both the create and the
        // last-modified time.
        LocalDateTime now = LocalDateTime.now();
        List<SensitiveWordDO> list = words.stream().map(word -> {
            SensitiveWordDO sensitiveWordDO = new SensitiveWordDO();
            sensitiveWordDO.setObjID(String.valueOf(IdWorker.getId(sensitiveWordDO)));
            sensitiveWordDO.setContent(word);
            sensitiveWordDO.setDataStatus(1);
            sensitiveWordDO.setCreateTime(now);
            sensitiveWordDO.setLastTime(now);
            return sensitiveWordDO;
        }).collect(Collectors.toList());
        // With nothing left to insert the call succeeds without touching the database. Otherwise
        // the result is the batch save's result.
        return list.isEmpty() || this.saveBatch(list);
    }
}
