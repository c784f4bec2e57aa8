package guibasic;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** Drawing helpers for plots: axis ticks, centred text and coloured cells.
 * 
 */
public class DrawingUtil {

	/** length of a tick mark in pixels */
	private static final float TICK = 4f;
	/** gap between a tick and its text, and the least gap between labels */
	private static final float GAP = 2f;

	private DrawingUtil() {
	}

	/** Draws labels evenly spaced from (x1,y1) to (x2,y2), each with a tick.
	 * When the labels would overlap only every k-th text is drawn.
	 * 
	 * @param side 1 = below, 2 = left, 3 = right
	 */
	public static void drawLegendTicks(Graphics2D g, float x1, float y1,
			float x2, float y2, String[] labels, int side) {
		int n = labels.length;
		FontMetrics fm = g.getFontMetrics();
		// room one label needs along the axis: its width below, its height on the sides
		float need;
		if (side == 1) {
			int max = 0;
			for (int i = 0; i < n; i++)
				max = Math.max(max, fm.stringWidth(labels[i]));
			// Labels below sit side by side along the axis, so the widest one decides the room
			// each label needs, plus a gap on both sides.
			need = max + 2 * GAP;
		} else {
			need = fm.getAscent() + fm.getDescent() + GAP;
		}
		// This is the distance between neighbouring labels. A single label gets no limit, so its
		// text is always drawn.
		float spacing = (n > 1) ? (float) Math.hypot(x2 - x1, y2 - y1) / (n - 1) : Float.MAX_VALUE;
		// k is the step between drawn texts. For example, 11 labels over 100 px give a spacing of
		// 10; a need of 25 then gives k = 3, so labels 0, 3, 6 and 9 show text. The floor of 1e-3
		// avoids dividing by zero when both ends coincide.
		int k = (spacing >= need) ? 1 : (int) Math.ceil(need / Math.max(spacing, 1e-3f));

		for (int i = 0; i < n; i++) {
			float t = (n > 1) ? (float) i / (n - 1) : 0f;
			float x = x1 + t * (x2 - x1);
			float y = y1 + t * (y2 - y1);
			// Every label keeps its tick and only its text is thinned. A side other than 1, 2 or 3
			// draws nothing.
			String s = (i % k == 0) ? labels[i] : null;
			if (side == 1) {
				g.draw(new Line2D.Float(x, y, x, y + TICK));
				if (s != null)
					drawCentred(g, s, x, y + TICK + GAP + fm.getAscent(), false);
			} else if (side == 2) {
				g.draw(new Line2D.Float(x, y, x - TICK, y));
				if (s != null)
					g.drawString(s, x - TICK - GAP - fm.stringWidth(s), middle(fm, y));
			} else if (side == 3) {
				g.draw(new Line2D.Float(x, y, x + TICK, y));
				if (s != null)
					g.drawString(s, x + TICK + GAP, middle(fm, y));
			}
		}
	}

	/** Draws s centred horizontally on x; the baseline is at y, or with
	 * centreVertically the text is also centred vertically on y.
	 */
	public static void drawCentred(Graphics2D g, String s, float x, float y,
			boolean centreVertically) {
		FontMetrics fm = g.getFontMetrics();
		float bx = x - fm.stringWidth(s) / 2f;
		float by = centreVertically ? middle(fm, y) : y;
		g.drawString(s, bx, by);
	}

	/** Fills one cell per value: cell (r,c) is xScale x yScale, centred at
	 * ((c-xOffset)*xScale, (yOffset-r)*yScale); state s gets colors[s-1].
	 * States beyond the colours are skipped.
	 */
	public static void drawRects(Graphics2D g, int[][] data, Color[] colors,
			float xScale, float yScale, int xOffset, float yOffset) {
		Color old = g.getColor();
		Rectangle2D.Float rect = new Rectangle2D.Float();
		for (int r = 0; r < data.length; r++) {
			float cy = (yOffset - r) * yScale;
			for (int c = 0; c < data[r].length; c++) {
				int s = data[r][c];
				// State 0, negative states and states past the colours leave their cell unfilled.
				if (s < 1 || s > colors.length)
					continue;
				float cx = (c - xOffset) * xScale;
				// One rectangle is reused for all cells. Its corner lies half a cell left of and
				// above the centre.
				rect.setRect(cx - xScale / 2f, cy - yScale / 2f, xScale, yScale);
				g.setColor(colors[s - 1]);
				g.fill(rect);
			}
		}
		g.setColor(old);
	}

	/** Baseline that centres text of this font vertically on y. */
	private static float middle(FontMetrics fm, float y) {
		// For example, ascent 12 and descent 4 put the baseline at y + 4, so the glyphs span y - 8
		// to y + 8.
		return y + (fm.getAscent() - fm.getDescent()) / 2f;
	}
}
