/*
 * Puts a ViterbiPlot built from a Viterbi run's output into a frame and hands it to Display.
 */
import guibasic.Display;
import guibasic.MousePopupMenuListener;

import java.awt.Graphics2D;

import javax.swing.JFrame;

/**
 * Window around the ViterbiPlot of a Viterbi run's best state sequences.
 */
public class ViterbiWindow extends JFrame implements Display {
	private static final long serialVersionUID = 1L;
	ViterbiPlot plot;

	public ViterbiWindow(ViterbiOutputData data, Object source) {
		setTitle("Viterbi State Sequence");
		plot = new ViterbiPlot(data, source, 800, 500);
		getContentPane().add(plot);
		this.addMouseListener(new MousePopupMenuListener());
		pack();
	}

	/**
	 * Size and drawing all go through the plot, so the frame's border and title bar are left out.
	 */
	public int getDrawingWidth() {
		return plot.getWidth();
	}

	public int getDrawingHeight() {
		return plot.getHeight();
	}

	public void draw(Graphics2D g) {
		plot.paint(g);
	}
}
