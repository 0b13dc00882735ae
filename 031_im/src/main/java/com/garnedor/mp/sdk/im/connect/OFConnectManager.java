/*
 * Keeps one shared XMPP connection through Smack and uses it to log in, show presence, and send
 * chat, group and public-platform messages. login builds a fresh connection from the IM client's
 * host, domain and port, connects, adds a connection listener, authenticates, and maps the outcome
 * to an OnLineStatus code. The connection sits in a static field that every other method reads, so
 * login must run before send, sendMsg, setOnline or logout can reach a live connection. After
 * authentication, the listener adds the incoming message listener and calls setOnline. sendMsg
 * routes each BaseMsgBean by chat mode to a builder that makes a Message and passes it to send.
 */
package com.garnedor.mp.sdk.im.connect;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.core.callback.ResultCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.net.error.ExceptionEngine;
import com.garnedor.mp.sdk.basebusiness.observer.OnLineStatus;
import com.garnedor.mp.sdk.core.utils.GsonUtil;
import com.garnedor.mp.sdk.core.utils.StringUtil;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.chat.MessageStanzaListener;
import com.garnedor.mp.sdk.im.chat.processor.MessageConverter;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.sdk.im.client.IVideoCallService;

import java.net.InetAddress;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.provided.SASLPlainMechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class OFConnectManager implements IConnectManager<Message> {
    private static final Object LOCK = new Object();
    /**
     * Created lazily by getInstance with double-checked locking on LOCK, so all callers share one
     * manager.
     */
    private static OFConnectManager instance;

    /**
     * Replaced on each login. logout disconnects it but keeps the reference, so isConnected then
     * reads false from the Smack object rather than from the null check.
     */
    private static XMPPTCPConnection xmpptcpConnection;

    public static OFConnectManager getInstance() {

        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OFConnectManager();
                }
            }
        }
        return instance;
    }

    /**
     * Failures that occur during the call are caught and returned as OnLineStatus codes rather
     * than thrown. Later events, such as a stream error or a failed reconnect, reach the caller
     * through imCallBack.onError instead.
     */
    @Override
    public int login(String user, String pwd, ResultCallback imCallBack) {
        // 连接配置
        try {
            // With security mode required, the connection fails unless TLS is negotiated. Presence
            // is not sent at login, because setOnline sends it after authentication. Both timeouts
            // here are 15000 ms, that is 15 seconds.
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setHostAddress(InetAddress.getByName(IMClient.getInstance().getOptions().imHost))
                    .setXmppDomain(IMClient.getInstance().getOptions().imDomain)
                    .setPort(IMClient.getInstance().getOptions().imPort)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.required)
                    .setCompressionEnabled(true)
                    .setResource(SDKConst.OF_RESOURCE)
                    .setSendPresence(false)
                    .setConnectTimeout(15000)
                    .setDebuggerEnabled(false)
                    .build();
            // The previous connection is closed before the field is overwritten, because after
            // that no reference to it remains here.
            if (xmpptcpConnection != null) {
                xmpptcpConnection.disconnect();
            }
            xmpptcpConnection = new XMPPTCPConnection(config);
            xmpptcpConnection.setPacketReplyTimeout(15000);

            // 断线重连
            ReconnectionManager reconnectionManager = ReconnectionManager.getInstanceFor(xmpptcpConnection);
            // Automatic reconnection plus stream-management resumption let a dropped session come
            // back. The result is reported through reconnectionSuccessful or reconnectionFailed in
            // the listener below.
            reconnectionManager.enableAutomaticReconnection();
            xmpptcpConnection.setUseStreamManagementResumption(true);
            xmpptcpConnection.setUseStreamManagement(true);
            // 连接
            xmpptcpConnection.connect();
            // 连接监听
            ConnectionListener connectionListener = new ConnectionListener() {
                // Each login call creates a new listener with its own flag. The flag keeps
                // MessageStanzaListener from being added twice when authenticated fires again
                // after a reconnect or resumption.
                private boolean msgListenerAdded;

                @Override
                public void connected(final XMPPConnection connection) {
                    LogUtil.e("xmpp-----connected");

                }

                @Override
                public void authenticated(final XMPPConnection connection, boolean resumed) {
                    LogUtil.e("xmpp-----authenticated");
                    IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_AUTHENTICATED);
                    // If the socket dropped between authentication and this check, IM_CONN_FAILED
                    // is reported right after IM_AUTHENTICATED and no presence is sent.
                    if (isConnected()) {
                        if (!msgListenerAdded) {
                            addMsgReceiveListener(connection, new MessageStanzaListener());
                            msgListenerAdded = true;
                        }
                        setOnline();

                    } else {
                        IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_CONN_FAILED);
                    }
                }

                @Override
                public void connectionClosed() {
                    LogUtil.e("xmpp-----connectionClosed");
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    LogUtil.e("xmpp-----connectionFailed" + e.getClass());
                    // A stream error is treated as the session being taken by another device. The
                    // caller gets an error, the client is flagged as logged in elsewhere, and the
                    // video call service found through ARouter is told to disconnect. Any other
                    // error only signals IM_NEED_START_CONNECT.
                    if (e instanceof XMPPException.StreamErrorException) {
                        imCallBack.onError(ExceptionEngine.getApiException(OnLineStatus.IM_CONN_OTHER_DEVICE));
                        IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_CONN_OTHER_DEVICE);
                        IMClient.getInstance().setLoginOtherPlace(true);

                        IVideoCallService iVideoCallService = (IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                        iVideoCallService.videoCallDisconnect();
                    } else {
                        IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_NEED_START_CONNECT);
                    }
                }

                @Override
                public void reconnectionSuccessful() {
                    LogUtil.e("xmpp------reconnectionSuccessful");
                }

                @Override
                public void reconnectingIn(int seconds) {
                    LogUtil.e("xmpp-------reconnectingIn");

                }

                @Override
                public void reconnectionFailed(Exception e) {
                    LogUtil.e("xmpp-------reconnectionFailed");
                    // This does the same handling as the stream-error case, but only when the
                    // reconnect failure is an XMPPException; other failures are only logged.
                    if (e instanceof XMPPException) {
                        IMClient.getInstance().setLoginOtherPlace(true);
                        IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_CONN_OTHER_DEVICE);
                        imCallBack.onError(ExceptionEngine.getApiException(OnLineStatus.IM_CONN_OTHER_DEVICE));
                        IVideoCallService iVideoCallService = (IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                        iVideoCallService.videoCallDisconnect();
                    }
                }
            };
            xmpptcpConnection.addConnectionListener(connectionListener);
            // These SASL settings are static in Smack and apply to every connection. They only
            // need to be in place before login below, because that is when the mechanism is
            // negotiated.
            SASLAuthentication.registerSASLMechanism(new SASLPlainMechanism());
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");

            // If the socket is not up at this point, connect once more before trying to
            // authenticate.
            if (!isConnected()) {
                if (xmpptcpConnection == null) {
                    login(user, pwd, imCallBack);
                    return OnLineStatus.IM_RETRY_LOGIN.getCode();
                }
                xmpptcpConnection.connect();
            }

            // 登录
            try {
                // The catch order matters: SASLErrorException is a subclass of XMPPException, so
                // it must come first for bad credentials to get their own code.
                xmpptcpConnection.login(user, pwd);
                return OnLineStatus.IM_LOGIN_SUCCESS.getCode();
            } catch (SASLErrorException e) {
                e.printStackTrace();
                return OnLineStatus.IM_LOGIN_WRONG_USERNAME_OR_PASSWORD.getCode();
            } catch (XMPPException e) {
                e.printStackTrace();
                return OnLineStatus.IM_LOGIN_ERROR.getCode();
            } catch (SmackException.AlreadyLoggedInException e) {
                e.printStackTrace();
                return OnLineStatus.IM_ALREADY_ONLINE.getCode();
            } catch (Exception e) {
                e.printStackTrace();
                return OnLineStatus.IM_CONN_FAILED.getCode();
            }
        } catch (Exception e) {
            // This catches failures before authentication, such as an unresolvable host from
            // InetAddress.getByName or an error from the first connect, and reports them all as
            // IM_LOGIN_ERROR.
            e.printStackTrace();
            return OnLineStatus.IM_LOGIN_ERROR.getCode();
        }

    }

    @Override
    public void addMsgReceiveListener(XMPPConnection xmppTCPConnection, StanzaListener messageReceiverListener) {
        if (null != xmppTCPConnection) {
            // A null filter lets every incoming stanza through, and a sync listener is called on
            // the processing thread in the order stanzas arrive. A null connection is ignored
            // without any error.
            xmppTCPConnection.addSyncStanzaListener(messageReceiverListener
                    , null);
        }
    }

    @Override
    public boolean logout() {
        // Returns true when there was never a connection, or when the unavailable presence went
        // out and the socket was closed. If sendStanza throws, disconnect is skipped and the
        // result stays false.
        boolean disconnected=false;
        if (xmpptcpConnection==null){
            disconnected=true;
            return disconnected;
        }
        final Presence presence = new Presence(Presence.Type.unavailable);
        try {
            xmpptcpConnection.sendStanza(presence);
            xmpptcpConnection.disconnect();
            disconnected=true;
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  disconnected;
    }

    @Override
    public boolean isConnected() {
        // This reports only whether the socket is connected, not whether authentication succeeded.
        if (xmpptcpConnection == null) {
            return false;
        }
        return xmpptcpConnection.isConnected();
    }

    @Override
    public void setOffline() {
        // Logs out only while connected, so calling this when already disconnected does nothing.
        if (getInstance() != null) {
            if (getInstance().isConnected()) {
                OFConnectManager connectManager = getInstance();
                if (connectManager != null) {
                    connectManager.logout();
                }
            }
        }
    }


    @Override
    public void setOnline() {
        // Called from the authenticated callback, so the connection is already set. If sending
        // presence fails, neither IM_ONLINE nor the history fetch happens.
        Presence presence = new Presence(Presence.Type.available);
        try {
            xmpptcpConnection.sendStanza(presence);
            IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_ONLINE);
            IMClient.chatManager().getHistoryData();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }


    /**
     * Description: 发送聊天消息
     *
     * @param messageBean
     */
    private boolean sendChatMsg(BaseMsgBean messageBean) {
        boolean sendResult = false;
        try {
            Message mes = MessageConverter.convertChatMessage(messageBean, Message.Type.chat);

            // The log line calls toString on both from and to, so a converted message missing
            // either ends in the catch below and returns false.
            LogUtil.e("发送--- from=" + mes.getFrom().toString() + " to=" + mes.getTo().toString() + " type="
                    + mes.getSubject() + " body=" + mes.getBody());
            // send rethrows connection failures as IllegalStateException, and the catch below
            // turns that into a false result.
            IMClient.getInstance().connectManager().send(mes);
            sendResult = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendResult;
    }

    /**
     * Description: 发送群聊消息
     *
     * @param messageBean
     */
    private boolean sendGroupChatMsg(BaseMsgBean messageBean) {
        // The body is the whole bean as JSON. The subject carries the enum ordinal of the message
        // type: a type at position 2 is sent as "2", so reordering that enum changes what
        // receivers read.
        Message message = new Message();
        boolean sendResult = false;
        try {
            String messageJson = GsonUtil.getInstance().toJson(messageBean);
            message.setBody(messageJson);
            // The group JID is built from the receiver code and the configured IM host. The sender
            // is the current user's uid.
            String to = StringUtil.paseGroupJid(messageBean.getReceiverCode(), IMClient.getInstance().getOptions().imHost);
            message.setFrom(JidCreate.from(SDKInit.getUser().getUid()));
            message.setTo(JidCreate.entityBareFrom(to));
            // 消息类型
            message.setSubject(messageBean.getMsgType().ordinal() + "");
            message.setType(Message.Type.groupchat);
            String messageid = messageBean.getMsgID();
            // A non-empty message id from the bean is reused as the stanza id; otherwise the id
            // the new Message already holds is kept. Either way it is written back before sending,
            // so the bean and the stanza share an id even if sending then fails.
            if (messageid != null && !"".equals(messageid)) {
                message.setStanzaId(messageBean.getMsgID());
            }
            messageBean.setMsgID(message.getStanzaId());
            IMClient.getInstance().connectManager().send(message);
            sendResult = true;
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendResult;
    }

    /**
     * Description: 发组公众平台聊天消息
     *
     * @param messageBean
     */
    private boolean sendPubPlatChatMsg(BaseMsgBean messageBean) {
        Message message = new Message();
        boolean sendResult = false;
        try {
            String messageJson = GsonUtil.getInstance().toJson(messageBean);
            message.setBody(messageJson);
            // This follows the group chat path, except that the target JID comes from
            // pasePubPlatJid and the stanza type is chat.
            String to = StringUtil.pasePubPlatJid(messageBean.getReceiverCode(), IMClient.getInstance().getOptions().imHost);
            message.setFrom(JidCreate.from(SDKInit.getUser().getUid()));
            message.setTo(JidCreate.entityBareFrom(to));
            message.setSubject(messageBean.getMsgType().ordinal() + "");
            message.setType(Message.Type.chat);
            String messageid = messageBean.getMsgID();
            if (messageid != null && !"".equals(messageid)) {
                message.setStanzaId(messageBean.getMsgID());
            }
            messageBean.setMsgID(message.getStanzaId());
            IMClient.getInstance().connectManager().send(message);
            sendResult = true;
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sendResult;
    }

    @Override
    public boolean sendMsg(BaseMsgBean message) {
        boolean sendResult = false;
        // A null mode, or a mode other than the three handled here, sends nothing and returns
        // false.
        if (null != message.getMode()) {
            if (message.getMode() == ChatMode.CHAT) {
                sendResult = sendChatMsg(message);
            } else if (message.getMode() == ChatMode.GROUPCHAT) {
                sendResult = sendGroupChatMsg(message);
            } else if (message.getMode() == ChatMode.PUBPLAT) {
                sendResult = sendPubPlatChatMsg(message);
            }
        }
        return sendResult;
    }


    @Override
    public void send(Message message) {
        // Not-connected and interrupt errors are rethrown unchecked, so senders that call this
        // report false when nothing went out.
        try {
            xmpptcpConnection.sendStanza(message);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // The catch clears the thread's interrupt status, so this call sets it again for code
            // further up the stack.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

}
