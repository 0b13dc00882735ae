/*
 * Dispatches messages to handler methods chosen by message type and turns each result into a
 * filled BaseMsgBean. At startup, afterPropertiesSet scans every bean annotated with
 * MethodHandler, collects its declared methods that carry MessageType, and stores them under the
 * bean's class name. Later, execute looks up the list for the runtime class of the instance it is
 * called on and invokes the method whose type ordinal matches. It then copies the fields of the
 * first argument, a MessageDO, onto the returned bean.
 */
package com.garnedor.mp.im.handler;

import com.garnedor.mp.common.annotation.MethodHandler;
import com.garnedor.mp.im.anontion.MessageType;
import com.garnedor.mp.im.mapping.MethodMapping;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.single.MessageDO;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/*
 * 消息发送处理器
 */
public class MessageHandler implements ApplicationContextAware, InitializingBean {

    /**
     * 日志
     */
    private static final Logger log = LoggerFactory.getLogger(MessageHandler.class);

    /**
     * Spring应用上下文
     */
    private ApplicationContext applicationContext;

    /**
     * 类功能映射列表
     */
    private HashMap<String, List<MethodMapping>> classMethodMap = new HashMap<>();



    @Override
    public void afterPropertiesSet() {
        // Needs applicationContext to be injected first. The map is filled once here and
        // afterwards only read by execute.
        Map<String, Object> methodHandlerMap =  this.applicationContext.getBeansWithAnnotation(MethodHandler.class);
        methodHandlerMap.forEach((k, v) -> {
            // 获取处理类
            Class<?> clazz = v.getClass();
            // getDeclaredMethods returns only methods declared on the bean's own class, not
            // inherited ones.
            Method[] methods = clazz.getDeclaredMethods();
            List<MethodMapping> methodMappings = new ArrayList<MethodMapping>();
            for (Method method : methods) {
                if (method.isAnnotationPresent(MessageType.class)) {
                    MessageType messageTypeAnnotation = method.getAnnotation(MessageType.class);
                    methodMappings.add(new MethodMapping(messageTypeAnnotation.msgType(), method));
                }
            }
            // A class with no MessageType method gets no entry, so execute returns an empty
            // BaseMsgBean for it.
            if( !methodMappings.isEmpty()){
                classMethodMap.put(clazz.getName(), methodMappings);
            }
        });
    }

    /**
     * 执行对应消息类型处理器
     *
     * @param ordinal    消息类型
     * @param parameters 消息体
     * @return 处理结果
     */
    public BaseMsgBean execute(int ordinal, Object... parameters) {
        BaseMsgBean baseMsgBean = null;
        // The key is this instance's runtime class name, so dispatch works only when execute is
        // called on a class that was scanned; any other class gets an empty bean.
        if(!this.classMethodMap.containsKey(this.getClass().getName())){
            return new BaseMsgBean();
        }
        List<MethodMapping> methodMappings = this.classMethodMap.get(this.getClass().getName());
        for (MethodMapping methodMapping : methodMappings) {
            // Matches on the ordinal of the annotation's msgType, so callers pass an ordinal; for
            // example, 0 selects the method annotated with that enum's first constant. The first
            // matching mapping in the list wins.
            if (methodMapping.msgType.ordinal() == ordinal) {
                try {
                    // The parameters are passed unchanged as the method's arguments, so their
                    // count and types must fit the handler's signature.
                    baseMsgBean = (BaseMsgBean)methodMapping.method.invoke(this, parameters);
                    // The first argument must be a MessageDO. Any other type raises
                    // ClassCastException, which the catch below does not handle.
                    MessageDO messageDO = (MessageDO) parameters[0];
                    baseMsgBean.setMsgID(messageDO.getMsgID().toString());
                    // Builds a new formatter on each call. The pattern puts milliseconds after a
                    // colon, as in 10:15:30:250.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
                    baseMsgBean.setMsgTime(sdf.format(messageDO.getMsgTime()));
                    baseMsgBean.setBody(messageDO.getBody());
                    baseMsgBean.setSenderCode(messageDO.getSenderCode());
                    baseMsgBean.setSenderName(messageDO.getSenderName());
                    baseMsgBean.setReceiverCode(messageDO.getReceiverCode());
                    baseMsgBean.setReceiverName(messageDO.getReceiverName());
                    // The stored integers index the enums' values arrays directly, so each must
                    // lie between zero and that enum's constant count minus one. Otherwise
                    // ArrayIndexOutOfBoundsException is thrown.
                    baseMsgBean.setStatus(BaseMsgBean.Status.values()[messageDO.getStatus()]);
                    baseMsgBean.setMsgType(BaseMsgBean.MsgType.values()[messageDO.getMsgType()]);
                    baseMsgBean.setMode(BaseMsgBean.Mode.values()[messageDO.getMode()]);
                    baseMsgBean.setRead(BaseMsgBean.Read.values()[messageDO.getRead()]);
                    baseMsgBean.setShowOrder(messageDO.getShowOrder());
                    baseMsgBean.setResource(messageDO.getResource());
                    baseMsgBean.setCompID(messageDO.getCompID());
                    baseMsgBean.setCompName(messageDO.getCompName());
                    baseMsgBean.setMsgReceiverName(messageDO.getMsgReceiverName());
                    baseMsgBean.setMsgReceiverCode(messageDO.getMsgReceiverCode());
                    baseMsgBean.setBId(String.valueOf(messageDO.getBId()));
                    baseMsgBean.setPubplatReceiverCode(messageDO.getPubplatReceiverCode());
                    return baseMsgBean;
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // Logs the cause, which is the handler's own exception, then passes it on to
                    // the caller.
                    log.error("", e.getCause());
                    throw new IllegalStateException(e.getCause() != null ? e.getCause() : e);
                }
            }
        }
        // Reached when no mapping matches.
        return new BaseMsgBean();
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

}
