package com.ixlefen.wordz;

import android.media.MediaPlayer;

public class SFXPlayer {
    private static final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    public static void playWordRemove() {
        // Plays only when sound effects are enabled; every call creates a new player, released
        // once its sound has played.
        if (Options.getInstance().getSFXEnabled()) {
            MediaPlayer mp = MediaPlayer.create(MainActivity.getInstance(), R.raw.snd_word_remove);
            mp.setOnCompletionListener(releaseOnCompletion);
            mp.start();
        }
    }

    public static void playCellTap() {
        if (Options.getInstance().getSFXEnabled()) {
            MediaPlayer mp = MediaPlayer.create(MainActivity.getInstance(), R.raw.snd_play_cell_tap);
            mp.setOnCompletionListener(releaseOnCompletion);
            mp.start();
        }
    }
}
