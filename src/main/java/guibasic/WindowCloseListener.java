package guibasic;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;

/** Enables a menu item again when the window it opened is closed or hidden.
 * 
 */
public class WindowCloseListener extends WindowAdapter {
	private final JMenuItem item;

	/**
	 * @param item the menu item to enable
	 */
	public WindowCloseListener(JMenuItem item) {
		this.item = item;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Only a close from the window itself arrives here. A window hidden in code is handled by
		// windowDeactivated.
		item.setEnabled(true);
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		// a window hidden with setVisible(false) is deactivated, not closed
		if (!e.getWindow().isVisible())
			item.setEnabled(true);
	}
}
