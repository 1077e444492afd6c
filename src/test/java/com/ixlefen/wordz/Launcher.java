/*
 * Starts MainActivity under Robolectric from the package's launch intent and prints its first
 * screen as plain text: the language, the three top button labels, the queue, the board grid and
 * the history. main runs the single test through JUnitCore, so the program can be started
 * directly, and prints the trace of each failure. start first drains the main looper so that work
 * posted during startup has finished before any view is read.
 */
package com.ixlefen.wordz;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: starts the app under Robolectric, its host here, as the launcher intent does, and
 * prints what the first screen shows. Run: mvn -q test-compile exec:exec
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures())
            System.err.println(failure.getTrace());
        // The exit status follows the test result, so a script running the program sees 0 only on
        // success.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage("com.ixlefen.wordz");
        // setup() takes the activity through create, start and resume. The idle() call then runs
        // whatever those callbacks posted to the main looper.
        MainActivity activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Game game = activity.getGame();
        System.out.println("Language: " + game.getLanguage());
        System.out.println("[" + text(activity, R.id.menuButtonTitle) + "]  [" + text(activity, R.id.topLeftButton)
            + "]  [" + text(activity, R.id.topRightButton) + "]");
        StringBuilder queue = new StringBuilder(text(activity, R.id.lblNext) + ":");
        for (int i = 0; i < game.getQueue().size(); i++)
            queue.append(' ').append(game.getQueue().get(i)).append(i < game.getQueueActive() ? "*" : "");
        System.out.println(queue);
        for (int y = 0; y < game.getSize(); y++) {
            StringBuilder row = new StringBuilder();
            for (int x = 0; x < game.getSize(); x++)
                row.append(' ').append(game.getLetterAt(x, y) == null ? "." : game.getLetterAt(x, y));
            System.out.println(row);
        }
        System.out.println("History: " + text(activity, R.id.historyView).replace("\n", ", "));
        // This is the intent of an activity the main screen started by itself. On a first launch
        // that is the tutorial, as MainActivityTest checks.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null)
            System.out.println("Opened over it: " + next.getComponent().getShortClassName());
    }

    private static String text(MainActivity activity, int id) {
        // Line breaks are flattened so that a two-line label such as "Score\n0" prints as "Score
        // 0".
        return ((TextView) activity.findViewById(id)).getText().toString().replace("\n", " ");
    }
}
