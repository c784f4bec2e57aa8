/*
 * Draws one map per hidden state in a grid of up to three columns, with a colour bar and the model
 * summary below. Each map fits the stations' lon/lat box, widened by CoastlineInfo.MARGIN, into a
 * 230-pixel square at a single scale. It draws the clipped coastline, then any Chow-Liu edges,
 * then a dot per station coloured by its value. Subclasses pass other values and a maximum through
 * the protected constructor.
 */
import guibasic.Display;
import guibasic.DrawingUtil;
import guibasic.MousePopupMenuListener;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * One map per hidden state of each station's rainfall probability, on the coastline, with the
 * Chow-Liu tree edges when the run has them, and the model summary below.
 */
public class RainfallProbWindow extends JFrame implements Display {
	private static final long serialVersionUID = 1L;
	static final int MAP_SIZE = 280;
	static final int COLUMNS = 3;

	JPanel panel;
	StationInfo info;
	OutputData data;
	Vector shapes;
	double[][] values; // [state][station]
	double maxValue;
	String[] text;

	public RainfallProbWindow(StationInfo info, OutputData data, Vector shapes, Object source) {
		this(info, data, shapes, source, "Rainfall Probability", data.getStationStatesProbabilities(), 1.0);
	}

	protected RainfallProbWindow(StationInfo info, OutputData data, Vector shapes, Object source,
			String title, double[][] values, double maxValue) {
		setTitle(title + " per Hidden State");
		this.info = info;
		this.data = data;
		this.shapes = shapes;
		this.values = values;
		this.maxValue = maxValue;
		text = data.getImportantText();

		// Rounds up: 5 states give 2 rows, and columns is capped at 3.
		int rows = (values.length + COLUMNS - 1) / COLUMNS;
		int columns = Math.min(values.length, COLUMNS);
		int textLines = text == null ? 0 : text.length;
		JPanel maps = new JPanel() {
			private static final long serialVersionUID = 1L;

			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				// title is the constructor's parameter, so repaints keep the heading the
				// constructor was given.
				drawMaps((Graphics2D) g, title);
			}
		};
		maps.setBackground(Color.WHITE);
		// At least 400 px wide; the height adds 70 px for the colour bar and 15 px for each
		// summary line.
		maps.setPreferredSize(new Dimension(Math.max(columns * MAP_SIZE, 400), rows * MAP_SIZE + 70 + 15 * textLines));

		panel = new JPanel(new BorderLayout());
		panel.add(maps, BorderLayout.CENTER);
		if (data.isChowLiu())
			panel.add(new LegendPlot(170, 130), BorderLayout.EAST);
		getContentPane().add(panel, BorderLayout.CENTER);

