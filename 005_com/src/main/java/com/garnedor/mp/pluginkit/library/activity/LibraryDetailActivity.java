/*
 * Shows the detail screen for one library entry. It reads the entry id from the launching intent,
 * loads the entry with one MPHttpClient request, and fills in the title, body, update date, image
 * grid, file list, likes line and comment list. Liking, unliking, commenting, replying and
 * deleting each post their own request. On success each one changes the single in-memory
 * LibraryBean and calls initPraiseAddComment, which rebuilds the likes and comments block from
 * that bean. The comment input bar is opened through CirclePresenter.showEditTextBody and shown or
 * hidden by updateEditTextBodyVisible, which keeps the active CommentConfig in a field. A global
 * layout listener measures the soft keyboard, closes the bar when the keyboard goes away and
 * otherwise scrolls so the bar sits under the content being answered.
 */
package com.garnedor.mp.pluginkit.library.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.customview.MultiImageView;
import com.garnedor.mp.pluginkit.customview.circle.CircleContract;
import com.garnedor.mp.pluginkit.customview.circle.CircleMovementMethod;
import com.garnedor.mp.pluginkit.customview.circle.CirclePresenter;
import com.garnedor.mp.pluginkit.customview.circle.CommentConfig;
import com.garnedor.mp.pluginkit.customview.circle.CommonUtils;
import com.garnedor.mp.pluginkit.customview.circle.SpannableClickable;
import com.garnedor.mp.pluginkit.library.adapter.LibraryCommentAdapter;
import com.garnedor.mp.pluginkit.library.adapter.LibraryFileAdapter;
import com.garnedor.mp.pluginkit.library.bean.CommentBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryCommentBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryFileBean;
import com.garnedor.mp.pluginkit.library.bean.ProductCommentBean;
import com.garnedor.mp.sdk.basebusiness.bean.RosterBean;
import com.garnedor.mp.sdk.core.callback.HttpCallback;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.network.MPHttpClient;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.net.model.Request;
import com.garnedor.mp.sdk.core.utils.DensityUtil;
import com.garnedor.mp.uicore.base.ToolbarStyle;
import com.garnedor.mp.uicore.callback.OnClickItemListener;
import com.garnedor.mp.uicore.callback.OnLongClickItemListener;
import com.garnedor.mp.uicore.customview.CenterAlignImageSpan;
import com.garnedor.mp.uicore.customview.NoScrollListView;
import com.garnedor.mp.uicore.customview.dialog.ListDialog;
import com.garnedor.mp.uicore.customview.pasteedittext.PasteListenerEditText;
import com.garnedor.mp.uicore.util.AppDialogUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Is passed to CirclePresenter as its view; only the library comment callback and the edit bar
 * callback have bodies here, while the circle and product comment callbacks do nothing.
 */
