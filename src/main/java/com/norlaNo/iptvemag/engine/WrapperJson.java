/*
 * Parses a server login response in JSON into user and server details, category lists and a
 * channel list, keeping either the live or the non-live channels. The constructor works top to
 * bottom: user_info, server_info, the optional categories object, then available_channels as
 * either a keyed object or an array. When no categories came, it builds top-level categories from
 * the parsed channels. It ends by pointing category and sub_category at the live or the movie
 * lists. The newest object is published through a static instance, which GridFragment reads via
 * getInstance for category, sub_category and channels.
 */
package com.norlaNo.iptvemag.engine;

import android.util.Log;

import com.norlaNo.iptvemag.entity.Category_Value;
import com.norlaNo.iptvemag.entity.Channel_Structure;
import com.norlaNo.iptvemag.entity.Server_Info;
import com.norlaNo.iptvemag.entity.User_Info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.helper.StringUtil;

public class WrapperJson implements Serializable{
    public ArrayList<Channel_Structure> channels = new ArrayList<>();
    public ArrayList<Category_Value> movies = new ArrayList<>();
    public ArrayList<Category_Value> live = new ArrayList<>();
    public ArrayList<Category_Value> sub_category_movies = new ArrayList<>();
    public ArrayList<Category_Value> sub_category_live = new ArrayList<>();
    public ArrayList<Category_Value> category = new ArrayList<>();
    public ArrayList<Category_Value> sub_category = new ArrayList<>();
    public User_Info user_info = new User_Info();
    public Server_Info server_info = new Server_Info();
    /**
     * Static, so it is not part of the serialized state: a deserialized WrapperJson is not
     * returned by getInstance until it is passed to setInstance.
     */
    private static WrapperJson instance;


    /**
     * When islive is true, only channels whose "live" value is 1 are kept; when it is false, only
     * those with 0. A channel entry with a missing key or a malformed value is skipped alone; any
     * other JSONException or NumberFormatException ends parsing at that point and is only printed,
     * and the fields filled so far remain.
     */
    public WrapperJson(boolean islive, JSONObject json_parser) {
        Log.d("APP_LOG"  , "ENTRA "  );
        // Published before parsing starts, so when an exception stops parsing, getInstance still
        // returns this partly filled object.
        instance = this;
        try {
            JSONObject res = json_parser.optJSONObject("user_info");
            user_info.setUsername(res.getString("username"));
            user_info.setPassword(res.getString("password"));
            user_info.setAuth(res.getInt("auth"));
            user_info.setStatus(res.getString("status"));
            user_info.setExpdate(res.getString("exp_date"));
            user_info.setIstrial(res.getString("is_trial"));
            user_info.setActive_cons(res.getString("active_cons"));
            user_info.setCreated_at(res.getString("created_at"));
            user_info.setMax_connections(res.getString("max_connections"));

            // Each format is stored in its toString form, so a numeric element 1 becomes the text
            // "1".
            JSONArray array = res.getJSONArray("allowed_output_formats");
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.get(i).toString());
            }
            user_info.setAllowed_output_formats(list);

            res = json_parser.optJSONObject("server_info");
            server_info.setUrl(res.getString("url"));
            server_info.setPort(res.getString("port"));

