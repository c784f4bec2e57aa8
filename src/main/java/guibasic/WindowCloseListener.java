package guibasic;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JMenuItem;

/** Enables a menu item again when the window it opened is closed or hidden.
 * 
 */
public class WindowCloseListener extends WindowAdapter {
	private final JMenuItem item;

	/**
	 * @param item the menu item to enable; null is ignored
	 */
	public WindowCloseListener(JMenuItem item) {
		this.item = item;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		enableItem();
	}

	@Override
	public void windowDeactivated(WindowEvent e) {
		// a window hidden with setVisible(false) is deactivated, not closed
		Window w = e.getWindow();
		if (w != null && !w.isVisible())
			enableItem();
	}

	private void enableItem() {
		if (item != null)
			item.setEnabled(true);
	}
}
