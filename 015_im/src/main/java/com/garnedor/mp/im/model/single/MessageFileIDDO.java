/*
 * Links one message ID to one file ID as a document in the messagefile collection. @Field stores
 * them under the keys msgId and fileId. With no id property, each save inserts a new document with
 * a generated _id, so saving the same pair twice stores two documents.
 */
package com.garnedor.mp.im.model.single;

import org.springframework.data.mongodb.core.mapping.Document;
import org.springframework.data.mongodb.core.mapping.Field;

/**
 * 消息文件id映射
 *
 */
@Document(collection = "messagefile")
public class MessageFileIDDO {

    /**
     * Here msgID is a Long, while MessageDO.msgID is a String, so joining the two needs a
     * conversion.
     */
    @Field(value = "msgId")
    private Long msgID;

    @Field(value = "fileId")
    private Long fileID;


    public Long getMsgID() {
        return msgID;
    }

    public void setMsgID(Long msgID) {
        this.msgID = msgID;
    }

    public Long getFileID() {
        return fileID;
    }

    public void setFileID(Long fileID) {
        this.fileID = fileID;
    }

    @Override
    public String toString() {
        return "MessageFileIDDO{" +
                "msgID=" + msgID +
                ", fileID=" + fileID +
                '}';
    }
}
