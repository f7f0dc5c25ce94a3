/*
 * Turns YouTube Data API JSON responses into lists of Youtube objects, and reads a few related
 * formats. The search-style parsers take the video id from each item's id object, keep only items
 * whose title starts with a fixed prefix, and most of them pass the next-page token to
 * MySharePreference. parseJsonPlaylist reads playlist items, where the id sits under
 * snippet.resourceId, and keeps every item. Each of these item parsers sends the publishedAt text
 * through getTimeMilliSec and reformats it as day-month-year with hours and minutes. A failure
 * inside one item drops only that item, while a failure at the top level makes the method return
 * null instead of a list.
 */
package com.quavatia.hoctienghanvoieki;

import android.util.Log;

import com.google.gson.Gson;
import com.quavatia.hoctienghanvoieki.object.Youtube;
import com.quavatia.hoctienghanvoieki.spacex.spacex_helper.MySharePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A parser for Youtube data API's json posts.
 */
public class JSONParser {

    /**
     * Keys read from YouTube Data API responses; the video id is read under id for search results
     * and under resourceId for playlist items.
     */
    private static String TAG_VIDEO_ID="videoId";
    private static String TAG_TITLE="title";
    private static String TAG_DESCRIPTION="description";
    private static String TAG_NEXTPAGE_TOKEN="nextPageToken";
    private static String TAG_PREVPAGE_TOKEN="prevPageToken";
    private static String TAG_TOTAL_RESULT="totalResults";
    private static String TAG_PUBLISH_TIME="publishedAt";
    private static String TAG_RESULT_PERPAGE="resultsPerPage";

    /**
     * Container keys: items holds the result array, pageInfo the paging counts, and snippet the
     * per-video details.
     */
    private static String TAG_ITEM_ARR="items";
    private static String TAG_PAGE_INFO="pageInfo";
    private static String TAG_SNIPPET="snippet";
    private static String TAG_DEFAULT="default";
    private static String TAG_THUMBNAIL="thumbnails";
    private static String TAG_ID="id";
    private static String TAG_RESOURCE_ID="resourceId";



