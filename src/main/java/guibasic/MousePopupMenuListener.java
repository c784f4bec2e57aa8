/*
 * Offers a one-item popup menu on a component that implements Display and saves its drawing as a
 * PNG. Saving asks for a file, renders the Display onto a white image of its drawing size and
 * writes it with ImageIO, showing a write error in a dialog.
 */
package guibasic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

/** Shows a popup menu to save a Display as a PNG image.
 * 
 */
public class MousePopupMenuListener extends MouseAdapter {

	public MousePopupMenuListener() {
		super();
	}

	/**
	 * Some platforms raise the popup trigger on press and others on release, so both events are
	 * checked.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		maybeShowPopup(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		maybeShowPopup(e);
	}

	private void maybeShowPopup(MouseEvent e) {
		if (!e.isPopupTrigger())
			return;
		// the listener is added to the Display window itself
		final Component c = e.getComponent();
		// Throws ClassCastException when the source component does not implement Display.
		final Display d = (Display) c;
		JPopupMenu popup = new JPopupMenu();
		JMenuItem item = new JMenuItem("Save as PNG...");
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				saveAsPNG(d, c);
			}
		});
		popup.add(item);
		popup.show(c, e.getX(), e.getY());
	}

	/** Asks for a file and writes the drawing of d into it as PNG. */
	private void saveAsPNG(Display d, Component parent) {
		JFileChooser fc = new JFileChooser();
		if (fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File f = fc.getSelectedFile();
		// Case is ignored, so plot.PNG stays as it is while plot becomes plot.png.
		if (!f.getName().toLowerCase().endsWith(".png"))
			f = new File(f.getPath() + ".png");
		// BufferedImage rejects a width or height of zero, so an empty drawing still gives a 1 x 1
		// image.
		int w = Math.max(1, d.getDrawingWidth());
		int h = Math.max(1, d.getDrawingHeight());
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		try {
			// A new TYPE_INT_RGB image starts black, so the background is painted white first.
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, w, h);
			d.draw(g);
		} finally {
			g.dispose();
		}
		try {
			ImageIO.write(img, "png", f);
		} catch (IOException ex) {
			JOptionPane.showMessageDialog(null, ex.getMessage(), "Error",
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
}
