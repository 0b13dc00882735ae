package com.garnedor.mp.im.model.single;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * 消息离线实体对象
 *
 */
@Document(collection = "messageOffline")
public class MessageOffline extends MessageDO{

}
