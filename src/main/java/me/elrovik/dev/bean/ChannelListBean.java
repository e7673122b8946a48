package me.elrovik.dev.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The news channels in menu order; the list starts empty rather than null.
 */
public class ChannelListBean implements Serializable {

    private static final long serialVersionUID = -6087214153620448815L;

    private List<ChannelBean> channelBeans = new ArrayList<ChannelBean>();

    public List<ChannelBean> getChannelBeans() {
        return channelBeans;
    }

}
