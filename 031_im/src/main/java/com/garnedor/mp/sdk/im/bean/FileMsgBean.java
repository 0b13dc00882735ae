/*
 * A file message: base fields plus name, path, id, size, MD5, transfer status and file type.
 * create builds an outgoing bean from a local path and the current SDK user. writeToParcel and
 * CREATOR move the full set through a Parcel in one fixed order: the base part first, then the
 * file fields, then six enum ordinals. fileStatus and fileType are written from their raw fields,
 * so they may travel as -1, while msgType, read and mode pass through defaulting getters.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;
import com.garnedor.mp.sdk.im.net.IMError;

import java.io.File;

public class FileMsgBean extends BaseMsgBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getMsgID());
        dest.writeString(getMsgTime());
        dest.writeString(getBody());
        dest.writeString(getSenderCode());
        dest.writeString(getSenderName());
        dest.writeString(getReceiverCode());
        dest.writeString(getReceiverName());
        dest.writeInt(getShowOrder());
        dest.writeString(getResource());
        dest.writeString(getCompID());
        dest.writeString(getCompName());
        // fileSize goes in as a float and must be read back with readFloat at this exact position,
        // before the file strings.
        dest.writeFloat(fileSize);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(fileID);
        dest.writeString(md5);
        dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(getRead() == null ? -1 : getRead().ordinal());
        dest.writeInt(getMode() == null ? -1 : getMode().ordinal());
        // Raw fields, so an unset fileStatus or fileType is written as -1 and restored as null by
        // enumAt.
        dest.writeInt(fileStatus == null ? -1 : fileStatus.ordinal());
        dest.writeInt(fileType == null ? -1 : fileType.ordinal());
    }

    public static final Creator<FileMsgBean> CREATOR = new Creator<FileMsgBean>() {

        @Override
        public FileMsgBean createFromParcel(Parcel source) {
            FileMsgBean bean = new FileMsgBean();
            bean.setMsgID(source.readString());
            bean.setMsgTime(source.readString());
            bean.setBody(source.readString());
            bean.setSenderCode(source.readString());
            bean.setSenderName(source.readString());
            bean.setReceiverCode(source.readString());
            bean.setReceiverName(source.readString());
            bean.setShowOrder(source.readInt());
            bean.setResource(source.readString());
            bean.setCompID(source.readString());
            bean.setCompName(source.readString());
            bean.setFileSize(source.readFloat());
            bean.setFileName(source.readString());
            bean.setFilePath(source.readString());
            bean.setFileID(source.readString());
            bean.setMd5(source.readString());
            // Ordinals are read in write order. A -1 status, fileStatus or fileType is restored as
            // null. The first out-of-range value throws, and the catch leaves that enum and all
            // later ones unset, fileStatus and fileType included.
            try {
                bean.setMsgType(MsgType.values()[source.readInt()]);
                bean.setStatus(enumAt(Status.values(), source.readInt()));
                bean.setRead(Read.values()[source.readInt()]);
                bean.setMode(ChatMode.values()[source.readInt()]);
                bean.setFileStatus(enumAt(FileStatus.values(), source.readInt()));
                bean.setFileType(enumAt(FileType.values(), source.readInt()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        public FileMsgBean[] newArray(int size) {
            return new FileMsgBean[size];
        }
    };

    /**
     * Ordinals 0 (WORD) to 9 (OTHERFILE) are both parcelled and used as indexes for the value
     * FileUtil.getFileType returns, so the order here must match that numbering.
     */
    public enum FileType{
        WORD,
        ZIP,
        VIDEO,
        TEXTFILE,
        PPT,
        PDF,
        IMAGEFILE,
        EXCEL,
        AUDIOFILE,
        OTHERFILE
    }

    /**
     * 消息文件名称
     */
    private String fileName;
    private String fileID;
    /**
     * 消息文件实际路径
     */
    private String filePath;
    /**
     * 消息文件大小
     */
    private float fileSize;
    /**
     * 消息文件状态
     */
    private FileStatus fileStatus;

    /**
     * Null unless set. create always fills it, but a bean built any other way may leave it null.
     */
    private FileType fileType;
    //文件MD5
    private String md5;

    /**
     * 创建发送文件消息bean,不成功则返回 null
     */
    public static BaseMsgBean create(String filePath,String sessionID,String sessionName, ChatMode mode) {
        // Preconditions: filePath must be non-null for the File constructor, and SDKInit.getUser()
        // must return a user, because it is dereferenced four times without a check.
        File file = new File(filePath);
        if(file!=null && file.exists()) {
            // The generated id serves as both msgID and fileID, so the two match on every bean
            // made here.
            String msgID = PublicTool.generateGUID();
            FileMsgBean msgBean = new FileMsgBean();
            // The body is the text preview: the fixed prefix plus the file name, e.g. report.pdf
            // gives "[文件]report.pdf".
            msgBean.setBody("[文件]"+ file.getName());
            msgBean.setMsgTime(DateUtil.getCurrentTime());
            msgBean.setReceiverCode(sessionID);
            msgBean.setSenderCode(SDKInit.getUser().getUid());
            msgBean.setSenderName(SDKInit.getUser().getName());
            msgBean.setReceiverName(sessionName);
            msgBean.setResource(SDKConst.ORIGIN);
            msgBean.setMsgType(BaseMsgBean.MsgType.FILETYPE);
            // A new outgoing message starts as SENDING with fileStatus STARTSEND and is marked
            // ISREAD.
            msgBean.setStatus(BaseMsgBean.Status.SENDING);
            msgBean.setMode(mode);
            msgBean.setMsgID(msgID);
            msgBean.setRead(Read.ISREAD);

            msgBean.setCompName(SDKInit.getUser().getCompName());
            msgBean.setCompID(SDKInit.getUser().getCompId());

            msgBean.setFileID(msgID);
            msgBean.setFilePath(file.getAbsolutePath());
            // Size is stored as the float FileUtil.showFileSizeKB derives from the byte length,
            // not the raw byte count.
            msgBean.setFileSize(FileUtil.showFileSizeKB(file.length()));
            msgBean.setFileName(file.getName());
            msgBean.setFileStatus(FileStatus.STARTSEND);
            msgBean.setMd5(PublicTool.getFileMD5(file.getAbsolutePath()));
            // The index from FileUtil.getFileType must lie in 0 to 9. An index of 5, for example,
            // gives PDF, and anything outside that range throws ArrayIndexOutOfBoundsException out
            // of create, since nothing here catches it.
            msgBean.setFileType(FileType.values()[FileUtil.getFileType(file.getAbsolutePath())]);
            return msgBean;
        } else {
            // A missing path is only logged. Callers get null and must check for it before
            // sending.
            LogUtil.e(IMError.IM_SEND_FILE_MSG_NO_FILE.toString());
            return null;
        }
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileSize(float fileSize) {
        this.fileSize = fileSize;
    }

    public float getFileSize() {
        return this.fileSize;
    }

    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
    }

    public FileType getFileType() {
        return fileType;
    }

    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        // create sets this from PublicTool.getFileMD5 on the absolute path, and it is parcelled as
        // a plain string.
        this.md5 = md5;
    }
}
