/*
 * Starts the whole server application on a random port, backed by an in-process Mongo server. The
 * test then creates a group holding users 1001 and 1002 through the server's own REST API. It then
 * calls RemoteClientsExample.run against that port from a separate class loader built from
 * target/classes plus the entries listed in target/runtime-classpath.txt. The four returned JSON
 * strings are checked in the order run produces them.
 */
package examples.remoteclients;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.garnedor.mp.server.MpServerApplication;

import de.bwaldvogel.mongo.MongoServer;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.util.LinkedMultiValueMap;

import stubs.mongo.MongoStandIn;

/**
 * 示例的四次调用打到进程内启动的服务端程序上。示例在只含它自己类路径的类加载器里运行
 * （服务端程序不含 014、020、023，两者放在一个类路径上会各自扫到对方的实现）。
 */
@SpringBootTest(classes = MpServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class RemoteClientsExampleTest {

    /**
     * Started when the class is loaded, on port 0 so that a free port is picked. It has to be
     * running before the property source below reads its port.
     */
    private static final MongoServer MONGO = MongoStandIn.start("127.0.0.1", 0);

    @DynamicPropertySource
    static void mongo(DynamicPropertyRegistry registry) {
        // Both Mongo URIs point at the same embedded server and differ only in the database name.
        String address = "mongodb://127.0.0.1:" + MONGO.getLocalAddress().getPort() + "/";
        registry.add("spring.data.mongodb.uri", () -> address + "SAAS6E7C22BBD0DF446D8EA6E66ECC910FDA");
        registry.add("mp.mongodb.secondary-uri", () -> address + "SAAS_SECONDARY");
    }

    @LocalServerPort
    private int port;

    @Autowired
    private TestRestTemplate rest;

    @Test
    @SuppressWarnings("unchecked")
    void groupMembersOrganisationChildrenAndAPushMessage() throws Exception {
        LinkedMultiValueMap<String, String> form = new LinkedMultiValueMap<>();
        form.add("grant_type", "password");
        form.add("username", "admin");
        form.add("password", "admin123");
        String token = JSON.parseObject(rest.postForObject("/oauth/token", form, String.class)).getString("access_token");
        HttpHeaders headers = new HttpHeaders();
        headers.set("Authorization", token);
        // A nanoTime suffix gives each run a new group. The returned roomID is what the first
        // result must contain.
        String room = JSON.parseObject(rest.postForObject("/v1/groups/addGroup", new HttpEntity<>(Map.of("roomName",
                "远程客户端群" + System.nanoTime(), "adminID", 1001, "users", List.of(Map.of("userId", 1001, "userName", "管理员"),
                        Map.of("userId", 1002, "userName", "普通用户"))), headers), String.class))
                .getJSONObject("data").getString("roomID");

        // target/classes is listed first, so the example's own compiled classes are found before
        // any same-named class in the listed classpath entries.
        List<URL> urls = new ArrayList<>(List.of(Path.of("target/classes").toUri().toURL()));
        // The file holds one classpath string whose entries are split on the platform path
        // separator.
        for (String entry : Files.readString(Path.of("target/runtime-classpath.txt")).split(java.io.File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        ClassLoader test = Thread.currentThread().getContextClassLoader();
        List<String> results;
        // Using the platform loader as parent, not the test's loader, keeps the server's classes
        // out of reach of the example's context.
        try (URLClassLoader example = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader())) {
            // The thread's context loader is switched so that lookups going through it find the
            // example's classes and resources, not the server's.
            Thread.currentThread().setContextClassLoader(example);
            // run is found by name on the class loaded through the separate loader and invoked
            // reflectively. The List it returns is cast without a type check.
            results = (List<String>) example.loadClass("examples.remoteclients.RemoteClientsExample").getMethod("run", String.class)
                    .invoke(null, "http://127.0.0.1:" + port);
        } finally {
            // Restored in finally so the test thread gets its own loader back even if run throws.
            Thread.currentThread().setContextClassLoader(test);
        }

        // The groupID is compared as a string because the room ID was read back as a string.
        assertTrue(JSON.parseArray(results.get(0)).stream().anyMatch(row -> room.equals(String.valueOf(((Map<String, Object>) row).get("groupID")))),
                results.get(0));
        // The children of organisation 100001 must include department 100002.
        assertTrue(JSON.parseArray(results.get(1), Long.class).contains(100002L), results.get(1));
        // Both the push send and the receipt update must serialize to the JSON literal true.
        assertEquals("true", results.get(2));
        // A fourth result exists only because the group created above makes 1001's group list
        // non-empty.
        assertEquals("true", results.get(3));
    }
}
