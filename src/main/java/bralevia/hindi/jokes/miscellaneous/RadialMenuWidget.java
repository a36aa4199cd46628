package bralevia.hindi.jokes.miscellaneous;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A round menu: a centre circle inside a ring of wedges, one wedge an entry, each with its icon
 * and label. Touching an entry with children shows them in an outer ring round that entry;
 * touching one without children, or the centre, calls its menuActiviated(). The menu opens by
 * moving from the source location to the middle of the view.
 */
public class RadialMenuWidget extends View {

	public interface RadialMenuEntry {
		String getName();

		String getLabel();

		int getIcon();

		List<RadialMenuEntry> getChildren();

		void menuActiviated();
	}

	/** The widest an outer-ring wedge is drawn, in degrees. */
	private static final float MAX_CHILD_SWEEP = 45;

	private final List<RadialMenuEntry> menuEntries = new ArrayList<RadialMenuEntry>();
	private RadialMenuEntry centerCircle;
	/** The inner entry whose children show in the outer ring, or null. */
	private RadialMenuEntry expanded;

	private int centerRadius = 40, innerMin = 40, innerMax = 120, outerMin = 120, outerMax = 180;
	private int iconMin = 15, iconMax = 30;
	private int ringColor = Color.DKGRAY, ringAlpha = 255;
	private int disabledColor = Color.GRAY, disabledAlpha = 255;
	private long animationSpeed = 10;
	private int sourceX = -1, sourceY = -1;
	/** From 0 at the source location to 1 in the middle of the view. */
	private float opened = 0;

	private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadialMenuWidget(Context context) {
		super(context);
		outline.setStyle(Paint.Style.STROKE);
		outline.setStrokeWidth(2);
		outline.setColor(Color.WHITE);
		text.setColor(Color.WHITE);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(13);
	}

	public void setAnimationSpeed(long millisPerStep) {
		animationSpeed = millisPerStep;
	}

	public void setSourceLocation(int x, int y) {
		sourceX = x;
		sourceY = y;
	}

	public void setCenterCircleRadius(int radius) {
		centerRadius = radius;
	}

	public void setInnerRingRadius(int min, int max) {
		innerMin = min;
		innerMax = max;
	}

	public void setOuterRingRadius(int min, int max) {
		outerMin = min;
		outerMax = max;
	}

	public void setIconSize(int min, int max) {
		iconMin = min;
		iconMax = max;
	}

	public void setTextSize(int size) {
		text.setTextSize(size);
	}

	public void setInnerRingColor(int color, int alpha) {
		ringColor = color;
		ringAlpha = alpha;
	}

	public void setDisabledColor(int color, int alpha) {
		disabledColor = color;
		disabledAlpha = alpha;
	}

	public void setCenterCircle(RadialMenuEntry entry) {
		centerCircle = entry;
	}

