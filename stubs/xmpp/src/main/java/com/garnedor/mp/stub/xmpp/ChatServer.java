/*
 * Stand-in for the chat server the IM SDK (031_im) logs in to. That server is the maker's own and
 * is not served; this one runs on Apache Vysper and does what the client expects of it:
 * - plain SASL sign-in with the user's id and password at the IM domain (no TLS);
 * - one-to-one delivery;
 * - for each message it takes, a receipt to the sender: subject "5", body the message's JSON as the
 *   receiver's answer (senderCode the receiver, receiverCode the sender);
 * - group messages to a group address (see GroupComponent) delivered to the group's members;
 * - the event IQs it pushes: <iq type='set'><msg xmlns='jabber:client'>event JSON</msg></iq>.
 */
package com.garnedor.mp.stub.xmpp;

import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.apache.vysper.storage.OpenStorageProviderRegistry;
import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.authorization.AccountManagement;
import org.apache.vysper.xmpp.authorization.UserAuthorization;
import org.apache.vysper.xmpp.delivery.StanzaRelayBroker;
import org.apache.vysper.xmpp.delivery.inbound.DeliveringInternalInboundStanzaRelay;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.MemoryOfflineStorageProvider;
import org.apache.vysper.xmpp.modules.extension.xep0160_offline_storage.OfflineStorageProvider;
import org.apache.vysper.xmpp.modules.roster.persistence.MemoryRosterManager;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.DefaultServerRuntimeContext;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.XMPPServer;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

public class ChatServer {

    /** Subject of a receipt: the ordinal of the client's MsgType.MSGRECEIPT. */
    static final String RECEIPT = "5";

    static final String JABBER_CLIENT = "jabber:client";

    /** Subdomain of group addresses, {@code <groupId>@conference.<domain>}. */
    public static final String GROUP_SUBDOMAIN = "conference";

    /** Subdomain the events come from; the client's answers to them end there. */
    static final String EVENT_SUBDOMAIN = "event";

    /** Subdomain of micro-app addresses, {@code <appId>@pubplat.<domain>}. */
    public static final String PUBPLAT_SUBDOMAIN = "pubplat";

    private final String domain;

    private final String host;

    private final int port;

    private final Directory directory;

    private XMPPServer server;

    private DefaultServerRuntimeContext context;

    public ChatServer(String domain, String host, int port, Directory directory) {
        this.domain = domain;
        this.host = host;
        this.port = port;
        this.directory = directory;
    }

