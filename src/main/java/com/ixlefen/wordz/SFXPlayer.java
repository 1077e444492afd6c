package com.ixlefen.wordz;

import android.media.MediaPlayer;

public class SFXPlayer {
    public static void playWordRemove() {
        // Plays only when sound effects are enabled; every call creates a new player.
        if (Options.getInstance().getSFXEnabled()) {
            MediaPlayer mp = MediaPlayer.create(MainActivity.getInstance(), R.raw.snd_word_remove);
            mp.start();
        }
    }

    public static void playCellTap() {
        if (Options.getInstance().getSFXEnabled()) {
            MediaPlayer mp = MediaPlayer.create(MainActivity.getInstance(), R.raw.snd_play_cell_tap);
            mp.start();
        }
    }
}
