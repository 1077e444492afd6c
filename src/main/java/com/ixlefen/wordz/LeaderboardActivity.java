/*
 * Fetches a ranking from the leaderboard server on a background task and shows it once the task
 * hands its result to the main thread. onCreate reads the language and board size from
 * MainActivity's game and starts the task. doInBackground returns the parsed response or null, and
 * onPostExecute hides the progress bar, fills the list and sets the place label. placeLabel and
 * listView are set in onCreate before the task starts, because onPostExecute writes to them.
 */
package com.ixlefen.wordz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The leaderboard server's ranking for the language in play and the board size, with the
 * player's own place. A no-data line shows when it is empty or the server cannot be reached.
 */
public class LeaderboardActivity extends Activity {

    /**
     * These are the keys of the server's JSON: items is the array of rows, each with player and
     * score, and place is the player's own rank at the top level.
     */
    static final String JSTagItems = "items";
    static final String JSTagPlayer = "player";
    static final String JSTagScore = "score";
    static final String JSTagPlace = "place";

    private class LoadLeaderboardTask extends AsyncTask<Void, Void, JSONObject> {
        private String _language;
        private Integer _size;

        public LoadLeaderboardTask(String language, Integer size) {
            _language = language;
            _size = size;
        }

        protected JSONObject doInBackground(Void... p) {
            try {
                String method = MainActivity.LEADERBOARD_URL;
                // For language en and size 7 the query becomes action=get&language=en&size=7&guid=
                // followed by the install GUID from Options.
                String param = "action={A}&language={L}&size={S}&guid={G}"
                    .replace("{A}", "get")
                    .replace("{L}", _language)
                    .replace("{S}", Integer.toString(_size))
                    .replace("{G}", Options.getInstance().getInstallGUID());
                HttpGet httpget = new HttpGet(method + "?" + param);
                // The response body is decoded as UTF-8 and must be one JSON object; any failure
                // on the way, network or parsing, ends in the catch and yields null.
                return new JSONObject(EntityUtils.toString(new DefaultHttpClient().execute(httpget).getEntity(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(JSONObject result) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
            List<JSONObject> items = new ArrayList<JSONObject>();
            // A null result or a missing items array leaves the list empty, which shows the
            // no-data line.
            JSONArray _items = result == null ? null : result.optJSONArray(JSTagItems);
            for (int i = 0; _items != null && i < _items.length(); i++)
                items.add(_items.optJSONObject(i));
            findViewById(R.id.noDataLabel).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            // optInt gives 0 when place is absent, so only a positive place replaces the label's
            // text; otherwise the label keeps what the layout set.
            int place = result == null ? 0 : result.optInt(JSTagPlace);
            if (place > 0)
                placeLabel.setText(Localization.getItem("LB_PLACE") + " " + place);
            listView.setAdapter(new ArrayAdapter<JSONObject>(LeaderboardActivity.this, R.layout.listviewcell_leaderboard_item, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.listviewcell_leaderboard_item, parent, false);
                    JSONObject item = getItem(position);
                    ((TextView)view.findViewById(R.id.label_order)).setText(Integer.toString(position + 1));
                    ((TextView)view.findViewById(R.id.label_user)).setText(item.optString(JSTagPlayer));
                    ((TextView)view.findViewById(R.id.label_score)).setText(Integer.toString(item.optInt(JSTagScore)));
                    return view;
                }
            });
        }
    }

    TextView placeLabel;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_leaderboard);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView titleLabel = (TextView)findViewById(R.id.titleLabel);
        titleLabel.setText(Localization.getItem("LB_TITLE"));
        TextView noDataLabel = (TextView)findViewById(R.id.noDataLabel);
        noDataLabel.setText(Localization.getItem("LB_NO_DATA"));
        placeLabel = (TextView)findViewById(R.id.placeLabel);
        listView = (ListView)findViewById(R.id.listView);

        Game game = MainActivity.getInstance().getGame();
        // getSize() is 7 on a phone and 9 on a tablet, so the request carries this device's board
        // size.
        new LoadLeaderboardTask(game.getLanguage(), game.getSize()).execute();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_animation_fade_in, R.anim.activity_animation_fade_out);
    }
}
