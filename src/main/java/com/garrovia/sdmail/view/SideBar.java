/*
 * Draws the 27 index entries, A to Z and #, in equal horizontal bands down the view and maps the
 * finger's height to one of them. Each down or move reports the entry under the finger to the
 * listener and shows it in the TextView. Lifting or cancelling hides that TextView. The listener
 * and the TextView may each be null.
 */
package com.garrovia.sdmail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧 A-Z 字母索引条：触摸时报告所在字母，并在 textView 中显示，松开后隐藏
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener listener;
	private TextView textView;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each entry gets an equal band: in a 540 px tall view h is 20 px and the text is 16 px.
		float h = getHeight() / (float) LETTERS.length;
		paint.setTextSize(h * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline sits 0.8 of a band down, so in that example entry 0 is drawn at y 16
			// and its 16 px text fits inside its band.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (textView != null) {
				textView.setVisibility(View.GONE);
			}
			return true;
		}
		// Maps y to a band: y 250 in a 540 px view gives 250/540*27 = 12.5, truncated to 12, which
		// is M. Points below the bottom give 27 or more and are ignored. A point slightly above
		// the top truncates to 0 and gives A.
		int i = (int) (event.getY() / getHeight() * LETTERS.length);
		if (i >= 0 && i < LETTERS.length) {
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[i]);
			}
			if (textView != null) {
				textView.setText(LETTERS[i]);
				textView.setVisibility(View.VISIBLE);
			}
		}
		// Every event is consumed so the view keeps receiving the rest of the gesture.
		return true;
	}
}
