/*
 * Stand-in for the chat server's account and group tables (the server the IM SDK logs in to is not
 * served): the users who may sign in, with their passwords, and the members of each group.
 */
package com.garnedor.mp.stub.xmpp;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users are keyed by their user id (the node of their JID), groups by the group code the client
 * puts in the group address.
 */
public class Directory {

    private final Map<String, String> passwords = new ConcurrentHashMap<>();

    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();

    public void addUser(String userId, String password) {
        passwords.put(userId, password);
    }

    public void addGroup(String groupId, String... memberIds) {
        groups.put(groupId, new LinkedHashSet<>(List.of(memberIds)));
    }

    public boolean checkPassword(String userId, String password) {
        return password != null && password.equals(passwords.get(userId));
    }

    public Set<String> users() {
        return passwords.keySet();
    }

    public String password(String userId) {
        return passwords.get(userId);
    }

    public List<String> members(String groupId) {
        Set<String> members = groups.get(groupId);
        return members == null ? List.of() : new ArrayList<>(members);
    }

    /**
     * Reads lines {@code user.<id>=<password>} and {@code group.<id>=<id>,<id>,...}.
     */
    public static Directory load(Path file) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(file)) {
            properties.load(in);
        }
        Directory directory = new Directory();
        for (String key : properties.stringPropertyNames()) {
            String value = properties.getProperty(key).trim();
            if (key.startsWith("user.")) {
                directory.addUser(key.substring(5), value);
            } else if (key.startsWith("group.")) {
                directory.addGroup(key.substring(6), value.split("\\s*,\\s*"));
            }
        }
        return directory;
    }
}
