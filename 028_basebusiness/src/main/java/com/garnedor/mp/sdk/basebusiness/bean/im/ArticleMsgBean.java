/*
 * A multi-article message: the base message fields plus a list of ArticleBean, with its own
 * Parcelable layout. writeToParcel writes eleven base fields, then the article list, then four
 * enum ordinals, and CREATOR reads them back in exactly that order through the base setters. This
 * layout differs from BaseMsgBean's own writeToParcel, so a parcel written by one class cannot be
 * read by the other's creator. remind, remindType and unReadNum are not parcelled and come back as
 * false, null and 0.
 */
package com.garnedor.mp.sdk.basebusiness.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnedor.mp.sdk.basebusiness.bean.ChatMode;

import java.util.ArrayList;
import java.util.List;

public class ArticleMsgBean extends BaseMsgBean implements Parcelable {
    /**
     * Null until set; createFromParcel always assigns a fresh ArrayList before reading, so a
     * message rebuilt from a parcel never has a null list.
     */
    private List<ArticleBean> articles;

    public List<ArticleBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleBean> articles) {
        this.articles = articles;
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
        // The list sits between the strings and the ordinals, and createFromParcel reads it at the
        // same point; moving it on either side misaligns every later read.
        parcel.writeList(articles);
        // getMsgType, getRead and getMode substitute TEXT, UNREAD and CHAT for null, so only
        // status can be written as -1; these getter calls also store those defaults in the bean.
        parcel.writeInt(getMsgType() == null ? -1 : getMsgType().ordinal());
        parcel.writeInt(getStatus() == null ? -1 : getStatus().ordinal());
        parcel.writeInt(getRead() == null ? -1 : getRead().ordinal());
        parcel.writeInt(getMode() == null ? -1 : getMode().ordinal());
    }

    public static final Creator<ArticleMsgBean> CREATOR = new Creator<ArticleMsgBean>() {
        @Override
        public ArticleMsgBean createFromParcel(Parcel parcel) {
            ArticleMsgBean message = new ArticleMsgBean();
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
            message.articles = new ArrayList<>();
            parcel.readList(message.articles, getClass().getClassLoader());
            // All four ordinals are read first so the parcel stays aligned, and an unset status
            // (-1) is skipped. An out of range ordinal throws here. The catch keeps the fields set
            // so far, leaves the later ones unset and still returns the message.
            int msgType = parcel.readInt();
            int status = parcel.readInt();
            int read = parcel.readInt();
            int mode = parcel.readInt();
            try {
                message.setMsgType(MsgType.values()[msgType]);
                message.setStatus(enumAt(Status.values(), status));
                message.setRead(Read.values()[read]);
                message.setMode(ChatMode.values()[mode]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return message;
        }

        @Override
        public ArticleMsgBean[] newArray(int size) {
            return new ArticleMsgBean[size];
        }
    };
}
