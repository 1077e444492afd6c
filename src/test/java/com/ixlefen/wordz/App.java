package com.ixlefen.wordz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user would. Robolectric keeps the app's static state
 * from test to test, while each test starts with empty app files, so a start here is a fresh
 * process: MainActivity's instance and the Options read from the files are set anew.
 */
final class App {

    static ActivityController<MainActivity> start() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage("com.ixlefen.wordz");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        try {
            Field instance = MainActivity.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, controller.get());
            Field options = Options.class.getDeclaredField("instance");
            options.setAccessible(true);
            options.set(null, new Options());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The app's AsyncTasks run at once; their delays advance Robolectric's clock.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The device's decoder: every sound resource plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        controller.setup();
        idle();
        return controller;
    }

    /** Closes the app and starts it again, as after the process was killed. */
    static MainActivity restart(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
        return start().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        shadowOf(view).checkedPerformClick();
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void tap(MainActivity activity, int x, int y) {
        click(activity.cells[x][y]);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /** Empties the board, then puts the letters given as "x,y,LETTER" and shows them. */
    static void board(MainActivity activity, String... letters) {
        Game game = activity.getGame();
        for (int x = 0; x < game.getSize(); x++)
            for (int y = 0; y < game.getSize(); y++)
                game.setLetterAt(null, x, y);
        for (String letter : letters) {
            String[] parts = letter.split(",");
            game.setLetterAt(parts[2], Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
        }
        activity.playView.refresh();
        idle();
    }

    /** The activity that the given one started last, created and shown. */
    static <T extends Activity> T next(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        T started = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return started;
    }
}
