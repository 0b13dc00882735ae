/*
 * Renders an article message in the chat as a list of article entries topped by a header. One
 * article gets a header with title, optional image and subtitle; several get a banner header with
 * the first article's image and title. holderView must run before loadInfo, because loadInfo works
 * on the list it finds. loadInfo rebuilds the headers and adapter on each bind and installs
 * listeners. A tap opens a native screen, the public-platform flow or a web page, chosen by the
 * tapped article's link type.
 */
package com.garnedor.mp.imkit.msgview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garnedor.mp.imkit.R;
import com.garnedor.mp.imkit.activity.ChatActivity;
import com.garnedor.mp.imkit.activity.ChatHistoryActivity;
import com.garnedor.mp.imkit.adapter.ChatArticleAdapter;
import com.garnedor.mp.imkit.adapter.ChatMsgAdapter;
import com.garnedor.mp.imkit.callback.OnLoadError;
import com.garnedor.mp.imkit.callback.OnLoadSuccess;
import com.garnedor.mp.imkit.customview.diaolg.MPMsgItemLongClickDialog;
import com.garnedor.mp.sdk.basebusiness.bean.ModeFrameBean;
import com.garnedor.mp.sdk.basebusiness.bean.pubplat.PubPlatBean;
import com.garnedor.mp.sdk.basebusiness.client.SDKInit;
import com.garnedor.mp.sdk.basebusiness.image.MPImageLoader;
import com.garnedor.mp.sdk.core.utils.DateUtil;
import com.garnedor.mp.sdk.core.utils.PublicTool;
import com.garnedor.mp.sdk.im.bean.ArticleBean;
import com.garnedor.mp.sdk.im.bean.ArticleMsgBean;
import com.garnedor.mp.sdk.im.bean.BaseMsgBean;
import com.garnedor.mp.sdk.im.bean.IMsgBean;
import com.garnedor.mp.uicore.base.MPBaseActivity;
import com.garnedor.mp.uicore.crossmodule.IGetPubPlatInfoService;
import com.garnedor.mp.uicore.customview.NoScrollListView;
import com.garnedor.mp.uicore.customview.RoundImageView;
import com.garnedor.mp.uicore.ui.web.WebActivity;
import com.garnedor.mp.uicore.util.Glide.GlideUtil;
import com.garnedor.mp.uicore.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Header views and their child views are inflated once and cached in fields, so a recycled view
 * reuses them across binds.
 */
public class ArticleMsgView extends BaseMsgView {

    private NoScrollListView listView;

    private View singleHeadView;
    private TextView singleTitle;
    private RoundImageView singleImage;
    private TextView singleSubTit;

    /**
     * Built only when a message holds more than one article.
     */
    private View mutiHeadView;
    private ImageView mutiImage;
    private TextView mutiTitle;
    /**
     * Kept only when the host adapter is a ChatMsgAdapter; the long-click handler checks it for
     * null before use.
     */
    private ChatMsgAdapter chatMsgAdapter;

