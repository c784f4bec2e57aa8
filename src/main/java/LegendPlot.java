import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

public class LegendPlot extends JPanel {
	private static final long serialVersionUID = 6547952655772161735L;
	/**
	 *Panel on left side of map, shows legend for different colored blocks on map
	 */
	
	private int myWidth;
	private int myHeight;

	/**
	 * w and h set the preferred size only; painting uses the actual size.
	 */
	LegendPlot(int w, int h) {
		super();
		myWidth = w;
		myHeight = h;	
		this.setPreferredSize(new Dimension(myWidth, myHeight));
	    setBackground(Color.WHITE);
	    setVisible (true);
	}
/**
 * @param g Just show the meaning of different color scales
 */
	public void paintComponent(Graphics g) {		
		super.paintComponent(g);

		Graphics2D g2d = (Graphics2D) g;
		myWidth = getWidth();
		myHeight = getHeight();
		g2d.setBackground(Color.WHITE);
		g2d.clearRect(0, 0, myWidth, myHeight);

		//anti-aliase
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		
		Stroke defaultStroke = new BasicStroke();
		
		// set line style
		g2d.setStroke( defaultStroke );
 		AffineTransform orig = g2d.getTransform();
		
		//*******************************************
 		//bound 1;
		//                           dash,      spaces there inside
		float [] d1 = {2.0f, 3.0f};
		
		g2d.setStroke( new BasicStroke(1.0f,  BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, d1, 0.0f) );
		g2d.setColor(Color.PINK);
		// Rows sit 25 px apart, with lines at y 35, 60, 85 and 110. Each label is at x 80 with its
		// baseline 5 px below the line.
		Line2D line = new Line2D.Float(10,35,60,35);
		g2d.draw(line);
		g2d.setColor(Color.BLACK);
		// Ranges are open below and closed above, so 0.01 falls in this row.
		g2d.drawString("( 0, 0.01 ]", 80, 40);
		//******************************************
		
		//*******************************************
 		// bound 2;
		// just dash
		float [] d2 = {8.0f};
		
		g2d.setStroke( new BasicStroke(1.0f,  BasicStroke.CAP_BUTT,
                BasicStroke.JOIN_MITER, 10.0f, d2, 0.0f) );
		g2d.setColor(Color.GREEN);
		line = new Line2D.Float(10,60,60,60);
		g2d.draw(line);
		g2d.setColor(Color.BLACK);
		g2d.drawString("( 0.01, 0.03 ]", 80, 65);
		//******************************************
		//*******************************************
 		// bound 3;
		// dot dash
		float [] d3 = {10.0f, 4.0f, 2.0f, 4.0f};
		
		// Round caps make the 2-unit segment look like a dot.
		g2d.setStroke( new BasicStroke(1.0f,  BasicStroke.CAP_ROUND,
                BasicStroke.JOIN_MITER, 10.0f, d3, 0.0f) );
		g2d.setColor(Color.BLUE);
		line = new Line2D.Float(10,85,60,85);
		g2d.draw(line);
		g2d.setColor(Color.BLACK);
		g2d.drawString("( 0.03, 0.08 ]", 80, 90);
		//******************************************
		//*******************************************
 		// bound 4;
		//  Solid line for bounds[3]
		g2d.setStroke( defaultStroke );
		g2d.setColor(Color.RED);
		line = new Line2D.Float(10,110,60,110);
		g2d.draw(line);
		g2d.setColor(Color.BLACK);
		g2d.drawString(" > 0.08", 80, 115);
		//******************************************

		// make sure we send the transform back to the way it was
		g2d.setTransform(orig);
	}

}
