package me.elrovik.dev.bean;

import java.io.Serializable;

/**
 * Settings the server sends at start: the advert, the channel list, replacement hosts and the
 * newest version. updateType is 1 for an update the user may decline, 2 for a forced one.
 */
public class SplashBean implements Serializable {

    private static final long serialVersionUID = -3818064418219765102L;

    private AdvertBean advertBean = new AdvertBean();
    private ChannelListBean channelListBean = new ChannelListBean();
    private String apiHost;
    private String host;
    private String imageAgentUrl;
    private int versionCode;
    private String updateUrl;
    private int updateType;
    private String updateLog;

    public AdvertBean getAdvertBean() {
        return advertBean;
    }

    public ChannelListBean getChannelListBean() {
        return channelListBean;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getHost() {
        return host;
    }

    public String getImageAgentUrl() {
        return imageAgentUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdateLog() {
        return updateLog;
    }

}
