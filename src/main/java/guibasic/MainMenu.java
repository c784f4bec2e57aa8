package guibasic;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/** A menu bar with one top level menu per name; subclasses fill the menus.
 * 
 */
public class MainMenu extends JMenuBar {
	private static final long serialVersionUID = 1L;

	/** the top level menus, in the order of the names */
	protected JMenu[] menus;

	/**
	 * @param totalMenu number of top level menus
	 * @param menuNames their names
	 */
	public MainMenu(int totalMenu, String[] menuNames) {
		super();
		// menuNames needs at least totalMenu entries. The menus appear left to right in that
		// order.
		menus = new JMenu[totalMenu];
		for (int i = 0; i < totalMenu; i++) {
			menus[i] = new JMenu(menuNames[i]);
			add(menus[i]);
		}
	}
}
