/*
 * Declares two message operations that report success as a boolean: sending a BaseMsgBean, and
 * saving a PubMsgLogDTO.
 */
package com.garnedor.mp.im.service;

import com.garnedor.mp.common.model.CurrentLoginUser;
import com.garnedor.mp.im.model.BaseMsgBean;
import com.garnedor.mp.im.model.single.PubMsgLogDTO;

public interface DealMessageService {

    boolean sendMsg(BaseMsgBean baseMsgBean, String shortToken);

    boolean savePubMsg(PubMsgLogDTO pubMsgLogDTO, int msgType, CurrentLoginUser loginUser, String token);
}
