/*
 * Checks the leaderboard flow against a local HTTP server that each test launches as a separate
 * JVM from stubs/LeaderboardServer.java. A new high score brings up a name prompt, and an accepted
 * name is stored and then listed by LeaderboardActivity with the player's place. A blank name asks
 * again, cancel keeps no name, and with no server running the board shows its no-data line.
 * Because the server keeps scores only in memory and is restarted for each test, every test begins
 * with an empty board.
 */
package com.ixlefen.wordz;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Against the leaderboard server's stand-in in stubs/, which stubs/hosts puts on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

    private Process standIn;

    private void startStandIn() throws Exception {
        // Runs the JDK's single-file source launcher from the JVM running the tests. The path is
        // relative, so the working directory must be the project root.
        standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LeaderboardServer.java")
            .redirectErrorStream(true).start();
        // This read blocks until the server prints its first line, which it does only after it has
        // bound its port. Because stderr is merged into stdout, a startup error becomes this line
        // and appears in the assertion message.
        String line = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
        assertTrue(line, line.startsWith("Leaderboard stand-in listening"));
    }

    @After
    public void stopStandIn() throws Exception {
        // The server never stops by itself. Without this, it would still hold its port when the
        // next test launches another one.
        if (standIn != null)
            standIn.destroy();
    }

    private AlertDialog answerName(String name, int button) {
        // The dialog is fetched before the press, so callers get back the dialog that was answered
        // and can compare it with whatever shows next.
        AlertDialog dialog = App.dialog();
        View container = shadowOf(dialog).getView();
        ((EditText) ((ViewGroup) container).getChildAt(0)).setText(name);
        App.press(button);
        return dialog;
    }

    private LeaderboardActivity openLeaderboard(MainActivity activity) {
        App.click(activity, R.id.topRightButton);
        return App.next(activity, LeaderboardActivity.class);
    }

    @Test
    public void aNewHighScoreAsksANameIsSentAndShowsWithThePlace() throws Exception {
        startStandIn();
        MainActivity activity = App.start().get();
        // A first English score of 30 is a new best, and that is what raises the name prompt
        // asserted next.
        Options.getInstance().trySetHighScoreForLanguage("en", 30);
        assertEquals("Your name for the leaderboard", shadowOf(App.dialog()).getTitle().toString());
        // Double quotes typed into the name are stored as single quotes: "Ann \"Ace\"" becomes
        // "Ann 'Ace'".
        AlertDialog asked = answerName("Ann \"Ace\"", AlertDialog.BUTTON_POSITIVE);
        // The latest dialog is still the answered one, so a valid name raises no second prompt.
        assertEquals(asked, App.dialog());
        assertEquals("Ann 'Ace'", Options.getInstance().getUserName());

        LeaderboardActivity board = openLeaderboard(activity);
        assertEquals("Leaderboard", App.text(board, R.id.titleLabel));
        assertEquals(View.GONE, board.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, board.findViewById(R.id.noDataLabel).getVisibility());
        // Place 1, because this score is the only entry on the freshly started server.
        assertEquals("Your place: 1", App.text(board, R.id.placeLabel));
        View row = ((ListView) board.findViewById(R.id.listView)).getChildAt(0);
        assertEquals("1", ((TextView) row.findViewById(R.id.label_order)).getText().toString());
        assertEquals("Ann 'Ace'", ((TextView) row.findViewById(R.id.label_user)).getText().toString());
        assertEquals("30", ((TextView) row.findViewById(R.id.label_score)).getText().toString());
    }

    @Test
    public void aBlankNameAsksAgainAndCancelDropsTheScore() throws Exception {
        startStandIn();
        MainActivity activity = App.start().get();
        Options.getInstance().trySetHighScoreForLanguage("en", 30);
        AlertDialog first = answerName("   ", AlertDialog.BUTTON_POSITIVE);
        // A name of only spaces is not accepted. A new dialog replaces the answered one and no
        // name is saved.
        assertNotSame(first, App.dialog());
        assertTrue(App.dialog().isShowing());
        assertNull(Options.getInstance().getUserName());

        answerName("Bob", AlertDialog.BUTTON_NEGATIVE);
        assertFalse(App.dialog().isShowing());
        assertNull(Options.getInstance().getUserName());
        // Cancelling dropped the score, so the server's board for this language and size is empty.
        assertEquals(View.VISIBLE, openLeaderboard(activity).findViewById(R.id.noDataLabel).getVisibility());
    }

    @Test
    public void withTheServerDownTheNoDataLineShows() {
        // No server is started here, so the request fails. A hidden progress bar together with the
        // visible no-data line shows that the failure was handled.
        LeaderboardActivity board = openLeaderboard(App.start().get());
        assertEquals(View.GONE, board.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.VISIBLE, board.findViewById(R.id.noDataLabel).getVisibility());
        assertEquals("No data", App.text(board, R.id.noDataLabel));
    }
}
