/*
 * Logback filter that passes only events from the gateway logger, at the configured level, whose
 * JSON message describes a successful response to a URI listed in the registry spreadsheet. decide
 * parses the message and its responseData field into maps, then applies its checks in order and
 * returns DENY at the first one that fails. Events from any other logger or level are also denied.
 * The filter becomes active only when setLevel was called before start; until then decide answers
 * NEUTRAL.
 */
package com.garnedor.mp.log.filter;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;

import com.alibaba.fastjson.JSON;
import com.garnedor.mp.log.util.UriRegistrars;

import java.util.HashMap;

/**
 * 日志过滤器
 *
 */
public class LogFilter extends AbstractMatcherFilter<ILoggingEvent> {
    Level level;

    /**
     * @see ch.qos.logback.core.filter.Filter#decide(Object event)
     */
    @Override
    public FilterReply decide(ILoggingEvent event) {
        String message = event.getMessage();
        HashMap<String, String> msgMap;
        HashMap<String, String> responseMap;
        try {
            msgMap = JSON.parseObject(message, HashMap.class);
            responseMap = JSON.parseObject(Convert.toStr(msgMap.get("responseData")), HashMap.class);
        } catch (RuntimeException e) {
            // A message that is not JSON leaves both maps null, and the empty-map check below then
            // denies the event before msgMap is read.
            msgMap = null;
            responseMap = null;
        }
        if (!isStarted()) {
            return FilterReply.NEUTRAL;
        }

        if (event.getLevel().equals(level) && event.getLoggerName().equals("com.garnedor.mp.gateway.filter.GateWayGlobalFilter")) {
            //1.过滤掉res的success为false的数据
            if (CollUtil.isEmpty(responseMap) || !Convert.toBool(responseMap.get("success"))) {
                return FilterReply.DENY;
            }
            //2.过滤掉包含jstime的访问路径
            if (msgMap.get("originalUri").contains("jstime")) {
                return FilterReply.DENY;
            }
            //3.过滤掉uri字典表中没有注册的接口
            HashMap<String, String> requestMap = JSON.parseObject(Convert.toStr(msgMap.get("requestData")), HashMap.class);
            // Each call reads uri.xlsx again and compares the whole originalUri against the text
            // of the sheet's second column.
            boolean isRegister = UriRegistrars.uriRegister(msgMap.get("originalUri"));
            if (isRegister) {
                return FilterReply.ACCEPT;
            } else {
                return FilterReply.DENY;
            }
        } else {
            return FilterReply.DENY;
        }
    }

    /**
     * set the level
     *
     * @param level one of {@link Level#ERROR}, {@link Level#WARN} etc...
     */
    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public void start() {
        // Without a level the filter stays stopped, so every event gets NEUTRAL.
        if (this.level != null) {
            super.start();
        }
    }
}
