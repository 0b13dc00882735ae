/*
 * Keeps one shared Smack TCP connection behind a lazily created singleton and uses it to log in,
 * report online status and send chat stanzas. login builds a configuration from the IMClient
 * options, closes any earlier connection, connects, and then attaches a listener. When
 * authentication completes, that listener adds a MessageReceiver once and announces presence. A
 * stream conflict is treated as the account being used on another device, which also ends any
 * video call. sendMessage picks a builder by ChatMode, and each builder hands its Message to
 * IMClient's connectManager(). goOnline and sendPacket use the static connection directly, so
 * login must have created it first.
 */
package com.garnedor.mp.sdk.im.connection;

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
import com.garnedor.mp.sdk.im.chat.MessageReceiver;
import com.garnedor.mp.sdk.im.chat.incoming.MessageConverter;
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
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.provided.SASLPlainMechanism;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * <ul>
 * <li>Description: xmppTcp连接器</li>
 * </ul>
 *
 */
public class XmppConnector implements ConnectionApi<Message> {
    private static XmppConnector instance;
    /**
     * Static and shared by every method. Each call to login replaces it, and it stays set after
     * disconnect or logout.
     */
    private static XMPPTCPConnection connection;
    private final static Object LOCK = new Object();

    /**
     * 获取连接器实例
     *
     * @return
     */
    public static XmppConnector getInstance() {
        // The first null check skips the lock once the instance exists. LOCK only guards first
        // creation.
        if (instance == null) {
            //+线程安全
            synchronized (LOCK) {
                // Checked again inside the lock, so two threads that both saw null still create a
                // single instance.
                if (instance == null) {
                    instance = new XmppConnector();
                }
            }
        }
        return instance;
    }

