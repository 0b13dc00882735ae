/*
 * A file message that adds name, id, path, size, transfer status, type and MD5 to the base
 * message, and that can travel in a Parcel. writeToParcel and createFromParcel must keep exactly
 * the same field order, because a Parcel carries no field names. Enums travel as ordinals, with -1
 * for null, so reordering an enum's constants changes the value read back.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;


public class FileMsgBean extends BaseMsgBean implements Parcelable {

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base message fields come first, then the file fields, with the enum ordinals last;
        // createFromParcel reads them in this same order.
        dest.writeString(getMsgID());
        dest.writeString(getMsgTime());
        dest.writeString(getBody());
        dest.writeString(getSenderCode());
        dest.writeString(getSenderName());
        dest.writeString(getReceiverCode());
        dest.writeString(getReceiverName());
        // showOrder is the only int among the leading fields, so it must stay between receiverName
        // and resource on both sides.
        dest.writeInt(getShowOrder());
        dest.writeString(getResource());
        dest.writeString(getCompID());
        dest.writeString(getCompName());
        dest.writeFloat(fileSize);
        dest.writeString(fileName);
        dest.writeString(filePath);
        dest.writeString(fileID);
        dest.writeString(md5);
        // Null enums are written as -1 so the reader can tell absence apart from the first
        // constant, ordinal 0.
        dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(getRead() == null ? -1 : getRead().ordinal());
        dest.writeInt(getMode() == null ? -1 : getMode().ordinal());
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
            // Read with readFloat to match writeFloat; any type mismatch would shift every later
            // field.
            bean.setFileSize(source.readFloat());
            bean.setFileName(source.readString());
            bean.setFilePath(source.readString());
            bean.setFileID(source.readString());
            bean.setMd5(source.readString());
            // All ordinals are read first, in write order, and -1 leaves that enum unset. An
            // out-of-range value throws, and the catch leaves that enum and all later ones unset.
            int msgTypeOrd = source.readInt();
            int statusOrd = source.readInt();
            int readOrd = source.readInt();
            int modeOrd = source.readInt();
            int fileStatusOrd = source.readInt();
            int fileTypeOrd = source.readInt();
            try {
                bean.setMsgType(enumAt(MsgType.values(), msgTypeOrd));
                bean.setStatus(enumAt(Status.values(), statusOrd));
                bean.setRead(enumAt(Read.values(), readOrd));
                bean.setMode(enumAt(ChatMode.values(), modeOrd));
                bean.setFileStatus(enumAt(FileStatus.values(), fileStatusOrd));
                bean.setFileType(enumAt(FileType.values(), fileTypeOrd));
            } catch (Exception e) {
                // The failure is printed and swallowed, so a bean is still returned with its
                // strings and size set.
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        public FileMsgBean[] newArray(int size) {
            // Required by Parcelable for typed arrays; the elements start as null.
            return new FileMsgBean[size];
        }
    };

    /**
     * The constant order matters twice: the ordinals travel through the parcel, and
     * FileUtil.getFileType returns matching numbers, from 0 for WORD to 9 for OTHERFILE.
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
     * May be null: it is then written as -1 and stays unset when read back.
     */
    private FileType fileType;
    //文件MD5
    private String md5;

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
        this.md5 = md5;
    }
}