            JSONObject categories = json_parser.optJSONObject("categories");
            if (categories!=null){
                // Parsing the toString form again accepts "movie" either as a JSON array or as a
                // string that holds one. A missing "movie" or "live" key throws and ends all
                // parsing, which leaves channels empty and category as its initial empty list.
                array = new JSONArray(categories.get("movie").toString());

                for (int i = 0; i < array.length(); i++) {
                    JSONObject channels_item = array.getJSONObject(i);
                    Category_Value category_object = new Category_Value();
                    category_object.setCategory_id(channels_item.getInt("category_id"));
                    category_object.setCategory_name(channels_item.getString("category_name"));
                    category_object.setParent_id(channels_item.getInt("parent_id"));
                    // A positive parent_id marks a sub category of the category with that id,
                    // which is how GridFragment matches them; for example, parent_id 5 goes to
                    // sub_category_movies, while 0 or a negative value makes the category top
                    // level.
                    if (category_object.getParent_id() > 0){
                        sub_category_movies.add(category_object);
                    }else {
                        movies.add(category_object);
                    }

                }

                // The same split as for movies, into live and sub_category_live.
                array = new JSONArray(categories.get("live").toString());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject channels_item = array.getJSONObject(i);
                    Category_Value category_object = new Category_Value();
                    category_object.setCategory_id(channels_item.getInt("category_id"));
                    category_object.setCategory_name(channels_item.getString("category_name"));
                    category_object.setParent_id(channels_item.getInt("parent_id"));
                    if (category_object.getParent_id() > 0){
                        sub_category_live.add(category_object);
                    }else {
                        live.add(category_object);
                    }

                }
            }




            // When available_channels is an object, each of its values is a channel; otherwise the
            // array form below is tried.
            res = json_parser.optJSONObject("available_channels");
            if (res!=null){
                // looping through all channels
                Iterator<?> keys = res.keys();
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    // Values that are not objects are passed over without being logged.
                    if (res.get(key) instanceof JSONObject) {

                        JSONObject channels_item = (JSONObject) res.get(key);
                        try {
                            // getInt also converts a numeric string such as "1", so live may
                            // arrive as a number or as text. A missing or non-numeric live throws,
                            // and the inner catch then skips the channel.
                            if (channels_item.getInt("live") == (islive?1:0)) {
                                Channel_Structure channel = new Channel_Structure();
                                channel.setNum(channels_item.getInt("num"));
                                channel.setName(channels_item.getString("name"));
                                channel.setStream_type(channels_item.getString("stream_type"));
                                channel.setType_name(channels_item.getString("type_name"));
                                channel.setStream_id(channels_item.getString("stream_id"));
                                channel.setStream_icon(channels_item.getString("stream_icon"));
                                channel.setEpg_channel_id(channels_item.getString("epg_channel_id"));
                                channel.setAdded(channels_item.getString("added"));
                                channel.setCategory_name(channels_item.getString("category_name"));
                                try {
                                    // Any failure here, either a missing key or a value that is
                                    // not a number, files the channel under category id -1 instead
                                    // of skipping it; when categories are derived below, these
                                    // channels share one entry with id -1.
                                    channel.setCategory_id(channels_item.getInt("category_id"));
                                }catch (Exception ex){
                                    channel.setCategory_id(-1);
                                }
                                // A non-numeric series_no leaves the field at its default. A missing
                                // key still throws JSONException, which skips this channel.
                                try {
                                    channel.setSeries_no(Integer.parseInt(channels_item.getString("series_no")));
                                }catch (NumberFormatException ex){

                                }
                                channel.setLive(channels_item.getInt("live"));
                                channel.setContainer_extension(channels_item.getString("container_extension"));
                                channel.setCustom_sid(channels_item.getString("custom_sid"));
                                channel.setTv_archive(channels_item.getInt("tv_archive"));
                                channel.setDirect_source(channels_item.getString("direct_source"));
                                channel.setTv_archive_duration(channels_item.getInt("tv_archive_duration"));
                                // A channel is added only after every required field has parsed,
                                // so a channel that throws partway never reaches the list.
                                channels.add(channel);
                            }
                        } catch (JSONException e) {
                            // a channel that misses a key or has a malformed value is skipped alone
                            e.printStackTrace();
                        }
                    }
                }
            }else {
                // optJSONArray gives null when the key is absent or its value is not an array; the
                // null test in the loop condition then leaves channels empty.
                array = json_parser.optJSONArray("available_channels");

                // looping through all channels
                for (int i = 0; array != null && i < array.length(); i++) {
                    try {
                        JSONObject channels_item = (JSONObject) array.get(i);

                        // The comparison is done as text: getString turns a numeric 1 into "1", so
                        // live must read exactly "1" or "0" to match, and a value such as "01" is
                        // skipped.
                        if (channels_item.getString("live").equals((islive?1:0)+"")) {
                            //movie name, type_name,stream_id,stream_icon,category_name, category_id, live, container_extension
                            Channel_Structure channel = new Channel_Structure();

                            // This form sets fewer fields: num, stream_type, epg_channel_id,
                            // series_no and the archive fields keep their defaults.
                            channel.setName(channels_item.getString("name"));
                            channel.setType_name(channels_item.getString("type_name"));
                            channel.setStream_id(channels_item.getString("stream_id"));
                            channel.setStream_icon(channels_item.getString("stream_icon"));
                            channel.setCategory_name(channels_item.getString("category_name"));

                            // jsoup's isNumeric is true only for a non-empty string of digits, so
                            // a category_id such as "-3", "" or "abc" becomes 1. A digit string
                            // too large for an int throws NumberFormatException, and the catch
                            // below skips the channel.
                            channel.setCategory_id(Integer.parseInt(StringUtil.isNumeric(channels_item.getString("category_id"))?channels_item.getString("category_id"):"1"));
                            // The check above already required "0" or "1", so the fallback to 1 is
                            // never reached and live equals the filter value.
                            channel.setLive(Integer.parseInt(StringUtil.isNumeric(channels_item.getString("live"))?channels_item.getString("live"):"1"));
                            channel.setContainer_extension(channels_item.getString("container_extension"));
                            channels.add(channel);
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            // no category list from the server: build it from the channels
            if (categories == null){
                // Every kept channel has the same live value, so only the list matching islive
                // gets entries here, and the sub category lists stay empty. Categories are unique
                // by id, kept in first-seen order and named after the first channel seen in each;
                // for example, channels with ids 3, 3, 7 give [3, 7].
                for (Channel_Structure ch : channels) {
                    // Seeds an empty list with the first channel's category; the scan below then
                    // finds that id, so it is not added twice.
                    if (movies.size() == 0 && ch.getLive() == 0){
                        Category_Value category = new Category_Value();
                        category.setCategory_id(ch.getCategory_id());
                        category.setCategory_name(ch.getCategory_name());
                        category.setParent_id(0);
                        movies.add(category);
                    }

                    if (live.size() == 0 && ch.getLive() == 1){
                        Category_Value category = new Category_Value();
                        category.setCategory_id(ch.getCategory_id());
                        category.setCategory_name(ch.getCategory_name());
                        category.setParent_id(0);
                        live.add(category);
                    }

                    // Any live value other than 0 goes to the live list. Each check scans the list
                    // from the start, so the work grows with the number of channels times the
                    // number of categories.
                    if(ch.getLive() == 0) {

                        boolean is_in_array = false;
                        for (Category_Value cate : movies) {
                            if (ch.getCategory_id() == cate.getCategory_id()) {
                                is_in_array = true;
                                break;
                            }
                        }

                        if (!is_in_array) {
                            Category_Value category = new Category_Value();
                            category.setCategory_id(ch.getCategory_id());
                            category.setCategory_name(ch.getCategory_name());
                            category.setParent_id(0);
                            movies.add(category);
                        }
                    }else {
                        boolean is_in_array = false;
                        for (Category_Value cate : live) {
                            if (ch.getCategory_id() == cate.getCategory_id()) {
                                is_in_array = true;
                                break;
                            }
                        }

                        if (!is_in_array) {
                            Category_Value category = new Category_Value();
                            category.setCategory_id(ch.getCategory_id());
                            category.setCategory_name(ch.getCategory_name());
                            category.setParent_id(0);
                            live.add(category);
                        }

                    }
                }
            }



            // These assignments share the same list objects rather than copying them, so later
            // changes to live or movies show through category and sub_category.
            if (islive){
                category = live;
                sub_category = sub_category_live;
            }else {
                category = movies;
                sub_category = sub_category_movies;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

    }

    /**
     * Returns the most recently constructed or set WrapperJson, or null before either has
     * happened.
     */
    public static WrapperJson getInstance()
    {
        return instance;
    }

    /**
     * Replaces the published object; a later constructor call overwrites it again.
     */
    public static void setInstance(WrapperJson instance)
    {
        WrapperJson.instance = instance;
    }


}