    @Override
    public int login(String username, String password, ResultCallback callback) {
        // The outer try turns any failure to resolve the host, build the configuration or connect
        // into IM_LOGIN_ERROR. Login failures are mapped separately by the inner try.
        try {
            String imHost = IMClient.getInstance().getOptions().imHost;
            // This resolved address is used only for the log line, because the builder resolves
            // imHost again.
            InetAddress inetAdd = InetAddress.getByName(imHost);
            LogUtil.e("of_connect：inetAdd" + inetAdd.getHostAddress());
            // setSendPresence(false) stops Smack from announcing presence on login, which leaves
            // goOnline to send it after authentication. Both the connect and reply timeouts are
            // 15000 ms.
            XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
                    .setHostAddress(InetAddress.getByName(IMClient.getInstance().getOptions().imHost))
                    .setXmppDomain(IMClient.getInstance().getOptions().imDomain)
                    .setPort(IMClient.getInstance().getOptions().imPort)
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setCompressionEnabled(true)
                    .setResource(SDKConst.OF_RESOURCE)
                    .setSendPresence(false)
                    .setConnectTimeout(15000)
                    .setDebuggerEnabled(false)
                    .build();
            // The previous connection is closed before the static field is overwritten, so an
            // earlier login does not leave a second stream open.
            if (connection != null) {
                connection.disconnect();
            }
            connection = new XMPPTCPConnection(config);
            connection.setPacketReplyTimeout(15000);// 设置回复超时时间15s
            //自动重连机制
            ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
            // Stream management is set before connect() so it applies to the stream that connect()
            // opens.
            connection.setUseStreamManagementResumption(true);
            connection.setUseStreamManagement(true);
            connection.connect();
            //连接监听
            ConnectionListener connectionListener = new ConnectionListener() {
                // There is one flag per listener, meaning one per login. authenticated can fire
                // again after an automatic reconnection, and the flag stops MessageReceiver from
                // being added twice to the same connection.
                private boolean receiverAdded;

                @Override
                public void connected(XMPPConnection connection) {
                    LogUtil.e("xmpp-----connected");
                }

                @Override
                public void authenticated(XMPPConnection connection, boolean resumed) {
                    LogUtil.e("xmpp-----authenticated");
                    //    登陆鉴权成功
                    IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_AUTHENTICATED);
                    //已连接服务器
                    if (XmppConnector.this.isConnected()) {
                        //  添加监听
                        if (!receiverAdded) {
                            XmppConnector.this.addStanzaListener(connection, new MessageReceiver());
                            receiverAdded = true;
                        }
                        //上线
                        XmppConnector.this.goOnline();
                    } else {
                        IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_CONN_FAILED);
                        LogUtil.e("test_connect1:");
                    }
                }

                @Override
                public void connectionClosed() {
                    LogUtil.e("xmpp-----connectionClosed");
                }

                @Override
                public void connectionClosedOnError(Exception e) {
                    LogUtil.e("xmpp-----connectionFailed" + e.getClass());
                    // On a conflict the callback gets an IM_CONN_OTHER_DEVICE error, the status
                    // and the other-place flag are set, and the video call service found through
                    // the ARouter path is told to disconnect.
                    if (isConflict(e)) {
                        //  账号异地登录移除登录信息 通知视频通话模块
                        callback.onError(ExceptionEngine.getApiException(OnLineStatus.IM_CONN_OTHER_DEVICE));
                        IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_CONN_OTHER_DEVICE);
                        IMClient.getInstance().setLoginOtherPlace(true);
                        IVideoCallService videoCallService = (IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                        videoCallService.videoCallDisconnect();
                    } else {
                        // Any other error only reports that a new connect is needed.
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
                    // Only conflicts are acted on here; every other reconnection failure is just
                    // logged.
                    if (isConflict(e)) {
                        //  账号异地登录移除登录信息 通知视频通话模块
                        IMClient.getInstance().setLoginOtherPlace(true);
                        IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_CONN_OTHER_DEVICE);
                        callback.onError(ExceptionEngine.getApiException(OnLineStatus.IM_CONN_OTHER_DEVICE));
                        IVideoCallService videoCallService = (IVideoCallService) ARouter.getInstance().build("/videocalllib/videocallCrossModuleService").navigation();
                        videoCallService.videoCallDisconnect();
                    }
                }
            };
            // The listener is added after the first connect(), so it misses that connected()
            // event. It still receives authenticated, because login happens below.
            connection.addConnectionListener(connectionListener);
            // SASL mechanism registration is global to Smack, not tied to this connection. Each
            // login registers PLAIN again and excludes DIGEST-MD5.
            SASLAuthentication.registerSASLMechanism(new SASLPlainMechanism());
            SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
            // If connect() did not leave the connection connected, one more connect is attempted
            // before logging in.
            if (!isConnected()) {
                if (connection == null) {
                    //尝试重新登录
                    login(username, password, callback);
                    return OnLineStatus.IM_RETRY_LOGIN.getCode();
                } else {
                    connection.connect();
                }
            }
            // The catch order matters. SASLErrorException is a subclass of XMPPException, so it
            // must come first to yield the wrong-credentials code. AlreadyLoggedInException is a
            // SmackException, so it has its own branch.
            try {
                connection.login(username, password);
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
                LogUtil.e("test_connect2:");
                return OnLineStatus.IM_CONN_FAILED.getCode();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            return OnLineStatus.IM_LOGIN_ERROR.getCode();
        }
    }

    /**
     * Returns true only for a StreamErrorException whose stream error is present and has the
     * conflict condition. Any other exception returns false, and so does null, because instanceof
     * fails.
     */
    private static boolean isConflict(Exception e) {
        return e instanceof XMPPException.StreamErrorException
                && ((XMPPException.StreamErrorException) e).getStreamError() != null
                && ((XMPPException.StreamErrorException) e).getStreamError().getCondition() == StreamError.Condition.conflict;
    }

    @Override
    public void addStanzaListener(XMPPConnection connection, StanzaListener listener) {
        // The null filter lets every stanza reach the listener. Nothing is added when no
        // connection is given.
        if (null != connection) {
            connection.addSyncStanzaListener(listener, null);
        }
    }

    @Override
    public boolean disconnect() {
        // The result is true when there is no connection or when disconnect ran. It stays false
        // only when sending presence fails with InterruptedException or an unexpected exception,
        // and in those cases the connection is not closed.
        boolean result = false;
        if (connection == null) {
            result = true;
        } else {
            // Unavailable presence goes out before the stream closes, so the server marks the user
            // offline. If the stanza cannot be sent because the connection is already gone,
            // disconnect still runs.
            Presence p = new Presence(Presence.Type.unavailable);
            try {
                connection.sendStanza(p);
                connection.disconnect();
                result = true;
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                connection.disconnect();
                result = true;
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public boolean isConnected() {
        if (connection == null) {
            return false;
        } else {
            return connection.isConnected();
        }
    }

    @Override
    public void logout() {
        // Does nothing unless connected. It closes the stream through disconnect but leaves the
        // static connection in place.
        if (getInstance() != null && getInstance().isConnected()) {
            XmppConnector connector = getInstance();
            if (connector != null) {
                connector.disconnect();
            }
        }
    }

    @Override
    public void goOnline() {
        // Presence has to be sent here because the configuration turned off automatic presence.
        // IM_ONLINE and the history fetch happen only if the stanza was sent.
        Presence presence = new Presence(Presence.Type.available);
        try {
            connection.sendStanza(presence);
            IMClient.getInstance().onLineStatusChanged(OnLineStatus.IM_ONLINE);
            IMClient.chatManager().getHistoryData();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送单聊消息
     *
     * @param baseMsgBean
     * @return
     */
    private boolean sendSingleChat(BaseMsgBean baseMsgBean) {
        boolean result = false;
        try {
            // The log line reads from and to without a null check, so a converted message missing
            // either one throws. That exception is caught below and returns false.
            Message chat = MessageConverter.toXmppMessage(baseMsgBean, Message.Type.chat);
            LogUtil.e("发送--- from=" + chat.getFrom().toString() + " to=" + chat.getTo().toString() + " type=" + chat.getSubject() + " body=" + chat.getBody());
            // Sending goes through IMClient's connectManager(). When this connector is the one
            // used, a lost connection shows up as an IllegalStateException, which is caught here
            // and returns false.
            IMClient.getInstance().connectManager().sendPacket(chat);
            result =  true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送群聊消息
     */
    private boolean sendGroupChat(BaseMsgBean baseMsgBean) {
        boolean result = false;
        Message groupchat = new Message();
        try {
            groupchat.setBody(GsonUtil.getInstance().toJson(baseMsgBean));

            String groupCode = baseMsgBean.getReceiverCode();
            // The group code and IM domain are turned into the bare JID of the group.
            String to = StringUtil.paseGroupJid(groupCode, IMClient.getInstance().getOptions().imDomain);

            groupchat.setFrom(JidCreate.from(SDKInit.getUser().getUid()));
            groupchat.setTo(JidCreate.entityBareFrom(to));
            // The subject carries the message type's ordinal as text, so its meaning depends on
            // the declaration order of the enum constants.
            groupchat.setSubject(baseMsgBean.getMsgType().ordinal() + "");
            groupchat.setType(Message.Type.groupchat);

            String msgID = baseMsgBean.getMsgID();
            // An existing msgID is reused as the stanza id. Otherwise the id the Message already
            // carries is copied back, so the bean and the stanza share one id either way.
            if (msgID != null && !"".equals(msgID)) {
                groupchat.setStanzaId(baseMsgBean.getMsgID());
            }
            baseMsgBean.setMsgID(groupchat.getStanzaId());
            IMClient.getInstance().connectManager().sendPacket(groupchat);
            result =  true;
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 发送公众号聊天消息
     */
    private boolean sendPubPlatChat(BaseMsgBean baseMsgBean) {
        boolean result = false;
        Message pubPlatChat = new Message();
        try {
            pubPlatChat.setBody(GsonUtil.getInstance().toJson(baseMsgBean));
            String pubCode = baseMsgBean.getReceiverCode();
            // The same steps as group chat, except that the JID comes from the public-platform
            // helper and the type is chat.
            String to = StringUtil.pasePubPlatJid(pubCode, IMClient.getInstance().getOptions().imDomain);

            pubPlatChat.setFrom(JidCreate.from(SDKInit.getUser().getUid()));
            pubPlatChat.setTo(JidCreate.entityBareFrom(to));
            pubPlatChat.setSubject(baseMsgBean.getMsgType().ordinal() + "");
            pubPlatChat.setType(Message.Type.chat);

            String msgID = baseMsgBean.getMsgID();
            if (msgID != null && !"".equals(msgID)) {
                pubPlatChat.setStanzaId(baseMsgBean.getMsgID());
            }
            baseMsgBean.setMsgID(pubPlatChat.getStanzaId());
            IMClient.getInstance().connectManager().sendPacket(pubPlatChat);
            result =  true;
        } catch (XmppStringprepException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public boolean sendMessage(BaseMsgBean baseMsgBean) {
        // A null mode, or a mode other than these three, sends nothing and returns false.
        if (baseMsgBean.getMode() != null) {
            if (baseMsgBean.getMode() == ChatMode.CHAT) {
                return sendSingleChat(baseMsgBean);
            } else if (baseMsgBean.getMode() == ChatMode.GROUPCHAT) {
                return sendGroupChat(baseMsgBean);
            } else if (baseMsgBean.getMode() ==ChatMode.PUBPLAT){
                return sendPubPlatChat(baseMsgBean);
            }
        }
        return false;
    }

    @Override
    public void sendPacket(Message packet) {
        try {
            // NotConnectedException is rethrown as IllegalStateException so callers see the
            // failure. InterruptedException is only logged, so the method returns normally and
            // callers such as the send builders report success.
            connection.sendStanza(packet);
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
