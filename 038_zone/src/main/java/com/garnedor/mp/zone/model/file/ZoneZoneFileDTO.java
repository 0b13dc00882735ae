/*
 * Adds to a zone file row the sender name and body of its zone post; FileService returns this type
 * from both of its queries.
 */
package com.garnedor.mp.zone.model.file;

/**
 * 工作圈文件及其所属工作圈的发送人和内容
 */
public class ZoneZoneFileDTO extends ZoneFileDO {
    private String senderName;

    private String body;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
