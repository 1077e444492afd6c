/*
 * Square board tile that shows a letter and its score, or, when empty, an optional circle marker,
 * with a color for its highlight state. Setters update the state fields first and then call
 * applyVisualStyle, which works out the color and circle from letter, highlight flags and circle
 * flag. Each setter also turns off click sounds. The grid coordinates are stored for callers and
 * are not used for drawing.
 */
package com.ixlefen.wordz;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class PlayViewCell extends RelativeLayout {

	TextView scoreLabel;
	TextView letterLabel;
	View circle;
	private String letter;

	public PlayViewCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PlayViewCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Only this constructor inflates play_cell and finds the child views, using the main activity
	 * as context; the XML constructors leave the labels and circle null.
	 */
	public PlayViewCell() {
		super(MainActivity.getInstance());

		inflate(getContext(), R.layout.play_cell, this);
        scoreLabel = (TextView)findViewById(R.id.scoreLabel);
        letterLabel = (TextView)findViewById(R.id.cellLabel);
        circle = findViewById(R.id.circle);

        setClickable(true);

		disableSFX();
        setBackgroundResource(R.drawable.play_cell_shape);
	}

	private void initView() {
	}

	@Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This squares the view, such that height is based on the width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
        // Passing the width spec for both axes makes the children measure against a square too.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

	private Boolean _circleVisible = false;
	private Boolean _superHighlighted = false;
	private Boolean _highlighted = false;

	private void applyVisualStyle() {
		GradientDrawable background = (GradientDrawable)getBackground();
		// mutate() lets this cell change its color without affecting other cells that share the
		// same drawable.
		background.mutate();
		if (letter != null) {
            circle.setVisibility(INVISIBLE);
			// Green wins over red, and blue means neither flag is set; the setters clear the other
			// flag, so at most one is true.
			background.setColor(getResources().getColor(_superHighlighted ? R.color.logoGreen  : (_highlighted? R.color.playCellRed : R.color.playCellBlue)));
		} else {
            circle.setVisibility(_circleVisible ? VISIBLE : INVISIBLE);
			background.setColor(getResources().getColor(R.color.playCellGray));
		}
		disableSFX();
	}

	public void setSuperHighlighted(Boolean value) {
        _superHighlighted = value;
		// Clearing the other flag keeps the two highlight states exclusive.
		_highlighted = false;
        applyVisualStyle();
		disableSFX();
    }

    public boolean getSuperHighlighted() {
		return _superHighlighted;
	}

    public void setHighlighted(Boolean value) {
        _highlighted = value;
		_superHighlighted = false;
        applyVisualStyle();
		disableSFX();
    }

    public boolean getHighlighted() {
		return _highlighted;
	}

    public void setCircleVisible(Boolean value) {
        // Circles appear only on empty cells; a cell with a letter always hides it.
        _circleVisible = letter == null ? value : false;
        circle.setVisibility(_circleVisible ? VISIBLE : INVISIBLE);
        // Enabled when it holds a letter or shows a circle; an empty cell without a circle can't
        // be clicked.
        setEnabled(letter != null || _circleVisible);
		disableSFX();
    }

	public void setLetter(String letter) {
		this.letter = letter;
		letterLabel.setText(letter);
		if (letter != null) {
            _circleVisible = false;
		}

		// Empty cells and letters that score 0 show no score label; a letter scoring 3 shows "3".
		Integer score = letter == null ? 0 : Localization.scoreForLetter(letter);
		scoreLabel.setText(score == 0 ? null : Integer.toString(score));

		applyVisualStyle();
		// Resets enabled from the letter alone; a later setCircleVisible can enable an empty cell
		// again.
		setEnabled(letter != null);
		disableSFX();
	}

	public void disableSFX() {
		setSoundEffectsEnabled(false);
	}

	private int x;
	private int y;

	public int getPositionX() {
		return x;
	}

	public int getPositionY() {
		return y;
	}

	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
