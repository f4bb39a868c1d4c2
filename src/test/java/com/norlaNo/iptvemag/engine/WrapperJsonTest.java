/*
 * Tests how WrapperJson sorts a panel login answer, run under Robolectric so the Android org.json
 * classes behave as on a device. Each test builds the answer as a string from USER and from
 * channel entries made by channel(). It then constructs one WrapperJson for movies (false) and one
 * for live (true) from the same answer. The names of categories, sub-categories and channels are
 * compared in order, so both membership and JSON order are checked.
 */
package com.norlaNo.iptvemag.engine;

import static org.junit.Assert.*;

import com.norlaNo.iptvemag.entity.Category_Value;
import com.norlaNo.iptvemag.entity.Channel_Structure;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WrapperJsonTest {
    /**
     * The user and server part shared by both tests, written without outer braces so it can be
     * joined with other keys.
     */
    private static final String USER = "\"user_info\":{\"username\":\"u\",\"password\":\"p\",\"auth\":1,\"status\":\"Active\","
            + "\"exp_date\":\"1\",\"is_trial\":\"0\",\"active_cons\":\"0\",\"created_at\":\"1\",\"max_connections\":\"1\","
            + "\"allowed_output_formats\":[\"ts\"]},\"server_info\":{\"url\":\"panel\",\"port\":\"80\"}";

    /**
     * live is pasted in raw, so callers pass 0 for a number or "\"1\"" for a quoted string, while
     * categoryId is always wrapped in quotes.
     */
    private static String channel(String id, String name, String live, String categoryId, String categoryName) {
        return "{\"num\":1,\"name\":\"" + name + "\",\"stream_type\":\"x\",\"type_name\":\"x\",\"stream_id\":\"" + id
                + "\",\"stream_icon\":\"\",\"epg_channel_id\":\"\",\"added\":\"1\",\"category_name\":\"" + categoryName
                + "\",\"category_id\":\"" + categoryId + "\",\"series_no\":\"0\",\"live\":" + live
                + ",\"container_extension\":\"mp4\",\"custom_sid\":\"\",\"tv_archive\":0,\"direct_source\":\"\",\"tv_archive_duration\":0}";
    }

    /**
     * Maps either entity type to its display name so that category and channel lists compare
     * against one List.of. Any other element type throws ClassCastException.
     */
    private static List<String> names(ArrayList<?> list) {
        List<String> names = new ArrayList<>();
        for (Object item : list) {
            names.add(item instanceof Category_Value ? ((Category_Value) item).getCategory_name() : ((Channel_Structure) item).getName());
        }
        return names;
    }

    @Test
    public void givenCategoriesSplitIntoTopAndSubCategoriesAndChannelsKeepTheirKind() throws Exception {
        // Channel 7 has category id "x", "note" is a plain string, and channel 8 lacks
        // tv_archive_duration. The assertions expect 7 to be kept, 8 and note to be skipped, and
        // parsing to continue, so 9 still arrives.
        JSONObject answer = new JSONObject("{" + USER + ",\"categories\":{\"movie\":[{\"category_id\":10,\"category_name\":\"Action\",\"parent_id\":0},"
                + "{\"category_id\":21,\"category_name\":\"Crew\",\"parent_id\":20},{\"category_id\":20,\"category_name\":\"Series\",\"parent_id\":0}],"
                + "\"live\":[{\"category_id\":1,\"category_name\":\"News\",\"parent_id\":0}]},\"available_channels\":{"
                + "\"5\":" + channel("5", "Film", "0", "10", "Action") + ",\"6\":" + channel("6", "Live", "\"1\"", "1", "News")
                + ",\"7\":" + channel("7", "Odd", "0", "x", "Action") + ",\"note\":\"skipped\","
                + "\"8\":" + channel("8", "Broken", "0", "10", "Action").replace(",\"tv_archive_duration\":0", "")
                + ",\"9\":" + channel("9", "Last", "0", "10", "Action") + "}}");
        WrapperJson movies = new WrapperJson(false, answer);
        // The two movie categories with parent_id 0 stay in JSON order; Crew, whose parent is 20,
        // goes to sub_category instead.
        assertEquals(List.of("Action", "Series"), names(movies.category));
        assertEquals(List.of("Crew"), names(movies.sub_category));
        assertEquals(20, movies.sub_category.get(0).getParent_id());
        // Film, Odd and Last have live 0; Live, with live "1", belongs only to the live wrapper,
        // and Broken is dropped.
        assertEquals(List.of("Film", "Odd", "Last"), names(movies.channels));
        assertEquals(-1, movies.channels.get(1).getCategory_id());
        // The test expects building a WrapperJson to also make it the instance that getInstance
        // returns.
        assertSame(movies, WrapperJson.getInstance());

        // The same answer read as live should give the "live" categories and only the channel
        // whose live is "1".
        WrapperJson live = new WrapperJson(true, answer);
        assertEquals(List.of("News"), names(live.category));
        assertEquals(List.of("Live"), names(live.channels));
        assertEquals("panel", live.server_info.getUrl());
        assertEquals(List.of("ts"), live.user_info.getAllowed_output_formats());

        // an answer without "available_channels" keeps its categories
        answer.remove("available_channels");
        assertEquals(List.of("News"), names(new WrapperJson(true, answer).category));
    }

    @Test
    public void withoutCategoriesTheyComeFromTheChannelsOfTheArray() throws Exception {
        // Here available_channels is an array and there is no categories key. E has its "name" key
        // renamed to "title", and the assertions expect that entry to be skipped.
        JSONObject answer = new JSONObject("{" + USER + ",\"available_channels\":[" + channel("1", "A", "\"0\"", "12", "Drama")
                + "," + channel("2", "B", "\"0\"", "-5", "Other") + "," + channel("3", "C", "\"0\"", "12", "Drama")
                + "," + channel("4", "D", "\"1\"", "3", "News") + "," + channel("5", "E", "\"0\"", "12", "Drama").replace("\"name\"", "\"title\"")
                + "," + channel("6", "F", "\"0\"", "7", "Comedy") + "]}");
        WrapperJson movies = new WrapperJson(false, answer);
        assertEquals(List.of("A", "B", "C", "F"), names(movies.channels));
        // Categories come from the movie channels in first-seen order, one per distinct id. A and
        // C share 12, so Drama appears once; News comes only from the live channel D.
        assertEquals(List.of("Drama", "Other", "Comedy"), names(movies.category));
        // The Other category, taken from B whose id is -5, is expected to carry id 1.
        assertEquals(1, movies.category.get(1).getCategory_id());
        // When categories come from the channels, sub_category is expected to stay empty.
        assertTrue(movies.sub_category.isEmpty());
        assertEquals(List.of("News"), names(new WrapperJson(true, answer).category));
    }
}
