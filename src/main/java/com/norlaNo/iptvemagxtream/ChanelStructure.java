/*
 * Models one stream entry from a JSON listing and builds its playback address. The constructor
 * copies each known key into a string field, turning any missing key into an empty string, then
 * calls wrapChannelURL, which joins those fields with the server and user details into the stream
 * URL. The inner Epg class holds descriptive text for the same entry and is attached separately
 * through setEpg, because the constructor leaves it null. If data is null, every field keeps its
 * default and no URL is built.
 */
package com.norlaNo.iptvemagxtream;

import android.content.Context;

import com.norlaNo.iptvemag.entity.Server_Info;
import com.norlaNo.iptvemag.entity.User_Info;

import org.json.JSONException;
import org.json.JSONObject;

public class ChanelStructure {
    private JSONObject data;
    private Server_Info server_info;
    private User_Info user_info;

    private String name;
    private String stream_id;
    private String category_id;
    private String category_name;
    private String live;
    private String container_extension;
    private String stream_icon;
    private String type_name;
    private String epg_channel_id;
    /**
     * Set to false by the constructor and not read anywhere else in this class.
     */
    public boolean isEPG;
    private String url;
    private ChanelStructure.Epg epg;
    /**
     * Position supplied by the caller; EpgChannel passes it to the player as the "node" extra.
     */
    private int index;

    /**
     * Order matters here: data must be assigned before the getString calls. server_info,
     * user_info, live, stream_id and container_extension must all be set before wrapChannelURL
     * runs, because it reads them.
     */
    public ChanelStructure(Context context, JSONObject data, Server_Info server_info, User_Info user_info, int i){
        if(data!=null) {
            this.data = data;

            this.server_info=server_info;
            this.user_info=user_info;
            this.index=i;
            this.name = getString("name");
            this.stream_id = getString("stream_id");
            this.category_id = getString("category_id");
            this.category_name = getString("category_name");
            this.live = getString("live");
            this.container_extension = getString("container_extension");
            this.stream_icon = getString("stream_icon");
            this.type_name = getString("type_name");
            this.epg_channel_id=getString("epg_channel_id");

            this.isEPG = false;
            // The URL is computed only once, so later calls to setters such as setStream_id or
            // setLive do not rebuild it; call setUrl or wrapChannelURL again after changing those
            // fields.
            this.url=wrapChannelURL();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getLive() {
        return live;
    }

    public void setLive(String live) {
        this.live = live;
    }

    public String getContainer_extension() {
        return container_extension;
    }

    public void setContainer_extension(String container_extension) {
        this.container_extension = container_extension;
    }

    public String getStream_icon() {
        return stream_icon;
    }

    public void setStream_icon(String stream_icon) {
        this.stream_icon = stream_icon;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Epg getEpg() {
        return epg;
    }

    public void setEpg(Epg epg) {
        this.epg = epg;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getEpg_channel_id() {
        return epg_channel_id;
    }

    public void setEpg_channel_id(String epg_channel_id) {
        this.epg_channel_id = epg_channel_id;
    }

    /**
     * Reads a key from data as a string. A JSONException, such as the one thrown for an absent
     * key, is logged and yields "", so callers never get null; a null key also yields "".
     */
    private String getString(String key) {
        String value = "";
        if (key != null) {
            try {
                value = this.data.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (value == null) {
                value = "";
            }
        }
        return value;
    }
    /**
     * Non-static inner class, so creating one needs an enclosing ChanelStructure instance, as in
     * chanel.new Epg(json).
     */
    public class Epg {

        private JSONObject data;
        private String plot;
        private String cast;
        private String rating;
        private String director;
        private String releasedate;
        private String genre;

        /**
         * Each field is read through getEPGString, so any key missing from data becomes an empty
         * string.
         */
        public Epg(JSONObject data){
            this.data=data;
            this.plot=getEPGString("plot");
            this.cast=getEPGString("cast");
            this.rating=getEPGString("rating");
            this.director=getEPGString("director");
            this.releasedate=getEPGString("releasedate");
            this.genre=getEPGString("genre");
        }
        /**
         * All-empty instance for entries with no guide data, so the dialog can display it without
         * null checks.
         */
        public Epg(){
            this.plot="";
            this.cast="";
            this.rating="";
            this.director="";
            this.releasedate="";
            this.genre="";
        }

        public String getPlot() {
            return plot;
        }

        public void setPlot(String plot) {
            this.plot = plot;
        }

        public String getCast() {
            return cast;
        }

        public void setCast(String cast) {
            this.cast = cast;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getDirector() {
            return director;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public String getReleasedate() {
            return releasedate;
        }

        public void setReleasedate(String releasedate) {
            this.releasedate = releasedate;
        }

        public String getGenre() {
            return genre;
        }

        public void setGenre(String genre) {
            this.genre = genre;
        }

        /**
         * Same lookup rules as the outer getString, but applied to the Epg's own JSON object.
         */
        private String getEPGString(String key) {
            String value = "";
            if (key != null) {
                try {
                    value = this.data.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (value == null) {
                    value = "";
                }
            }
            return value;
        }

    }
    public String wrapChannelURL() {
        String streamType, fullURL;
        if (getLive().compareTo("1") == 0) {
            streamType = "live";
            fullURL = "http://" + server_info.getUrl() + ":"
                    + server_info.getPort() + "/" + streamType + "/"
                    + user_info.getUsername() + "/"
                    + user_info.getPassword() + "/"
                    + getStream_id() + "."
                    +user_info.getAllowed_output_formats().get(user_info.getAllowed_output_formats().size() - 1);
        } else {
            streamType = "movie";
            fullURL = "http://" + server_info.getUrl() + ":"
                    + server_info.getPort() + "/" + streamType + "/"
                    + user_info.getUsername() + "/"
                    + user_info.getPassword() + "/"
                    + getStream_id() + "."
                    +getContainer_extension();

        }
        return fullURL;
    }

}
