/*
 * Holds a channel list and the server and user info in public fields, and keeps one object in a
 * static slot read by getInstance. Each constructor call, or setInstance, overwrites that slot,
 * and getInstance returns null until one runs.
 */
package com.norlaNo.iptvemag.engine;

import com.norlaNo.iptvemag.entity.Channel_Structure;
import com.norlaNo.iptvemag.entity.Server_Info;
import com.norlaNo.iptvemag.entity.User_Info;

import java.util.ArrayList;

public class ChannelsByCategory {
    public Server_Info server_info;
    public User_Info user_Info;
    public ArrayList<Channel_Structure> channels = new ArrayList<>();

    public int channel_selected;
    private static ChannelsByCategory instance;

    public ChannelsByCategory(){
        instance  = this;
    }

    public ChannelsByCategory(ArrayList<Channel_Structure> channels){
        instance  = this;
        this.channels = channels;
    }

    public static ChannelsByCategory getInstance()
    {
        return instance;
    }

    public static void setInstance(ChannelsByCategory instance)
    {
        ChannelsByCategory.instance = instance;
    }
}