    public void start() throws Exception {
        server = new XMPPServer(domain);
        server.addEndpoint(new LoopbackEndpoint(host, port));
        OpenStorageProviderRegistry storage = new OpenStorageProviderRegistry();
        storage.add(new Accounts());
        storage.add(new MemoryRosterManager());
        // messages to a user who is not signed in wait here, delivered with a delay stamp at sign-in
        OfflineStorageProvider offline = new MemoryOfflineStorageProvider();
        storage.add(offline);
        server.setStorageProviderRegistry(storage);
        // Vysper wants a key store even when no client asks for TLS; a self-signed one ships here
        server.setTLSCertificateInfo(ChatServer.class.getResourceAsStream("/tls.jks"), "chatserver");
        server.start();

        context = (DefaultServerRuntimeContext) server.getServerRuntimeContext();
        // the client signs in without TLS
        context.getServerFeatures().setStartTLSRequired(false);
        Entity serverEntity = context.getServerEnitity();
        DeliveringInternalInboundStanzaRelay delivery = new DeliveringInternalInboundStanzaRelay(serverEntity,
                context.getResourceRegistry(), (AccountManagement) storage.retrieve(AccountManagement.class),
                stanza -> offline.receive(MessageStanza.isOfType(stanza) ? new MessageStanza(delayed(stanza)) : stanza));
        delivery.setServerRuntimeContext(context);
        ((StanzaRelayBroker) context.getStanzaRelay()).setInternalRelay(new ReceiptRelay(delivery, serverEntity));
        context.registerComponent(new GroupComponent(GROUP_SUBDOMAIN, directory, true));
        context.registerComponent(new GroupComponent(PUBPLAT_SUBDOMAIN, directory, false));
        context.registerComponent(new EventSource());
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    public Directory getDirectory() {
        return directory;
    }

    /**
     * Pushes an event (the JSON of the client's EventMsgBean) to every signed-in resource of the
     * given users, as an IQ of type set holding {@code <msg xmlns='jabber:client'>}.
     *
     * @return the number of resources it was written to
     */
    public int pushEvent(String eventJson, Collection<String> userIds) {
        int sent = 0;
        for (String userId : userIds) {
            Entity user = new EntityImpl(userId, domain, null);
            for (SessionContext session : context.getResourceRegistry().getSessions(user)) {
                String resource = context.getResourceRegistry().getUniqueResourceForSession(session);
                Stanza iq = new StanzaBuilder("iq", JABBER_CLIENT)
                        .addAttribute("type", "set")
                        .addAttribute("id", UUID.randomUUID().toString())
                        .addAttribute("from", EVENT_SUBDOMAIN + "." + domain)
                        .addAttribute("to", new EntityImpl(user, resource).getFullQualifiedName())
                        .startInnerElement("msg", JABBER_CLIENT).declareNamespace("", JABBER_CLIENT)
                        .addText(eventJson).endInnerElement()
                        .build();
                session.getResponseWriter().write(iq);
                sent++;
            }
        }
        return sent;
    }

    /**
     * The receipt for a message taken from {@code sender} for {@code receiver} (a user, group or
     * micro-app id): subject "5", the message's body as the receiver's answer. The client drops a
     * body with its own id and resource as its own echo.
     */
    static Stanza receipt(Entity from, Entity sender, String receiver, String body) {
        JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
        answer.addProperty("senderCode", receiver);
        answer.addProperty("receiverCode", sender.getNode());
        return new StanzaBuilder("message", JABBER_CLIENT)
                .addAttribute("from", from.getFullQualifiedName())
                .addAttribute("to", sender.getFullQualifiedName())
                .addAttribute("type", "chat")
                .addAttribute("id", UUID.randomUUID().toString())
                .startInnerElement("subject", JABBER_CLIENT).addText(RECEIPT).endInnerElement()
                .startInnerElement("body", JABBER_CLIENT).addText(answer.toString()).endInnerElement()
                .build();
    }

    /** The stanza with a delay stamp (XEP-0203) of now: it is delivered later. */
    private Stanza delayed(Stanza stanza) {
        return (Stanza) StanzaBuilder.createClone(stanza, true, new ArrayList<>())
                .startInnerElement("delay", "urn:xmpp:delay")
                .addAttribute("from", domain)
                .addAttribute("stamp", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString())
                .endInnerElement()
                .build();
    }

    /** Text of the first child element of that name, or null. */
    static String childText(Stanza stanza, String name) {
        List<org.apache.vysper.xml.fragment.XMLElement> children = stanza.getInnerElementsNamed(name);
        if (children.isEmpty() || children.get(0).getInnerText() == null) {
            return null;
        }
        return children.get(0).getInnerText().getText();
    }

    /** Address the events come from: the client answers an event IQ with an error, dropped here. */
    private class EventSource implements Component, StanzaProcessor {

        @Override
        public String getSubdomain() {
            return EVENT_SUBDOMAIN;
        }

        @Override
        public StanzaProcessor getStanzaProcessor() {
            return this;
        }

        @Override
        public void processStanza(ServerRuntimeContext context, SessionContext session, Stanza stanza, SessionStateHolder state) {
        }

        @Override
        public void processTLSEstablished(SessionContext session, SessionStateHolder state) {
        }
    }

    /** Sign-in and account lookup on the directory's users, at this server's domain. */
    private class Accounts implements UserAuthorization, AccountManagement {

        @Override
        public boolean verifyCredentials(Entity jid, String password, Object credentials) {
            return domain.equals(jid.getDomain()) && directory.checkPassword(jid.getNode(), password);
        }

        @Override
        public boolean verifyCredentials(String username, String password, Object credentials) {
            return verifyCredentials(EntityImpl.parseUnchecked(username.contains("@") ? username : username + "@" + domain),
                    password, credentials);
        }

        @Override
        public void addUser(Entity jid, String password) {
            directory.addUser(jid.getNode(), password);
        }

        @Override
        public void changePassword(Entity jid, String password) {
            directory.addUser(jid.getNode(), password);
        }

        @Override
        public boolean verifyAccountExists(Entity jid) {
            return domain.equals(jid.getDomain()) && directory.password(jid.getNode()) != null;
        }
    }

    /**
     * Starts the server on 127.0.0.1. Arguments: the users/groups file (see Directory.load), the IM
     * domain (default "localhost") and the port (default 5222).
     */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ChatServer <directory.properties> [domain] [port]");
            System.exit(2);
        }
        Directory directory = Directory.load(Path.of(args[0]));
        String domain = args.length > 1 ? args[1] : "localhost";
        int port = args.length > 2 ? Integer.parseInt(args[2]) : 5222;
        ChatServer chatServer = new ChatServer(domain, "127.0.0.1", port, directory);
        chatServer.start();
        Runtime.getRuntime().addShutdownHook(new Thread(chatServer::stop));
        System.out.println("chat server for " + domain + " on 127.0.0.1:" + port + ", users " + new ArrayList<>(directory.users()));
        Thread.currentThread().join();
    }
}
