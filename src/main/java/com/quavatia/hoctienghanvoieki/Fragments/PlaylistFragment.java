/*
 * Shows one tab's playlist as a list of videos. onCreateView returns the empty list at once and
 * starts a background task that fetches one playlistItems reply from the YouTube Data API. The
 * task passes the whole reply body to JSONParser.parseJsonPlaylist, and onPostExecute then fills
 * the list through VideoAdapter on the main thread. setPlayListType and setContext must both be
 * called before onCreateView, because the resource lookup, the URL and the adapter all read those
 * two fields. The list type is the name of a string resource that holds the playlist id, and the
 * youtube.api system property can replace the API base.
 */
package com.quavatia.hoctienghanvoieki.Fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavatia.hoctienghanvoieki.JSONParser;
import com.quavatia.hoctienghanvoieki.R;
import com.quavatia.hoctienghanvoieki.object.Youtube;

import net.adsmobi.app.libs.os.AsyncTaskCompat;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

/**
 * A tab that loads one Youtube playlist in the background and shows one row a video.
 * <p/>
 * The playlist id is the string resource named after the list type. The API address is the
 * setting {@code youtube.api}.
 */
public class PlaylistFragment extends Fragment {

    private String playListType;
    private Context context;

    public void setPlayListType(String playListType) {
        this.playListType = playListType;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = (ListView) inflater.inflate(R.layout.fragment_playlist, container, false);
        // getIdentifier returns 0 when no string resource has this name, and getString(0) then
        // throws, so the list type must be a resource name such as the tests' tablist01.
        int playlistId = context.getResources().getIdentifier(playListType, "string", context.getPackageName());
        // The base must end in a slash because the path is appended straight after it.
        // maxResults=50 caps one request at 50 rows, so the tests' 51-video list shows 50 rows and
        // only one page is ever fetched here.
        final String url = System.getProperty("youtube.api", "https://www.googleapis.com/youtube/v3/")
                + "playlistItems?part=snippet&maxResults=50&playlistId=" + context.getString(playlistId)
                + "&key=" + context.getString(R.string.youtube_api_key);
        AsyncTaskCompat.executeParallel(new AsyncTask<Void, Void, List<Youtube>>() {
            @Override
            protected List<Youtube> doInBackground(Void... params) {
                try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8")) {
                    // The \A delimiter makes next() return the whole stream as one token, so the
                    // parser gets the full reply body.
                    return JSONParser.parseJsonPlaylist(scanner.useDelimiter("\\A").next(), playListType);
                } catch (Exception e) {
                    // Any failure here, whether network, HTTP status or parsing, ends as null
                    // instead of an exception.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(List<Youtube> list) {
                // A null result leaves the list empty and nothing retries the fetch.
                if (list != null) {
                    listView.setAdapter(new VideoAdapter(list));
                }
            }
        });
        return listView;
    }

    /**
     * One row a video: title, author and published time.
     */
    private class VideoAdapter extends ArrayAdapter<Youtube> {
        VideoAdapter(List<Youtube> list) {
            super(context, R.layout.item_video, list);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The ListView passes in a recycled row as convertView, so all three texts are set
            // again for every position.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
            Youtube youtube = getItem(position);
            ((TextView) row.findViewById(R.id.title)).setText(youtube.getTitle());
            ((TextView) row.findViewById(R.id.author)).setText(youtube.getAuthor());
            ((TextView) row.findViewById(R.id.published)).setText(youtube.getPublishedAt());
            return row;
        }
    }
}
