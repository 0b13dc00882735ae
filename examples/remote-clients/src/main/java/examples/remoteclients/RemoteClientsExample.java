/*
 * Builds a small non-web Spring context that turns the imported remote service implementations
 * into Feign clients, sends all three of their service names to one server address through the
 * simple discovery client, and calls each once. run first gets an access token with a
 * password-grant form post to /oauth/token and stores it as the property example.token. The
 * authorization bean copies that token into the Authorization header of every Feign request. The
 * calls run in a fixed order because the final read-receipt call reuses the first group from the
 * earlier group-list call, and it is skipped when that list is empty. The results come back as a
 * list of three or four JSON strings.
 */
package examples.remoteclients;

import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.garnedor.mp.im.feign.RemoteIMServiceFeign;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.EventMsgBean;
import com.garnedor.mp.im.model.TextMsgBean;
import com.garnedor.mp.im.model.db.GroupUserDO;
import com.garnedor.mp.im.model.push.PushMessageDTO;
import com.garnedor.mp.im.service.IIMService;
import com.garnedor.mp.im.service.feign.impl.RemoteIMServiceImpl;
import com.garnedor.mp.organization.config.RemoteMpOrganizationAutoConfig;
import com.garnedor.mp.organization.feign.RemoteOrganizationServiceFeign;
import com.garnedor.mp.organization.service.IOrganizationBoService;
import com.garnedor.mp.push.feign.RemoteMessageProducerServiceFeign;
import com.garnedor.mp.push.service.MessageProducerService;
import com.garnedor.mp.push.service.feign.impl.RemoteMessageProducerServiceImpl;

import feign.RequestInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.autoconfigure.context.PropertyPlaceholderAutoConfiguration;
import org.springframework.boot.autoconfigure.http.HttpMessageConvertersAutoConfiguration;
import org.springframework.boot.autoconfigure.jackson.JacksonAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.client.discovery.composite.CompositeDiscoveryClientAutoConfiguration;
import org.springframework.cloud.client.discovery.simple.SimpleDiscoveryClientAutoConfiguration;
import org.springframework.cloud.commons.util.UtilAutoConfiguration;
import org.springframework.cloud.loadbalancer.config.BlockingLoadBalancerClientAutoConfiguration;
import org.springframework.cloud.loadbalancer.config.LoadBalancerAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.cloud.openfeign.FeignAutoConfiguration;
import org.springframework.cloud.openfeign.loadbalancer.FeignLoadBalancerAutoConfiguration;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * 远程调用客户端示例：以 014（RemoteIMServiceImpl）、020（RemoteOrganizationBoServiceImpl，经 RemoteMpOrganizationAutoConfig）、
 * 023（RemoteMessageProducerServiceImpl）自身的类建出客户端，服务名 hussar-mp-im、hussar-mp-organization、hussar-mp-push
 * 都指向正在运行的服务端程序，调用并打印结果。参数：服务端地址（默认 http://127.0.0.1:8080）。
 */
@Configuration(proxyBeanMethods = false)
@ImportAutoConfiguration({PropertyPlaceholderAutoConfiguration.class, JacksonAutoConfiguration.class,
        HttpMessageConvertersAutoConfiguration.class, UtilAutoConfiguration.class, SimpleDiscoveryClientAutoConfiguration.class,
        CompositeDiscoveryClientAutoConfiguration.class,
        org.springframework.cloud.client.loadbalancer.LoadBalancerAutoConfiguration.class, LoadBalancerAutoConfiguration.class,
        BlockingLoadBalancerClientAutoConfiguration.class, FeignAutoConfiguration.class, FeignLoadBalancerAutoConfiguration.class})
@EnableFeignClients(clients = {RemoteIMServiceFeign.class, RemoteOrganizationServiceFeign.class,
        RemoteMessageProducerServiceFeign.class})
@Import({RemoteIMServiceImpl.class, RemoteMpOrganizationAutoConfig.class, RemoteMessageProducerServiceImpl.class})
public class RemoteClientsExample {

