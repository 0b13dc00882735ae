/*
 * Part of the stand-in chat server: delivery between users of this domain, and the receipt
 * (subject "5") to the sender of each message taken.
 */
package com.garnedor.mp.stub.xmpp;

import org.apache.vysper.xmpp.addressing.Entity;
import org.apache.vysper.xmpp.delivery.StanzaRelay;
import org.apache.vysper.xmpp.delivery.failure.DeliveryException;
import org.apache.vysper.xmpp.delivery.failure.DeliveryFailureStrategy;
import org.apache.vysper.xmpp.delivery.failure.IgnoreFailureStrategy;
import org.apache.vysper.xmpp.stanza.MessageStanza;
import org.apache.vysper.xmpp.stanza.Stanza;

public class ReceiptRelay implements StanzaRelay {

    private final StanzaRelay delivery;

    private final Entity server;

    public ReceiptRelay(StanzaRelay delivery, Entity server) {
        this.delivery = delivery;
        this.server = server;
    }

    @Override
    public void relay(Entity receiver, Stanza stanza, DeliveryFailureStrategy failureStrategy) throws DeliveryException {
        delivery.relay(receiver, stanza, failureStrategy);
        Entity sender = stanza.getFrom();
        // only messages a user of this domain sent; receipts and group copies get none
        // (group and micro-app addresses give their own)
        if (!MessageStanza.isOfType(stanza) || sender == null || !sender.isNodeSet()
                || !server.getDomain().equals(sender.getDomain()) || !server.getDomain().equals(receiver.getDomain())) {
            return;
        }
        String subject = ChatServer.childText(stanza, "subject");
        String body = ChatServer.childText(stanza, "body");
        if (subject != null && body != null && !ChatServer.RECEIPT.equals(subject)) {
            delivery.relay(sender, ChatServer.receipt(server, sender, receiver.getNode(), body), IgnoreFailureStrategy.IGNORE_FAILURE_STRATEGY);
        }
    }
}
