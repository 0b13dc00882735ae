/*
 * Declares group receipt operations: paging the receipts for one message, updating a member's
 * receipt by room and message, and paging users by alert type, timestamp and public platform.
 */
package com.garnedor.mp.im.service;

import com.garnedor.mp.common.model.PageDTO;
import com.garnedor.mp.common.model.RosterVO;
import com.garnedor.mp.im.model.single.ReceiptVO;

/**
 * @ClassName GroupMessageService
 */
public interface GroupMessageService {
    PageDTO<ReceiptVO> getGroupReceiptList(PageDTO<ReceiptVO> page, Long userID, Long messageID);

    Boolean updateGroupUserReceipt(Long roomID, Long userID, Long messageID);

    PageDTO<RosterVO> getMessageReceiptUser(PageDTO<RosterVO> pageDTO, int alertType, long timestamp, Long userID, Long pubplatID);
}
