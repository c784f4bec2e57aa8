package guibasic;

import java.awt.Graphics2D;

/** Something that can draw itself, e.g. to save it as an image.
 * 
 */
public interface Display {
	/** @return the width of the drawing area */
	int getDrawingWidth();

	/** @return the height of the drawing area */
	int getDrawingHeight();

	/** Draws the drawing area into g.
	 * 
	 * @param g the graphics to draw into
	 */
	void draw(Graphics2D g);
}