    public ArticleMsgView(Context context, AttributeSet attrs) {
        // Stores the context in the inherited field that every inflate, image load, toast and
        // startActivity call below relies on.
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void holderView(ModeFrameBean modeFrameBean) {
        super.holderView(modeFrameBean);
        // Looks up the list that loadInfo fills; before this call the field is null.
        listView = findViewById(R.id.list_pubplat_article_item);
    }

    @Override
    public void loadInfo(RecyclerView.Adapter adapter, IMsgBean messageBean) {
        // Anything other than an article message is ignored, so the view keeps whatever it showed
        // before.
        if(!(messageBean instanceof ArticleMsgBean)) return;
        this.adapter = adapter;
        if (this.adapter instanceof ChatMsgAdapter) {
            chatMsgAdapter = (ChatMsgAdapter) this.adapter;
        }
        final ArticleMsgBean articleMsgBean = (ArticleMsgBean) messageBean;
        final List<ArticleBean> articles = articleMsgBean.getArticles();
        // With no articles, both headers are detached and an empty adapter is set, so no content
        // from an earlier bind stays visible.
        if (null == articles || articles.size() < 1) {
            listView.removeHeaderView(singleHeadView);
            listView.removeHeaderView(mutiHeadView);
            listView.setAdapter(new ChatArticleAdapter(context));
            return;
        }
        // The view can be recycled, so headers from an earlier bind are removed first; otherwise a
        // header would be added twice.
        listView.removeHeaderView(singleHeadView);
        listView.removeHeaderView(mutiHeadView);
        if (articles.size() == 1) {
            if (singleHeadView == null) {
                singleHeadView = LayoutInflater.from(context).inflate(R.layout.mp_im_head_artical_only_item, listView, false);
                singleTitle = singleHeadView.findViewById(R.id.tv_title_artical_only);
                singleImage = singleHeadView.findViewById(R.id.iv_artical_only);
                singleSubTit = singleHeadView.findViewById(R.id.tv_subtitle_artical_only);
            }
            ArticleBean articleBean = articles.get(0);
            singleTitle.setText(articleBean.getTitle());
            String fileID = articleBean.getFileID();
            // With no file ID the image is hidden instead of showing a placeholder.
            if(TextUtils.isEmpty(fileID)) {
                singleImage.setVisibility(GONE);
            } else {
                singleImage.setVisibility(VISIBLE);
                // The "theme" preference only picks the placeholder image: "blueTheme" gives blue
                // and "redTheme" gives red; empty, "orangeTheme" or any other value gives orange.
                String themType = PublicTool.getDefaultSharedPreferences(SDKInit.getContext()).getStringValue("theme");
                if (TextUtils.isEmpty(themType)) {
                    GlideUtil.getNetImage(MPImageLoader.imgUrl(articleBean.getFileID(), "0", ""), context, singleImage, R.mipmap.mp_im_banner_orange);
                } else {
                    switch (themType) {
                        case "blueTheme":
                            GlideUtil.getNetImage(MPImageLoader.imgUrl(articleBean.getFileID(), "0", ""), context, singleImage, R.mipmap.mp_im_banner_blue);
                            break;
                        case "orangeTheme":
                            GlideUtil.getNetImage(MPImageLoader.imgUrl(articleBean.getFileID(), "0", ""), context, singleImage, R.mipmap.mp_im_banner_orange);
                            break;
                        case "redTheme":
                            GlideUtil.getNetImage(MPImageLoader.imgUrl(articleBean.getFileID(), "0", ""), context, singleImage, R.mipmap.mp_im_banner_red);
                            break;
                        default:
                            GlideUtil.getNetImage(MPImageLoader.imgUrl(articleBean.getFileID(), "0", ""), context, singleImage, R.mipmap.mp_im_banner_orange);
                            break;
                    }
                }
            }

            singleSubTit.setText(articleBean.getSubTitle());
            listView.addHeaderView(singleHeadView);

        } else {
            if (mutiHeadView == null) {
                mutiHeadView = LayoutInflater.from(context).inflate(R.layout.mp_im_head_artical_muti_item, listView, false);
                mutiImage = mutiHeadView.findViewById(R.id.iv_artical_muti);
                mutiTitle = mutiHeadView.findViewById(R.id.tv_title_artical_muti);
            }

            // Unlike the single-article header, the banner image stays visible even when the first
            // article has no file ID.
            String fileID = articles.get(0).getFileID();
            mutiImage.setVisibility(VISIBLE);
            String themType = PublicTool.getDefaultSharedPreferences(SDKInit.getContext()).getStringValue("theme");
            if (TextUtils.isEmpty(themType)) {
                GlideUtil.getNetImage(MPImageLoader.imgUrl(fileID, "0", ""), context, mutiImage, R.mipmap.mp_im_banner_orange);
            } else {
                switch (themType) {
                    case "blueTheme":
                        GlideUtil.getNetImage(MPImageLoader.imgUrl(fileID, "0", ""), context, mutiImage, R.mipmap.mp_im_banner_blue);
                        break;
                    case "orangeTheme":
                        GlideUtil.getNetImage(MPImageLoader.imgUrl(fileID, "0", ""), context, mutiImage, R.mipmap.mp_im_banner_orange);
                        break;
                    case "redTheme":
                        GlideUtil.getNetImage(MPImageLoader.imgUrl(fileID, "0", ""), context, mutiImage, R.mipmap.mp_im_banner_red);
                        break;
                    default:
                        GlideUtil.getNetImage(MPImageLoader.imgUrl(fileID, "0", ""), context, mutiImage, R.mipmap.mp_im_banner_orange);
                        break;
                }
            }
            mutiTitle.setText(articles.get(0).getTitle());
            listView.addHeaderView(mutiHeadView);
        }
        // A fresh adapter is built on each bind and given the full article list.
        ChatArticleAdapter chatArticleAdapter = new ChatArticleAdapter(context);
        chatArticleAdapter.setArticleBeanList(articles);
        listView.setAdapter(chatArticleAdapter);
        chatArticleAdapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is used directly as the index into articles, and the same index
                // supplies the bid, URL and title in every branch.
                if (null != articles.get(position).getLinkType() && articles.get(position).getLinkType() == ArticleBean.LinkType.NATIVE) {
                    try {
                        // For native links, the text before the first '#' is taken as a fully
                        // qualified activity class name, loaded by reflection and started with the
                        // article's bid. A null URL throws here and ends in the failure toast.
                        String[] split = articles.get(position).getUrl().split("#");
                        if (split != null && split.length > 0) {
                            Class<?> aClass = Class.forName(split[0]);
                            Intent intent = new Intent(context, aClass);
                            intent.putExtra("bid", articles.get(position).getBid());
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showShortToast(context, "执行失败，请检查配置");
                        }
                    } catch (Exception e) {
                        // Only a missing class gets a second try. Two legacy class names are
                        // mapped to their plugin-kit classes; any other name is retried unchanged,
                        // fails again and shows the toast.
                        if (e instanceof ClassNotFoundException) {
                            try {
                                String[] split = articles.get(position).getUrl().split("#");
                                if (split != null && split.length > 0) {
                                    String className = split[0];
                                    switch (className) {
                                        case "jxd.eim.activity.LibraryDetailActivity":
                                            className = "com.garnedor.mp.pluginkit.library.activity.LibraryDetailActivity";
                                            break;
                                        case "jxd.eim.activity.ProductDetailActivity":
                                            className = "com.garnedor.mp.pluginkit.library.activity.ProductDetailActivity";
                                            break;
                                        default:
                                            break;
                                    }
                                    Class<?> aClass = Class.forName(className);
                                    Intent intent = new Intent(context, aClass);
                                    intent.putExtra("bid", articles.get(position).getBid());
                                    context.startActivity(intent);
                                } else {
                                    ToastUtil.showShortToast(context, "执行失败，请检查配置");
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                ToastUtil.showShortToast(context, "执行失败，请检查配置");
                            }
                        } else {
                            e.printStackTrace();
                            ToastUtil.showShortToast(context, "执行失败，请检查配置");
                        }
                    }
                }else if(null != articles.get(position).getLinkType() && articles.get(position).getLinkType() == ArticleBean.LinkType.HYBRID){
                    // For hybrid links the public-platform info is fetched for the message's
                    // receiver code, and the result arrives through these two callbacks.
                    OnLoadError onLoadError = new OnLoadError() {
                        @Override
                        public void onLoadError(Throwable error) {
                            // A load error just shows its message as a toast.
                            ToastUtil.showShortToast(context,error.getMessage());
                        }
                    };
                    OnLoadSuccess onLoadSuccess = new OnLoadSuccess() {
                        @Override
                        public void onLoadSuccess(Object object) {
                            if (object!=null&&object instanceof PubPlatBean) {
                                final PubPlatBean e = (PubPlatBean) object;
                                // The service is looked up through ARouter. If it is missing or
                                // the context is not an MPBaseActivity, a valid result is dropped
                                // without feedback.
                                IGetPubPlatInfoService getPubPlatInfoService = ARouter.getInstance().navigation(IGetPubPlatInfoService.class);
                                if (getPubPlatInfoService!=null&&context instanceof MPBaseActivity){

                                    MPBaseActivity mpBaseActivity = (MPBaseActivity)context;

                                    // Opens the platform with the article's bid and URL as an
                                    // applet home page.
                                    getPubPlatInfoService.onPubplatClick(e,mpBaseActivity, articles.get(position).getBid(), articles.get(position).getUrl(), PubPlatBean.HOMEPAGE.APPLET);
                                }
                            }else{
                                // Any result that is not a PubPlatBean, null included, is treated
                                // as a configuration problem.
                                ToastUtil.showShortToast(context,"菜单配置有误，请联系管理员");
                            }
                        }
                    };
                    // Only the chat and chat-history screens can fetch the platform; in any other
                    // host a hybrid tap does nothing.
                    if(context != null && (context instanceof ChatActivity)){
                        ChatActivity chatActivity = (ChatActivity)context;
                        chatActivity.getPubPlatBean(articleMsgBean.getReceiverCode(),true,onLoadSuccess,onLoadError);
                    }else if(context != null && (context instanceof ChatHistoryActivity)){
                        ChatHistoryActivity chatHistoryActivity = (ChatHistoryActivity)context;
                        chatHistoryActivity.getPubPlatBean(articleMsgBean.getReceiverCode(),true,onLoadSuccess,onLoadError);
                    }
                } else {
                    // Web is the fallback for a null link type and for every link type other than
                    // NATIVE and HYBRID; an empty URL stops here with the failure toast.
                    if (TextUtils.isEmpty(articles.get(position).getUrl())) {
                        ToastUtil.showShortToast(context, "执行失败，请检查配置");
                        return;
                    }
                    Intent intent = new Intent(context, WebActivity.class);
                    // The bid is appended as a query parameter, with the separator chosen by
                    // whether the URL already has one: "x/page" with bid 7 becomes "x/page?bid=7",
                    // and "x/page?a=1" becomes "x/page?a=1&bid=7".
                    intent.putExtra("url", articles.get(position).getUrl() +(articles.get(position).getUrl().contains("?")?"&":"?") + "bid=" + articles.get(position).getBid());
                    intent.putExtra("title", articles.get(position).getTitle());
                    // Without a subtitle, the message time formatted by dealTime is shown instead,
                    // which can be empty if that time fails to parse.
                    intent.putExtra("subTitle", TextUtils.isEmpty(articles.get(position).getSubTitle()) ? dealTime(articleMsgBean.getMsgTime()) : articles.get(position).getSubTitle());
                    // The image path is passed only when the article has a file ID, built the same
                    // way as for the headers.
                    if (!TextUtils.isEmpty(articles.get(position).getFileID())) {
                        intent.putExtra("imgPath", MPImageLoader.imgUrl(articles.get(position).getFileID(), "0", ""));
                    }
                    intent.putExtra("app", false);
                    context.startActivity(intent);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-click dialog is built only when the host adapter is a ChatMsgAdapter
                // that reports isShowlogClick. The handler returns true either way, so the long
                // press is always consumed.
                if (null != chatMsgAdapter && chatMsgAdapter.isShowlogClick()) {
                    // The fifth argument is true only when the message status is RECEIVEING and
                    // the pressed article is not a hybrid link.
                    MPMsgItemLongClickDialog mpMsgItemLongClickDialog = new MPMsgItemLongClickDialog(chatMsgAdapter.getContext(), articleMsgBean, false, false, (BaseMsgBean.Status.RECEIVEING == articleMsgBean.getStatus() && ArticleBean.LinkType.HYBRID != articleMsgBean.getArticles().get(position).getLinkType()), position);
                    // Menu actions in the dialog are routed to the chat adapter's item-click
                    // listener.
                    mpMsgItemLongClickDialog.setOnItemClickListener(chatMsgAdapter.getOnItemClickListener());
                }
                return true;
            }
        });
    }

    /**
     * Reads msgTime with the pattern "yyyy-MM-dd HH:mm:ss" and writes it back with the same
     * pattern through DateUtil.
     */
    private String dealTime(String msgTime) {
        String showTime = "";
        SimpleDateFormat changeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = changeTime.parse(msgTime);
            // showTime is assigned only after a successful parse, so a parse failure leaves it as
            // the empty string it started as.
            showTime = DateUtil.date2Str(date, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            // The parse error is only logged; the caller gets an empty string, never an exception.
            e.printStackTrace();
        }
        return showTime;
    }
}
