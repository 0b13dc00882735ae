/*
 * Logback filter that accepts only events from the gateway logger, at the configured level, for
 * visit requests to the pubplat endpoint whose response code contains 200. decide returns NEUTRAL
 * when not started, then parses the JSON message and its response field. Any of these yields DENY:
 * a parse failure, an api-docs URI, a code without 200, or a URI lacking the visit path. The
 * filter starts only once a level has been set.
 */
package com.garnedor.mp.log.filter;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.filter.AbstractMatcherFilter;
import ch.qos.logback.core.spi.FilterReply;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.convert.Convert;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

/**
 * 日志过滤器
 *
 */
public class PubPlatLogFilter extends AbstractMatcherFilter<ILoggingEvent> {
    Level level;

    /**
     * @see ch.qos.logback.core.filter.Filter#decide(Object event)
     */
    @Override
    public FilterReply decide(ILoggingEvent event) {
        if (!isStarted()) {
            return FilterReply.NEUTRAL;
        }
        if (event.getLevel().equals(level) && event.getLoggerName().equals("com.garnedor.mp.gateway.filter.GateWayGlobalFilter")) {
            String message = event.getMessage(); //获取日志消息体 转为HashMap
            HashMap<String, String> msgMap;
            HashMap<String, String> responseMap;
            try {
                msgMap = JSON.parseObject(message, HashMap.class);
                responseMap = JSON.parseObject(Convert.toStr(msgMap.get("response")), HashMap.class);
            } catch (RuntimeException e) {
                return FilterReply.DENY;
            }
            if (msgMap.get("originalUri").contains("/v2/api-docs")) {
                return FilterReply.DENY;
            }
            // contains is a substring test, so a code such as 2001 also passes.
            if (!responseMap.get("code").contains("200")) {
                return FilterReply.DENY;
            }
            if (CollUtil.isNotEmpty(msgMap) && StrUtil.isNotEmpty(msgMap.get("originalUri")) && msgMap.get("originalUri").contains("8081/pubplat/v1/visit")) {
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
        // Without a level the filter never starts, so decide returns NEUTRAL for every event.
        if (this.level != null) {
            super.start();
        }
    }
}
