package me.elrovik.dev.bean;

import java.io.Serializable;

/**
 * One news channel: its menu label and the channel id the news requests carry.
 */
public class ChannelBean implements Serializable {

    private static final long serialVersionUID = 2790134612877349206L;

    private String channelName;
    private int channel;

    public String getChannelName() {
        return channelName;
    }

    public int getChannel() {
        return channel;
    }

}