public class LibraryDetailActivity extends PluginBaseActivity implements CircleContract.View {
    private TextView name, time, send, praises;
    private TextView summary;
    private MultiImageView multiImageView;
    private NoScrollListView fileList, comments;
    private LinearLayout praiseComment, editContainer, linearLayout;
    private ImageView praise, comment, artical;
    private View praiseCommentLine, seatView;
    /**
     * Stays null until the detail request succeeds; after that, every like, comment and delete
     * handler changes this same instance and the UI is redrawn from it.
     */
    private LibraryBean libraryBean = null;
    /**
     * Replaced with the image beans returned by handleImgAndFile; fileBeanList collects the
     * non-image beans, which handleImgAndFile appends to it.
     */
    private List<LibraryFileBean> imgBeanList = new ArrayList<>();
    private List<LibraryFileBean> fileBeanList = new ArrayList<>();
    /**
     * Each dialog is created lazily once and then reused; its item listener is bound again on
     * every request so it acts on the latest comment.
     */
    private ListDialog listDialog = null, LongClickDialog = null;
    private CirclePresenter presenter = null;
    private LibraryCommentAdapter commentAdapte;
    private PasteListenerEditText editText;
    /**
     * Config of the input bar that is currently open. Every call that hides the bar passes null,
     * which clears it. The send button and the keyboard listener both read it.
     */
    private CommentConfig commentConfig = null;
    private NestedScrollView scrollView;
    /**
     * Pixel distance from the bottom of the tapped comment row down to the bottom of
     * praiseComment. It is set for replies only and subtracted in getListviewOffset.
     */
    private int selectCommentItemOffset;
    private String msgId;
    private LinearLayout container;
    /**
     * Cached by the global layout listener each time the keyboard height changes and read later by
     * getListviewOffset.
     */
    private int currentKeyboardH, screenHeight, editTextBodyHeight;
    private boolean replay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        presenter = new CirclePresenter(this);
        setTitle("详情");
        // initDate sends msgId, so getExras must already have filled it. Its callback also writes
        // to views that initDataView binds.
        initDate();
        // Registered once; the listener reads scrollView and editContainer, so both must be bound
        // by now.
        setViewTreeObserver();
    }

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_library_detail;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar mImmersionBar = ImmersionBar.with(this);
        mImmersionBar
                .navigationBarColor(R.color.colorPrimary)
                .fitsSystemWindows(true)
                .titleBar(getToolbar())
                .keyboardEnable(true)
                .init();
    }

    /**
     * 请求详情数据,设置到视图中
     */
    private void initDate() {
        // The request params are positional: the entry id first, then the current user's uid.
        Request request = new Request(this);
        request.setBusinessID("J_W_0003");
        List<String> params = new ArrayList<>();
        params.add(msgId);
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<LibraryBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(LibraryBean libraryBean) {
                // The container is shown before the null check, so a null response still reveals
                // the layout, just without content.
                container.setVisibility(View.VISIBLE);
                LibraryDetailActivity.this.libraryBean = libraryBean;
                if(libraryBean != null){
                    // Article entries get a grey, two-line summary with an article icon; tapping
                    // it opens the web page for the entry.
                    if(libraryBean.getLibraryType() == LibraryBean.LEARNTYPE.ARTICLE) {
                        summary.setMaxLines(2);
                        linearLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
                        artical.setVisibility(View.VISIBLE);
                        summary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The URL is resolved when the summary is tapped; if
                                // getZoneDetailUrl returns an empty string, the tap does nothing.
                                String url = getZoneDetailUrl(libraryBean);
                                if (!TextUtils.isEmpty(url)) {
                                    ARouter.getInstance().build("/zone/zoneoutchainactivity")
                                            .withString("url", url)
                                            .withString("title", libraryBean.getMsgTitle())
                                            .withString("subTitle", libraryBean.getMsgTime())
                                            .navigation();
                                }
                            }
                        });
                        summary.setPadding(DensityUtil.dip2px(mContext, 5),DensityUtil.dip2px(mContext, 10),DensityUtil.dip2px(mContext, 10),DensityUtil.dip2px(mContext, 10));
                    }else {
                        linearLayout.setBackgroundColor(Color.WHITE);
                        artical.setVisibility(View.GONE);
                        summary.setClickable(false);
                        summary.setOnClickListener(null);
                        summary.setPadding(0,0,0,0);
                    }
                    // Besides returning the image beans, handleImgAndFile also shows or hides the
                    // image grid and the file list and binds their clicks.
                    imgBeanList = handleImgAndFile(libraryBean);
                    name.setText(libraryBean.getMsgTitle());

                    initPraiseAddComment();
                    // The icon reflects the server's like state, while initPraiseAddComment above
                    // draws the list of users who liked the entry.
                    if (libraryBean.isPraise()) {
                        praise.setImageResource(R.mipmap.plugin_library_list_praise);
                    } else {
                        praise.setImageResource(R.mipmap.plugin_library_list_unpraise);
                    }
                    // isPraise() is read at tap time. toLibraryPraise flips it on success, so the
                    // next tap sends the opposite request.
                    praise.setOnClickListener(v -> {
                        if (libraryBean.isPraise()) {
                            // 取消点赞
                            toLibraryPraise(false, libraryBean);
                        } else {
                            // 点赞
                            toLibraryPraise(true, libraryBean);
                        }
                    });
                    comment.setOnClickListener(v -> toComment(libraryBean));
                    // The body and its whole titled block, article icon included, are shown only
                    // when the body is non-null and non-empty; otherwise both are hidden.
                    if(!"".equals(libraryBean.getBody()) && libraryBean.getBody()!=null){
                        summary.setText(libraryBean.getBody());
                        summary.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                    }else{
                        linearLayout.setVisibility(View.GONE);
                        summary.setVisibility(View.GONE);
                    }
                    // Cleared first, so if parsing fails below the label stays blank instead of
                    // showing a stale value.
                    time.setText("");
                    String times = libraryBean.getMsgTime();
                    //修改时间格式
                    try {
                        SimpleDateFormat simp =   new SimpleDateFormat("yyyy-MM-dd");
                        // Parses the full timestamp and formats it again without the time part, so
                        // a value ending in " 08:30:00" is shown as the date alone after the
                        // label.
                        Date date =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(times);
                        times = simp.format(date);
                        time.setText("更新时间:" + times);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Scrolls back to the top once the content, and therefore the scroll height,
                    // has changed.
                    scrollView.smoothScrollTo(0, 0);
                }
            }


            @Override
            public void onError(Exception e) {
                // On failure the progress dialog is dismissed, the exception message is shown, and
                // the screen closes instead of staying empty.
                AppDialogUtil.getInstance(LibraryDetailActivity.this).cancelProgressDialogImmediately();
                String errorMsg = e.getMessage();
                ToastUtil.showShortToast(LibraryDetailActivity.this, errorMsg);
                finish();
            }
        });
    }


    /**
     * 赞 、评论的显示处理数据并发送页面绑定数据
     */
    private void initPraiseAddComment() {
        // The whole block is hidden when neither likes nor comments have an entry. For example, a
        // bean with a null like list and an empty comment list sets praiseComment to GONE.
        if(libraryBean != null){
            if((libraryBean.getPraiseUser()!= null && libraryBean.getPraiseUser().size() >= 1) ||
                    (libraryBean.getComments() != null && libraryBean.getComments().size() >= 1)) {
                praiseComment.setVisibility(View.VISIBLE);

                // 处理赞
                if (libraryBean.getPraiseUser() != null && libraryBean.getPraiseUser().size() >= 1) {
                    praiseCommentLine.setVisibility(View.VISIBLE);
                    praises.setVisibility(View.VISIBLE);
                    SpannableStringBuilder builder = new SpannableStringBuilder();

                    // 赞 --点赞图片
                    SpannableString imgSpan = new SpannableString("  ");
                    // The cast applies to getTextSize alone, before the integer maths. For
                    // example, 28.5f becomes 28, and 28*13/14 gives 26, so a 26x26 icon is drawn,
                    // a little smaller than the text.
                    int size = (int)praises.getTextSize()*13/14;
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.plugin_library_praised);
                    Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                    CenterAlignImageSpan span = new CenterAlignImageSpan(mContext,scaleBitmap);
                    imgSpan.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append(imgSpan);


                    // Names are joined with ", " and no trailing separator. Users A and B give the
                    // icon, then "A, B", each name a separate clickable span.
                    for (int i = 0; i < libraryBean.getPraiseUser().size(); i++) {
                        builder.append(setClickableSpan(libraryBean.getPraiseUser().get(i).getUserName(), libraryBean.getPraiseUser().get(i).getUserID()));
                        if (i < libraryBean.getPraiseUser().size() - 1) {// 不是最后一个
                            builder.append(", ");
                        }
                    }
                    praises.setText(builder);
                    // Without this movement method the SpannableClickable spans would not respond
                    // to taps.
                    praises.setMovementMethod(new CircleMovementMethod(R.color.colorPrimary));
                } else {
                    praiseCommentLine.setVisibility(View.GONE);
                    praises.setVisibility(View.GONE);
                }

                // 处理评论
                if (libraryBean.getComments() != null && libraryBean.getComments().size() >= 1) {
                    comments.setVisibility(View.VISIBLE);
                    if (praiseCommentLine.getVisibility() == View.VISIBLE) {
                        praiseCommentLine.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is built over the bean's live comment list on every redraw, so
                    // adds and removes made to that list show up after initPraiseAddComment runs.
                    commentAdapte = new LibraryCommentAdapter(mContext, libraryBean.getComments());
                    comments.setAdapter(commentAdapte);
                    // 以下单独处理数据的改变
                    commentAdapte.setOnItemClickListener(new OnClickItemListener() {
                        @Override
                        public void onClickItemListener(int position) {
                            LibraryCommentBean commentBean = commentAdapte
                                    .getCommentBeen().get(position);
                            // Tapping your own comment offers deletion. Tapping someone else's
                            // comment opens the bar as a reply to that person.
                            if (SDKInit.getUser().getUid().equals(commentBean.getSenderId())){
                                getListDialog(commentAdapte, commentBean).show();
                            } else {
                                if (presenter != null) {
                                    // 弹出评论框，回复指定的人
                                    replay = true;
                                    // commentPosition serves twice:
                                    // measureCircleItemHighAndCommentItemOffset uses it to find
                                    // the row, and netAddLibraryComment uses it to look up the
                                    // parent comment id. replyUser feeds the "回复" hint.
                                    CommentConfig config = new CommentConfig();
                                    config.commentPosition = position;
                                    config.commentType = CommentConfig.Type.REPLY;
                                    RosterBean rosterBean = new RosterBean();
                                    rosterBean.setUserName(commentBean.getSenderName());
                                    rosterBean.setUserID(commentBean.getSenderId());
                                    config.replyUser = rosterBean;
                                    presenter.showEditTextBody(config);
                                }
                            }
                        }
                    });
                    commentAdapte.setOnLongClickItemListener(new OnLongClickItemListener() {
                        @Override
                        public void onLongClickItemListener(int position) {
                            LibraryCommentBean commentBean = commentAdapte
                                    .getCommentBeen().get(position);
                            // A long press offers a single copy action for the comment text.
                            ListDialog longClickDialog = getLongClickDialog(commentBean.getComment());
                            List<String> data = new ArrayList<>();
                            data.add("复制");
                            longClickDialog.setData(data);
                            longClickDialog.show();
                        }
                    });
                } else {
                    // With no comments, the separator line is hidden too, even if likes are shown.
                    comments.setVisibility(View.GONE);
                    praiseCommentLine.setVisibility(View.GONE);
                }
            }else{
                praiseComment.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected boolean onKeyMenu() {
        return false;
    }

    @Override
    protected void getExras() {
        // The entry id arrives as the "bid" extra and is sent unchanged, even if it is null.
        msgId = getIntent().getStringExtra("bid");
    }

    @Override
    protected void initDataView() {
        name = findViewById(R.id.text_library_detail_title);
        multiImageView = findViewById(R.id.miv_content);
        fileList = findViewById(R.id.lv_file);
        praiseCommentLine = findViewById(R.id.line);
        praises = findViewById(R.id.praise_zone);
        comments = findViewById(R.id.listView_commnet);
        praiseComment = findViewById(R.id.comment_praise);
        time = findViewById(R.id.text_library_detail_time);
        summary = findViewById(R.id.text_library_detail_sum);
        praise = findViewById(R.id.ima_library_detail_praise);
        comment = findViewById(R.id.ima_library_detail_comment);
        artical = findViewById(R.id.ima_zone_artical);
        linearLayout = findViewById(R.id.lin_zone_title);
        editText = findViewById(R.id.et_chat_message);
        send = findViewById(R.id.tv_send_msg);
        scrollView = findViewById(R.id.scroView_library);
        container = findViewById(R.id.lin_library_detail);
        editContainer = findViewById(R.id.ll_operate);
        seatView = findViewById(R.id.view_library_detail);
        // setListener runs here because it attaches handlers to editText, send and container,
        // which are only bound at this point.
        setListener();
    }

    @Override
    protected void setListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The style switches on the raw text, before any trimming, so a field holding only
                // spaces looks sendable but is rejected when sent.
                if (TextUtils.isEmpty(s.toString())) {
                    // 发送按钮背景色
                    send.setBackgroundResource(R.drawable.plugin_library_send);
                    // 发送按钮文字颜色
                    send.setTextColor(getResources().getColor(R.color.library_send));
                } else {
                    // 发送按钮背景色
                    send.setBackgroundResource(R.drawable.plugin_library_send_hastext);
                    // 发送按钮文字颜色
                    send.setTextColor(getResources().getColor(R.color.plugin_praise_library));
                }
            }
        });
        // 发送评论
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    // Trimmed text must be non-empty and at most 200 characters. For example, 201
                    // characters after trimming show the limit toast and nothing is sent.
                    String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(LibraryDetailActivity.this, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.length() > 200) {
                        ToastUtil.showShortToast(LibraryDetailActivity.this, "字数超过限制，最大200字符");
                        return;
                    }

                    // commentConfig is passed here, before the next call resets it to null, so a
                    // reply keeps its target.
                    netAddLibraryComment(content, commentConfig);
                }
                // Reached only after a send attempt or when presenter is null. The empty and
                // too-long cases return above, which leaves the bar and its text open for editing.
                updateEditTextBodyVisible(View.GONE, null);
            }
        });

        // Any touch on the content closes the input bar. Returning false lets the touch carry on
        // to the views below.
        container.setOnTouchListener((v, event) -> {
            updateEditTextBodyVisible(View.GONE, null);
            return false;
        });
    }

    /**
     * @param zoneBean
     *            详情web地址处理
     */
    private String getZoneDetailUrl(LibraryBean zoneBean) {
        // Three cases. An empty URL builds webUrl plus "zone/detail?msgId=" and the id. A value
        // starting with "http" (https included) is used as is. Any other value, such as "page/x",
        // is appended to webUrl.
        String url = zoneBean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return SDKInit.getSDKOptions().webUrl + "zone/detail?msgId=" + zoneBean.getMsgID();
        } else if (url.startsWith("http")) {
            return url;
        } else {
            return SDKInit.getSDKOptions().webUrl + url;
        }
    }


    /**
     * 处理 显示图片和文件
     */
    private ArrayList<LibraryFileBean> handleImgAndFile(LibraryBean zoneBean) {
        List<LibraryFileBean> listFileBeen = zoneBean.getFileList();
        ArrayList<String> imgList = new ArrayList<>();
        ArrayList<LibraryFileBean> imgBeanList = new ArrayList<>();
        List<String> fileList = new ArrayList<>();
        List<String> fileName = new ArrayList<>();
        List<LibraryFileBean.FileType> fileTypeList = new ArrayList<>();
        List<Float> fileSize = new ArrayList<>();
        List<String> fileID = new ArrayList<>();
        ArrayList<String> imgFileIds = new ArrayList<>();
        List<String> fileLoadUrl = new ArrayList<>();

        // 区别出图片和文件
        for (int i = 0; i < listFileBeen.size(); i++) {
            LibraryFileBean fileBean = listFileBeen.get(i);

            // Images and GIFs go to the image grid; every other file type goes to the file list.
            if (LibraryFileBean.FileType.IMAGEFILE == (fileBean.getFileType())
                    || LibraryFileBean.FileType.GIF == fileBean.getFileType()) {
                // 按宽高方向选择缩略图尺寸
                if ( fileBean.getWidth() >  fileBean.getHeight() ) {
                    imgList.add(MPImageLoader.imgUrl(fileBean.getFileID(), "1", "350-"));
                }else{
                    imgList.add(MPImageLoader.imgUrl(fileBean.getFileID(), "1", "-350"));
                }
                imgBeanList.add(fileBean);
                imgFileIds.add(fileBean.getFileID());
            } else {
                String FileLoadUrl = null;
                // The download location is the file server URL, then the file id, then a trailing
                // "/".
                FileLoadUrl = SDKInit.getSDKOptions().fileServerUrl + fileBean.getFileID() + "/";

                // The seven lists below grow together, so index i in each describes the same file.
                // The click handler depends on this.
                fileList.add(fileBean.getFilePath());
                fileName.add(fileBean.getFileName());
                fileTypeList.add(fileBean.getFileType());
                fileBeanList.add(fileBean);
                fileSize.add(fileBean.getFileSize());
                fileID.add(fileBean.getFileID());
                fileLoadUrl.add(FileLoadUrl);
            }
        }
        // 处理图片展示
        if (imgList.size() > 0) {
            multiImageView.setVisibility(View.VISIBLE);
            // The grid is given the beans; the thumbnail URL list is used only by the click
            // listener.
            multiImageView.setList(null, imgBeanList, null, MultiImageView.LIBRARYTYPE);
        } else {
            multiImageView.setVisibility(View.GONE);
        }
        // The click listener is bound even when the grid is hidden and the lists are empty.
        multiImageView.setOnItemClickListener(new MyOnItemClickListener(imgList, imgBeanList));

        // 处理文件的展示
        if (fileList.size() > 0) {
            this.fileList.setVisibility(View.VISIBLE);
            LibraryFileAdapter zoneFileAdapter = new LibraryFileAdapter(mContext, fileList, fileName, fileTypeList, fileSize);
            this.fileList.setAdapter(zoneFileAdapter);
            this.fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped row index i selects one entry from each parallel list. The entry
                    // id and the sender code are passed along as well.
                    Intent intent = new Intent(mContext, FileDownActivity.class);
                    intent.putExtra("fileType", fileTypeList.get(i).ordinal());
                    intent.putExtra("filePath", fileList.get(i));
                    intent.putExtra("fileName", fileName.get(i));
                    intent.putExtra("fileID", fileID.get(i));
                    intent.putExtra("fileLoadUrl", fileLoadUrl.get(i));
                    intent.putExtra("fileSize", fileSize.get(i));
                    intent.putExtra("isLibrary", true);
                    intent.putExtra("bid",msgId);
                    intent.putExtra("zoneSendercode", zoneBean.getSenderCode());
                    mContext.startActivity(intent);
                }
            });
        }else{
            this.fileList.setVisibility(View.GONE);
        }
        return imgBeanList;
    }

    /**
     * 多张图片展示点击事件
     */
    class MyOnItemClickListener implements MultiImageView.OnItemClickListener {
        private ArrayList<String> imgList;
        private ArrayList<LibraryFileBean> imgs;

        public MyOnItemClickListener(ArrayList<String> imgList, ArrayList<LibraryFileBean> imgIds) {
            this.imgList = imgList;
            this.imgs = imgIds;
        }

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(mContext, LibraryImgActivity.class);
            // The ArrayList goes through the Serializable overload, so every LibraryFileBean in it
            // must be serializable when the intent is sent.
            intent.putExtra("imgIds", imgs);
            intent.putExtra("position", position);
            Bundle bundle = new Bundle();
            // The URL list travels inside a nested Bundle under the key "bundle", not as a
            // top-level extra.
            bundle.putSerializable("imgList", imgList);
            intent.putExtra("bundle", bundle);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void update2AddComment(int circlePosition, CommentBean addItem) {
    }

    @Override
    public void update2AddLibraryComment(int circlePosition, LibraryCommentBean addItem) {
        // Creates the list when the entry had no comments yet, so the first new comment has
        // somewhere to go.
        if( libraryBean.getComments() == null){
            libraryBean.setComments(new ArrayList<LibraryCommentBean>());
        }
        libraryBean.getComments().add(addItem);
        // Clears the input and puts back the plain comment hint before redrawing, so the finished
        // reply target is not shown again.
        editText.setText("");
        editText.setHint("评论");
        initPraiseAddComment();
    }

    @Override
    public void update2AddProdiuctComment(int circlePosition, ProductCommentBean addItem) {

    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        // Stores the config first. Hiding always passes null, so closing the bar also drops any
        // reply target.
        commentConfig = config;
        // The tapped row is measured while the layout is unchanged, before the bar and the spacer
        // view change visibility.
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        editContainer.setVisibility(visibility);
        seatView.setVisibility(visibility);

        // Showing the keyboard changes the window frame, which triggers the global layout listener
        // to scroll to the target.
        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            //弹出键盘
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            //隐藏键盘
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
        if (commentConfig != null) {
            // A reply clears any draft and shows the target user's name in the hint. A public
            // comment, or no config at all, keeps the text and uses the plain hint.
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                editText.setText("");
                editText.setHint("回复"+ commentConfig.replyUser.getUserName()+":");
            } else {
                editText.setHint("评论");
            }
        }else{
            editText.setHint("评论");
        }
    }

    /**
     * 处理赞的网络请求
     *
     * @param b
     * @param zoneBean
     */
    private void toLibraryPraise(final boolean b, final LibraryBean zoneBean) {
        // The third param is "1" to like and "0" to unlike.
        Request request = new Request(this);
        request.setBusinessID("J_W_0004");
        List<String> params = new ArrayList<>();
        params.add(zoneBean.getMsgID());
        params.add(SDKInit.getUser().getUid());
        params.add(b ? "1" : "0");
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean result) {
                // The local model and the icon change only when the server returns true.
                if (result) {
                    zoneBean.setPraise(b);
                    if (!b) { // 取消点赞
                        if (zoneBean.getPraiseUser() == null) {
                            zoneBean.setPraiseUser(new ArrayList<RosterBean>());
                        }
                        // Removes the first like by the current user. It breaks right after
                        // removing through the list, so the iterator is never advanced after the
                        // list has changed.
                        Iterator<RosterBean> iter = zoneBean.getPraiseUser().iterator();
                        while (iter.hasNext()) {
                            RosterBean mlstRosterBean = iter.next();
                            if (mlstRosterBean.getUserID().equals(SDKInit.getUser().getUid())) {
                                if (zoneBean.getPraiseUser() != null) {
                                    zoneBean.getPraiseUser().remove(mlstRosterBean);
                                }
                                break;
                            }
                        }
                        praise.setImageResource(R.mipmap.plugin_library_list_unpraise);
                    } else { // 添加点赞用户
                        // A like appends a RosterBean with the current user's name, code and uid,
                        // so the user appears last in the likes line.
                        RosterBean rosterBean = new RosterBean();
                        rosterBean.setUserName(SDKInit.getUser().getName());
                        rosterBean.setUserCode(SDKInit.getUser().getCode());
                        rosterBean.setUserID(SDKInit.getUser().getUid());
                        if (zoneBean.getPraiseUser() == null) {
                            zoneBean.setPraiseUser(new ArrayList<RosterBean>());
                        }
                        zoneBean.getPraiseUser().add(rosterBean);
                        praise.setImageResource(R.mipmap.plugin_library_list_praise);
                    }
                    // Redraws the likes line from the updated list; it disappears when the last
                    // like is removed and there are no comments.
                    initPraiseAddComment();
                } else {
                    ToastUtil.showShortToast(mContext, b ? "" : "取消点赞失败请重试");
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * 区分对详情里的评论
     */
    private void toComment(LibraryBean zoneBean) {
        if (presenter != null) {
            // A public comment carries only its type, with no reply user; netAddLibraryComment
            // derives the parent id from commentPosition.
            CommentConfig config = new CommentConfig();
            config.commentType = CommentConfig.Type.PUBLIC;
            presenter.showEditTextBody(config);
        }
    }


    @NonNull
    private SpannableString setClickableSpan(String textStr, final String id) {
        // The span covers the whole name and is coloured with plugin_praise_library.
        SpannableString subjectSpanText = new SpannableString(textStr); // 当前要去点赞的人
        subjectSpanText.setSpan(new SpannableClickable(
                SDKInit.getContext().getResources()
                        .getColor(R.color.plugin_praise_library)) {
            @Override
            public void onClick(View widget) {
                // Tapping a name opens the contact page with that user's id, and uses the name as
                // the page title.
                ARouter.getInstance()
                        .build("/contact/contactInfoactivity")
                        .withString("userID", id)
                        .withString("title", textStr)
                        .navigation();

            }

        }, 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    public ListDialog getListDialog(LibraryCommentAdapter commentAdapter, LibraryCommentBean commentBean) {
        // Built once with a single "删除" item, so position 0 is the only action.
        if (listDialog == null) {
            listDialog = new ListDialog(mContext);
            final List<String> data = new ArrayList<>();
            data.add("删除");
            listDialog.setData(data);
        }
        // Bound again on every call so the shared dialog deletes the comment that was tapped most
        // recently.
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        deleteLibraryComment(commentAdapter,commentBean);
                        // The dialog closes as soon as the request is posted, without waiting for
                        // the response.
                        listDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        return listDialog;
    }

    private void deleteLibraryComment(LibraryCommentAdapter commentAdapter,LibraryCommentBean commentBean) {
        Request request = new Request(this);
        request.setBusinessID("J_W_0006");
        List<String> params = new ArrayList<>();
        // The params are the comment id followed by the current user's uid.
        params.add(commentBean.getCommentId());
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean isOK) {
                if(isOK){
                    // Removes the bean object from the entry's comment list, then redraws; if this
                    // was the last comment and there are no likes, the block is hidden.
                    libraryBean.getComments().remove(commentBean);
                    initPraiseAddComment();
                }else{
                    ToastUtil.showShortToast(mContext, "删除评论失败请重试");
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    private ListDialog getLongClickDialog(final String copyContent) {
        // Built once with a single copy item; the listener is bound again each time so it copies
        // the latest text.
        if (LongClickDialog == null) {
            LongClickDialog = new ListDialog(mContext);
            final List<String> data = new ArrayList<>();
            data.add("复制");
            LongClickDialog.setData(data);
        }
        LongClickDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The text is placed on the system clipboard through
                        // android.content.ClipboardManager.
                        cm.setText(copyContent);
                        LongClickDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        return LongClickDialog;
    }


    @Override
    public void onDestroy() {
        // The presenter is recycled before the base class tears the activity down.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    /**
     * 评论涉及到的网络请求
     *
     * @param content
     * @param commentConfig
     */
    private void netAddLibraryComment(final String content, final CommentConfig commentConfig) {
        Request request = new Request(this);
        request.setBusinessID("J_W_0005");
        List<String> params = new ArrayList<>();
        // The params are the entry id, the uid, the trimmed text, and the parent comment id (""
        // for a top-level comment).
        params.add(libraryBean.getMsgID());
        params.add(SDKInit.getUser().getUid());
        params.add(content);
        // A null config or a negative position sends "". A reply at position 2 sends the id of the
        // third comment in libraryBean's list, so the position must lie inside that list.
        params.add(commentConfig == null ? "" :
                (commentConfig.commentPosition >= 0?( libraryBean.getComments().get(commentConfig.commentPosition)).getCommentId() : ""));
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String comment) {
                if (!TextUtils.isEmpty(comment)) {
                    if (presenter != null) {
                        // The non-empty string returned by the server is handed to the presenter
                        // together with the text and the config.
                        presenter.addLibraryComment(content, commentConfig,comment);
                    }
                } else {
                    ToastUtil.showShortToast(LibraryDetailActivity.this, "评论失败请重试");
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }


    /**
     * 测量某条，回复某人文本框距离顶部的距离
     *
     * @param commentConfig
     */
    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Reset on every call, so a public comment or a closed bar never reuses an earlier reply's
        // offset.
        selectCommentItemOffset = 0;
        if (commentConfig == null) {
            return;
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            if (comments == null) {
                return;
            }
            // Looks up the row by child index, using the same position stored in the config.
            View selectCommentItem = comments.getChildAt(commentConfig.commentPosition);
            if (null != selectCommentItem) {
                selectCommentItemOffset = 0;
                View parentView = selectCommentItem;
                // Walks up from the row, adding each parent's height minus the child's bottom.
                // Example: a row with bottom 200 in a list 500 tall adds 300; the list with bottom
                // 600 in praiseComment 650 tall adds 50. That gives 350, and the walk stops at
                // praiseComment.
                do {
                    int subItemBottom = parentView.getBottom();
                    parentView = (View) parentView.getParent();
                    if (null != parentView) {
                        selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                    }
                } while (parentView != null && parentView != praiseComment);
            }
        }
    }

    /**
     * 监听键盘弹出与收起，调整评论框显示和滚动位置
     */
    private void setViewTreeObserver() {
        ViewTreeObserver swipeRefreshLayoutVTO = scrollView.getViewTreeObserver();
        // Runs on every global layout pass. The checks below decide whether the keyboard has
        // changed.
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);
                int statusBarH = getStatusBarHeight();// 状态栏高度
                int screenH = scrollView.getRootView().getHeight();
                if (r.top != statusBarH) {
                    // r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }

                // Keyboard height is the root height minus the visible frame. Example: root 1920,
                // top forced to 72 and bottom 1100 give a visible 1028, so keyboardH is 892.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {// 有变化时才处理，否则会陷入死循环
                    return;
                }

                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                // The bar's height is cached so getListviewOffset can subtract it along with the
                // keyboard.
                editTextBodyHeight = editContainer.getMeasuredHeight();

                // A difference under 150 pixels counts as the keyboard being closed. This hides
                // the bar and clears commentConfig.
                if (keyboardH < 150) {// 说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                // 偏移listview
                if (scrollView != null && commentConfig != null) {
                    scrollView.smoothScrollTo(0, getListviewOffset(commentConfig));
                }
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the platform's status_bar_height dimension; the result stays 0 when it is
            // missing or the lookup throws.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 评论或回复框弹出时，累计偏移
     *
     * @param commentConfig
     * @return
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) {
            return 0;
        }

        int listviewOffset = 0;
        // 最后一个totalItem对应的view没有数据时，取不到。最大值设为：顶部高度（标题栏，自定义状态栏等 可根据实际情况修改） + 圈子详情内容高度（部分） + 评论距离底部为0
        listviewOffset = container.getMeasuredHeight() - (screenHeight - currentKeyboardH - editTextBodyHeight) + DensityUtil.dip2px(this, 3);// 3为误差值，处理第一条就是最后一条时的精度问题
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {   // 回复评论的情况
            // 小于等于坐标点时,需要移动listview,传递偏移量；大于时,不需要
            listviewOffset = listviewOffset - selectCommentItemOffset;
        }
        // 以上是兼容xml中是否有titlebar的情况，下面的距离是除了titlebar及其自定义状态栏的距离
        return listviewOffset + DensityUtil.getStatusBarHeight(this);
    }
}
