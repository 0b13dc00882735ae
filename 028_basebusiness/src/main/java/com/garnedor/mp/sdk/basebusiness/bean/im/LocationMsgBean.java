/*
 * A location message: the base message fields plus a thumbnail image, place name and text,
 * coordinates, and the image's size and transfer state. create builds an outgoing message from a
 * local image, filling sender and company from SDKInit.getUser(), and returns null when the image
 * is unusable. writeToParcel and CREATOR share their own layout of base strings, location strings
 * and five enum ordinals, distinct from BaseMsgBean's.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.core.utils.log.LogUtil;

import java.io.File;

public class LocationMsgBean extends BaseMsgBean implements Parcelable {

    /**
     * Kept as a string: create stores the text form of FileUtil.getFileSizeKB(file.length()).
     */
    private String fileSize;//文件大小
    private FileStatus fileStatus;// 发送或下载的状态
    private String locationInfo;//定位信息
    private String locationName;//定位位置
    /**
     * Longitude and latitude are strings stored exactly as given; nothing here parses or
     * range-checks them.
     */
    private String longitude;//经度
    private String latitude;//纬度
    private String thumbnailId;//缩略图id
    private String thumbnailPath;//缩略图路径
    private String thumbnailName;//缩略图名称


    /**
     * Returns BaseMsgBean, so callers cast to LocationMsgBean to reach the location fields.
     * SDKInit.getUser() must return a user, since its result is dereferenced four times below.
     */
    public static BaseMsgBean create(String receiverCode, String receiverName, ChatMode mode, String picPath, String locationName, String locationInfo, final String longitude, final String latitude, String picName) {

        File file = TextUtils.isEmpty(picPath) ? null : new File(picPath);
        // Null picPath, empty path, missing file or a zero-byte file all log and return null; e.g.
        // an existing 0-byte image is rejected because length() < 1.
        if (TextUtils.isEmpty(picPath) || file == null|| !file.exists() || file.length() < 1) {
            LogUtil.e( "图片不存在");
            return null;
        }
        // One GUID serves as both the message ID and the thumbnail ID, so the two always match for
        // messages made here.
        String guid = PublicTool.generateGUID();
        LocationMsgBean locationMsgBean = new LocationMsgBean();
        // The body is a fixed placeholder text; the location details live in the dedicated fields
        // below.
        locationMsgBean.setBody("[位置]");
        String currentTime = DateUtil.getCurrentTime();
        locationMsgBean.setMsgTime(currentTime);
        locationMsgBean.setReceiverCode(receiverCode);
        locationMsgBean.setSenderCode(SDKInit.getUser().getUid());
        locationMsgBean.setSenderName(SDKInit.getUser().getName());
        locationMsgBean.setReceiverName(receiverName);
        locationMsgBean.setResource(SDKConst.ORIGIN);
        locationMsgBean.setMsgType(MsgType.LOCATION);
        // An outgoing message starts as SENDING, already marked ISREAD for the sender, with the
        // image at FileStatus.STARTSEND.
        locationMsgBean.setStatus(Status.SENDING);
        locationMsgBean.setMode(mode);
        locationMsgBean.setMsgID(guid);
        locationMsgBean.setRead(Read.ISREAD);
        locationMsgBean.setCompName(SDKInit.getUser().getCompName());
        locationMsgBean.setCompID(SDKInit.getUser().getCompId());
        locationMsgBean.setThumbnailId(guid);
        // The absolute path is stored, so a relative picPath is resolved against the current
        // directory at creation time.
        locationMsgBean.setThumbnailPath(file.getAbsolutePath());
        locationMsgBean.setFileSize(FileUtil.getFileSizeKB(file.length())+"");
        locationMsgBean.setLocationName(locationName);
        locationMsgBean.setFileStatus(FileStatus.STARTSEND);
        locationMsgBean.setLocationInfo(locationInfo);
        locationMsgBean.setLongitude(longitude);
        locationMsgBean.setThumbnailName(picName);
        locationMsgBean.setLatitude(latitude);
        return locationMsgBean;
    }

    public String getLocationInfo() {
        return locationInfo;
    }

    public void setLocationInfo(String locationInfo) {
        this.locationInfo = locationInfo;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getThumbnailId() {
        return thumbnailId;
    }

    public void setThumbnailId(String thumbnailId) {
        this.thumbnailId = thumbnailId;
    }

    public String getThumbnailName() {
        return thumbnailName;
    }

    public void setThumbnailName(String thumbnailName) {
        this.thumbnailName = thumbnailName;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public FileStatus getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(FileStatus fileStatus) {
        this.fileStatus = fileStatus;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: msgID, msgTime, body, senderCode, senderName, receiverCode, receiverName, showOrder,
     * resource, compID, compName, then fileSize and the seven location strings, then ordinals for
     * msgType, status, read, mode and fileStatus. CREATOR must read in this order. Because
     * getMsgType, getRead and getMode never return null, only status and fileStatus can be written
     * as -1.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getMsgID());
        parcel.writeString(getMsgTime());
        parcel.writeString(getBody());
        parcel.writeString(getSenderCode());
        parcel.writeString(getSenderName());
        parcel.writeString(getReceiverCode());
        parcel.writeString(getReceiverName());
        parcel.writeInt(getShowOrder());
        parcel.writeString(getResource());
        parcel.writeString(getCompID());
        parcel.writeString(getCompName());
        parcel.writeString( fileSize );
        parcel.writeString( locationInfo );
        parcel.writeString( locationName );
        parcel.writeString( longitude );
        parcel.writeString( latitude );
        parcel.writeString( thumbnailId );
        parcel.writeString( thumbnailPath );
        parcel.writeString( thumbnailName );
        parcel.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        parcel.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        parcel.writeInt(getRead() == null ? -1 : getRead().ordinal());
        parcel.writeInt(getMode() == null ? -1 : getMode().ordinal());
        // fileStatus is read straight from the field, so an unset status goes out as -1 and comes
        // back null.
        parcel.writeInt(fileStatus == null ? -1 : fileStatus.ordinal());
    }

    /**
     * remind, remindType and unReadNum are not in this layout, so a rebuilt message has false,
     * null and 0 for them.
     */
    public static final Creator<LocationMsgBean> CREATOR = new Creator<LocationMsgBean>() {
        @Override
        public LocationMsgBean createFromParcel(Parcel parcel) {
            LocationMsgBean message = new LocationMsgBean();
            message.setMsgID(parcel.readString());
            message.setMsgTime(parcel.readString());
            message.setBody(parcel.readString());
            message.setSenderCode(parcel.readString());
            message.setSenderName(parcel.readString());
            message.setReceiverCode(parcel.readString());
            message.setReceiverName(parcel.readString());
            message.setShowOrder(parcel.readInt());
            message.setResource(parcel.readString());
            message.setCompID(parcel.readString());
            message.setCompName(parcel.readString());
            message.setFileSize( parcel.readString() );
            message.setLocationInfo( parcel.readString() );
            message.setLocationName( parcel.readString() );
            message.setLongitude( parcel.readString() );
            message.setLatitude( parcel.readString() );
            message.setThumbnailId( parcel.readString() );
            message.setThumbnailPath( parcel.readString() );
            message.setThumbnailName( parcel.readString() );
            // All ordinals are read first so the parcel stays aligned. A -1 ordinal leaves its
            // field unset; an out-of-range ordinal throws here, and the fields after it stay
            // unset. The message is still returned.
            int msgType = parcel.readInt();
            int status = parcel.readInt();
            int read = parcel.readInt();
            int mode = parcel.readInt();
            int fileStatus = parcel.readInt();
            try {
                // enumAt accepts -1 for each field and leaves it null, but the getters for type,
                // read and mode then report TEXT, UNREAD and CHAT.
                message.setMsgType(enumAt(MsgType.values(), msgType));
                message.setStatus(enumAt(Status.values(), status));
                message.setRead(enumAt(Read.values(), read));
                message.setMode(enumAt(ChatMode.values(), mode));
                message.setFileStatus(enumAt(FileStatus.values(), fileStatus));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }

        @Override
        public LocationMsgBean[] newArray(int size) {
            return new LocationMsgBean[size];
        }
    };
}
