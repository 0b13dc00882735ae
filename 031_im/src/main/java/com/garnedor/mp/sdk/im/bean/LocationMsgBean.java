/*
 * Builds and carries location chat messages. The static create method checks that a local map
 * screenshot exists, then fills the shared message fields from the current SDK user and adds the
 * place, coordinates, thumbnail and transfer-status fields. writeToParcel and
 * CREATOR.createFromParcel share one fixed field order: base strings with showOrder, then the
 * location strings, then enum ordinals with -1 for null. A field added on one side must be added
 * on the other at the same position.
 */
package com.garnedor.mp.sdk.im.bean;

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
import com.garnedor.mp.sdk.im.net.IMError;

import java.io.File;

/**
 * Adds nine location fields to BaseMsgBean, and its Parcelable code writes both these and the
 * inherited fields.
 */
public class LocationMsgBean extends BaseMsgBean implements Parcelable {

 /**
 * 生成一条待发送的位置消息
 * @param receiver 接收方账号
 * @param receiverName 接收方名称
 * @param mode 消息模式 单聊 / 组聊
 * @param filePath 本地原始位置截图路径
 * @param locationName 地址名称
 * @param locationInfo 地址详细信息
 * @param longitude 经度
 * @param latitude 纬度
 * @param thumbnailName 缩略图名称
 * @return LocationMsgBean，截图不存在时返回null
 */
public static BaseMsgBean create(String receiver, String receiverName, ChatMode mode,
			                 String filePath, String locationName, String locationInfo, String longitude,
			                 String latitude, String thumbnailName) {
						 				
		// The File is built only for a non-empty path, so the check below can test it for null
		// before touching the file system.
		File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
		
		//校验消息是否合法（本地原始位置截图是否存在）
		if(TextUtils.isEmpty(filePath) | file == null || !file.exists() || file.length() < 1){
			// An empty path, a missing file or a zero-length file all end here, so callers of
			// create must handle a null result before sending.
			LogUtil.e(IMError.IM_SEND_LOCATION_MSG_NO_PICS.toString());
			return null;
		}

		// This one GUID is both the message ID and the thumbnail ID, which ties the screenshot to
		// its message.
		String msgId = PublicTool.generateGUID();
		LocationMsgBean msgBean = new LocationMsgBean();
		
		// The body is fixed placeholder text, and the place itself travels in the location fields
		// below.
		msgBean.setBody("[\u4f4d\u7f6e]");							//消息内容
		msgBean.setMsgTime(DateUtil.getCurrentTime());				//消息时间
		msgBean.setReceiverCode(receiver);							//接收方id
		// Each call reads sender and company data from SDKInit.getUser(), so a current user must
		// be set first.
		msgBean.setSenderCode(SDKInit.getUser().getUid());			//发送方id
		msgBean.setSenderName(SDKInit.getUser().getName());			//发送方名
		msgBean.setReceiverName(receiverName);						//接收方名
		msgBean.setResource(SDKConst.ORIGIN);						//消息来源
		msgBean.setMsgType(MsgType.LOCATION);						//消息类型
		msgBean.setStatus(Status.SENDING);						    //消息状态
		msgBean.setMode(mode);										//消息mode
		msgBean.setMsgID(msgId);									//消息ID
		msgBean.setRead(Read.ISREAD);								//消息已读/未读标志，发送方消息设置为已读
		msgBean.setCompName(SDKInit.getUser().getCompName());		//部门名字
		msgBean.setCompID(SDKInit.getUser().getCompId());			//部门ID

		//位置消息独有的字段
		msgBean.setThumbnailId(msgId);
		// The thumbnail path is the screenshot's own absolute path, with no copy made here.
		msgBean.setThumbnailPath(file.getAbsolutePath());
		// The byte length goes through FileUtil.getFileSizeKB and is kept as text, because
		// fileSize is a String.
		msgBean.setFileSize(FileUtil.getFileSizeKB(file.length()) + "");
		msgBean.setLocationName(locationName);
		msgBean.setFileStatus(FileStatus.STARTSEND);
		msgBean.setLocationInfo(locationInfo);
		// Coordinates are stored as the strings given, and nothing here parses or range-checks
		// them.
		msgBean.setLongitude(longitude);
		msgBean.setThumbnailName(thumbnailName);
		msgBean.setLatitude(latitude);

		return msgBean;
	}
	
