/*
 * Mutable holder of the texts, titles, links and image URLs used when one item is shared through
 * different channels, with one field per channel and purpose. Every field starts null and nothing
 * is checked: each setter stores the given string and each getter returns it. Unlike the other
 * beans here it is neither Serializable nor Parcelable, and it has no equals or hashCode, so
 * instances compare by identity.
 */
package me.elrovik.dev.bean;

public class ShareBean {
    private String smsContent;//短信
    private String emailTitle;//邮件
    private String emailContent;//邮件
    private String weiboContent;//微薄
    private String weixinContent;//微信
    /**
     * weixinUrl and weixinTitle are separate from the weixinFriend fields below, so the two weixin
     * targets can carry different titles, links and texts.
     */
    private String weixinUrl;//微信
    private String weixinTitle;//微信
    /**
     * mtimeContent and mtimeImageUrl pair a text with its own image URL, apart from the shared
     * imageUrl.
     */
    private String mtimeContent;
    /**
     * imageUrl is not tied to one channel by its name, unlike mtimeImageUrl, weixinFriendImage and
     * androidEmailImageUrl.
     */
    private String imageUrl;
    private String mtimeImageUrl;
    private String weixinFriendImage;
    private String weixinFriendTitle;
    private String weixinFriendContent;
    private String weixinFriendUrl;
    private String qqWeiboContent;
    /**
     * androidEmailContent and androidEmailImageUrl are kept apart from emailTitle and
     * emailContent, so the two email paths can hold different text.
     */
    private String androidEmailContent;
    private String androidEmailImageUrl;

    /**
     * Returns null until setSmsContent has stored a value; the same holds for every other getter
     * in this class.
     */
    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }

    public String getEmailTitle() {
        return emailTitle;
    }

    public void setEmailTitle(String emailTitle) {
        this.emailTitle = emailTitle;
    }

    public String getEmailContent() {
        return emailContent;
    }

    public void setEmailContent(String emailContent) {
        this.emailContent = emailContent;
    }

    public String getWeiboContent() {
        return weiboContent;
    }

    public void setWeiboContent(String weiboContent) {
        this.weiboContent = weiboContent;
    }

    public String getWeixinContent() {
        return weixinContent;
    }

    public void setWeixinContent(String weixinContent) {
        this.weixinContent = weixinContent;
    }

    public String getWeixinUrl() {
        return weixinUrl;
    }

    public void setWeixinUrl(String weixinUrl) {
        this.weixinUrl = weixinUrl;
    }

    public String getWeixinTitle() {
        return weixinTitle;
    }

    public void setWeixinTitle(String weixinTitle) {
        this.weixinTitle = weixinTitle;
    }

    public String getMtimeContent() {
        return mtimeContent;
    }

    public void setMtimeContent(String mtimeContent) {
        this.mtimeContent = mtimeContent;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMtimeImageUrl() {
        return mtimeImageUrl;
    }

    public void setMtimeImageUrl(String mtimeImageUrl) {
        this.mtimeImageUrl = mtimeImageUrl;
    }

    public String getWeixinFriendImage() {
        return weixinFriendImage;
    }

    public void setWeixinFriendImage(String weixinFriendImage) {
        this.weixinFriendImage = weixinFriendImage;
    }

    public String getWeixinFriendTitle() {
        return weixinFriendTitle;
    }

    public void setWeixinFriendTitle(String weixinFriendTitle) {
        this.weixinFriendTitle = weixinFriendTitle;
    }

    public String getWeixinFriendContent() {
        return weixinFriendContent;
    }

    public void setWeixinFriendContent(String weixinFriendContent) {
        this.weixinFriendContent = weixinFriendContent;
    }

    public String getWeixinFriendUrl() {
        return weixinFriendUrl;
    }

    public void setWeixinFriendUrl(String weixinFriendUrl) {
        this.weixinFriendUrl = weixinFriendUrl;
    }

    public String getQqWeiboContent() {
        return qqWeiboContent;
    }

    public void setQqWeiboContent(String qqWeiboContent) {
        this.qqWeiboContent = qqWeiboContent;
    }

    public String getAndroidEmailContent() {
        return androidEmailContent;
    }

    public void setAndroidEmailContent(String androidEmailContent) {
        this.androidEmailContent = androidEmailContent;
    }

    public String getAndroidEmailImageUrl() {
        return androidEmailImageUrl;
    }

    public void setAndroidEmailImageUrl(String androidEmailImageUrl) {
        this.androidEmailImageUrl = androidEmailImageUrl;
    }
}
