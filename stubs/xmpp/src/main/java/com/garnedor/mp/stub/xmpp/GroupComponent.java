/*
 * Part of the stand-in chat server: the group addresses ({@code <groupId>@conference.<domain>}, sent to
 * with type groupchat and no room join) and the micro-app addresses ({@code <appId>@pubplat.<domain>}).
 * A group message from a member goes to every member the directory holds for the group; the sender
 * gets the receipt (subject "5") for it. A micro-app message is taken and receipted only.
 */
package com.garnedor.mp.stub.xmpp;

import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.addressing.EntityImpl;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.protocol.StanzaProcessor;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionContext;
import org.apache.vysper.xmpp.server.components.Component;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;
import org.apache.vysper.xmpp.stanza.StanzaBuilder;

public class GroupComponent implements Component, StanzaProcessor {

    private final String subdomain;

    private final Directory directory;

    private final boolean deliverToMembers;

    public GroupComponent(String subdomain, Directory directory, boolean deliverToMembers) {
        this.subdomain = subdomain;
        this.directory = directory;
        this.deliverToMembers = deliverToMembers;
    }

    @Override
    public String getSubdomain() {
        return subdomain;
    }

    @Override
    public StanzaProcessor getStanzaProcessor() {
        return this;
    }

    @Override
    public void processStanza(ServerRuntimeContext context, SessionContext session, Stanza stanza, SessionStateHolder state) {
        Entity to = stanza.getTo();
        if (!MessageStanza.isOfType(stanza) || to == null || !to.isNodeSet()) {
            return;
        }
        Entity sender = stanza.getFrom();
        Entity user = sender.getBareJID();
        String subject = ChatServer.childText(stanza, "subject");
        String body = ChatServer.childText(stanza, "body");
        try {
            if (deliverToMembers) {
                if (!directory.members(to.getNode()).contains(user.getNode())) {
                    return;
                }
                Entity from = new EntityImpl(to.getNode(), to.getDomain(), user.getNode());
                // a groupchat message goes to each signed-in resource, never to a bare address
                for (String member : directory.members(to.getNode())) {
                    Entity account = new EntityImpl(member, user.getDomain(), null);
                    for (SessionContext memberSession : context.getResourceRegistry().getSessions(account)) {
                        Entity receiver = new EntityImpl(account,
                                context.getResourceRegistry().getUniqueResourceForSession(memberSession));
                        context.getStanzaRelay().relay(receiver, StanzaBuilder.createForwardStanza(stanza, from, receiver),
                                IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
                    }
                }
            }
            if (subject != null && body != null && !ChatServer.RECEIPT.equals(subject)) {
                context.getStanzaRelay().relay(sender, ChatServer.receipt(to.getBareJID(), sender, to.getNode(), body),
                        IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
            }
        } catch (DeliveryException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void processTLSEstablished(SessionContext session, SessionStateHolder state) {
    }
}