	private String fileSize; //文件大小
	private String locationInfo;//地址详细信息
	private String locationName;//地址名称
	private String longitude;//经度
	private String latitude;//纬度
	private String thumbnailId;	   //缩略图ID
	private String thumbnailPath;  //缩略图地址
	private String thumbnailName; //缩略图名称
	private FileStatus fileStatus;//文件发送状态，下载或上传位置文件

	
	public LocationMsgBean(){
		super();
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
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel is read strictly by position, so this order is a contract with createFromParcel,
		// and a swap on one side only shifts every later value into the wrong field.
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

		dest.writeString(fileSize);
		dest.writeString(locationInfo);
		dest.writeString(locationName);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(thumbnailId);
		dest.writeString(thumbnailPath);
		dest.writeString(thumbnailName);

			// Enums travel as ordinals, so inserting or reordering constants in MsgType, Status,
			// Read, ChatMode or FileStatus changes how parcels already written decode.
			dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
			dest.writeInt(getStatus() == null ? -1:getStatus().ordinal());
			dest.writeInt(getRead() == null ? -1:getRead().ordinal());
			dest.writeInt(getMode() == null ? -1:getMode().ordinal());
			dest.writeInt(fileStatus == null ? -1:fileStatus.ordinal());

	}
	
	/**
	 * Android unparcels a LocationMsgBean through this public static CREATOR field.
	 */
	public static final Parcelable.Creator<LocationMsgBean> CREATOR = new Parcelable.Creator<LocationMsgBean>()
	{
		@Override
		public LocationMsgBean[] newArray(int size)
		{
			return new LocationMsgBean[size];
		}
		
		@Override
		public LocationMsgBean createFromParcel(Parcel source)
		{
			LocationMsgBean msg = new LocationMsgBean();
			msg.setMsgID(source.readString());
			msg.setMsgTime(source.readString());
			msg.setBody(source.readString());
			msg.setSenderCode(source.readString());
			msg.setSenderName(source.readString());
			msg.setReceiverCode(source.readString());
			msg.setReceiverName(source.readString());
			msg.setShowOrder(source.readInt());
			msg.setResource(source.readString());
			msg.setCompID(source.readString());
			msg.setCompName(source.readString());

			msg.setFileSize(source.readString());
			msg.setLocationInfo(source.readString());
			msg.setLocationName(source.readString());
			msg.setLongitude(source.readString());
			msg.setLatitude(source.readString());
			msg.setThumbnailId(source.readString());
			msg.setThumbnailPath(source.readString());
			msg.setThumbnailName(source.readString());

			// All five ordinals are read before any is mapped, so the parcel stays aligned. A -1
			// marker leaves that enum unset, and the others are still restored.
			int msgType = source.readInt();
			int status = source.readInt();
			int read = source.readInt();
			int mode = source.readInt();
			int fileStatus = source.readInt();
			try
			{
				// If enumAt throws, the catch leaves that enum and every later one unset, but the
				// message is still returned with its strings restored.
				msg.setMsgType(enumAt(MsgType.values(), msgType));
				msg.setStatus(enumAt(Status.values(), status));
				msg.setRead(enumAt(Read.values(), read));
				msg.setMode(enumAt(ChatMode.values(), mode));
				msg.setFileStatus(enumAt(FileStatus.values(), fileStatus));
			}catch (Exception e){
				e.printStackTrace();
			}

			return msg;
		}
	};
}
