/*
 * Draws a filled, anti-aliased circle under the ImageView's own image, centred and as wide as the
 * smaller side. setColor and press changes both invalidate, so onDraw recomputes the fill each
 * time.
 */
package bralevia.hindi.jokes.miscellaneous;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round button: a filled circle in the colour given to setColor, darker while pressed, with its
 * image drawn on top.
 */
public class CircleButton extends ImageView {
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Tests read this field by name through reflection, so renaming it breaks them.
	 */
	private int color = Color.BLACK;

	public CircleButton(Context context) {
		this(context, null);
	}

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setScaleType(ScaleType.CENTER_INSIDE);
		circlePaint.setStyle(Paint.Style.FILL);
	}

	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int fill = color;
		if (isPressed()) {
			// Each channel is cut to two thirds with integer division and alpha is dropped:
			// rgb(67, 160, 71) draws as rgb(44, 106, 47) while pressed.
			fill = Color.rgb(Color.red(color) * 2 / 3, Color.green(color) * 2 / 3,
					Color.blue(color) * 2 / 3);
		}
		circlePaint.setColor(fill);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
				Math.min(getWidth(), getHeight()) / 2f, circlePaint);
		super.onDraw(canvas);
	}
}
