/*
 * A press-and-hold button that drives an AudioRecorder and a floating status dialog. ACTION_DOWN
 * checks the microphone permission, readies and starts recording, and starts two threads. One
 * polls the amplitude every 100 ms to animate the dialog, and the other ticks each second to show
 * the seconds left in the final 10 seconds and to finish automatically at 60. Sliding the finger
 * up marks the clip as cancelled. ACTION_UP or ACTION_CANCEL stops recording, then either deletes
 * the file or notifies the listener and sends the message. The threads and the UI share
 * recordState, voiceValue, recodeTime and the flag fields as plain fields, and both loops run only
 * while recordState is RECORD_ON. setAudioRecord must be called before a press for recording to
 * start, and onPasue discards a clip still being recorded.
 */
package com.garnedor.mp.imkit.customview.Recorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.uicore.util.ToastUtil;

@SuppressLint("ResourceAsColor")
public class RecordButton extends AppCompatButton {
	private Context mContext;
	/**
	 * Compared with recodeTime in onActionUp; shorter clips are deleted, not sent.
	 */
	private final static int MIN_RECORD_TIME = 1; // 最短录制时间，单位秒
	private final static int MAX_RECORD_TIME = 60; // 最长录制时间，单位秒
	private final static int RECORD_OFF = 0; // 不在录音
	private final static int RECORD_ON = 1; // 正在录音
	private int recordState = RECORD_OFF; // 录音状态
	/**
	 * Advanced by 0.1 per 100 ms tick of the amplitude thread, so it counts completed ticks rather
	 * than exact wall time.
	 */
	private float recodeTime = 0.0f; // 录音的时间
	private double voiceValue = 0.0; // 麦克风获取的音量值
	/**
	 * Set by sliding up; it stops amplitude updates and makes the release delete the file.
	 */
	private boolean isCanceled = false;

	private Dialog mRecordDialog;//动画Dialog
	private float downY;    //获取按下时Y坐标

	private ImageView recordVoice;
	private TextView dialogTextView;
	private ImageView dialogImg;
	private AudioRecorder mAudioRecorder;

	private RecordListener listener;
	/**
	 * Set when the timer thread finishes the clip at 60 seconds, so later move and up events do
	 * not send it a second time; onActionUp clears it.
	 */
	private boolean overTime = false;
	/**
	 * True during the last 10 seconds, so the dialog modes 1 and 2 leave the countdown text in
	 * place.
	 */
	private boolean restTime = false;
	// 获取声音大小的线程
	private Thread mRecordThread;
	private Thread mTimeThread;