    /**
     * Parses a search response and keeps only items whose title, taken before any '|', starts with
     * T or t; the next-page token and page counts are read but nothing is stored. Returns an empty
     * list when items is absent, and null when the JSON itself or pageInfo cannot be read.
     */
    public static List<Youtube> parseJson(String jsonData){
        List<Youtube> list=new ArrayList<Youtube>();
        try {

            JSONObject jsonObj = new JSONObject(jsonData);
            if(jsonObj.has(TAG_NEXTPAGE_TOKEN)){
                String nextPage = jsonObj.getString(TAG_NEXTPAGE_TOKEN);
            }
            if(jsonObj.has(TAG_PAGE_INFO)) {
                JSONObject jsonPageInfo = jsonObj.getJSONObject(TAG_PAGE_INFO);
                // getInt throws when pageInfo lacks either count, which reaches the outer catch
                // and makes the whole call return null.
                int totalResult=jsonPageInfo.getInt(TAG_TOTAL_RESULT);
                int resultPerPage=jsonPageInfo.getInt(TAG_RESULT_PERPAGE);
            }

            if(jsonObj.has(TAG_ITEM_ARR)) {
                JSONArray jsonArrVideo = jsonObj.getJSONArray(TAG_ITEM_ARR);
                for (int i = 0; i < jsonArrVideo.length(); i++) {
                    // Logged before parsing, so a failing item's index appears in the log just
                    // ahead of its error message.
                    Log.i("PARSER","Video Id "+i);
                    try {
                        JSONObject jsonVideo = jsonArrVideo.getJSONObject(i);
                        // Items whose id object has no videoId throw here and are skipped, so only
                        // video results survive.
                        String videoId = jsonVideo.getJSONObject(TAG_ID).getString(TAG_VIDEO_ID);

                        JSONObject jsonDetail = jsonVideo.getJSONObject(TAG_SNIPPET);

                        // getTimeMilliSec returns null for text it cannot parse; format then
                        // throws on the null Date, so the item is skipped.
                        Date publishedAtDate = getTimeMilliSec(jsonDetail.getString(TAG_PUBLISH_TIME));
                        // No time zone is set on this formatter, so the UTC instant is shown in
                        // the device's default zone.
                        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String publishedAt = timeFormat.format(publishedAtDate);

                        String titleAndAuthor=jsonDetail.getString(TAG_TITLE);
                        String title;
                        // Worked split: 'Lesson 1 | Teacher' gives ['Lesson 1 ', ' Teacher'] and
                        // the title 'Lesson 1'. 'Lesson 1|' gives one part because trailing
                        // empties are dropped, so the title stays untrimmed. '|X' gives an empty
                        // first part, which then fails the filter below.
                        String []separate=titleAndAuthor.split("\\|");
                        if(separate.length>1) {
                            title = separate[0].trim();
                        }
                        else{
                            title=titleAndAuthor;
                        }

                        String desc = jsonDetail.getString(TAG_DESCRIPTION);
                        JSONObject jsonThumbArr = jsonDetail.getJSONObject(TAG_THUMBNAIL);

                        // Items without a high-quality thumbnail are skipped
                        jsonThumbArr.getJSONObject("high");

                        //get default thumbail image
                        String url=String.format("http://img.youtube.com/vi/%s/mqdefault.jpg",videoId);

                        // The author is always empty here, even when the title had a '|' part; the
                        // thumbnail URL is built from the video id rather than read from the
                        // response.
                        Youtube temp = new Youtube("", title, desc, url, videoId, publishedAt);
                        // Only the first character is checked, in either case: 'Topik 1' and
                        // 'tips' pass, while 'A Test' does not.
                        if(title.startsWith("T") || title.startsWith("t")) {
                            list.add(temp);
                        }

                    }catch(Exception e){
                        Log.i("PARSER", e.getMessage());
                    }

                }
            }

        }catch(Exception e){
            // Callers get null rather than a partial list when the top-level JSON or pageInfo
            // cannot be read; items already parsed are discarded.
            list=null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same flow as parseJson, but the whole title is kept without splitting at '|', and the
     * next-page token is saved through MySharePreference with an empty list type. Items are kept
     * when the title starts with T or t.
     */
    public static List<Youtube> parseJsonKenny(String jsonData){
        List<Youtube> list=new ArrayList<Youtube>();
        try {

            JSONObject jsonObj = new JSONObject(jsonData);
            if(jsonObj.has(TAG_NEXTPAGE_TOKEN)){
                String nextPage = jsonObj.getString(TAG_NEXTPAGE_TOKEN);
                // Called only when the response has a token; with no token this call writes
                // nothing.
                MySharePreference.getInstance().setNextpageToken(nextPage,"");
            }
            if(jsonObj.has(TAG_PAGE_INFO)) {
                JSONObject jsonPageInfo = jsonObj.getJSONObject(TAG_PAGE_INFO);
                int totalResult=jsonPageInfo.getInt(TAG_TOTAL_RESULT);
                int resultPerPage=jsonPageInfo.getInt(TAG_RESULT_PERPAGE);
            }

            if(jsonObj.has(TAG_ITEM_ARR)) {
                JSONArray jsonArrVideo = jsonObj.getJSONArray(TAG_ITEM_ARR);
                for (int i = 0; i < jsonArrVideo.length(); i++) {
                    Log.i("PARSER","Video Id "+i);
                    try {
                        JSONObject jsonVideo = jsonArrVideo.getJSONObject(i);
                        String videoId = jsonVideo.getJSONObject(TAG_ID).getString(TAG_VIDEO_ID);

                        JSONObject jsonDetail = jsonVideo.getJSONObject(TAG_SNIPPET);

                        Date publishedAtDate = getTimeMilliSec(jsonDetail.getString(TAG_PUBLISH_TIME));
                        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String publishedAt = timeFormat.format(publishedAtDate);

                        // The raw title is both stored and tested, so a title with a leading
                        // space, such as ' Topik', fails the filter.
                        String title=jsonDetail.getString(TAG_TITLE);

                        String author="";

                        String desc = jsonDetail.getString(TAG_DESCRIPTION);
                        JSONObject jsonThumbArr = jsonDetail.getJSONObject(TAG_THUMBNAIL);

                        // Items without a high-quality thumbnail are skipped
                        jsonThumbArr.getJSONObject("high");

                        //get default thumbail image
                        String url=String.format("http://img.youtube.com/vi/%s/mqdefault.jpg",videoId);

                        Youtube temp = new Youtube(author, title, desc, url, videoId, publishedAt);
                        if(title.startsWith("T") || title.startsWith("t")) {
                            list.add(temp);
                        }

                    }catch(Exception e){
                        Log.i("PARSER", e.getMessage());
                    }

                }
            }

        }catch(Exception e){
            list=null;
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Same flow as parseJsonKenny, differing only in the title filter, which keeps titles
     * beginning with 'English' or 'english'.
     */
    public static List<Youtube> parseJsonTiengAnhCoBan(String jsonData){
        List<Youtube> list=new ArrayList<Youtube>();
        try {

            JSONObject jsonObj = new JSONObject(jsonData);
            if(jsonObj.has(TAG_NEXTPAGE_TOKEN)){
                String nextPage = jsonObj.getString(TAG_NEXTPAGE_TOKEN);
                // Passes the same empty list type as parseJsonKenny and
                // parseJsonTiengAnhLuyenNghe, so all three give setNextpageToken the same second
                // argument.
                MySharePreference.getInstance().setNextpageToken(nextPage,"");
            }
            if(jsonObj.has(TAG_PAGE_INFO)) {
                JSONObject jsonPageInfo = jsonObj.getJSONObject(TAG_PAGE_INFO);
                int totalResult=jsonPageInfo.getInt(TAG_TOTAL_RESULT);
                int resultPerPage=jsonPageInfo.getInt(TAG_RESULT_PERPAGE);
            }

            if(jsonObj.has(TAG_ITEM_ARR)) {
                JSONArray jsonArrVideo = jsonObj.getJSONArray(TAG_ITEM_ARR);
                for (int i = 0; i < jsonArrVideo.length(); i++) {
                    Log.i("PARSER","Video Id "+i);
                    try {
                        JSONObject jsonVideo = jsonArrVideo.getJSONObject(i);
                        String videoId = jsonVideo.getJSONObject(TAG_ID).getString(TAG_VIDEO_ID);

                        JSONObject jsonDetail = jsonVideo.getJSONObject(TAG_SNIPPET);

                        Date publishedAtDate = getTimeMilliSec(jsonDetail.getString(TAG_PUBLISH_TIME));
                        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String publishedAt = timeFormat.format(publishedAtDate);

                        String title=jsonDetail.getString(TAG_TITLE);

                        String author="";

                        String desc = jsonDetail.getString(TAG_DESCRIPTION);
                        JSONObject jsonThumbArr = jsonDetail.getJSONObject(TAG_THUMBNAIL);

                        // Items without a high-quality thumbnail are skipped
                        jsonThumbArr.getJSONObject("high");

                        //get default thumbail image
                        String url=String.format("http://img.youtube.com/vi/%s/mqdefault.jpg",videoId);

                        Youtube temp = new Youtube(author, title, desc, url, videoId, publishedAt);
                        // Only these two spellings match; 'ENGLISH 101' is dropped.
                        if(title.startsWith("English") || title.startsWith("english")) {
                            list.add(temp);
                        }

                    }catch(Exception e){
                        Log.i("PARSER", e.getMessage());
                    }

                }
            }

        }catch(Exception e){
            list=null;
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Same flow as parseJsonKenny, keeping titles that begin with 'LU', 'Lu' or 'lu'.
     */
    public static List<Youtube> parseJsonTiengAnhLuyenNghe(String jsonData){
        List<Youtube> list=new ArrayList<Youtube>();
        try {

            JSONObject jsonObj = new JSONObject(jsonData);
            if(jsonObj.has(TAG_NEXTPAGE_TOKEN)){
                String nextPage = jsonObj.getString(TAG_NEXTPAGE_TOKEN);
                MySharePreference.getInstance().setNextpageToken(nextPage,"");
            }
            if(jsonObj.has(TAG_PAGE_INFO)) {
                JSONObject jsonPageInfo = jsonObj.getJSONObject(TAG_PAGE_INFO);
                int totalResult=jsonPageInfo.getInt(TAG_TOTAL_RESULT);
                int resultPerPage=jsonPageInfo.getInt(TAG_RESULT_PERPAGE);
            }

            if(jsonObj.has(TAG_ITEM_ARR)) {
                JSONArray jsonArrVideo = jsonObj.getJSONArray(TAG_ITEM_ARR);
                for (int i = 0; i < jsonArrVideo.length(); i++) {
                    Log.i("PARSER","Video Id "+i);
                    try {
                        JSONObject jsonVideo = jsonArrVideo.getJSONObject(i);
                        String videoId = jsonVideo.getJSONObject(TAG_ID).getString(TAG_VIDEO_ID);

                        JSONObject jsonDetail = jsonVideo.getJSONObject(TAG_SNIPPET);

                        Date publishedAtDate = getTimeMilliSec(jsonDetail.getString(TAG_PUBLISH_TIME));
                        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String publishedAt = timeFormat.format(publishedAtDate);

                        String title=jsonDetail.getString(TAG_TITLE);

                        String author="";

                        String desc = jsonDetail.getString(TAG_DESCRIPTION);
                        JSONObject jsonThumbArr = jsonDetail.getJSONObject(TAG_THUMBNAIL);

                        // Items without a high-quality thumbnail are skipped
                        jsonThumbArr.getJSONObject("high");

                        //get default thumbail image
                        String url=String.format("http://img.youtube.com/vi/%s/mqdefault.jpg",videoId);

                        Youtube temp = new Youtube(author, title, desc, url, videoId, publishedAt);
                        // 'lU' is the one two-letter casing that is not accepted.
                        if(title.startsWith("LU") || title.startsWith("Lu") || title.startsWith("lu")) {
                            list.add(temp);
                        }

                    }catch(Exception e){
                        Log.i("PARSER",e.getMessage());
                    }

                }
            }

        }catch(Exception e){
            list=null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the description and statistics from a video details response. With several items, the
     * last item's values win. An empty items array yields a Youtube with empty strings. A missing
     * like or dislike count is left empty; any other missing key makes the method return null.
     */
    public static Youtube parseJsonDetail(String jsonData){
        String desc="",viewCount="",likeCount="",dislikeCount="";
        Youtube youtube=null;
        try{
            JSONObject jsonObj=new JSONObject(jsonData);
            // getJSONArray throws when items is missing, unlike the list parsers, which check
            // has() first.
            JSONArray jsonArr=jsonObj.getJSONArray(TAG_ITEM_ARR);
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jObject=jsonArr.getJSONObject(i);

                desc=jObject.getJSONObject("snippet").getString("description");
                JSONObject jStatistics=jObject.getJSONObject("statistics");
                viewCount=jStatistics.getString("viewCount");
                // optString yields an empty string for a missing key, which is why only these two
                // counts may be absent.
                likeCount=jStatistics.optString("likeCount");
                dislikeCount=jStatistics.optString("dislikeCount");

            }

            youtube=new Youtube();
            youtube.setDislikeCount(dislikeCount);
            youtube.setLikeCount(likeCount);
            youtube.setViewCount(viewCount);
            youtube.setDescription(desc);

        }catch(Exception e){
            youtube=null;
            e.printStackTrace();
        }

        return youtube;
    }

    /**
     * The input is Gson-serialized Youtube entries joined with '|'. It is split only at a '|'
     * between '}' and '{', so a '|' inside an entry's title or description stays in that entry.
     */
    public static List<Youtube> parseJsonFavourite(String json){
        List<Youtube> list=new ArrayList<Youtube>();
        try{
            Gson gson=new Gson();
            // Example: '{"title":"a|b"}|{"title":"c"}' splits into two entries. The '|' inside the
            // first title has neither '}' before it nor '{' after it, so it is not a split point.
            List<String> listJson= Arrays.asList(json.split("(?<=\\})\\|(?=\\{)"));
            // Reading back to front puts the last-joined entry first: '{A}|{B}' yields [B, A].
            for(int i=listJson.size()-1;i>=0;i--){
                String jsonStr=listJson.get(i);
                // An empty input string splits into one empty entry, which Gson reads as null, so
                // the list then holds a single null element.
                Youtube youtube=gson.fromJson(jsonStr,Youtube.class);
                list.add(youtube);
            }
        }catch(Exception e){
            // A null input, or any entry Gson cannot read, makes the method return null instead of
            // the entries read so far.
            list=null;
            e.printStackTrace();
        }
        return  list;
    }

    /**
     * Parses a playlist-items response. The next-page token is saved with the caller's listType,
     * each item's id comes from snippet.resourceId, and every item that parses is kept without a
     * title filter. The title is split at '|' into title and author, and both are trimmed.
     */
    public static List<Youtube> parseJsonPlaylist(String jsonData, String listType){
        List<Youtube> list=new ArrayList<Youtube>();
        try {

            JSONObject jsonObj = new JSONObject(jsonData);
            if(jsonObj.has(TAG_NEXTPAGE_TOKEN)){
                String nextPage = jsonObj.getString(TAG_NEXTPAGE_TOKEN);
                // Unlike the search parsers, passes the caller's listType instead of an empty one.
                MySharePreference.getInstance().setNextpageToken(nextPage, listType);
            }
            if(jsonObj.has(TAG_PAGE_INFO)) {
                JSONObject jsonPageInfo = jsonObj.getJSONObject(TAG_PAGE_INFO);
                int totalResult=jsonPageInfo.getInt(TAG_TOTAL_RESULT);
                int resultPerPage=jsonPageInfo.getInt(TAG_RESULT_PERPAGE);
            }

            if(jsonObj.has(TAG_ITEM_ARR)) {
                JSONArray jsonArrVideo = jsonObj.getJSONArray(TAG_ITEM_ARR);
                for (int i = 0; i < jsonArrVideo.length(); i++) {
                    try {
                        JSONObject jsonVideo = jsonArrVideo.getJSONObject(i);

                        JSONObject jsonDetail = jsonVideo.getJSONObject(TAG_SNIPPET);

                        String videoId=jsonDetail.getJSONObject(TAG_RESOURCE_ID).getString(TAG_VIDEO_ID);

                        Date publishedAtDate = getTimeMilliSec(jsonDetail.getString(TAG_PUBLISH_TIME));
                        SimpleDateFormat timeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
                        String publishedAt = timeFormat.format(publishedAtDate);

                        String titleAndAuthor = jsonDetail.getString(TAG_TITLE);

                        String title = null, author = "";
                        String[] separate = titleAndAuthor.split("\\|");
                        if (separate.length > 1) {
                            // Only the first two parts are used: 'A | B | C' gives title 'A' and
                            // author 'B'.
                            author = separate[1];
                            author = author.trim();
                            title = separate[0];
                            title = title.trim();
                        } else {
                            title = titleAndAuthor;
                        }
                        // Runs after trimming, so removing this prefix leaves the space that
                        // followed it: 'Học Tiếng Nhật Qua Truyện Cổ Tich -- Momotaro' becomes '
                        // Momotaro'.
                        if(title.contains("Học Tiếng Nhật Qua Truyện Cổ Tich")){
                            title=title.replace("Học Tiếng Nhật Qua Truyện Cổ Tich --","");
                        }
                        // Only the parenthesised phrase is dropped; the rest of the title is kept.
                        if(title.contains("Từ vựng Tiếng nhật (Thông Dụng)")){
                            title=title.replace("Từ vựng Tiếng nhật (Thông Dụng)","Từ vựng Tiếng nhật");
                        }
                        String desc = jsonDetail.getString(TAG_DESCRIPTION);

                        JSONObject jsonThumbArr = jsonDetail.getJSONObject(TAG_THUMBNAIL);

                        // Items without a high-quality thumbnail are skipped
                        jsonThumbArr.getJSONObject("high");

                        //get default thumbail image
                        String url = String.format("http://img.youtube.com/vi/%s/mqdefault.jpg", videoId);

                        Youtube temp = new Youtube(author, title, desc, url, videoId, publishedAt);
                        list.add(temp);

                    } catch (Exception e) {
                        // Failures here are printed as stack traces rather than logged, and the
                        // item is skipped.
                        e.printStackTrace();
                    }

                }
            }

        }catch(Exception e){
            list=null;
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Expects three fractional-second digits or none. 'Z' is a quoted literal, so the formatter is
     * set to UTC. Returns null when the text does not match. A new formatter is made per call
     * because SimpleDateFormat is not thread-safe.
     */
    public static Date getTimeMilliSec(String timeStamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        // A null timeStamp throws NullPointerException from replaceFirst, which this catch does
        // not handle, so it reaches the caller; in the item parsers above, that skips the item.
        try {
            // Whole seconds get a zero fraction, so the one pattern reads both forms.
            date = simpleDateFormat.parse(timeStamp.replaceFirst(":(\\d\\d)Z$", ":$1.000Z"));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

}
