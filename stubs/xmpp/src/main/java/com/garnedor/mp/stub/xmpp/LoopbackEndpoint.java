/*
 * Part of the stand-in chat server: the client port, bound to one address (127.0.0.1) only, where
 * clients sign in without TLS.
 */
package com.garnedor.mp.stub.xmpp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.core.write.DefaultWriteRequest;
import org.apache.mina.core.write.WriteRequest;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.vysper.mina.XmppIoHandlerAdapter;
import org.apache.vysper.mina.codec.StanzaWriteInfo;
import org.apache.vysper.mina.codec.StanzaWriterProtocolEncoder;
import org.apache.vysper.mina.codec.XMPPProtocolCodecFactory;
import org.apache.vysper.xmpp.protocol.SessionStateHolder;
import org.apache.vysper.xmpp.server.Endpoint;
import org.apache.vysper.xmpp.server.ServerRuntimeContext;
import org.apache.vysper.xmpp.server.SessionState;
import org.apache.vysper.xmpp.stanza.Stanza;

public class LoopbackEndpoint implements Endpoint {

    private static final String STREAM_END = "</stream:stream>";

    private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    private final String host;

    private final int port;

    private ServerRuntimeContext context;

    private NioSocketAcceptor acceptor;

    public LoopbackEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public void setServerRuntimeContext(ServerRuntimeContext context) {
        this.context = context;
    }

    @Override
    public void start() throws IOException {
        acceptor = new NioSocketAcceptor();
        DefaultIoFilterChainBuilder filters = new DefaultIoFilterChainBuilder();
        filters.addLast("streamEnd", new IoFilterAdapter() {
            @Override
            public void messageReceived(NextFilter next, IoSession session, Object message) throws Exception {
                next.messageReceived(session, message);
                // Vysper lets a client's closing tag pass unanswered; a client waits for the server's
                if (message instanceof IoBuffer
                        && new String(((IoBuffer) message).array(), StandardCharsets.UTF_8).contains(STREAM_END)) {
                    session.write(IoBuffer.wrap(STREAM_END.getBytes(StandardCharsets.UTF_8)));
                    session.close(false);
                }
            }

            @Override
            public void filterWrite(NextFilter next, IoSession session, WriteRequest request) throws Exception {
                // No XML declaration before a stream header: a client reading on after SASL success
                // would take the one of the new stream for a processing instruction and fail
                if (request.getMessage() instanceof IoBuffer) {
                    // read through a duplicate: the buffer keeps the mark that MINA resets after the write (the
                    // codec's empty end-of-message buffer is one buffer for all sessions)
                    IoBuffer buffer = ((IoBuffer) request.getMessage()).duplicate();
                    String text = buffer.getString(buffer.remaining(), StandardCharsets.UTF_8.newDecoder());
                    if (text.startsWith(XML_DECLARATION)) {
                        next.filterWrite(session, new DefaultWriteRequest(
                                IoBuffer.wrap(text.substring(XML_DECLARATION.length()).getBytes(StandardCharsets.UTF_8)),
                                request.getFuture(), request.getDestination()));
                        return;
                    }
                }
                next.filterWrite(session, request);
            }
        });
        filters.addLast("xmppCodec", new ProtocolCodecFilter(new XMPPProtocolCodecFactory() {
            @Override
            public ProtocolEncoder getEncoder(IoSession session) {
                return new StanzaWriterProtocolEncoder() {
                    @Override
                    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
                        // Vysper takes a write for the stream's opening (XML declaration, no closing tag) until that
                        // write has returned, so an answer to the client's next request, written on another thread,
                        // could go out unclosed and never be read: only the stream element opens the stream
                        Stanza stanza = ((StanzaWriteInfo) message).getStanza();
                        super.encode(session, new StanzaWriteInfo(stanza, "stream".equals(stanza.getName())), out);
                    }
                };
            }
        }));
        acceptor.setFilterChainBuilder(filters);
        XmppIoHandlerAdapter handler = new XmppIoHandlerAdapter() {
            @Override
            public void sessionCreated(IoSession session) throws Exception {
                super.sessionCreated(session);
                // the client connects without TLS: its session starts where Vysper offers SASL
                ((SessionStateHolder) session.getAttribute(ATTRIBUTE_VYSPER_SESSIONSTATEHOLDER)).setState(SessionState.ENCRYPTED);
            }
        };
        handler.setServerRuntimeContext(context);
        acceptor.setHandler(handler);
        acceptor.setReuseAddress(true);
        acceptor.bind(new InetSocketAddress(host, port));
    }

    @Override
    public void stop() {
        if (acceptor != null) {
            acceptor.unbind();
            acceptor.dispose();
        }
    }
}
