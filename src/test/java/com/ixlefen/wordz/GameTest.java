/*
 * Each test starts the app through App, so MainActivity's instance exists for Game's save. It then
 * makes its own phone-size Game and begins an English game, which drops random letters and saves.
 * Finally it clears all 49 cells, so only the letters a test puts are on the board.
 */
package com.ixlefen.wordz;

import android.content.Context;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The board rules behind the jobs, on a 7 x 7 game with the English dictionary.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private MainActivity activity;
    private Game game;

    @Before
    public void setUp() {
        activity = App.start().get();
        game = new Game(false);
        game.newGame("en");
        for (int x = 0; x < 7; x++)
            for (int y = 0; y < 7; y++)
                game.setLetterAt(null, x, y);
    }

    /**
     * Writes the letters one to a cell starting at x, y, going rightwards when horizontal and
     * downwards otherwise.
     */
    private void put(int x, int y, String letters, boolean horizontal) {
        for (int i = 0; i < letters.length(); i++)
            game.setLetterAt(letters.substring(i, i + 1), horizontal ? x + i : x, horizontal ? y : y + i);
    }

    @Test
    public void theLetterReachesOnlyFreeCellsAndTakesAShortestPathAroundLetters() {
        // A column of Q at x 1, rows 0 to 2, stands between A and 2,0, and the Qs at 5,6 and 6,5
        // wall off the corner 6,6.
        put(1, 0, "QQQ", false);
        put(5, 6, "Q", true);
        put(6, 5, "Q", true);
        put(0, 0, "A", true);
        assertFalse(game.getMovableAt(0, 1));

        game.setSelected(0, 0);
        assertTrue(game.getMovableAt(2, 0));
        assertFalse(game.getMovableAt(6, 6));
        // Cells are y * 7 + x. The path runs down from 0,0 to 0,3, across under the Qs to 2,3, and
        // back up to 2,0, eight steps in all.
        assertEquals(Arrays.asList(7, 14, 21, 22, 23, 16, 9, 2), game.getPathTo(2, 0));

        game.setSelected(-1, -1);
        assertFalse(game.getMovableAt(2, 0));
    }

    @Test
    public void wordsAreReadAcrossAndDownTheLongestOfEachRunOfLetters() {
        put(0, 0, "CAR", true);
        put(4, 0, "TEA", true);
        put(1, 2, "STAR", true);
        put(0, 3, "FARM", false);

        List<String> found = new ArrayList<String>();
        for (Game.WordFound wf : game.findWords())
            found.add(wf.getWord() + "@" + wf.getX() + "," + wf.getY() + (wf.getHorizontal() ? "-" : "|"));
        // FARM comes before STAR because findWords scans row 0 and then column 0 before row 2; the
        // empty cell at 3,0 splits the top row into CAR and TEA.
        assertEquals(Arrays.asList("CAR@0,0-", "TEA@4,0-", "FARM@0,3|", "STAR@1,2-"), found);

        Game.WordFound farm = game.findWords().get(2);
        assertTrue(farm.myPoint(0, 6));
        assertFalse(farm.myPoint(0, 2));
        assertFalse(farm.myPoint(1, 6));
    }

    @Test
    public void theActiveCountStaysBetweenOneAndTheQueueLength() {
        game.setQueueActive(0);
        assertEquals(1, game.getQueueActive());
        game.setQueueActive(5);
        // 5 is cut to the phone's queue length of 3, and 0 is raised to 1.
        assertEquals(3, game.getQueueActive());
        assertEquals(1, game.queueActiveAfterWordRemove());
    }

    @Test
    public void aFullBoardTakesNoMoreLetters() {
        for (int i = 0; i < 49; i++)
            game.addLetter("Q");
        assertEquals(49, game.getLetterCount());
        game.addLetter("A");
        assertEquals(49, game.getLetterCount());
    }

    @Test
    public void aMissingOrBrokenSaveDoesNotLoad() throws Exception {
        activity.deleteFile(Game.TagGameFile);
        assertFalse(game.load());

        FileOutputStream out = activity.openFileOutput(Game.TagGameFile, Context.MODE_PRIVATE);
        out.write("{\"language\":\"en\",\"board\":[".getBytes("UTF-8"));
        out.close();
        // The cut-off JSON fails to parse before load assigns anything, so the language from
        // newGame remains.
        assertFalse(game.load());
        assertEquals("en", game.getLanguage());
    }
}
