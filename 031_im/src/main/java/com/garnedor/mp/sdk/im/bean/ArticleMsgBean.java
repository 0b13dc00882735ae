/*
 * A message bean that adds a list of ArticleBean entries to the base message fields and moves it
 * through an Android Parcel. writeToParcel writes the base strings, showOrder, the article list
 * and then four enum ordinals. CREATOR reads them back in that same order, so a field added on one
 * side must be added on the other at the same position. The remind fields are not parcelled.
 */
package com.garnedor.mp.sdk.im.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

import java.util.ArrayList;
import java.util.List;

public class ArticleMsgBean extends BaseMsgBean implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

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
        dest.writeList(articles);
        // These three getters replace a null enum with a default before returning it, so msgType,
        // read and mode are never written as -1. An unset read, for example, goes out as 0, the
        // UNREAD ordinal, and only status can carry the -1 marker.
        dest.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        dest.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        dest.writeInt(getRead() == null ? -1 : getRead().ordinal());
        dest.writeInt(getMode() == null ? -1 : getMode().ordinal());
    }

    public static final Creator<ArticleMsgBean> CREATOR = new Creator<ArticleMsgBean>() {

        @Override
        public ArticleMsgBean createFromParcel(Parcel source) {
            ArticleMsgBean bean = new ArticleMsgBean();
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
            // A fresh list is created before reading, so the restored bean never shares the
            // sender's list. Elements are loaded with the Creator's own class loader.
            bean.articles = new ArrayList<>();
            source.readList(bean.articles, getClass().getClassLoader());
            // A -1 status ordinal leaves the status unset. Any other -1 or out-of-range ordinal
            // throws here. The catch logs it, and that enum and every later one stay unset.
            try {
                bean.setMsgType(BaseMsgBean.MsgType.values()[source.readInt()]);
                int status = source.readInt();
                bean.setStatus(enumAt(BaseMsgBean.Status.values(), status));
                bean.setRead(BaseMsgBean.Read.values()[source.readInt()]);
                bean.setMode(ChatMode.values()[source.readInt()]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;
        }

        @Override
        public ArticleMsgBean[] newArray(int size) {
            return new ArticleMsgBean[size];
        }
    };

    /**
     * 新图文消息所需参数
     */
    private List<ArticleBean> articles;

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

}