	// 语音剩余时间

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int i = msg.what;
			try {
				i = MAX_RECORD_TIME-i;
				if (recordState == RECORD_ON)
					showVoiceDialog(3,i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 录音按钮构造函数
	 */
	public RecordButton(Context context) {
		super (context);
		init(context);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public RecordButton(Context context, AttributeSet attrs){
		super(context, attrs);
		init(context);
	}

	private void init(Context context){

		mContext = context;

		setText("按住 说话");

	}

	/**
	 * 设置AudioRecord
	 */
	public void setAudioRecord(AudioRecorder record) {
		mAudioRecorder = record;
	}

	/**
	 * 设置结束录音监听
	 */
	public void setRecordListener(RecordListener listener) {
		this.listener = listener;
	}

	/**
	 * 显示音量对话框,flag=1 取消发送， flag=2 正在录音， flag=3 显示剩余时间
	 */
	private void showVoiceDialog(int flag,int overTime) {
		if (mRecordDialog == null) {
			mRecordDialog = new Dialog(mContext,R.style.Dialogstyle_record);
			mRecordDialog.setContentView(R.layout.mp_im_dialog_record);
			dialogImg = (ImageView) mRecordDialog
					.findViewById(R.id.record_dialog_img);
			recordVoice = (ImageView) mRecordDialog
					.findViewById(R.id.record_voice);
			dialogTextView = (TextView) mRecordDialog
					.findViewById(R.id.record_dialog_txt);
		}

		switch (flag) {
			case 1:
				dialogImg.setImageResource(R.mipmap.mp_im_record_cancel);
				recordVoice.setVisibility(View.GONE);
				if (!restTime) {
					dialogTextView.setText("松开手指可取消发送");
					dialogTextView.setBackgroundColor(ContextCompat.getColor(this.getContext(),R.color.mp_im_record_cancle_red));
				}
				setText("松开手指 取消录音");
				break;
			case 2:
				dialogImg.setImageResource(R.mipmap.mp_im_show_record);
				recordVoice.setVisibility(View.VISIBLE);
				recordVoice.setImageResource(R.mipmap.mp_im_record_animate_01);
				dialogTextView.setBackgroundColor(ContextCompat.getColor(this.getContext(),R.color.uicore_transparent));
				if (!restTime){
					dialogTextView.setText("向上滑动可取消发送");
				}
				setText("松开手指 完成录音");
				break;
			case 3:
				dialogTextView.setBackgroundColor(ContextCompat.getColor(this.getContext(),R.color.uicore_transparent));
				dialogTextView.setText("还可以录" + overTime + "秒");
				break;
			default:
				break;
		}
		if (!mRecordDialog.isShowing())
			mRecordDialog.show();
	}

	// 录制定时器
	private  void callRecordTimeThread() {
		// Both runnables loop on recordState, so they must start after recordState is set to
		// RECORD_ON or they exit at once.
		mRecordThread = new Thread(recordThread);
		mRecordThread.start();
		mTimeThread = new Thread(timeThread);
		mTimeThread.start();
	}

	// 录制声音监听,并记录时间
	private Runnable recordThread = new Runnable() {
		static final int PAUSE = 100; // 每次线程暂停时间间隔为100毫秒
		public void run(){
			recodeTime = 0.0f;
			while (recordState == RECORD_ON) {
				try {
					Thread.sleep(PAUSE);
					recodeTime += 0.1;
					if (!isCanceled) {
						voiceValue = mAudioRecorder.getAmplitude();
						// Views may only be changed on the thread that owns them, so the worker
						// posts to recordHandler, which redraws the level image there.
						recordHandler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler recordHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			setDialogImage();
		}
	};

	/**
	 * 计时线程：最后10秒提示剩余时间，达到最长时间时自动结束并发送
	 */
	private Runnable timeThread = new Runnable() {
		static final int PAUSE = 1000;
		public void run() {
			int time = 0;
			while (recordState == RECORD_ON) {
				try {
					Thread.sleep(PAUSE);
					time++;
					// Elapsed seconds 50 to 59 send a countdown, e.g. 50 shows 10 seconds left and
					// 59 shows 1.
					if (time >= (MAX_RECORD_TIME - 10) && time < MAX_RECORD_TIME) {
						restTime = true;
						handler.sendEmptyMessage(time);
						continue;
					} else if (time >= MAX_RECORD_TIME && !overTime) {
						overTime = true;
						recordState = RECORD_OFF;
						mAudioRecorder.stop();
						mRecordThread.interrupt();
						mTimeThread.interrupt();
						voiceValue = 0.0;
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (mRecordDialog.isShowing())
									mRecordDialog.dismiss();
								if (listener != null)
									listener.recordEnd(mAudioRecorder.getFilePath());//存入语音地址

								mAudioRecorder.recordSuccess();
							}
						});
						isCanceled = false;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * 设置dialog图标
	 *
	 */
	private void setDialogImage() {
		// Maps the peak amplitude to one of seven level frames, e.g. 4000 gives frame 03; values
		// of exactly 1600, 3200, 11200 or 12800 match no branch and keep the current frame.
		if (voiceValue < 1600.0) {
			recordVoice.setImageResource(R.mipmap.mp_im_record_animate_01);
		} else if (voiceValue > 1600.0 && voiceValue < 3200) {
			recordVoice.setImageResource(R.mipmap.mp_im_record_animate_02);
		} else if (voiceValue > 3200.0 && voiceValue < 5000) {
			recordVoice.setImageResource(R.mipmap.mp_im_record_animate_03);
		} else if (voiceValue >= 5000.0 && voiceValue < 8200) {
			recordVoice.setImageResource(R.mipmap.mp_im_record_animate_04);
		} else if (voiceValue >= 8200.0 && voiceValue < 11200) {
			recordVoice.setImageResource(R.mipmap.mp_im_record_animate_05);
		} else if (voiceValue > 11200.0 && voiceValue < 12800) {
			recordVoice.setImageResource(R.mipmap.mp_im_record_animate_06);
		} else if (voiceValue > 12800.0) {
			recordVoice.setImageResource(R.mipmap.mp_im_record_animate_07);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		int action = event.getAction();
		switch (action){
			// 按住事件
			case MotionEvent.ACTION_DOWN:
				// Without permission the press does nothing; on a ChatActivity a permission
				// request is raised, and the user has to press again.
				if (!getPermission())
					break;
				// A second down event while recording is ignored, so a recording in progress is
				// not restarted.
				if (recordState != RECORD_ON) {
					showVoiceDialog(2,0);
					downY = event.getY();
					if (mAudioRecorder != null) {
						// If ready() fails, AudioRecorder has already shown the permission tip,
						// and only the dialog opened above is closed.
						if (mAudioRecorder.ready()) {
							recordState = RECORD_ON;
							mAudioRecorder.start();
							callRecordTimeThread();
						} else if (mRecordDialog.isShowing())
							mRecordDialog.dismiss();
					}
				}
				break;
			// 移动事件
			case MotionEvent.ACTION_MOVE:
				if (overTime || recordState != RECORD_ON)
					break;
				// downY minus moveY is how far the finger moved up. With downY 800, moveY 550
				// gives 250, more than 200, so the clip is cancelled. moveY 700 gives 100, under
				// 150 and over 20, so recording resumes. A distance between 150 and 200 keeps the
				// current state.
				int toHeigh = 200;
				int toReturn = 150;
				float moveY = event.getY();
				if (downY - moveY > toHeigh) {
					isCanceled = true;
					showVoiceDialog(1,0);
				}
				if (downY - moveY < toReturn && Math.abs(downY - moveY) > 20) {
					isCanceled = false;
					showVoiceDialog(2,0);
				}
				break;
			// 松开事件以及异常退出
			case MotionEvent.ACTION_UP:
				// 如果是录音太长，不执行UP事件
			case MotionEvent.ACTION_CANCEL:
				onActionUp();
				break;
		}
		// Returning true for every event keeps the move and up events coming to this view.
		return true;
	}


	private void onActionUp() {
		// recordState goes off first so both loops end, and stop() runs before the checks so the
		// file and its length are final. The clip is deleted if cancelled, if the recorder failed,
		// or if shorter than 1 second (the toast shows only after at least one tick). It is also
		// deleted if over 60 seconds; otherwise it is sent.
		if (!overTime && recordState == RECORD_ON) {
			recordState = RECORD_OFF;
			if (mRecordDialog.isShowing())
				mRecordDialog.dismiss();
			mAudioRecorder.stop();
			mRecordThread.interrupt();
			mTimeThread.interrupt();
			voiceValue = 0.0;

			if (isCanceled){
				mAudioRecorder.deleteOldFile();//删除文件
			}else if(!mAudioRecorder.isCanRecord()){
				mAudioRecorder.deleteOldFile();
			}else if (recodeTime < MIN_RECORD_TIME) {
				if (recodeTime >= 0.1){
					Toast.makeText(mContext, "时间太短  录音失败", Toast.LENGTH_SHORT).show();
				}
				mAudioRecorder.deleteOldFile();
			} else if (recodeTime > MAX_RECORD_TIME) {
				Toast.makeText(mContext, "时间超过60秒  录音失败", Toast.LENGTH_SHORT).show();
				mAudioRecorder.deleteOldFile();
			} else {
				if (listener != null)
					listener.recordEnd(mAudioRecorder.getFilePath());

				mAudioRecorder.recordSuccess();
			}
		}
		// The flags and the label are reset on every release, including after an automatic send at
		// 60 seconds.
		isCanceled = false;
		overTime = false;
		restTime = false;
		setText("按住 说话");
	}

	/**
	 * Stops and deletes a clip still being recorded without sending it, then resets the same state
	 * that onActionUp does.
	 */
	public void onPasue(){
		if (recordState == RECORD_ON) {
			recordState = RECORD_OFF;
			if (mRecordDialog.isShowing())
				mRecordDialog.dismiss();
			mAudioRecorder.stop();
			mRecordThread.interrupt();
			mTimeThread.interrupt();
			voiceValue = 0.0;
			mAudioRecorder.deleteOldFile();//删除文件
		}
		isCanceled = false;
		overTime = false;
		restTime = false;
		setText("按住 说话");
	}

	public void onResum(){
		//恢复时关闭语音录制窗
		if (mRecordDialog!= null && mRecordDialog.isShowing()){
			mRecordDialog.dismiss();
		}
		setText("按住 说话");
	}

	//6.0以上动态录音权限
	public boolean getPermission() {
		// Runtime permission checks apply only from Android 6.0; on older versions the grant is
		// assumed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			int checkCallPhonePermission = ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.RECORD_AUDIO);
			if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
				if (mContext instanceof ChatActivity){
					ActivityCompat.requestPermissions(((ChatActivity)mContext), new String[]{Manifest.permission.RECORD_AUDIO}, 0xdf);
				}else{
					ToastUtil.showShortToast(mContext,mContext.getString(com.garnedor.mp.uicore.R.string.tip_permission_record));
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 录音结束监听类
	 */
	public interface RecordListener {
		public void recordEnd(String filePath);
	}
}
