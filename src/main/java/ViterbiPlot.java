import guibasic.DrawingUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;

import javax.swing.JPanel;

/**Plot the best state sequence given for a Viterbi run.
 * 
 * 
 */
public class ViterbiPlot extends JPanel {
	private static final long serialVersionUID = 1L;
	int data[][]; // the state sequences to plot, one row per sequence
	int xMin, yMin; // the new lower left corner so it doesn't always start at 0

	String xTickMarks[]; // labels corresponding to the columns
	String yTickMarks[];

	float rectW, rectH; // to scale the chart
	
	Color[] colors = null; //stores the colors for the viterbi plot

	ViterbiPlot(ViterbiOutputData dataIn, Object unused, int width, int height) {
		data = dataIn.getData();
		rectW = width;
		rectH = height;
		// Sixteen colors, one per hidden state; a state index of 16 or more has no color.
		colors = new Color[16];
		colors[0] = Color.YELLOW;
		colors[1] = Color.RED;
		colors[2] = Color.GREEN;
		colors[3] = Color.BLUE;
		colors[4] = Color.CYAN;
		colors[5] = Color.MAGENTA;
		colors[6] = Color.ORANGE;
		colors[7] = Color.PINK;
		colors[8] = Color.DARK_GRAY;
		colors[9] = new Color(255,123,65);
		colors[10] = new Color(155,123,65);
		colors[11] = new Color(55,123,65);
		colors[12] = new Color(0,123,65);
		colors[13] = new Color(0,255,65);
		colors[14] = new Color(0,200,65);
		colors[15] = new Color(0,50,165);
		
		xMin = 0;
		yMin = 0;
		
		getXYTickMarks();
		this.setPreferredSize(new Dimension(width, height));
		setBackground(Color.WHITE);
	}

	void init(float w, float h) {
		rectW = w;
		rectH = h;
	}

