/*
 * Renders an article (link card) message: the first ArticleBean's title, subtitle and image, a tap
 * that opens a native screen or a web page, and a long press that builds the item menu dialog.
 * loadInfo ignores any message that is not an ArticleMsgBean or has no articles, and it stores the
 * adapter and message so the base class's refreshView can find this row. holderView must run first
 * to bind the child views.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.im.bean.ArticleBean;
import com.garnedor.mp.sdk.im.bean.ArticleMsgBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.uicore.ui.web.WebActivity;
import com.garnedor.mp.uicore.util.Glide.GlideUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 聊天页面图文消息
 */
public class ChatArticalMsgBean extends BaseMsgView {

    private TextView detail;
    private TextView name;
    private ImageView tvChatImage;
    private LinearLayout ll_chat_location_layout;
    /**
     * Non-null only when the adapter passed to loadInfo is a ChatMsgAdapter; the long-press menu
     * needs it.
     */
    private ChatMsgAdapter chatMsgAdapter;



    public ChatArticalMsgBean(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void holderView(ModeFrameBean frameBean) {
        super.holderView(frameBean);
        tvChatImage =  findViewById(R.id.tv_chat_image);
        name = findViewById(R.id.tv_title_artical);
        detail = findViewById(R.id.tv_subtitle_artical);
        ll_chat_location_layout = findViewById(R.id.ll_chat_location_layout);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messageBean) {
        if (!(messageBean instanceof ArticleMsgBean)){
            return;
        }
        // Refreshes the inherited context from the view itself.
        context = getContext();
        this.adapter = adapter;
        this.messageBean = (BaseMsgBean) messageBean;
        if (this.adapter instanceof ChatMsgAdapter) {
            this.chatMsgAdapter = (ChatMsgAdapter) adapter;
        }
        ArticleMsgBean articleMsgBean = (ArticleMsgBean) messageBean;
        // A null or empty article list stops here, before any text, listener or image is set.
        if (articleMsgBean.getArticles() == null || articleMsgBean.getArticles().size() < 1) {
            return;
        }
        // Only the first article is shown, even when more are present.
        final ArticleBean articleBean = articleMsgBean.getArticles().get(0);
        String subTitle = articleBean.getSubTitle();
        if (TextUtils.isEmpty(subTitle)) {
            detail.setText("");
        } else {
            detail.setText(subTitle);
        }
        String title = articleBean.getTitle();
        name.setText(TextUtils.isEmpty(title) ? "" : title);

        ll_chat_location_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // LinkType 为 NATIVE 时按类名打开原生页面，否则按普通链接打开
                if(articleBean.getLinkType() != null && articleBean.getLinkType() == ArticleBean.LinkType.NATIVE){
                    try {
                            // The part before the first '#' is taken as a fully qualified activity
                            // class name, so a url of "pkg.Foo#extra" launches pkg.Foo with the
                            // article's bid as an extra.
                            String[] split = articleBean.getUrl().split("#");
                            if (split != null && split.length > 0) {
                                Class<?> aClass = Class.forName(split[0]);
                                Intent intent = new Intent(context, aClass);
                                intent.putExtra("bid", articleBean.getBid());
                                context.startActivity(intent);
                            }else {
                                ToastUtil.showShortToast(context, "执行失败，请检查配置");
                            }

                        } catch (Exception e) {
                            // A null url, an unknown class name or a failed start all end here and
                            // show the configuration error toast.
                            e.printStackTrace();
                            ToastUtil.showShortToast(context, "执行失败，请检查配置");
                    }
                }else {
                    // A null or empty url shows the error toast and opens nothing.
                    if (TextUtils.isEmpty(articleBean.getUrl())) {
                        ToastUtil.showShortToast(context, "执行失败，请检查配置");
                        return;
                    }
                    Intent intent = new Intent(context, WebActivity.class);
                    // Appends bid as a query parameter: with bid 7, "a/b" becomes "a/b?bid=7" and
                    // "a/b?x=1" becomes "a/b?x=1&bid=7".
                    intent.putExtra("url", articleBean.getUrl() + (articleBean.getUrl().contains("?") ? "&" : "?") + "bid=" + articleBean.getBid());
                    intent.putExtra("title", articleBean.getTitle());
                    // If the article has no subtitle, the page gets the reformatted message time
                    // instead.
                    intent.putExtra("subTitle", TextUtils.isEmpty(articleBean.getSubTitle()) ? dealTime(articleMsgBean.getMsgTime()) : articleBean.getSubTitle());
                    // The image path extra is added only when the article has a file ID.
                    if (!TextUtils.isEmpty(articleBean.getFileID())) {
                        intent.putExtra("imgPath", MPImageLoader.imgUrl(articleBean.getFileID(), "0", ""));
                    }
                    intent.putExtra("app", false);
                    context.startActivity(intent);
                }
            }
        });

        ll_chat_location_layout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (chatMsgAdapter != null && chatMsgAdapter.isShowlogClick()) {
                    // Both flags are true only for messages in RECEIVEING status: the first also
                    // needs the current user to be the sender, and the second needs the first
                    // article's link type to be something other than HYBRID.
                    MPMsgItemLongClickDialog mpMsgItemLongClickDialog = new MPMsgItemLongClickDialog(chatMsgAdapter.getContext(), articleMsgBean, false,
                            (BaseMsgBean.Status.RECEIVEING == articleMsgBean.getStatus())&&(SDKInit.getUser().getUid().equals(articleMsgBean.getSenderCode())), (BaseMsgBean.Status.RECEIVEING == articleMsgBean.getStatus()) &&
                            !( ArticleBean.LinkType.HYBRID == articleMsgBean.getArticles().get(0).getLinkType() ), 0);
                    mpMsgItemLongClickDialog.setOnItemClickListener( chatMsgAdapter.getOnItemClickListener());
                }
                // Returning false leaves the long press unconsumed, so the click listener can
                // still fire when the finger lifts.
                return false;
            }
        });

        // Articles show no send progress, so this path hides the loading indicator and clears its
        // animation.
        ivChatLoading.setVisibility(View.GONE);
        if(null!= animation)
            ivChatLoading.clearAnimation();
        // Loads the article image, with the broken-article resource as the fallback.
        GlideUtil.getNetImage(MPImageLoader.imgUrl(articleBean.getFileID(), "1", "350-"),context,tvChatImage, R.mipmap.mp_im_artical_eror);
    }


    /**
     * Parses msgTime with the "yyyy-MM-dd HH:mm:ss" pattern and formats it back with the same
     * pattern through DateUtil; a string that does not parse gives an empty string.
     */
    private String dealTime(String msgTime) {
        String showTime = "";
        SimpleDateFormat changeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = changeTime.parse(msgTime);
            showTime = DateUtil.date2Str(date,"yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return showTime;
    }

}