	public void addMenuEntry(RadialMenuEntry entry) {
		menuEntries.add(entry);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The menu covers all the room it is given, so touches outside the rings are its own too.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	private float innerSweep() {
		return 360f / menuEntries.size();
	}

	/** Inner wedge i starts here; the first wedge is centred straight above the centre. */
	private float innerStart(int i) {
		return 270 - innerSweep() / 2 + i * innerSweep();
	}

	private float childSweep() {
		return Math.min(360f / expanded.getChildren().size(), MAX_CHILD_SWEEP);
	}

	/** Outer wedge j starts here; the children are centred on their parent's wedge. */
	private float childStart(int j) {
		int parent = menuEntries.indexOf(expanded);
		float middle = innerStart(parent) + innerSweep() / 2;
		return middle - childSweep() * expanded.getChildren().size() / 2 + j * childSweep();
	}

	/** The index of the wedge, of count wedges from start, that holds the angle. */
	private static int wedgeAt(float angle, float start, float sweep, int count) {
		float offset = ((angle - start) % 360 + 360) % 360;
		int index = (int) (offset / sweep);
		return index < count ? index : -1;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		float dx = event.getX() - getWidth() / 2f;
		float dy = event.getY() - getHeight() / 2f;
		double distance = Math.sqrt(dx * dx + dy * dy);
		float angle = (float) Math.toDegrees(Math.atan2(dy, dx));

		if (distance <= centerRadius) {
			if (centerCircle != null)
				centerCircle.menuActiviated();
		} else if (distance >= innerMin && distance <= innerMax && !menuEntries.isEmpty()) {
			int i = wedgeAt(angle, innerStart(0), innerSweep(), menuEntries.size());
			RadialMenuEntry entry = menuEntries.get(i);
			if (entry.getChildren() != null && !entry.getChildren().isEmpty()) {
				expanded = entry == expanded ? null : entry;
			} else {
				expanded = null;
				entry.menuActiviated();
			}
		} else if (distance >= outerMin && distance <= outerMax && expanded != null) {
			int j = wedgeAt(angle, childStart(0), childSweep(), expanded.getChildren().size());
			if (j >= 0)
				expanded.getChildren().get(j).menuActiviated();
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float targetX = getWidth() / 2f, targetY = getHeight() / 2f;
		float cx = targetX, cy = targetY;
		if (opened < 1 && sourceX >= 0) {
			cx = sourceX + (targetX - sourceX) * opened;
			cy = sourceY + (targetY - sourceY) * opened;
			opened = Math.min(1, opened + 0.2f);
			postInvalidateDelayed(animationSpeed);
		}
		for (int i = 0; i < menuEntries.size(); i++) {
			RadialMenuEntry entry = menuEntries.get(i);
			boolean open = entry == expanded;
			drawWedge(canvas, cx, cy, innerMin, innerMax, innerStart(i), innerSweep(), entry,
					open ? disabledColor : ringColor, open ? disabledAlpha : ringAlpha);
		}
		if (expanded != null) {
			List<RadialMenuEntry> children = expanded.getChildren();
			for (int j = 0; j < children.size(); j++)
				drawWedge(canvas, cx, cy, outerMin, outerMax, childStart(j), childSweep(),
						children.get(j), ringColor, ringAlpha);
		}
		fill.setColor(ringColor);
		fill.setAlpha(ringAlpha);
		canvas.drawCircle(cx, cy, centerRadius, fill);
		canvas.drawCircle(cx, cy, centerRadius, outline);
		if (centerCircle != null)
			drawIcon(canvas, centerCircle.getIcon(), cx, cy, centerRadius);
	}

	private void drawWedge(Canvas canvas, float cx, float cy, int min, int max, float start,
			float sweep, RadialMenuEntry entry, int color, int alpha) {
		Path wedge = new Path();
		wedge.arcTo(new RectF(cx - max, cy - max, cx + max, cy + max), start, sweep);
		wedge.arcTo(new RectF(cx - min, cy - min, cx + min, cy + min), start + sweep, -sweep);
		wedge.close();
		fill.setColor(color);
		fill.setAlpha(alpha);
		canvas.drawPath(wedge, fill);
		canvas.drawPath(wedge, outline);

		double middle = Math.toRadians(start + sweep / 2);
		float radius = (min + max) / 2f;
		float x = cx + (float) (Math.cos(middle) * radius);
		float y = cy + (float) (Math.sin(middle) * radius);
		String label = entry.getLabel();
		int lines = label == null ? 0 : label.split("\n").length;
		float iconSize = drawIcon(canvas, entry.getIcon(), x, y - lines * text.getTextSize() / 2,
				(max - min) / 2);
		if (label != null) {
			float lineY = y - lines * text.getTextSize() / 2 + iconSize / 2 + text.getTextSize();
			for (String line : label.split("\n")) {
				canvas.drawText(line, x, lineY, text);
				lineY += text.getTextSize();
			}
		}
	}

	/** Draws the icon centred on x, y as large as room allows within the icon sizes. */
	private float drawIcon(Canvas canvas, int icon, float x, float y, float room) {
		float size = Math.max(iconMin, Math.min(iconMax, room));
		Drawable drawable = icon != 0 ? getResources().getDrawable(icon) : null;
		if (drawable != null) {
			drawable.setBounds((int) (x - size / 2), (int) (y - size / 2), (int) (x + size / 2),
					(int) (y + size / 2));
			drawable.draw(canvas);
		}
		return size;
	}
}
