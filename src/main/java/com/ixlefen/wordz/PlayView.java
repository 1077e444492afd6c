/*
 * Grid that shows a Game's board, with one column per unit of the game's size; refresh notifies
 * the adapter and sets it again so every cell is redrawn.
 */
package com.ixlefen.wordz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class PlayView extends GridView {

	Game mGame;

	public PlayView(Context context) {
		super(context);
	}

	public PlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
        setBackgroundResource(R.drawable.play_view_shape);
	}

	public void setGame(Game value) {
        mGame = value;
		// A game of size 5 gives 5 columns; the adapter supplies the cells.
		setNumColumns(mGame.getSize());
    }

	public Game getGame() {
		return mGame;
	}

    public void refresh() {
        ((BaseAdapter)getAdapter()).notifyDataSetChanged();
        setAdapter(getAdapter());
    }
}
