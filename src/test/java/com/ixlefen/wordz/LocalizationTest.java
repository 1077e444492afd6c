/*
 * Covers language handling. This includes switching the language with a menu flag after a
 * confirmation, taking the device locale for the first game with English as the fallback, and
 * showing per-letter scores in the board cells.
 */
package com.ixlefen.wordz;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {

    @Test
    public void aFlagSwitchesTheLanguageAndStartsANewGameInIt() {
        MainActivity activity = App.start().get();
        // A non-zero score is set so the switch has something to save. The check on the English
        // high score below shows it was kept before the new game reset the score to 0.
        activity.getGame().setScore(9);
        App.click(activity, R.id.menuButton);
        MainMenuActivity menu = App.next(activity, MainMenuActivity.class);

        // In an English game the flag tagged "1" asks nothing, while the flag tagged "3" asks for
        // confirmation and switches to Russian.
        App.click(menu.getWindow().getDecorView().findViewWithTag("1"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        App.click(menu.getWindow().getDecorView().findViewWithTag("3"));
        assertEquals("Change the language and start a new game?", shadowOf(App.dialog()).getMessage().toString());
        App.press(AlertDialog.BUTTON_POSITIVE);

        Game game = activity.getGame();
        assertEquals("ru", game.getLanguage());
        assertEquals(9, (int) Options.getInstance().getHighScoreForLanguage("en"));
        assertEquals(0, (int) game.getScore());
        assertEquals("Далее", App.text(activity, R.id.lblNext));
        assertEquals("Меню", App.text(activity, R.id.menuButtonTitle));
        // After the switch, the queue is drawn from the new alphabet and the word list is the
        // Russian one.
        assertTrue(Localization.getLetters().contains(game.getQueue().get(0)));
        assertTrue(Localization.getWords().contains("КОТ"));
        assertTrue(menu.isFinishing());
    }

    /**
     * The qualifier sets the device locale to Spanish before the activity starts.
     */
    @Test
    @Config(qualifiers = "es")
    public void theFirstGameIsInTheDeviceLanguage() {
        MainActivity activity = App.start().get();
        assertEquals("es", activity.getGame().getLanguage());
        assertEquals("Siguiente", App.text(activity, R.id.lblNext));
    }

    /**
     * French is not one of the game's languages, so the first game falls back to English.
     */
    @Test
    @Config(qualifiers = "fr")
    public void anUnsupportedDeviceLanguageFallsBackToEnglish() {
        assertEquals("en", App.start().get().getGame().getLanguage());
    }

    @Test
    public void aWordScoresItsLettersAndCellsShowTheirScore() {
        MainActivity activity = App.start().get();
        assertEquals(22, (int) Localization.scoreForWord("QUIZ"));
        App.board(activity, "0,0,Q", "1,0,E", "2,0,Ж");
        assertEquals("10", activity.cells[0][0].scoreLabel.getText().toString());
        assertEquals("1", activity.cells[1][0].scoreLabel.getText().toString());
        assertEquals("", activity.cells[2][0].scoreLabel.getText().toString());
    }
}
