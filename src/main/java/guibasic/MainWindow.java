package guibasic;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JPanel;

/** The main application frame: holds the menu bar and one main panel.
 * 
 */
public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	/** Creates a window of w x h pixels that exits the program when closed.
	 * 
	 * @param w width in pixels
	 * @param h height in pixels
	 */
	public MainWindow(int w, int h) {
		super();
		setSize(w, h);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/** Sets the menu bar of the window.
	 * 
	 * @param menu the menu bar
	 */
	public void setMainMenu(MainMenu menu) {
		setJMenuBar(menu);
	}

	/** Replaces whatever the content pane shows with the panel.
	 * 
	 * @param panel the new main panel
	 */
	public void addToMainContentPane(JPanel panel) {
		Container c = getContentPane();
		// Removing first leaves the panel as the only component in CENTER. validate lays it out
		// and repaint clears what the old one drew.
		c.removeAll();
		c.add(panel, BorderLayout.CENTER);
		c.validate();
		c.repaint();
	}

	/** Centres the window on the screen and shows it.
	 */
	public void display() {
		// Null centres the window on the screen, using the size set in the constructor.
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
