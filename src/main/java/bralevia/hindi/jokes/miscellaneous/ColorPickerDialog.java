/*
 * Builds a grid of square swatches in code, in rows of four: the caller's initial colour first,
 * then the eleven fixed colours. Each swatch's click handler passes its colour to the listener and
 * then dismisses the dialog, so one tap both reports and closes.
 */
package bralevia.hindi.jokes.miscellaneous;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import bralevia.hindi.jokes.R;

/**
 * A dialog of colour swatches, the initial colour first. A tap on one hands its colour to the
 * listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorSelectedListener {
		void onColorSelected(int color);
	}

	private static final int COLUMNS = 4;
	private static final int[] COLORS = { Color.rgb(0, 128, 255),
			Color.rgb(229, 57, 53), Color.rgb(67, 160, 71),
			Color.rgb(251, 140, 0), Color.rgb(142, 36, 170),
			Color.rgb(0, 137, 123), Color.rgb(109, 76, 65),
			Color.rgb(84, 110, 122), Color.rgb(216, 27, 96),
			Color.rgb(57, 73, 171), Color.rgb(33, 33, 33) };

	private final int initialColor;
	private final OnColorSelectedListener listener;

	public ColorPickerDialog(Context context, int initialColor,
			OnColorSelectedListener listener) {
		super(context);
		this.initialColor = initialColor;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.msg_color);
		// The swatch side is 48 dp in pixels. The padding is a quarter of it and each margin an
		// eighth, so at density 2 that is 96, 24 and 12 pixels.
		int size = (int) (48 * getContext().getResources().getDisplayMetrics().density);

		LinearLayout grid = new LinearLayout(getContext());
		grid.setOrientation(LinearLayout.VERTICAL);
		grid.setPadding(size / 4, size / 4, size / 4, size / 4);
		LinearLayout row = null;
		// The bound includes COLORS.length because slot 0 holds initialColor, which gives twelve
		// swatches in three rows; row 0 child 2 is COLORS[1].
		for (int i = 0; i <= COLORS.length; i++) {
			// i is 0 on the first pass, so a row always exists before the first addView.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				grid.addView(row);
			}
			final int color = i == 0 ? initialColor : COLORS[i - 1];
			View swatch = new View(getContext());
			swatch.setBackgroundColor(color);
			swatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onColorSelected(color);
					dismiss();
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 8, size / 8, size / 8, size / 8);
			row.addView(swatch, params);
		}
		setContentView(grid);
	}
}
