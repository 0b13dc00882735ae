/*
 * Shows one product's detail screen. onCreate creates the presenter, then initDate posts a load
 * request keyed by msgId and the current user id, and its success callback fills the title, body,
 * date, images, attached files and the praise and comment area. Praising, deleting and posting
 * comments each send their own request. On a true or non-empty result they update the shared
 * productBean, and initPraiseAddComment then redraws the praise names and the comment list from
 * it. updateEditTextBodyVisible shows and hides the comment input bar and stores the active
 * CommentConfig, while a global layout listener measures the keyboard and scrolls the content
 * above the bar.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.pluginkit.R;
import com.garnedor.mp.pluginkit.base.PluginBaseActivity;
import com.garnedor.mp.pluginkit.customview.MultiImageView;
import com.garnedor.mp.pluginkit.customview.circle.CircleContract;
import com.garnedor.mp.pluginkit.customview.circle.CircleMovementMethod;
import com.garnedor.mp.pluginkit.customview.circle.CirclePresenter;
import com.garnedor.mp.pluginkit.customview.circle.CommentConfig;
import com.garnedor.mp.pluginkit.customview.circle.CommonUtils;
import com.garnedor.mp.pluginkit.customview.circle.SpannableClickable;
import com.garnedor.mp.pluginkit.library.adapter.ProductCommentAdapter;
import com.garnedor.mp.pluginkit.library.adapter.ProductFileAdapter;
import com.garnedor.mp.pluginkit.library.bean.CommentBean;
import com.garnedor.mp.pluginkit.library.bean.LibraryCommentBean;
import com.garnedor.mp.pluginkit.library.bean.ProductBean;
import com.garnedor.mp.pluginkit.library.bean.ProductCommentBean;
import com.garnedor.mp.pluginkit.library.bean.ProductFileBean;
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

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：ProductDetailActivity.
 * <P> 产品详情
 */
