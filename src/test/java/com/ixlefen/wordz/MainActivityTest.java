/*
 * Exercises MainActivity's board: the layout for each screen size, selecting a letter and circling
 * the cells it can reach, moves along a path, word detection and scoring, dropping queued letters,
 * game over on a full board, and restoring a game when the activity is recreated. Tests lay out a
 * known board as "x,y,letter" entries, then drive it with taps and clicks. Moves and word removal
 * run as posted steps, so some tests advance the main looper one task at a time to see the states
 * in between.
 */
package com.ixlefen.wordz;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBoardQueueLabelsAndTheTutorial() {
        MainActivity activity = App.start().get();
        Game game = activity.getGame();

        // A default-size phone screen gets a 7 by 7 board.
        assertEquals(7, game.getSize());
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 7; y++)
                assertEquals(game.getLetterAt(x, y), activity.cells[x][y].letterLabel.getText().length() == 0
                    ? null : activity.cells[x][y].letterLabel.getText().toString());
        assertEquals(3, game.getLetterCount());
        assertEquals(game.getQueue().get(0), App.text(activity, R.id.queue_btn_0));
        assertEquals(game.getQueue().get(2), App.text(activity, R.id.queue_btn_2));
        // The phone queue holds three letters, so the fourth button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.queue_btn_3).getVisibility());
        assertEquals("Next", App.text(activity, R.id.lblNext));
        assertEquals("Menu", App.text(activity, R.id.menuButtonTitle));
        assertEquals("Score\n0", App.text(activity, R.id.topLeftButton));
        assertEquals("Best\n0", App.text(activity, R.id.topRightButton));
        assertEquals(TutorialActivity.class.getName(),
            shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void aTabletGetsTheLargerBoardAndQueue() {
        MainActivity activity = App.start().get();

        assertEquals(9, activity.getGame().getSize());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.queue_btn_3).getVisibility());
        assertEquals(activity.getGame().getQueue().get(3), App.text(activity, R.id.queue_btn_3));
    }

    @Test
    public void tapSelectsAndCirclesReachableCellsTapAgainDeselects() {
        MainActivity activity = App.start().get();
        App.board(activity, "0,0,E", "1,0,Q", "0,1,Q", "5,5,A");

        App.tap(activity, 5, 5);
        assertTrue(activity.cells[5][5].getHighlighted());
        assertEquals(View.VISIBLE, activity.cells[6][6].circle.getVisibility());
        // Both a neighbouring cell and a distant one are circled, because the whole open area is
        // reachable from 5,5.
        assertEquals(View.VISIBLE, activity.cells[1][1].circle.getVisibility());

        App.tap(activity, 5, 5);
        assertFalse(activity.cells[5][5].getHighlighted());
        assertEquals(View.INVISIBLE, activity.cells[6][6].circle.getVisibility());

        App.tap(activity, 0, 0);
        // E at 0,0 is walled in by the Qs at 1,0 and 0,1. After selecting it, 1,1 is neither
        // circled nor clickable.
        assertEquals(View.INVISIBLE, activity.cells[1][1].circle.getVisibility());
        assertFalse(activity.cells[1][1].isEnabled());
    }

    @Test
    public void aMoveStepsAlongThePathThenDropsTheQueue() {
        MainActivity activity = App.start().get();
        App.board(activity, "0,0,Q", "1,1,Q");
        App.tap(activity, 0, 0);

        activity.cells[0][3].performClick();
        List<String> steps = new ArrayList<String>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Running a single task at a time lets the loop record each cell the letter passes
        // through. A plain idle() would show only the end position.
        while (!looper.isIdle()) {
            for (int y = 1; y < 4; y++)
                if (activity.getGame().getLetterAt(0, y) != null && !steps.contains("0," + y))
                    steps.add("0," + y);
            looper.runOneTask();
        }
        App.idle();

        assertEquals(Arrays.asList("0,1", "0,2", "0,3"), steps);
        assertNull(activity.getGame().getLetterAt(0, 0));
        assertEquals("Q", activity.getGame().getLetterAt(0, 3));
        // The move formed no word, so queued letters drop: the board goes from 2 letters to 3, and
        // 2 queue slots become active.
        assertEquals(3, activity.getGame().getLetterCount());
        assertEquals(2, activity.getGame().getQueueActive());
        // -1 means that nothing is selected after the move.
        assertEquals(-1, activity.getGame().getSelectedX());
    }

    @Test
    public void wordsAreScoredShownGreenAndRemoved() {
        MainActivity activity = App.start().get();
        App.board(activity, "0,0,C", "1,0,A", "2,1,O", "2,2,E", "3,3,T");
        App.tap(activity, 3, 3);

        // Moving T from 3,3 to 2,0 completes CAT along row 0 and TOE down column 2, and the two
        // words share that T.
        activity.cells[2][0].performClick();
        boolean green = false;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!looper.isIdle()) {
            // Green only counts while C is still on the board, so this catches the highlight shown
            // before the word is removed.
            green |= activity.cells[0][0].getSuperHighlighted() && "C".equals(activity.getGame().getLetterAt(0, 0));
            looper.runOneTask();
        }
        App.idle();

        Game game = activity.getGame();
        assertTrue(green);
        // CAT (3 + 1 + 1) and TOE (1 + 1 + 1), two words: 8 * 2
        assertEquals(16, (int) game.getScore());
        assertEquals("Score\n16", App.text(activity, R.id.topLeftButton));
        assertEquals("CAT + TOE", App.text(activity, R.id.historyView));
        // All five letters are gone, including the shared T. The queue does not drop after a
        // scoring move, which leaves the board empty and one slot active.
        assertEquals(0, game.getLetterCount());
        assertEquals(1, game.getQueueActive());
    }

    @Test
    public void aQueueButtonDropsTheActiveLettersAndRefills() {
        MainActivity activity = App.start().get();
        App.board(activity);
        Game game = activity.getGame();
        // No word can form of these letters.
        game.getQueue().set(0, "X");
        game.getQueue().set(1, "Q");
        game.getQueue().set(2, "Q");

        // After this click one letter is on the board, the queue is refilled to three, and button
        // 0 shows the new head.
        App.click(activity, R.id.queue_btn_1);
        assertEquals(1, game.getLetterCount());
        assertEquals(3, game.getQueue().size());
        assertEquals(game.getQueue().get(0), App.text(activity, R.id.queue_btn_0));
        App.click(activity, R.id.queue_btn_0);

        assertEquals(3, game.getLetterCount());
        assertEquals(3, game.getQueueActive());
        // The second click leaves three letters on the board with all three slots active, and the
        // third button is drawn fully opaque.
        assertEquals(1.0f, activity.findViewById(R.id.queue_btn_2).getAlpha(), 0);
        boolean dropped = false;
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 7; y++)
                dropped |= "X".equals(game.getLetterAt(x, y));
        assertTrue(dropped);
    }

    @Test
    public void aFullBoardEndsTheGameKeepsTheHighScoreAndStartsANewOne() {
        MainActivity activity = App.start().get();
        Game game = activity.getGame();
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < 48; i++)
            letters.add(i % 7 + "," + i / 7 + ",Q");
        App.board(activity, letters.toArray(new String[0]));
        game.getQueue().set(0, "Q");
        game.setScore(12);

        App.click(activity, R.id.queue_btn_0);
        AlertDialog over = App.dialog();
        assertTrue(over.isShowing());
        assertEquals("Best\n12", App.text(activity, R.id.topRightButton));
        // Game over has already stored the score of 12 as the English best, before any answer to
        // the dialog.
        assertEquals(12, (int) Options.getInstance().getHighScoreForLanguage("en"));
        assertEquals("New game", over.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Back does not dismiss the game-over dialog, so the player has to pick the button.
        over.onBackPressed();
        assertTrue(over.isShowing());

        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, (int) game.getScore());
        assertEquals(3, game.getLetterCount());
        assertEquals("Best\n12", App.text(activity, R.id.topRightButton));
    }

    @Test
    public void theGameSurvivesARestart() {
        ActivityController<MainActivity> controller = App.start();
        MainActivity activity = controller.get();
        App.board(activity, "0,0,C", "1,0,A", "2,1,O", "2,2,E", "3,3,T", "6,6,Z");
        App.tap(activity, 3, 3);
        App.tap(activity, 2, 0);
        App.tap(activity, 6, 6);
        // The taps score CAT + TOE and then select Z. The queue is copied so it can be compared
        // after the restart.
        List<String> queue = new ArrayList<String>(activity.getGame().getQueue());

        Game game = App.restart(controller).getGame();
        assertEquals("en", game.getLanguage());
        assertEquals(16, (int) game.getScore());
        assertEquals("CAT + TOE", game.getHistory());
        assertEquals("Z", game.getLetterAt(6, 6));
        assertEquals(1, game.getLetterCount());
        assertEquals(queue, game.getQueue());
        assertEquals(6, game.getSelectedX());
        // The restored game still has Z selected at 6,6 and counts 0,0 as reachable from it.
        assertTrue(game.getMovableAt(0, 0));
    }
}
