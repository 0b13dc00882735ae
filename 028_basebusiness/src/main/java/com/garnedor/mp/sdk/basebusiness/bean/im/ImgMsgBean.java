/*
 * Lets an image message be flattened into an Android Parcel and rebuilt from it. writeToParcel
 * writes the base message fields, then the image fields, then the enums as ordinals. CREATOR reads
 * the same values back in the same order into a new bean. The two sides share nothing but this
 * fixed sequence, so a field added to one must be added to the other at the same position and with
 * the same type.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;

/**
 * Image message. It adds file name, ID, path, size, width, height, whether the original was sent
 * and the transfer status to the base fields.
 */
public class ImgMsgBean extends BaseMsgBean implements Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 11 base values, 7 image values and then 5 enum ordinals, 23 in all; createFromParcel
     * must consume exactly this sequence.
     */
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
        dest.writeString(fileName);
        dest.writeString(fileID);
        dest.writeString(filePath);
        // Written as a String, so the reader must call readString at this spot; FileMsgBean writes
        // its size as a float instead.
        dest.writeString(fileSize);
        dest.writeInt(width);
        dest.writeInt(height);
        // Booleans go as 1 or 0 because the reader compares the int with 1.
        dest.writeInt(original ? 1 : 0);
        // Each enum is written as its ordinal, or as -1 when null, a value no constant has; the
        // parcel therefore depends on the current constant order of each enum.
        dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(getRead() == null ? -1 : getRead().ordinal());
        dest.writeInt(getMode() == null ? -1 : getMode().ordinal());
        dest.writeInt(fileStatus == null ? -1 : fileStatus.ordinal());
    }

    /**
     * Parcelable requires a public static field with exactly this name to rebuild instances.
     */
    public static final Creator<ImgMsgBean> CREATOR = new Creator<ImgMsgBean>() {

        @Override
        public ImgMsgBean createFromParcel(Parcel source) {
            // Setters are called in the write order. Reading one value with the wrong type, or at
            // the wrong spot, shifts every value after it.
            ImgMsgBean bean = new ImgMsgBean();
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
            bean.setFileName(source.readString());
            bean.setFileID(source.readString());
            bean.setFilePath(source.readString());
            bean.setFileSize(source.readString());
            bean.setWidth(source.readInt());
            bean.setHeight(source.readInt());
            // Any int other than 1 reads as false, so the 0 written for false round-trips.
            bean.setOriginal(source.readInt() == 1);
            // All five ordinals are read before the try. The parcel is therefore past this bean's
            // data even if mapping one of them fails, and a following item in the same parcel
            // starts at the right place.
            int msgTypeIdx = source.readInt();
            int statusIdx = source.readInt();
            int readIdx = source.readInt();
            int modeIdx = source.readInt();
            int fileStatusIdx = source.readInt();
            // The setters run in order, so an exception from one leaves that enum and those after
            // it unset, while the earlier ones stay set; the bean is returned either way.
            try {
                bean.setMsgType(enumAt(MsgType.values(), msgTypeIdx));
                bean.setStatus(enumAt(Status.values(), statusIdx));
                bean.setRead(enumAt(Read.values(), readIdx));
                bean.setMode(enumAt(ChatMode.values(), modeIdx));
                bean.setFileStatus(enumAt(FileStatus.values(), fileStatusIdx));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        public ImgMsgBean[] newArray(int size) {
            // Parcel calls this to allocate arrays of the type, for example when reading a typed
            // array.
            return new ImgMsgBean[size];
        }
    };

    /**
     * 图片文件名称
     */
    private String fileName;
    private String fileID;
    /**
     * 图片实际路径
     */
    private String filePath;
    /**
     * 图片大小(带单位)
     */
    private String fileSize;
    private int width;
    private int height;
    /**
     * 是否发送原图
     */
    private boolean original;
    /**
     * 图片文件状态
     */
    private FileStatus fileStatus;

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

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
    }
}
