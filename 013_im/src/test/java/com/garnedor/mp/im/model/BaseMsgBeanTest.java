package com.garnedor.mp.im.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class BaseMsgBeanTest {

    /**
     * Stored ordinals are read back by fixed numbers: the meeting-close update matches msgType 13,
     * group-chat queries match mode 1, and the Android beans decode the same positions.
     */
    @Test
    void storedOrdinals() {
        assertEquals(13, BaseMsgBean.MsgType.MEETING.ordinal());
        assertEquals(8, BaseMsgBean.MsgType.ARTICLES.ordinal());
        assertEquals(1, BaseMsgBean.Mode.GROUPCHAT.ordinal());
        assertEquals(2, BaseMsgBean.Mode.PUBPLAT.ordinal());
        assertEquals(2, BaseMsgBean.Status.RECEIVEING.ordinal());
        assertEquals(2, FileMsgBean.FileStatus.UPLOADSUCCESS.ordinal());
        assertEquals(9, NoticeMsgBean.EventType.VIDEOEND.ordinal());
    }
}
