/*
 * Records microphone audio to an AMR-NB file in a per-user DCIM "voice" folder and can turn a
 * finished clip into an outgoing voice chat message. A clip runs through ready() (new
 * MediaRecorder and a new GUID file name), start() (prepare and start, note the start time) and
 * stop() (stop, release, work out whole seconds). After that, recordSuccess() builds and sends the
 * message, or deleteOldFile() discards the file. isRecording and a non-null recorder guard start,
 * stop and amplitude reads, and canRecord reports a failed setup or start to the caller. start()
 * passes true to PublicTool.muteAudioFocus, while stop, deleteOldFile and recordSuccess pass
 * false.
 */
package com.garnedor.mp.imkit.customview.Recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.widget.Toast;

import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.sdk.basebusiness.bean.FileStatus;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.constant.SDKConst;
import com.garnedor.mp.sdk.core.net.http.callback.ProgressCallback;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.FileUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.sdk.im.bean.VoiceMsgBean;
import com.garnedor.mp.sdk.im.client.IMClient;
import com.garnedor.mp.uicore.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorder {
	private MediaRecorder recorder;
	private String fileFolder;
	private String fileName;
	/**
	 * True only between a start() that succeeded and the next stop(), so a second start() is
	 * ignored and getAmplitude() returns 0 outside a recording.
	 */
	private boolean isRecording = false;
	private long startTime;
	private long endTime;
	/**
	 * Whole seconds from start() to stop(), truncated by integer division, e.g. 2999 ms gives 2.
	 */
	private long allTime;
	private Context context;
	/**
	 * Set false when setup or prepare/start throws; RecordButton reads it through isCanRecord() to
	 * drop the clip instead of sending it.
	 */
	private boolean canRecord = true;
	private BaseMsgBean.MsgType msgType;
	private ModeFrameBean modeFrameBean;
	public AudioRecorder( ModeFrameBean modeFrameBean,Context context){
		this.context = context;
		this.modeFrameBean = modeFrameBean;
	}

	/**
	 * Each call makes a new MediaRecorder and a new file name, so every clip gets its own file.
	 * canRecord starts true for each clip. Any setup exception sets canRecord to false, shows the
	 * permission tip and returns false.
	 */
	public boolean ready() {
		canRecord = true;
		fileFolder = FileUtil.getSDCardDCIM(context, SDKInit.getUser());

		File file = new File(fileFolder + "/" + "voice");
		if (!file.exists()) {
			file.mkdirs();
		}

		// A fresh GUID per clip means each recording writes its own file rather than overwriting
		// the last one.
		fileName = PublicTool.generateGUID()+".amr";

		try{
			recorder = new MediaRecorder();
			recorder.setOutputFile(fileFolder+"/"+"voice"+"/"+fileName);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC); //mic
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}catch (Exception e){
			e.printStackTrace();
			canRecord = false;
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			Toast.makeText(context,context.getString(R.string.tip_permission_record), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private String getCurrentDate(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy_MM_dd_HHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	public final void start(){
		PublicTool.muteAudioFocus(context,true);
		Date date =new Date();
		// startTime is stored even when recording is then skipped, so stop() still computes a
		// length from it.
		startTime = date.getTime();

		if (!isRecording && recorder != null) {
			try {
				recorder.prepare();
				recorder.start();
				isRecording = true;
			} catch (Exception e) {
				canRecord = false;
				// After a failed prepare/start the recorder is released and nulled, and
				// isRecording stays false, so stop() and getAmplitude() skip it.
				recorder.release();
				recorder = null;
				Toast.makeText(context,context.getString(R.string.tip_permission_record), Toast.LENGTH_SHORT).show();
				e.toString();
			}
		}
	}

	public void stop() {
		PublicTool.muteAudioFocus(context,false);
		int toSecond = 1000;
		Date date = new Date();
		endTime = date.getTime();

		if (isRecording && recorder != null) {
			try {
				// MediaRecorder.stop() throws a RuntimeException when no valid audio was captured,
				// e.g. a release right after start; it is caught so release() below still runs.
				recorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}

			recorder.release();
			isRecording = false;
		}
		// Computed even when nothing was recording, from whatever startTime the last start() set.
		allTime = (endTime - startTime) / toSecond;
	}

	public void deleteOldFile() {
		PublicTool.muteAudioFocus(context,false);
		// Builds the same path that ready() passed to setOutputFile, so it removes the current
		// clip's file.
		File file = new File(fileFolder+"/"+"voice"+"/"+fileName);
		file.delete();
	}

	public double getAmplitude() {
		if (!isRecording) {
			return 0;
		}
		if (recorder != null){
			try {
				// getMaxAmplitude() returns the peak since the previous call, so each poll from
				// RecordButton sees only the latest 100 ms window.
				return (recorder.getMaxAmplitude());
			}catch (Exception e){
				e.printStackTrace();
				return 0;
			}
		}else{
			return 0;
		}
	}

	public String getFilePath() {
		return (fileFolder+"/"+ "voice"+"/"+fileName);
	}

	public void recordSuccess(){
		PublicTool.muteAudioFocus(context,false);
		String filePath = getFilePath();
		String time = allTime+"";
		if(time.indexOf(".")!=-1){
			time = time.split("\\.")[0];
		}
		VoiceMsgBean messageBean = new VoiceMsgBean();
		// The same GUID serves as both the message ID and the file ID.
		String msgID = PublicTool.generateGUID();
		messageBean.setBody("[语音]");
		messageBean.setMsgType(BaseMsgBean.MsgType.AUDIO);
		messageBean.setMode(modeFrameBean.getMode());
		messageBean.setStatus(BaseMsgBean.Status.SENDING);
		messageBean.setRead(BaseMsgBean.Read.ISREAD);
		// The message length is the truncated seconds that stop() computed, so stop() must run
		// before this.
		messageBean.setLength(Integer.parseInt(time));
		messageBean.setMsgTime(DateUtil.getCurrentTime());//当前时间
		messageBean.setResource(SDKConst.ORIGIN);//语音资源
		messageBean.setFileName(fileName);//文件名
		messageBean.setFilePath(filePath);//文件路径
		messageBean.setFileID(msgID);//fileID msgID
		messageBean.setFileStatus(FileStatus.STARTSEND);//文件的发送状态
		// Reads the finished file's size from disk, so the recorder must already be stopped and
		// released.
		String fileSize = showLongFileSzie(new File(fileFolder+"/"+ "voice"+"/"+fileName).length());//文件大小
		messageBean.setFileSize(fileSize);// 文件大小
		messageBean.setMsgID(msgID);//msgId
		messageBean.setSenderCode(modeFrameBean.getSenderCode());//发送方 senderCode
		messageBean.setSenderName(modeFrameBean.getSenderName());//发送方名字senderName
		messageBean.setReceiverName(modeFrameBean.getReceiverName());//接受方名字
		messageBean.setReceiverCode(modeFrameBean.getReceiverCode());//接受方code
		messageBean.setCompName(SDKInit.getUser().getCompName());
		messageBean.setCompID(SDKInit.getUser().getCompId());
		messageBean.setPlay(false);
		// The message is shown and sent only when the context is a ChatActivity; with any other
		// context the built message goes nowhere.
		if(context instanceof ChatActivity){
			final ChatActivity chatActivity = (ChatActivity) context;
			chatActivity.addData(messageBean);
			// Progress is ignored; start, success and error each only redraw the message row, and
			// the bean's status fields are not changed here.
			IMClient.chatManager().sendVoiceMessage(messageBean, new ProgressCallback<IMsgBean>() {
				@Override
				public void onStart() {
					chatActivity.refreshView(messageBean);
				}

				@Override
				public void onProgress(long current, long total, float progress) {

				}

				@Override
				public void onSuccess(IMsgBean result) {
					chatActivity.refreshView(messageBean);
				}

				@Override
				public void onError(Exception e) {
					chatActivity.refreshView(messageBean);
				}
			});
		}
	}

	public boolean isCanRecord() {
		return canRecord;
	}

	public void setCanRecord(boolean canRecord) {
		this.canRecord = canRecord;
	}

	/**
	 * 显示合适的文件大小
	 */
	public String showLongFileSzie(Long fileS) {
		String fileSizeString = "";
		if (fileS >= 1024 * 1024) {
			fileSizeString = fileS / (1024 * 1024) + "MB";
		} else if (fileS >= 1024) {
			fileSizeString = fileS / 1024 + "KB";
		} else if (fileS < 1024) {
			fileSizeString = fileS + "B";
		} else {
			fileSizeString = "0KB";
		}
		return fileSizeString;
	}
}
