/*
 * Lists the stored best combos for the language of the game in MainActivity's instance, which must
 * already exist, with one row of words and score for each combo. The no-data label shows only when
 * that list is empty, and closing the screen plays a fade.
 */
package com.ixlefen.wordz;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * The best combos of the language in play, best first, or a no-data line when there is none.
 */
public class BestCombosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_best_combos);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        TextView titleLabel = (TextView)findViewById(R.id.titleLabel);
        titleLabel.setText(Localization.getItem("BC_TITLE"));

        String language = MainActivity.getInstance().getGame().getLanguage();
        List<Combo> combos = Options.getInstance().getBestCombosForLanguage(language);

        TextView noDataLabel = (TextView)findViewById(R.id.noDataLabel);
        noDataLabel.setText(Localization.getItem("BC_NO_DATA"));
        // combos is used directly, so Options must return a list, empty rather than null, when the
        // language has no combos.
        noDataLabel.setVisibility(combos.isEmpty() ? View.VISIBLE : View.GONE);

        ListView listView = (ListView)findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<Combo>(this, R.layout.listviewcell_best_combo, combos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // ListView hands back a scrolled-off row as convertView, and reusing it avoids
                // inflating a new one; attachToRoot is false because the ListView adds the row
                // itself.
                View view = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.listviewcell_best_combo, parent, false);
                Combo combo = getItem(position);
                ((TextView)view.findViewById(R.id.label_words)).setText(combo.getWords());
                ((TextView)view.findViewById(R.id.label_score)).setText(Integer.toString(combo.getScore()));
                return view;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // This is called after super.finish() so that the fade replaces the default exit animation
        // of this close.
        overridePendingTransition(R.anim.activity_animation_fade_in, R.anim.activity_animation_fade_out);
    }
}
