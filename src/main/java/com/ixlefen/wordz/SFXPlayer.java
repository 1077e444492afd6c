package com.ixlefen.wordz;

import android.media.MediaPlayer;

public class SFXPlayer {
    private static final MediaPlayer.OnCompletionListener releaseOnCompletion = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            mp.release();
        }
    };

    public static void playWordRemove() {
        play(R.raw.snd_word_remove);
    }

    public static void playCellTap() {
        play(R.raw.snd_play_cell_tap);
    }

    private static void play(int sound) {
        // Plays only when sound effects are enabled; every call creates a new player, released
        // once its sound has played.
        if (Options.getInstance().getSFXEnabled()) {
            MediaPlayer mp = MediaPlayer.create(MainActivity.getInstance(), sound);
            mp.setOnCompletionListener(releaseOnCompletion);
            mp.start();
        }
    }
}