		this.addMouseListener(new MousePopupMenuListener());
		// pack sizes the frame from the maps' preferred size.
		pack();
	}

	void drawMaps(Graphics2D g, String title) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		float lonMin = info.getMinLongitude() - CoastlineInfo.MARGIN;
		float latMax = info.getMaxLatitude() + CoastlineInfo.MARGIN;
		float lonRange = info.getMaxLongitude() + CoastlineInfo.MARGIN - lonMin;
		// Spans from min latitude minus MARGIN up to latMax, matching the box CoastlineInfo
		// selects coastline pieces with.
		float latRange = latMax - info.getMinLatitude() + CoastlineInfo.MARGIN;
		float side = MAP_SIZE - 50;
		// One scale for both axes keeps the map's shape; a box 10° wide and 5° high gives min(23,
		// 46) = 23 px per degree.
		double scale = Math.min(side / lonRange, side / latRange);
		int stations = info.getTotalStations();

		for (int k = 0; k < values.length; k++) {
			float x0 = (k % COLUMNS) * MAP_SIZE + 25;
			// State k sits in cell (k % 3, k / 3); for k = 4, x0 = 305 and y0 = 310.
			float y0 = (k / COLUMNS) * MAP_SIZE + 30;
			g.setColor(Color.BLACK);
			g.setFont(new Font("Lucida Bright", Font.BOLD, 12));
			DrawingUtil.drawCentred(g, "State " + (k + 1), x0 + side / 2, y0 - 8, false);
			Rectangle2D frame = new Rectangle2D.Double(x0, y0, lonRange * scale, latRange * scale);
			// Negative y scale flips latitude so north is up, and the offsets put (lonMin, latMax)
			// at (x0, y0).
			AffineTransform toMap = new AffineTransform(scale, 0, 0, -scale, x0 - lonMin * scale, y0 + latMax * scale);

			Shape clip = g.getClip();
			// Clipping keeps coastline and edges inside this state's frame; the saved clip is
			// restored after the dots.
			g.clip(frame);
			g.setColor(Color.GRAY);
			for (int i = 0; i < shapes.size(); i++)
				g.draw(toMap.createTransformedShape((Shape) shapes.elementAt(i)));
			if (data.isChowLiu()) {
				double[][] edges = ((ChowLiuOutput) data).getTreeEdges(k);
				for (int e = 0; e < edges.length; e++) {
					setEdgeStyle(g, edges[e][2]);
					// Edge endpoints are station numbers from 1, as station() expects.
					g.draw(new Line2D.Double(station(toMap, (int) edges[e][0]), station(toMap, (int) edges[e][1])));
				}
				// Resets the edge dash so the dots and frame are drawn solid.
				g.setStroke(new BasicStroke());
			}
			// Draws only stations present in both the station info and this state's values.
			for (int j = 0; j < Math.min(stations, values[k].length); j++) {
				Point2D p = station(toMap, j + 1);
				Ellipse2D dot = new Ellipse2D.Double(p.getX() - 6, p.getY() - 6, 12, 12);
				g.setColor(colour(values[k][j]));
				g.fill(dot);
				g.setColor(Color.BLACK);
				g.draw(dot);
			}
			g.setClip(clip);
			g.setColor(Color.BLACK);
			g.draw(frame);
		}

		// colour bar under the maps, then the model summary
		float y = ((values.length + COLUMNS - 1) / COLUMNS) * MAP_SIZE + 10;
		String[] labels = new String[5];
		for (int i = 0; i < 5; i++) {
			// Five tick labels at quarters of maxValue; 1.0 gives 0.00, 0.25, 0.50, 0.75 and 1.00.
			labels[i] = String.format("%.2f", maxValue * i / 4);
		}
		for (int i = 0; i < 200; i++) {
			// Dividing by 199 makes the last of the 200 one-pixel strips reach maxValue exactly.
			g.setColor(colour(maxValue * i / 199));
			g.fill(new Rectangle2D.Float(25 + i, y, 1, 12));
		}
		g.setColor(Color.BLACK);
		g.setFont(new Font("Lucida Bright", Font.PLAIN, 10));
		// Ticks span x 25 to 224, the same span as the 200 strips.
		DrawingUtil.drawLegendTicks(g, 25, y + 12, 224, y + 12, labels, 1);
		g.drawString(title, 240, y + 11);
		if (text != null) {
			for (int i = 0; i < text.length; i++)
				g.drawString(text[i] == null ? "" : text[i], 10, y + 45 + 15 * i);
		}
	}

	private Point2D station(AffineTransform toMap, int stationNo) {
		return toMap.transform(new Point2D.Double(info.getStationLon(stationNo), info.getStationLat(stationNo)), null);
	}

	/** from yellow at 0 to blue at maxValue; no value (NaN) is white */
	private Color colour(double v) {
		if (Double.isNaN(v))
			return Color.WHITE;
		// The fraction is clamped to 0..1. At half of maxValue, f = 0.5 gives hue 0.4 and
		// brightness 0.775.
		float f = (float) Math.max(0, Math.min(1, v / maxValue));
		return Color.getHSBColor(0.15f + 0.5f * f, 0.85f, 0.95f - 0.35f * f);
	}

	/** the line styles of LegendPlot, by mutual information */
	static void setEdgeStyle(Graphics2D g, double mi) {
		// Thresholds 0.01, 0.03 and 0.08 pick dotted pink, dashed green, dash-dot blue or solid
		// red.
		if (mi <= 0.01) {
			g.setColor(Color.PINK);
			g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {2.0f, 3.0f}, 0.0f));
		} else if (mi <= 0.03) {
			g.setColor(Color.GREEN);
			g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[] {8.0f}, 0.0f));
		} else if (mi <= 0.08) {
			g.setColor(Color.BLUE);
			g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_MITER, 10.0f, new float[] {10.0f, 4.0f, 2.0f, 4.0f}, 0.0f));
		} else {
			g.setColor(Color.RED);
			g.setStroke(new BasicStroke());
		}
	}

	public int getDrawingWidth() {
		return panel.getWidth();
	}

	public int getDrawingHeight() {
		return panel.getHeight();
	}

	public void draw(Graphics2D g) {
		// Paints the whole panel, maps and any legend, onto the given graphics, sized by the two
		// methods above.
		panel.paint(g);
	}
}