    // Takes the server base URL from the first argument and falls back to port 8080 on the local
    // host. It prints each call's JSON result on its own line.
    public static void main(String[] args) {
        run(args.length > 0 ? args[0] : "http://127.0.0.1:8080").forEach(System.out::println);
    }

    /**
     * 以 admin 登录服务端，再依次调用：用户 1001 所在群的成员关系、组织 100001 的下属部门、一条发给 1002 的推送消息、
     * 1001 在其第一个群的已读回执（1001 在群里时）
     *
     * @return 各次调用的结果（JSON）
     */
    public static List<String> run(String server) {
        // The login happens before the context is built because the token has to be in the
        // properties map already when the authorization bean is created at startup.
        String token = JSON.parseObject(HttpRequest.post(server + "/oauth/token")
                .form(Map.of("grant_type", "password", "username", "admin", "password", "admin123"))
                .execute().body()).getString("access_token");
        Map<String, Object> properties = new HashMap<>();
        // Each service name gets exactly one simple-discovery instance, at index 0, so the load
        // balancer can only resolve it to the given server.
        for (String service : List.of("hussar-mp-im", "hussar-mp-organization", "hussar-mp-push")) {
            properties.put("spring.cloud.discovery.client.simple.instances." + service + "[0].uri", server);
        }
        // With caching off, every Feign call looks up the single configured instance from the
        // discovery properties.
        properties.put("spring.cloud.loadbalancer.cache.enabled", false);
        properties.put("example.token", token);
        // WebApplicationType.NONE keeps this client context from starting an embedded server of
        // its own. Try-with-resources closes the context when run returns or throws.
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(RemoteClientsExample.class)
                .web(WebApplicationType.NONE).properties(properties).run()) {
            List<String> results = new ArrayList<>();
            // The group list is kept in a variable because the receipt step below reads its first
            // entry.
            List<GroupUserDO> groups = context.getBean(IIMService.class).getGroupUserList(1001L);
            results.add(JSON.toJSONString(groups));
            // Asks for the child departments of organisation 100001 and serializes the answer as
            // it comes back.
            results.add(JSON.toJSONString(context.getBean(IOrganizationBoService.class).getChildrenList(100001L)));

            // A one-to-one chat text from 1001 to 1002. Its message ID is the current time in
            // milliseconds, so runs in different milliseconds send different IDs.
            TextMsgBean text = new TextMsgBean();
            text.setMsgID(String.valueOf(System.currentTimeMillis()));
            text.setMsgType(BaseMsgBean.MsgType.TEXT);
            text.setMode(BaseMsgBean.Mode.CHAT);
            text.setSenderCode("1001");
            text.setReceiverCode("1002");
            text.setBody("远程客户端示例消息");
            // The push DTO repeats the text bean's mode and message type and names the receiver
            // again, as a plain string.
            PushMessageDTO message = new PushMessageDTO();
            message.setBaseMsgBean(text);
            message.setMode(text.getMode());
            message.setMsgType(text.getMsgType());
            message.setReceiverIds("1002");
            // The serialized send result becomes the third entry of the results list.
            results.add(JSON.toJSONString(context.getBean(MessageProducerService.class).sendMessage(message)));

            // If 1001 is in no group, the receipt is skipped and only three results are returned.
            if (!groups.isEmpty()) {
                EventMsgBean receipt = new EventMsgBean();
                receipt.setSenderCode("1001");
                // The receipt targets the first group's ID as text, with the current millisecond
                // time as text for the event time.
                receipt.setObjID(String.valueOf(groups.get(0).getGroupID()));
                receipt.setEventTime(String.valueOf(System.currentTimeMillis()));
                results.add(JSON.toJSONString(context.getBean(IIMService.class).updateGroupUserReceipt(receipt)));
            }
            return results;
        }
    }

    /** 服务端按令牌认人、定租户：每个 Feign 请求带上登录所得的令牌 */
    @Bean
    RequestInterceptor authorization(@Value("${example.token}") String token) {
        // Sends the raw token as the whole header value, with no scheme prefix. The value is fixed
        // once, when the bean is created from example.token.
        return template -> template.header("Authorization", token);
    }
}