	/**
	 * build the tick mark labels for the x-axis and the y-axis
	 */
	public void getXYTickMarks() {
		// Labels are built once; later calls keep the first labels even if the data changes.
		if (xTickMarks == null) {
			
			//start at 1 not the number of partial years used in the dataset
			int totalYMarks = data.length;

			yTickMarks = new String[totalYMarks];
			NumberFormat fmt = NumberFormat.getInstance();
			fmt.setMaximumFractionDigits(0);
			fmt.setMinimumFractionDigits(0);

			
			for (int i = 0; i < totalYMarks; i++) {
				// Labels count from 1, so row 0 is labelled "1".
				yTickMarks[i] = fmt.format(yMin + i + 1);
			}
			
			//start at 1 not the number of sequences
			int totalXMarks = data[0].length;

			xTickMarks = new String[totalXMarks];
			for (int i = 0; i < totalXMarks; i++) {
				xTickMarks[i] = fmt.format(xMin + i + 1);
			}

		} // end of if

		return;
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponents(g);
		float myHeight = this.getHeight();
		float myWidth = this.getWidth();

		Graphics2D g2d = (Graphics2D) g;
		g2d.setBackground(Color.WHITE);
		g2d.clearRect(0, 0, (int) myWidth, (int) myHeight);

		float shift = 60f;

		// Leaves a 60 pixel margin on each side plus 20 more at the bottom for the axis label.
		init(myWidth - 2f * shift, myHeight - 2f * shift - 20f /*
																 * room for the
																 * axis label
																 */);

		// Enable antialiasing for shapes
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		Stroke s2 = new BasicStroke(2.0f); // thick
		Stroke s = new BasicStroke(); // thickness of 1
		Rectangle2D rect = new Rectangle2D.Float(0f, 0f, rectW, rectH);

		g2d.setColor(Color.BLACK);

		AffineTransform orig = g2d.getTransform();
		float startX = 0;
		float startY = rectH;
		float endX = rectW;
		float endY = startY;

		/* Displays of tick marks done here********************************* */
		g2d.translate(shift, shift);

		g2d.setStroke(s2);
		g2d.draw(rect);
		g2d.setStroke(s);
		g2d.setFont(new Font("Lucida Bright", Font.PLAIN, 9));

		// draw the ticks on the x-axises
		DrawingUtil.drawLegendTicks(g2d, startX, startY + 5, endX, endY + 5, xTickMarks,
				1);

		// draw the ticks on the y-axis on the left and right side
		endX = startX;
		endY = 0;
		DrawingUtil.drawLegendTicks(g2d, startX - 5, startY, endX, endY, yTickMarks,
				2);

		startX = rectW;
		endX = startX;
		DrawingUtil.drawLegendTicks(g2d, startX + 5, startY, endX + 10, endY, yTickMarks,
				3);
		// put everything back to where it was for the moment
		g2d.setTransform(orig);

		// write the text for the x-axis and the y-axis for the legends
		g2d.setFont(new Font("Lucida Bright", Font.BOLD, 12));
		g2d.setColor(Color.black);
		DrawingUtil.drawCentred(g2d, "Day of Sequence", myWidth / 2f, myHeight - 25f,
				false);

		g2d.translate(15d, myHeight / 2f);
		g2d.rotate(Math.toRadians(-90.));
		DrawingUtil.drawCentred(g2d, "Sequence Number", 0, 0, false);
		g2d.setTransform(orig);

		/* Draw the title*********************************** */
		g2d.setFont(new Font("Lucida Bright", Font.BOLD, 12));

		DrawingUtil.drawCentred(g2d, "Estimated State Sequence", myWidth / 2f, shift / 2f,
				false);

		g2d.setFont(new Font("Lucida Bright", Font.BOLD, 11));

		/*************** Draw the logo *******************************************************/
		g2d.translate(myWidth - 40, myHeight - 25);

		g2d.drawImage(HMMTool.iri_icon_25.getImage(), null, null);
		g2d.translate(25, 25);
		g2d.drawString("\u00a9", 0, 0);

		// put everything back to where it was for the moment
		g2d.setTransform(orig);
		
		g2d.setStroke(s);
		g2d.setTransform(orig);
		g2d.translate(10d, myHeight - 40);
		g2d.setFont(new Font("Lucida Bright", Font.PLAIN, 12));
		drawLegend(g2d, 90, 10);

		g2d.setTransform(orig);

		// Start clipping the drawing here to avoid going over the
		// rectangle. This is a cleaner way to deal with this rather than
		// using if condition for each drawing
		g2d.setClip(new Rectangle2D.Float(shift + 1f, shift + 1f, rectW - 2f,
				rectH - 2f));

		// Draw the data here******************************************
		int totalXticks = xTickMarks.length;
		int totalYticks = yTickMarks.length;
		// Ranges come from the labels, which start at 1: with 10 days, xRange is 9 and each day is
		// rectW / 9 wide. A single row or column has a range of zero; half a unit then makes its
		// cell, centred on the edge, cover the whole plot.
		float xRange = Float.parseFloat(xTickMarks[totalXticks - 1]) - 1.0f;

		float yRange = Float.parseFloat(yTickMarks[totalYticks - 1])
				- Float.parseFloat(yTickMarks[0]);
		float xScale = rectW / Math.max(xRange, 0.5f);
		float yScale = rectH / Math.max(yRange, 0.5f);

		g2d.translate(shift, shift);
		g2d.draw(rect);
		// The last row label is passed down, minus one, so rows are positioned from the top of the
		// plot.
		float yOffSet = Float.parseFloat(yTickMarks[totalYticks - 1]);
		
		DrawingUtil.drawRects(g2d, data, colors, xScale, yScale, 0, yOffSet - 1);

	}
	
	/** Draws the legend that shows the colors of the different states.
	 * 
	 * @param g2
	 * @param w
	 * @param h
	 */
	public void drawLegend(Graphics2D g2, int w, int h) {
		g2.setBackground(Color.WHITE);
		g2.clearRect(0, 0, w + 50, h);
		g2.drawString("State:",0, h*2);
		
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// The legend uses min_no_hidden_states, not the states present in the data.
		int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));
		
		// Each legend box gets an equal share of w; with w 90 and 4 states each is 22 pixels,
		// drawn after a 50 pixel label gap.
		int subW = w / numStates;
		for (int i = 0; i < numStates; i++) {
			g2.setColor(colors[i]);
			g2.fillRect(i * subW + 50, 0, subW, h);
			g2.setColor(Color.BLACK);
			g2.drawString(Integer.toString(i + 1), (subW / 4)+50+i * subW, h*2);
		}
		
	}
}