public class ProductDetailActivity extends PluginBaseActivity implements CircleContract.View {
    /**
     * Marker icon, made visible only for products of ARTICLE type and hidden for every other type.
     */
    private ImageView artical;
    private TextView name;
    private TextView tvTime;
    private TextView summary;
    private ImageView praise;
    private ImageView comment;
    private MultiImageView multiImageView;
    private NoScrollListView fileList;
    /**
     * Product loaded by initDate; it stays null until that request succeeds. Later praise, comment
     * and delete callbacks change its lists in place, so the screen always redraws from this
     * object.
     */
    private ProductBean productBean = null;
    /**
     * Image and GIF entries of the loaded product, replaced on each load by the list
     * handleImgAndFile returns.
     */
    private List<ProductFileBean> imgBeanList = new ArrayList<>();
    /**
     * Non-image attachments; handleImgAndFile adds each one here as it sorts the product's file
     * list.
     */
    private List<ProductFileBean> fileBeanList = new ArrayList<>();
    private LinearLayout linearLayout;
    private View praiseCommentLine;
    private NoScrollListView comments;
    private LinearLayout praiseComment;
    private TextView praises;
    /**
     * Delete menu for the user's own comments, created on first use and then reused, with its
     * click listener replaced on each request.
     */
    private ListDialog listDialog = null;
    /**
     * Copy menu for long-pressed comments, created lazily and reused in the same way as
     * listDialog.
     */
    private ListDialog LongClickDialog = null;
    private CirclePresenter presenter = null;
    /**
     * Adapter for the comment list, rebuilt by initPraiseAddComment each time the product has at
     * least one comment.
     */
    private ProductCommentAdapter commentAdapte;
    private PasteListenerEditText editText;
    private TextView send;
    /**
     * Config of the comment being written, or null for none. updateEditTextBodyVisible sets it,
     * the send button hands it to netAddProductComment to choose between a plain comment and a
     * reply, and the layout listener uses it to decide whether to scroll.
     */
    private CommentConfig commentConfig = null;
    private ScrollView scrollView;
    /**
     * Pixel distance from the bottom of the tapped comment row up to the bottom of praiseComment.
     * measureCircleItemHighAndCommentItemOffset fills it, and getListviewOffset subtracts it for
     * replies so that the replied row, not the end of the content, lands above the input bar.
     */
    private int selectCommentItemOffset;
    private LinearLayout container;
    /**
     * Last keyboard height seen by the layout listener, compared on each pass so that work happens
     * only when the height changes.
     */
    private int currentKeyboardH;
    /**
     * Root view height recorded by the layout listener, used in getListviewOffset to work out how
     * much screen is left.
     */
    private int screenHeight;
    /**
     * Measured height of the input bar at the time of the last keyboard change, also part of the
     * visible-space sum.
     */
    private int editTextBodyHeight;
    /**
     * Product message id from the "bid" extra. It is the first parameter of the load request and
     * is forwarded to FileDownActivity.
     */
    private String msgId;
    /**
     * Comment input bar; it is always toggled together with seatView.
     */
    private LinearLayout editContainer;
    private View seatView;
    private boolean replay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setToolbarStyle(ToolbarStyle.TITLE_MIDDLE);
        super.onCreate(savedInstanceState);
        presenter = new CirclePresenter(this);
        setTitle("详情");
        // initDate needs msgId and the bound views; setViewTreeObserver then starts tracking the
        // keyboard on scrollView.
        initDate();
        setViewTreeObserver();
    }

    @Override
    protected int setupDataView() {
        return R.layout.plugin_activity_product_detail;
    }

    private void initDate() {
        // Parameters are positional: the message id first, then the current user's id.
        Request request = new Request(this);
        request.setBusinessID("J_C_0002");
        List<String> params = new ArrayList<>();
        params.add(msgId);
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<ProductBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ProductBean productBean) {
                // The content container becomes visible even when the response body is null, in
                // which case the remaining views keep their layout state.
                container.setVisibility(View.VISIBLE);
                if (productBean != null) {
                    ProductDetailActivity.this.productBean = productBean;
                    // Article products get a two-line summary on a grey strip, and tapping it
                    // opens the web detail page. Other types get a plain, non-clickable summary
                    // with no padding. Both branches reset the listener and padding, so a reload
                    // switches cleanly between the two looks.
                    if (productBean.getProductType() == ProductBean.PRODUCTTYPE.ARTICLE) {
                        summary.setMaxLines(2);
                        linearLayout.setBackgroundColor(Color.parseColor("#f1f1f1"));
                        artical.setVisibility(View.VISIBLE);
                        summary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The route receives the built URL, the product title and its raw
                                // time string as the subtitle.
                                String zoneDetailUrl = getZoneDetailUrl(productBean);
                                if (!TextUtils.isEmpty(zoneDetailUrl)) {
                                    ARouter.getInstance().
                                            build("/zone/zoneoutchainactivity").withString("url", zoneDetailUrl)
                                            .withString("title", productBean.getMsgTitle()).withString("subTitle", productBean.getMsgTime()).navigation();
                                }
                            }
                        });
                        // Padding is 5dp on the left and 10dp on the other sides, converted to
                        // pixels for the device density.
                        summary.setPadding(DensityUtil.dip2px(mContext, 5f), DensityUtil.dip2px(mContext, 10f),
                                DensityUtil.dip2px(mContext, 10f), DensityUtil.dip2px(mContext, 10f));
                    } else {
                        linearLayout.setBackgroundColor(Color.WHITE);
                        artical.setVisibility(View.GONE);
                        summary.setClickable(false);
                        summary.setOnClickListener(null);
                        summary.setPadding(0, 0, 0, 0);
                    }

                    // Splits the attachments into images and other files and fills both views.
                    // Only the image entries come back.
                    imgBeanList = handleImgAndFile(productBean);
                    name.setText(productBean.getMsgTitle());
                    // Runs after productBean is assigned above, because it reads the praise and
                    // comment lists from that field.
                    initPraiseAddComment();

                    // The praise icon reflects whether the current user has already praised this
                    // product.
                    if (productBean.isPraise()) {
                        praise.setImageResource(R.mipmap.plugin_library_list_praise);
                    } else {
                        praise.setImageResource(R.mipmap.plugin_library_list_unpraise);
                    }
                    praise.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is read at tap time, so once toProductPraise updates it on
                            // success, the next tap sends the opposite action.
                            if (productBean.isPraise()) {
                                toProductPraise(false, productBean);
                            } else {
                                toProductPraise(true, productBean);
                            }
                        }
                    });

                    comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toComment(productBean);
                        }
                    });

                    // A null body fails the second check and an empty body fails the first, so the
                    // whole body strip is hidden in both cases.
                    if (!"".equals(productBean.getBody()) && productBean.getBody() != null) {
                        summary.setText(productBean.getBody());
                        summary.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.VISIBLE);
                    } else {
                        linearLayout.setVisibility(View.GONE);
                        summary.setVisibility(View.GONE);
                    }

                    // The label is cleared first, so it stays blank when parsing fails instead of
                    // keeping an older value. msgTime must match yyyy-MM-dd HH:mm:ss, and only the
                    // date part is shown after the update-time prefix.
                    tvTime.setText("");
                    String time = productBean.getMsgTime();
                    SimpleDateFormat spl;
                    try {
                        spl = new SimpleDateFormat("yyyy-MM-dd");
                        String times = spl.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
                        tvTime.setText("更新时间:" + times);
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    // Returns to the top once the content has been filled in.
                    scrollView.smoothScrollTo(0, 0);
                }
            }

            @Override
            public void onError(Exception error) {
                // A failed load closes any progress dialog, shows the exception message and closes
                // the screen, since there is nothing to display.
                AppDialogUtil.getInstance(ProductDetailActivity.this).cancelProgressDialogImmediately();
                String errorMsg = "";
                errorMsg = error.getMessage();

                ToastUtil.showShortToast(mContext, errorMsg);
                finish();
            }
        });
    }

    /**
     * initPraiseAddComment:(初始化点赞与评论).
     *
     */
    private void initPraiseAddComment() {
        // With neither praise users nor comments, the whole block is hidden and the method
        // returns. Otherwise the praise line and the comment list are each shown or hidden on
        // their own.
        if (productBean != null) {
            if ((productBean.getPraiseUser() != null && productBean.getPraiseUser().size() >= 1) ||
                    (productBean.getComments() != null && productBean.getComments().size() >= 1)) {
                praiseComment.setVisibility(View.VISIBLE);
            } else {
                praiseComment.setVisibility(View.GONE);
                return;
            }

            if (productBean.getPraiseUser() != null && productBean.getPraiseUser().size() >= 1) {
                praiseCommentLine.setVisibility(View.VISIBLE);
                praises.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Two spaces: the icon span covers the first character, and the second separates
                // the icon from the first name.
                SpannableString imgSpan = new SpannableString("  ");
                // The cast applies to the text size before the multiplication, so a 28px text size
                // gives 28 * 13 / 14 = 26px for each side of the icon.
                int size = (int) praises.getTextSize() * 13 / 14;
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.plugin_library_praised);
                // The bitmap is scaled to a square of that size, so the icon follows the text size
                // instead of the resource's own size.
                Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                CenterAlignImageSpan span = new CenterAlignImageSpan(mContext, scaleBitmap);
                imgSpan.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(imgSpan);
                // Names are joined with ", " and the separator is skipped after the last one, so
                // three users read "A, B, C". Each name is its own clickable span.
                for (int i = 0; i < productBean.getPraiseUser().size(); i++) {
                    builder.append(setClickableSpan(productBean.getPraiseUser().get(i).getUserName(), productBean.getPraiseUser().get(i).getUserID()));
                    if (i < productBean.getPraiseUser().size() - 1) {
                        builder.append(", ");
                    }
                }
                praises.setText(builder);
                // A movement method is set so the text view passes taps on to the clickable name
                // spans.
                praises.setMovementMethod(new CircleMovementMethod(R.color.colorPrimary));
            } else {
                praiseCommentLine.setVisibility(View.GONE);
                praises.setVisibility(View.GONE);
            }

            if (productBean.getComments() != null && productBean.getComments().size() >= 1) {
                comments.setVisibility(View.VISIBLE);
                if (praiseCommentLine.getVisibility() == View.VISIBLE) {
                    praiseCommentLine.setVisibility(View.VISIBLE);
                }
                // The adapter is built over productBean's own comment list, so it shows the list
                // exactly as the add and delete callbacks left it.
                commentAdapte = new ProductCommentAdapter(mContext, productBean.getComments());
                comments.setAdapter(commentAdapte);
                commentAdapte.setOnItemClickListener(new OnClickItemListener() {
                    @Override
                    public void onClickItemListener(int position) {
                        // Tapping your own comment opens the delete menu. Tapping someone else's
                        // asks the presenter to open the input bar in reply mode, with the sender
                        // as the reply target.
                        final ProductCommentBean commentBean = commentAdapte.getCommentBeen().get(position);
                        if (SDKInit.getUser().getUid().equals(commentBean.getSenderId())) {
                            getListDialog(commentAdapte, commentBean).show();
                        } else {
                            if (presenter != null) {
                                replay = true;
                                CommentConfig config = new CommentConfig();
                                // netAddProductComment later uses this position to look up the
                                // replied comment's id in productBean's list. It also serves as
                                // the child index for the scroll offset, so it must match both.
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
                        // A long press offers to copy the comment text, whoever sent it.
                        final ProductCommentBean commentBean = commentAdapte.getCommentBeen().get(position);
                        ListDialog longClickDialog = getLongClickDialog(commentBean.getComment());
                        List<String> data = new ArrayList<>();
                        data.add("复制");
                        longClickDialog.setData(data);
                        longClickDialog.show();
                    }
                });
            } else {
                // The separator line is hidden as well, because no comment list follows the praise
                // names.
                comments.setVisibility(View.GONE);
                praiseCommentLine.setVisibility(View.GONE);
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


    /**
     * Binds every view field. It must run before setListener and before any network callback
     * touches these views.
     */
    @Override
    protected void findView() {
        name = (TextView) findViewById(R.id.text_library_detail_title);
        multiImageView = (MultiImageView) findViewById(R.id.miv_content);
        fileList = (NoScrollListView) findViewById(R.id.lv_file);
        praiseCommentLine = findViewById(R.id.line);
        praises = (TextView) findViewById(R.id.praise_zone);
        comments = (NoScrollListView) findViewById(R.id.listView_commnet);
        praiseComment = (LinearLayout) findViewById(R.id.comment_praise);
        tvTime = (TextView) findViewById(R.id.text_library_detail_time);
        summary = (TextView) findViewById(R.id.text_library_detail_sum);
        praise = (ImageView) findViewById(R.id.ima_library_detail_praise);
        comment = (ImageView) findViewById(R.id.ima_library_detail_comment);
        artical = (ImageView) findViewById(R.id.ima_zone_artical);
        linearLayout = (LinearLayout) findViewById(R.id.lin_zone_title);
        editText = (PasteListenerEditText) findViewById(R.id.et_chat_message);
        send = (TextView) findViewById(R.id.tv_send_msg);
        scrollView = (ScrollView) findViewById(R.id.scroView_library);
        container = (LinearLayout) findViewById(R.id.lin_library_detail);
        editContainer = (LinearLayout) findViewById(R.id.ll_operate);
        seatView = findViewById(R.id.view_library_detail);
    }

    @Override
    protected void getExras() {
        // Null when the extra is absent; the value is sent as it is in the load request.
        msgId = getIntent().getStringExtra("bid");
    }

    @Override
    protected void initDataView() {
        // Views are bound first, because setListener attaches listeners to editText, send and
        // container.
        findView();
        setListener();
    }

    @Override
    protected void setListener() {
        // The send button switches its background and text colour depending on whether the input
        // is empty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    send.setBackgroundResource(R.drawable.plugin_library_send);
                    send.setTextColor(getResources().getColor(R.color.library_send));
                } else {
                    send.setBackgroundResource(R.drawable.plugin_library_send_hastext);
                    send.setTextColor(getResources().getColor(R.color.plugin_praise_library));
                }
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed before the checks, so input made only of whitespace counts as
                // empty, and anything over 200 characters is rejected. In both cases the return
                // also skips the hide call below, so the bar stays open for editing.
                if (presenter != null) {
                    final String content = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(mContext, "评论内容不能为空...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (content.length() > 200) {
                        ToastUtil.showShortToast(mContext, "字数超过限制，最大200字符");
                        return;
                    }
                    // Passes the config stored when the bar was opened, which decides between a
                    // plain comment and a reply.
                    netAddProductComment(content, commentConfig);
                }
                // Hiding the bar sets commentConfig to null. netAddProductComment has already
                // received the config as a parameter, so the request keeps it.
                updateEditTextBodyVisible(View.GONE, null);
            }

        });

        // Touching the content closes the input bar. Returning false lets the touch carry on to
        // normal handling such as scrolling.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                updateEditTextBodyVisible(View.GONE, null);
                return false;
            }
        });
    }

    /**
     * Carries the image URLs and file ids built by handleImgAndFile for taps on the multi-image
     * view.
     */
    class MyOnItemClickListener implements MultiImageView.OnItemClickListener {
        private ArrayList<String> imgList;
        private ArrayList<String> imgIds;

        public MyOnItemClickListener(ArrayList<String> imgList, ArrayList<String> imgIds) {
            this.imgList = imgList;
            this.imgIds = imgIds;
        }

        @Override
        public void onItemClick(View view, int position) {
        }
    }

    private String getZoneDetailUrl(ProductBean zoneBean) {
        // The URL is the SDK's web base URL followed by zone/detail?msgId= and the product's
        // message id.
        return SDKInit.getSDKOptions().webUrl + "zone/detail?msgId=" + zoneBean.getMsgID();
    }

    /**
     * handleImgAndFile:(处理图像和文件).
     *
     */
    @SuppressWarnings("unchecked")
    private ArrayList<ProductFileBean> handleImgAndFile(ProductBean zoneBean) {
        final List<ProductFileBean> listFileBeen = zoneBean.getFileList();
        ArrayList<String> imgList = new ArrayList<>();
        ArrayList<ProductFileBean> imgBeanList = new ArrayList<>();
        final List<String> fileList = new ArrayList<>();
        final List<String> fileName = new ArrayList<>();
        final List<ProductFileBean.FileType> fileTypeList = new ArrayList<>();
        final List<Float> fileSize = new ArrayList<>();
        final List<String> fileID = new ArrayList<>();
        ArrayList<String> imgFileIds = new ArrayList<>();
        final List<String> fileLoadUrl = new ArrayList<>();
        // Images and GIFs go to the image view. Every other file gets one entry in each parallel
        // list, so index i of every list describes row i of the file list view.
        for (int i = 0; i < listFileBeen.size(); i++) {
            ProductFileBean fileBean = listFileBeen.get(i);
            if (ProductFileBean.FileType.IMAGEFILE == fileBean.getFileType() || ProductFileBean.FileType.GIF == fileBean.getFileType()) {
                // Landscape images, where the width is greater than the height, use the first size
                // form; portrait and square images use the second.
                if (fileBean.getWidth() > fileBean.getHeight()) {
                    imgList.add(MPImageLoader.imgUrl(fileBean.getFileID(), "1", "350-"));
                } else {
                    imgList.add(MPImageLoader.imgUrl(fileBean.getFileID(), "1", "-350"));
                }
                imgBeanList.add(fileBean);
                imgFileIds.add(fileBean.getFileID());
            } else {
                // The download URL is the file server base URL, then the file id, then a trailing
                // slash.
                final String url = SDKInit.getSDKOptions().fileServerUrl + fileBean.getFileID() + "/";
                fileList.add(fileBean.getFilePath());
                fileName.add(fileBean.getFileName());
                fileTypeList.add(fileBean.getFileType());
                fileBeanList.add(fileBean);
                fileSize.add(fileBean.getFileSize());
                fileID.add(fileBean.getFileID());
                fileLoadUrl.add(url);
            }
        }
        if (imgList.size() > 0) {
            multiImageView.setVisibility(View.VISIBLE);
            // The view receives the image beans themselves; imgList only decides whether the view
            // is shown and goes to the click listener.
            multiImageView.setList(null, null, imgBeanList, MultiImageView.PRODUCTTYPE);
        } else {
            multiImageView.setVisibility(View.GONE);
        }
        // The listener is set even when the image view is hidden.
        multiImageView.setOnItemClickListener(new MyOnItemClickListener(imgList, imgFileIds));

        if (fileList.size() > 0) {
            this.fileList.setVisibility(View.VISIBLE);
            ProductFileAdapter zoneFileAdapter = new ProductFileAdapter(mContext, fileList,
                    fileName, fileTypeList, fileSize);
            this.fileList.setAdapter(zoneFileAdapter);

            // The tapped row index reads the same position from each parallel list to build the
            // download screen's extras.
            this.fileList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Intent intent = new Intent(mContext, FileDownActivity.class);
                    // The file type travels as its enum ordinal, an int.
                    intent.putExtra("fileType", fileTypeList.get(i).ordinal());
                    intent.putExtra("filePath", fileList.get(i));
                    intent.putExtra("fileName", fileName.get(i));
                    intent.putExtra("fileID", fileID.get(i));
                    intent.putExtra("fileLoadUrl", fileLoadUrl.get(i));
                    intent.putExtra("fileSize", (Serializable) fileSize.get(i));
                    intent.putExtra("isLibrary", true);
                    intent.putExtra("bid", msgId);
                    intent.putExtra("zoneSendercode", zoneBean.getSenderCode());
                    mContext.startActivity(intent);
                }
            });
        } else {
            this.fileList.setVisibility(View.GONE);
        }
        // Only image and GIF entries are returned; the other files stay in fileBeanList.
        return imgBeanList;
    }

    @Override
    public void update2AddComment(int circlePosition, CommentBean addItem) {

    }

    @Override
    public void update2AddLibraryComment(int circlePosition, LibraryCommentBean addItem) {

    }

    /**
     * Appends the newly added comment to productBean, creating the list when it is null, then
     * clears the input, restores the plain hint and redraws the comment area.
     */
    @Override
    public void update2AddProdiuctComment(int circlePosition, ProductCommentBean addItem) {
        if (productBean.getComments() == null) {
            productBean.setComments(new ArrayList<ProductCommentBean>());
        }
        productBean.getComments().add(addItem);
        editText.setText("");
        editText.setHint("评论");
        initPraiseAddComment();
    }

    @Override
    public void updateEditTextBodyVisible(int visibility, CommentConfig config) {
        // Stores the new config, which is null on every hide call in this class, and measures the
        // reply offset before the bar changes. The measured value is therefore ready when the
        // keyboard change triggers the layout listener.
        commentConfig = config;
        measureCircleItemHighAndCommentItemOffset(commentConfig);
        editContainer.setVisibility(visibility);
        seatView.setVisibility(visibility);
        // Showing the bar focuses the input and opens the soft keyboard; GONE closes the keyboard,
        // and INVISIBLE does neither.
        if (View.VISIBLE == visibility) {
            editText.requestFocus();
            CommonUtils.showSoftInput(editText.getContext(), editText);
        } else if (View.GONE == visibility) {
            CommonUtils.hideSoftInput(editText.getContext(), editText);
        }
        if (commentConfig != null) {
            // A reply clears any draft and shows the reply prefix with the target's name; a plain
            // comment or a null config shows the comment hint.
            if (commentConfig.commentType == CommentConfig.Type.REPLY) {
                editText.setText("");
                editText.setHint("回复" + commentConfig.replyUser.getUserName() + ":");
            } else {
                editText.setHint("评论");
            }
        } else {
            editText.setHint("评论");
        }
    }

    /**
     * toProductPraise:(点赞和取消).
     *
     */
    private void toProductPraise(boolean b, final ProductBean zoneBean) {
        // Parameters are the message id, the current user id, and "1" to praise or "0" to cancel.
        Request request = new Request(this);
        request.setBusinessID("J_C_0003");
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
                // Local state changes only when the server returns true, so the icon and name list
                // follow the server result.
                if (result) {
                    zoneBean.setPraise(b);
                    // Cancelling removes the first praise entry whose user id matches the current
                    // user. The break is needed because removing from the list inside a for-each
                    // loop would throw a ConcurrentModificationException on the next step.
                    if (!b) {
                        if (zoneBean.getPraiseUser() == null) {
                            zoneBean.setPraiseUser(new ArrayList<RosterBean>());
                        }
                        List<RosterBean> plist = zoneBean.getPraiseUser();
                        for (RosterBean rosterBean : plist) {
                            if (rosterBean.getUserID().equals(SDKInit.getUser().getUid())) {
                                if (zoneBean.getPraiseUser() != null) {
                                    zoneBean.getPraiseUser().remove(rosterBean);
                                }
                                break;
                            }
                        }
                        praise.setImageResource(R.mipmap.plugin_library_list_unpraise);
                    } else {
                        // Praising appends an entry built from the current user's name, code and
                        // id, which then shows up at the end of the name line.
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
                    // Redraws the praise names from the updated list.
                    initPraiseAddComment();

                } else {
                    // A false result leaves the state unchanged and shows a toast chosen by the
                    // action that was attempted.
                    ToastUtil.showShortToast(mContext, b ? "" : "取消点赞失败请重试");
                }
            }

            @Override
            public void onError(Exception e) {

            }

        });
    }

    /**
     * toComment:(评论).
     *
     */
    private void toComment(ProductBean zoneBean) {
        // Opens the input bar for a plain comment on the product, with no reply target.
        if (presenter != null) {
            CommentConfig config = new CommentConfig();
            config.commentType = CommentConfig.Type.PUBLIC;
            presenter.showEditTextBody(config);
        }
    }

    @NonNull
    private SpannableString setClickableSpan(final String textStr, final String id) {
        // The whole name is one clickable span. Tapping it opens the contact page with the user id
        // and uses the name as the page title.
        SpannableString subjectSpanText = new SpannableString(textStr);
        subjectSpanText.setSpan(new SpannableClickable(mContext.getResources().getColor(R.color.plugin_praise_library)) {
            @Override
            public void onClick(View widget) {
                ARouter.getInstance().build("/contact/contactInfoactivity").withString("userID", id)
                        .withString("title", textStr).navigation();
            }
        }, 0, subjectSpanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return subjectSpanText;
    }

    /**
     * 删除标记
     *
     */
    public ListDialog getListDialog(final ProductCommentAdapter commentAdapter, final ProductCommentBean commentBean) {
        // The dialog and its single delete entry are created only once. The listener is replaced
        // on every call, because the reused dialog must act on the comment just tapped rather than
        // the first one.
        if (listDialog == null) {
            listDialog = new ListDialog(mContext);
            List<String> data = new ArrayList<>();
            data.add("删除");
            listDialog.setData(data);
        }
        listDialog.setOnItemClickListener((parent, view1, position, id) -> {
            switch (position) {
                case 0:
                    // Position 0 is the only entry, so every other position does nothing.
                    deleteProductComment(commentAdapter, commentBean);
                    listDialog.dismiss();
                    break;
                default:
                    break;
            }
        });
        return listDialog;
    }

    /**
     * deleteProductComment:(删除资料评论).
     *
     */
    private void deleteProductComment(final ProductCommentAdapter commentAdapter, final ProductCommentBean commentBean) {
        // Parameters are the comment id and the current user id.
        Request request = new Request(this);
        request.setBusinessID("J_C_0005");
        List<String> params = new ArrayList<>();
        params.add(commentBean.getCommentId());
        params.add(SDKInit.getUser().getUid());
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean e) {
                if (e) {
                    // Removes that same comment object from productBean's list, and the redraw
                    // then builds a new adapter over the shorter list.
                    productBean.getComments().remove(commentBean);
                    initPraiseAddComment();
                } else {
                    ToastUtil.showShortToast(mContext, "删除评论失败请重试");
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * getLongClickDialog:(长按 菜单标记).
     * @param copyContent 要复制的文本
     */
    private ListDialog getLongClickDialog(final String copyContent) {
        // The same lazy pattern as getListDialog: one instance holding a single copy entry, with
        // the listener replaced so it copies the latest text.
        if (LongClickDialog == null) {
            LongClickDialog = new ListDialog(mContext);
            List<String> data = new ArrayList<>();
            data.add("复制");
            LongClickDialog.setData(data);
        }
        LongClickDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Copies the comment text to the system clipboard and closes the menu.
                        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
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
        // The presenter is recycled before the base class tears down the activity.
        if (presenter != null) {
            presenter.recycle();
        }
        super.onDestroy();
    }

    /**
     * netAddProductComment:(添加评论).
     *
     */
    private void netAddProductComment(final String content, final CommentConfig commentConfig) {
        // Parameters are the message id, the current user id, the trimmed text and the id of the
        // comment being replied to.
        Request request = new Request(this);
        request.setBusinessID("J_C_0004");
        List<String> params = new ArrayList<>();
        params.add(productBean.getMsgID());
        params.add(SDKInit.getUser().getUid());
        params.add(content);
        // The fourth parameter is empty when there is no config or the position is negative;
        // otherwise it is the id of the comment at commentPosition in productBean's list. For
        // example, replying to the row at position 2 sends the id of comments.get(2).
        params.add(commentConfig == null ? "" : commentConfig.commentPosition >= 0 ? productBean.getComments().get(commentConfig.commentPosition).getCommentId() : "");
        request.setParams(params);
        MPHttpClient.getInstance().post(request, new HttpCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String comment) {
                // A non-empty string counts as success and is handed to the presenter with the
                // text and config. An empty result only shows a retry toast.
                if (!TextUtils.isEmpty(comment)) {
                    if (presenter != null) {
                        presenter.addProductComment(content, commentConfig,comment);
                    }
                } else {
                    ToastUtil.showShortToast(ProductDetailActivity.this, "评论失败请重试");
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }


    private void measureCircleItemHighAndCommentItemOffset(CommentConfig commentConfig) {
        // Reset first, so a null config, a plain comment or a row that cannot be found all leave
        // no reply adjustment.
        selectCommentItemOffset = 0;
        if (commentConfig == null) {
            return;
        }
        if (commentConfig.commentType == CommentConfig.Type.REPLY && comments != null) {
            //回复评论的情况

            //找到选择的评论item
            View selectCommentItem = comments.getChildAt(commentConfig.commentPosition);
            // The comment position is used directly as a child index of the list; when there is no
            // child at that index, the offset stays zero.
            if (selectCommentItem != null) {
                //选择的commentItem距selectCircleItem底部的距离

                selectCommentItemOffset = 0;
                View parentView = null;
                View itemView = selectCommentItem;
                // Walks up from the row, adding at each level the gap between the parent's height
                // and the child's bottom, and stops at praiseComment or when there is no parent.
                // Example: a row whose bottom is 120 in a list 200 tall adds 80, then a list whose
                // bottom is 300 in praiseComment 320 tall adds 20, for a total of 100.
                do {
                    int subItemBottom = itemView.getBottom();
                    parentView = (View) itemView.getParent();

                    if (parentView != null) {
                        selectCommentItemOffset += (parentView.getHeight() - subItemBottom);
                        itemView = parentView;
                    }
                } while (parentView != null && parentView != praiseComment);
            }
        }
    }

    /**
     * 监听Activity的键盘高度
     */
    private void setViewTreeObserver() {
        final ViewTreeObserver swipeRefreshLayoutVTO = scrollView.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Gets the part of the window not covered by system bars or the soft keyboard.
                Rect r = new Rect();
                scrollView.getWindowVisibleDisplayFrame(r);

                int statusBarH = getStatusBarHeight();//状态栏高度
                int screenH = scrollView.getRootView().getHeight();
                // The top is forced to the status bar height so the visible height is measured the
                // same way on every pass.
                if (r.top != statusBarH) {
                    r.top = statusBarH;
                }

                // Keyboard height is the root height minus the visible height. Example: root 1920,
                // bottom 1100, top 72 gives 1920 - 1028 = 892.
                int keyboardH = screenH - (r.bottom - r.top);
                if (keyboardH == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }

                // The new values are recorded before any scrolling, because getListviewOffset
                // reads these fields.
                currentKeyboardH = keyboardH;
                screenHeight = screenH;//应用屏幕的高度
                editTextBodyHeight = editContainer.getMeasuredHeight();

                // Without a keyboard the difference stays small, for example 1920 - (1920 - 72) =
                // 72, so anything under 150 is treated as closed and the input bar is hidden.
                if (keyboardH < 150) {//说明是隐藏键盘的情况
                    updateEditTextBodyVisible(View.GONE, null);
                    return;
                }
                //偏移listview
                if (scrollView != null && commentConfig != null) {
                    // Scrolls only while a comment is being written, using the offset that keeps
                    // the target just above the input bar.
                    scrollView.smoothScrollTo(0, getListviewOffset(commentConfig));
                }
            }
        });
    }


    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status bar dimension by name and returns 0 when it is missing or
        // the lookup throws.
        int result = 0;
        try {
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
     * 偏移listview
     *
     * @param commentConfig 评论信息配置
     * @return 偏移量
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // With no comment in progress there is nothing to align, so the offset is zero.
        if (commentConfig == null) {
            return 0;
        }
        int listviewOffset = 0;
        // The content height minus the space left above the keyboard and input bar, plus 3dp.
        // Example: content 2500, root 1920, keyboard 800, bar 120 leaves 1000, giving 1500 plus
        // 3dp, which is 1509 at a density of 3. For a reply with an offset of 100, the result is
        // 1409.
        listviewOffset = container.getMeasuredHeight() -
                (screenHeight - currentKeyboardH - editTextBodyHeight) + DensityUtil.dip2px(this, 3f);
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset -= selectCommentItemOffset;
        }
        return listviewOffset;
    }
}
