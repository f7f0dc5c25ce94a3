/*
 * Tests JSONParser's static parsers on JSON that the helpers build. item() makes one item with a
 * chosen title, publishedAt and thumbnail key, page() wraps items with the nextPageToken NEXT, and
 * titled() fills a page with valid items. Results are compared as lists of titles, and stored
 * tokens are read straight from the MySharePreference file. The cases fix which titles each search
 * parser keeps, which bad items are skipped, how " | " splits title from author, the detail
 * fields, the order of favourites and how times are parsed.
 */
package com.quavatia.hoctienghanvoieki;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quavatia.hoctienghanvoieki.object.Youtube;
import com.quavatia.hoctienghanvoieki.spacex.spacex_helper.MySharePreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The JSON parsers, on JSON that the tests write.
 */
@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {

    private static final String TIME = "2024-03-01T08:30:00.000Z";

    /**
     * Each item carries both id.videoId and snippet.resourceId.videoId, so search and playlist
     * parsers both find an id. A thumbnail key other than high leaves the item without a high
     * thumbnail.
     */
    private static String item(String title, String publishedAt, String thumbnail) {
        return "{\"id\":{\"videoId\":\"v1\"},\"snippet\":{\"resourceId\":{\"videoId\":\"v1\"},\"title\":\"" + title
                + "\",\"description\":\"d\",\"publishedAt\":\"" + publishedAt
                + "\",\"thumbnails\":{\"" + thumbnail + "\":{}}}}";
    }

    private static String page(String... items) {
        return "{\"nextPageToken\":\"NEXT\",\"pageInfo\":{\"totalResults\":9,\"resultsPerPage\":5},\"items\":["
                + String.join(",", items) + "]}";
    }

    private static String titled(String... titles) {
        String[] items = new String[titles.length];
        for (int i = 0; i < titles.length; i++) {
            items[i] = item(titles[i], TIME, "high");
        }
        return page(items);
    }

    private static List<String> titles(List<Youtube> list) {
        List<String> titles = new ArrayList<>();
        for (Youtube youtube : list) {
            titles.add(youtube.getTitle());
        }
        return titles;
    }

    private static String token(String listType) {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences(MySharePreference.PREF_NAME, Context.MODE_PRIVATE)
                .getString(MySharePreference.KEY_NEXTPAGE_TOKEN + listType, null);
    }

    @Test
    public void searchParsersKeepTheirTitlePrefixes() {
        // parseJson is expected to keep the first two titles, cut at " | ", and drop the third,
        // while parseJsonKenny keeps the same two titles whole.
        String tt = titled("Tiếng Hàn | Cô Minh", "tập 2", "Xin chào");
        assertEquals(Arrays.asList("Tiếng Hàn", "tập 2"), titles(JSONParser.parseJson(tt)));
        assertEquals(Arrays.asList("Tiếng Hàn | Cô Minh", "tập 2"), titles(JSONParser.parseJsonKenny(tt)));
        // The expected lists fix the case rules: "English" and "english" pass but "ENGLISH" does
        // not, and "LU", "Lu" and "lu" pass but "lU" does not.
        assertEquals(Arrays.asList("English 1", "english 2"),
                titles(JSONParser.parseJsonTiengAnhCoBan(titled("English 1", "english 2", "ENGLISH 3"))));
        assertEquals(Arrays.asList("LU 1", "Lu 2", "lu 3"),
                titles(JSONParser.parseJsonTiengAnhLuyenNghe(titled("LU 1", "Lu 2", "lu 3", "lU 4"))));
    }

    @Test
    public void searchParsersStoreNextPageTokenUnderEmptyListType() {
        // The search parsers take no list type, so the token is expected under the key with an
        // empty list type.
        JSONParser.parseJsonTiengAnhCoBan(titled("English 1"));
        assertEquals("NEXT", token(""));
    }

    @Test
    public void badItemsAreSkippedAndUnreadableJsonGivesNull() {
        // The item with only a default thumbnail and the one with a non-ISO time are both expected
        // to be dropped, and text that is not JSON gives null, not an empty list.
        String json = page(item("Tốt", TIME, "high"), item("Thiếu ảnh", TIME, "default"),
                item("Thời gian sai", "01-03-2024", "high"));
        assertEquals(Arrays.asList("Tốt"), titles(JSONParser.parseJson(json)));
        assertNull(JSONParser.parseJson("not json"));
    }

    @Test
    public void playlistSkipsItemWithBadPublishedAt() {
        // The second item's time cannot be parsed, so it is dropped. The third has no " | ", so
        // its title stays whole, and its time without milliseconds is still accepted.
        String json = page(item("Bài 1 | Cô Minh", TIME, "high"),
                item("Bài 2 | Cô Minh", "01-03-2024", "high"), item("Bài 3", "2024-03-01T08:30:00Z", "high"));
        List<Youtube> list = JSONParser.parseJsonPlaylist(json, "tablist02");
        assertEquals(Arrays.asList("Bài 1", "Bài 3"), titles(list));
        assertEquals("Cô Minh", list.get(0).getAuthor());
        assertEquals("NEXT", token("tablist02"));
    }

    @Test
    public void detailReadsDescriptionAndCounts() {
        String json = "{\"items\":[{\"snippet\":{\"description\":\"Mô tả\"},"
                + "\"statistics\":{\"viewCount\":\"10\",\"likeCount\":\"3\",\"dislikeCount\":\"1\"}}]}";
        // Youtube has no getters for the description or the counts, so the result is read through
        // Gson's tree of its fields.
        JsonObject detail = new Gson().toJsonTree(JSONParser.parseJsonDetail(json)).getAsJsonObject();
        assertEquals("Mô tả", detail.get("description").getAsString());
        assertEquals("10", detail.get("viewCount").getAsString());
        assertEquals("3", detail.get("likeCount").getAsString());
        assertEquals("1", detail.get("dislikeCount").getAsString());
        detail = new Gson().toJsonTree(JSONParser.parseJsonDetail(
                json.replace(",\"likeCount\":\"3\",\"dislikeCount\":\"1\"", ""))).getAsJsonObject();
        assertEquals("Mô tả", detail.get("description").getAsString());
        assertEquals("", detail.get("likeCount").getAsString() + detail.get("dislikeCount").getAsString());
    }

    @Test
    public void favouritesAreNewestFirst() {
        Gson gson = new Gson();
        // Favourites are Gson objects joined with "|", and the parser is expected to return them
        // last one first.
        String json = gson.toJson(new Youtube("A", "Cũ | Cô Minh", "d", "u", "v1", "p")) + "|"
                + gson.toJson(new Youtube("B", "Mới", "d", "u", "v2", "p"));
        assertEquals(Arrays.asList("Mới", "Cũ | Cô Minh"), titles(JSONParser.parseJsonFavourite(json)));
    }

    @Test
    public void timestampIsUtcWithOrWithoutMilliseconds() {
        // Times with and without milliseconds must give the same instant, read as UTC.
        Date utc = Date.from(Instant.parse(TIME));
        assertEquals(utc, JSONParser.getTimeMilliSec(TIME));
        assertEquals(utc, JSONParser.getTimeMilliSec("2024-03-01T08:30:00Z"));
    }
}
