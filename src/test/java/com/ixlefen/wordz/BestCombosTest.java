/*
 * Checks the best-combos screen and the list that Options keeps for it, driving the app through
 * App, which starts it afresh with empty files for each test.
 */
package com.ixlefen.wordz;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BestCombosTest {

    @Test
    public void aWordFormedInPlayShowsInTheListAndIsKept() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        // Tapping T at 3,3 and then the free cell 2,0 completes CAT in the top row; 5 is its score
        // in English.
        App.board(activity, "0,0,C", "1,0,A", "3,3,T");
        App.tap(activity, 3, 3);
        App.tap(activity, 2, 0);

        App.click(activity, R.id.topLeftButton);
        BestCombosActivity combos = App.next(activity, BestCombosActivity.class);
        assertEquals("Best combos", App.text(combos, R.id.titleLabel));
        assertEquals(View.GONE, combos.findViewById(R.id.noDataLabel).getVisibility());
        View row = ((ListView) combos.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("CAT", ((TextView) row.findViewById(R.id.label_words)).getText().toString());
        assertEquals("5", ((TextView) row.findViewById(R.id.label_score)).getText().toString());

        // A restart builds a new Options from the app files, so finding CAT again shows that the
        // combo was saved.
        App.restart(controller);
        assertEquals("CAT", Options.getInstance().getBestCombosForLanguage("en").get(0).getWords());
    }

    @Test
    public void withoutCombosTheNoDataLineShows() {
        MainActivity activity = App.start().get();
        App.click(activity, R.id.topLeftButton);
        BestCombosActivity combos = App.next(activity, BestCombosActivity.class);
        assertEquals(View.VISIBLE, combos.findViewById(R.id.noDataLabel).getVisibility());
        assertEquals("No combos yet", App.text(combos, R.id.noDataLabel));
    }

    @Test
    public void combosAreKeptBestFirstOnceEachAndAtMost25() {
        App.start();
        Options options = Options.getInstance();
        options.tryAddComboForLanguage("en", "CAT", 5);
        options.tryAddComboForLanguage("en", "DOG + GOD", 18);
        // CAT again, even scored 50, is not added twice: the size stays 2, and DOG + GOD at 18
        // stays first, above the first CAT at 5.
        options.tryAddComboForLanguage("en", "CAT", 50);
        List<Combo> combos = options.getBestCombosForLanguage("en");
        assertEquals("DOG + GOD", combos.get(0).getWords());
        assertEquals(2, combos.size());

        // Twenty-four more combos scored 100 to 123 make 26; the list holds 25, so the lowest, CAT
        // at 5, drops and DOG + GOD ends last. combos was read before this loop yet shows the
        // changes, so it is the list Options updates.
        for (int i = 0; i < 24; i++)
            options.tryAddComboForLanguage("en", "W" + i, 100 + i);
        assertEquals(25, combos.size());
        assertEquals(123, (int) combos.get(0).getScore());
        assertEquals("DOG + GOD", combos.get(24).getWords());
    }
}
