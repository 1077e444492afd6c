/*
 * Drives MainMenuActivity, which each test opens from MainActivity's menu button. It covers
 * closing the menu, a new game after confirmation, links that open the store or a web page
 * depending on which apps can handle them, the report mail, the sound switch, help with its
 * tutorial pages, and which sounds play. Link tests register fake handler activities through
 * handle(), so whether a link can be opened depends on what the test set up.
 */
package com.ixlefen.wordz;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private MainMenuActivity openMenu(MainActivity activity) {
        App.click(activity, R.id.menuButton);
        return App.next(activity, MainMenuActivity.class);
    }

    private String nextUri(MainMenuActivity menu) {
        // getNextStartedActivity removes the intent it returns, so each call checks the intent of
        // the most recent click only.
        return shadowOf(menu).getNextStartedActivity().getDataString();
    }

    @Test
    public void keepPlayingClosesTheMenuAndNewGameAsksFirst() {
        MainActivity activity = App.start().get();
        MainMenuActivity menu = openMenu(activity);
        assertEquals("Game menu", App.text(menu, R.id.titleLabel));
        App.click(menu, R.id.menuButton1);
        assertTrue(menu.isFinishing());

        menu = openMenu(activity);
        activity.getGame().setScore(7);
        // New game first saves 7 as the English best but keeps the score until the confirmation is
        // answered.
        App.click(menu, R.id.menuButton2);
        assertEquals(7, (int) Options.getInstance().getHighScoreForLanguage("en"));
        assertEquals(7, (int) activity.getGame().getScore());
        App.press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, (int) activity.getGame().getScore());
        assertTrue(menu.isFinishing());
    }

    @Test
    public void rateAndFacebookOpenTheMarketOrTheWeb() {
        MainActivity activity = App.start().get();
        MainMenuActivity menu = openMenu(activity);
        // With activity checking on, starting an intent that no registered activity handles fails.
        // The menu's choice of link therefore depends on the handlers registered below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With only an https handler, rating opens the web page. Once a market handler is added,
        // the same button uses the market scheme.
        handle("org.example.browser", "https");

        App.click(menu, R.id.menuButton3);
        assertEquals("https://play.google.com/store/apps/details?id=com.ixlefen.wordz", nextUri(menu));
        App.click(menu, R.id.menuButtonFB);
        assertEquals("https://www.facebook.com/FACEBOOK_PAGE_NAME", nextUri(menu));

        handle("org.example.store", "market");
        App.click(menu, R.id.menuButton3);
        assertEquals("market://details?id=com.ixlefen.wordz", nextUri(menu));
    }

    /**
     * Registers a fake activity that views one URI scheme. Its filter also needs CATEGORY_DEFAULT,
     * because implicit startActivity intents only resolve to filters that declare it.
     */
    private void handle(String app, String scheme) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(app, app + ".View");
        packageManager.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void theReportIsAnEmailWithTechnicalInfo() {
        MainMenuActivity menu = openMenu(App.start().get());
        App.click(menu, R.id.reportLabel);

        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("support@puzzle-game.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String text = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body includes the version, the current language and the size of the loaded word
        // list, so the expected text follows whatever dictionary is loaded.
        assertTrue(text, text.contains("version: 1.0, Language: en, Words: " + Localization.getWords().size()));
    }

    @Test
    public void theSoundChoiceChangesTheIconAndSurvivesARestart() {
        ActivityController<MainActivity> controller = App.start();
        MainMenuActivity menu = openMenu(controller.get());
        ImageButton sfx = (ImageButton) menu.findViewById(R.id.sfxButton);
        assertEquals(R.drawable.image_btn_sound_on, shadowOf(sfx.getDrawable()).getCreatedFromResId());

        App.click(sfx);
        assertEquals(R.drawable.image_btn_sound_off, shadowOf(sfx.getDrawable()).getCreatedFromResId());
        // The option is read after the activity is recreated, so the off setting must outlast the
        // activity.
        App.restart(controller);
        assertFalse(Options.getInstance().getSFXEnabled());
    }

    @Test
    public void helpOpensTheTutorialWhoseTapsTurnItsPages() {
        MainActivity activity = App.start().get();
        // This consumes the tutorial intent from the first launch, so App.next later finds the one
        // started from help.
        shadowOf(activity).getNextStartedActivity();
        MainMenuActivity menu = openMenu(activity);
        // The help button has no id used here. It is reached as the second child of the sound
        // button's parent.
        App.click(((ViewGroup) menu.findViewById(R.id.sfxButton).getParent()).getChildAt(1));
        assertTrue(menu.isFinishing());

        TutorialActivity tutorial = App.next(activity, TutorialActivity.class);
        assertEquals("How to play", App.text(tutorial, R.id.titleLabel));
        assertTrue(App.text(tutorial, R.id.helpLabel).startsWith("Tap a letter"));
        ImageView image = (ImageView) tutorial.findViewById(R.id.helpImage);
        assertEquals(R.drawable.img_tutor_en, shadowOf(image.getDrawable()).getCreatedFromResId());

        // The same up event is reused for every tap. Each tap turns one page, and the tap on the
        // third page closes the tutorial.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
        tutorial.dispatchTouchEvent(up);
        assertTrue(App.text(tutorial, R.id.helpLabel).startsWith("Letters in a row"));
        tutorial.dispatchTouchEvent(up);
        assertFalse(tutorial.isFinishing());
        tutorial.dispatchTouchEvent(up);
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void soundsPlayOnlyWhileSoundIsOn() {
        MainActivity activity = App.start().get();
        List<ShadowMediaPlayer> played = new ArrayList<ShadowMediaPlayer>();
        // Records each media player as it is created, so the test sees every sound even after the
        // player is released.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        App.board(activity, "0,0,C", "1,0,A", "3,3,T");
        App.tap(activity, 3, 3);
        // Two cell taps play the tap sound twice. The move then completes CAT and plays the
        // word-removal sound.
        App.tap(activity, 2, 0);
        // Each player is released once its sound has played through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        List<Integer> sounds = new ArrayList<Integer>();
        for (ShadowMediaPlayer player : played) {
            assertEquals(State.END, player.getState());
            sounds.add(player.getSourceResId());
        }
        assertEquals(List.of(R.raw.snd_play_cell_tap, R.raw.snd_play_cell_tap, R.raw.snd_word_remove), sounds);
        // The cells' own click sound is off, so only the game's sounds are heard.
        assertFalse(activity.cells[0][0].isSoundEffectsEnabled());

        Options.getInstance().setSFXEnabled(false);
        played.clear();
        App.board(activity, "0,0,C", "1,0,A", "3,3,T");
        App.tap(activity, 3, 3);
        App.tap(activity, 2, 0);
        assertTrue(played.isEmpty());
        // With sound off no player is created, yet the word is still removed.
        assertEquals(0, activity.getGame().getLetterCount());
    }
}
