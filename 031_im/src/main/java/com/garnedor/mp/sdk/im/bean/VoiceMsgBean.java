/*
 * Voice message that flattens itself into an Android Parcel and rebuilds itself from one.
 * writeToParcel writes the inherited fields, then the voice fields, then five enum ordinals, and
 * CREATOR reads them in the same sequence, so any change must be made to both. Enums travel as
 * ordinals with -1 for null, and the played flag as 1 or 0. An exception while reading the enums
 * is printed, and the partly filled bean is still returned.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;

/**
 * Voice message. It adds file name, ID, path, length in seconds, whether it was played and the
 * transfer status to the base fields.
 */
public class VoiceMsgBean extends BaseMsgBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields keep the same order as in the other message beans, and createFromParcel
        // reads them back in that order.
        dest.writeString(getMsgID());
        dest.writeString(getMsgTime());
        dest.writeString(getBody());
        dest.writeString(getSenderCode());
        dest.writeString(getSenderName());
        dest.writeString(getReceiverCode());
        dest.writeString(getReceiverName());
        // showOrder is the only int among the base strings, so it must be read with readInt at
        // this point.
        dest.writeInt(getShowOrder());
        dest.writeString(getResource());
        dest.writeString(getCompID());
        dest.writeString(getCompName());
        dest.writeString(fileName);
        dest.writeString(fileID);
        dest.writeString(filePath);
        // Unlike the image bean, the two ints sit before fileSize here: length (seconds) and play,
        // then fileSize, and CREATOR reads int, int, string to match.
        dest.writeInt(length);
        // play travels as 1 or 0; CREATOR takes only 1 as true.
        dest.writeInt(play ? 1 : 0);
        // fileSize comes after the two ints, so CREATOR reads it after setPlay.
        dest.writeString(fileSize);
        // Each enum goes as its ordinal, or -1 for null; the reader resolves the number against
        // the matching values() array.
        dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(getRead() == null ? -1 : getRead().ordinal());
        dest.writeInt(getMode() == null ? -1 : getMode().ordinal());
        // fileStatus is the last value written, and it is read last.
        dest.writeInt(fileStatus == null ? -1 : fileStatus.ordinal());
    }

    /**
     * Android finds this public static CREATOR field to rebuild the bean from a parcel.
     */
    public static final Creator<VoiceMsgBean> CREATOR = new Creator<VoiceMsgBean>() {

        @Override
        public VoiceMsgBean createFromParcel(Parcel source) {
            VoiceMsgBean bean = new VoiceMsgBean();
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
            bean.setLength(source.readInt());
            // Any value other than 1 reads as false.
            bean.setPlay(source.readInt() == 1);
            bean.setFileSize(source.readString());
            // Only the enum reads are guarded. If one throws, the later ones are skipped and those
            // fields keep their constructor values.
            try {
                bean.setMsgType(enumAt(MsgType.values(), source.readInt()));
                bean.setStatus(enumAt(Status.values(), source.readInt()));
                bean.setRead(enumAt(Read.values(), source.readInt()));
                bean.setMode(enumAt(ChatMode.values(), source.readInt()));
                bean.setFileStatus(enumAt(FileStatus.values(), source.readInt()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        public VoiceMsgBean[] newArray(int size) {
            return new VoiceMsgBean[size];
        }
    };

    /**
     * 语音文件名称
     */
    private String fileName;
    /**
     * Written and read between fileName and filePath.
     */
    private String fileID;
    /**
     * 语音文件实际路径
     */
    private String filePath;
    /**
     * 语音时长(秒)
     */
    private int length;
    /**
     * 是否已播放
     */
    private boolean play;
    /**
     * 语音文件状态
     */
    private FileStatus fileStatus;
    /**
     * 语音文件大小（显示文字）
     */
    private String fileSize;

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

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
    }
}
