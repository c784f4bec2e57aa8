/*
 * Fills the seven top-level menus from parallel arrays in `Constants`, where label, shortcut and
 * command share an index. File, Edit and Help items get plain mnemonics and their own action
 * classes. Model and Action items are exclusive check boxes routed to `AlgorithmParamsListener`,
 * with the stored choice pre-selected. Graphics and Save items start disabled, each with its own
 * listener, and each is wrapped in a `ParamEventListener` registered on `AlgorithmParams`.
 */
import guibasic.MainMenu;

import java.awt.Toolkit;
import java.awt.event.InputEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class HMMToolMenu extends MainMenu {

	private static final long serialVersionUID = 1L;

	/**
	 * @param totalMenu number of top level menus: File, Edit, Graphics,...
	 */

	public HMMToolMenu(int totalMenu, String[] menuNames) {
		super(totalMenu, menuNames);

		// Let's use parameters in model to save some typing
		AlgorithmParams ap = AlgorithmParams.getInstance();

		//  Dropdown menu
		JMenu menu;    //Menu
		JMenuItem item;   //Menu items

		// 1. File menu
		menu=this.menus[0];
		int len=Constants.fileMenuItems.length;
		for (int i=0; i<len; i++) {
			// In File, Edit and Help the separator is inserted just before the last item, setting
			// that item apart; with three items it falls between the second and third.
			if(i==len-1)  // line to separate groupes of Menu items
				menu.addSeparator();
			item=new JMenuItem(Constants.fileMenuItems[i], Constants.fileShortcuts[i]);
			item.addActionListener(new FileMenuAction());
			item.setActionCommand(Constants.fileCommands[i]);
			menu.add(item);
		}
		// 2. Edit menu
		menu=this.menus[1];
		len=Constants.editMenuItems.length;
		for (int i=0; i<len; i++){
			if(i==len-1) // line to separate groupes of Menu items
				menu.addSeparator();
			item=new JMenuItem(Constants.editMenuItems[i], Constants.editShortcuts[i] );
			item.addActionListener(new EditMenuAction());
			item.setActionCommand(Constants.editCommands[i]);
			menu.add(item);
		}
		String model = ap.getValue("model_type");

		// 3. Model Menu Model items
		menu=this.menus[2];
		// The button group keeps at most one model type checked at a time.
		ButtonGroup modelBG = new ButtonGroup();
		for(int i=0; i<Constants.modelTypeMenuItems.length; i++){
			item = new JCheckBoxMenuItem(Constants.modelTypeMenuItems[i]);
			// Model shortcuts use Shift plus the key, while Action, Graphics and Save use the
			// platform menu shortcut mask (Ctrl on Windows, Command on macOS).
			item.setAccelerator(KeyStroke.getKeyStroke(Constants.modelTypeShortcuts[i], InputEvent.SHIFT_MASK, false)); //ShiftKey+shortcut
			item.addActionListener(new AlgorithmParamsListener());
			String cmd = Constants.modelTypeCommands[i];
			if(cmd.equals(model)){
				// Clicking the item matching the stored `model_type` checks it and fires its
				// listener, so the menu opens showing the current model.
				item.doClick();
			}
			item.setActionCommand(cmd);
			modelBG.add(item);
			menu.add(item);
		}
		// Same pattern as the model menu, matched against the stored `action_type`.
		String action = ap.getValue("action_type");
		// 3. Action Menu, Action items
		menu=this.menus[3];
		ButtonGroup actionBG = new ButtonGroup();
		for(int i=0; i<Constants.actionMenuItems.length; i++){
			item = new JCheckBoxMenuItem(Constants.actionMenuItems[i]);
			item.setAccelerator(KeyStroke.getKeyStroke(Constants.actionShortcuts[i], Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); //CtrlKey+shortcut
			item.addActionListener(new AlgorithmParamsListener());
			String cmd = Constants.actionCommands[i];
			if(cmd.equals(action)){
				item.doClick();
			}
			item.setActionCommand(Constants.actionCommands[i]);
			actionBG.add(item);
			menu.add(item);
		}

		//4. Graphics Menu
		menu=this.menus[4];
		for(int i=0; i<Constants.graphicsMenuItems.length; i++){
			item = new JMenuItem(Constants.graphicsMenuItems[i]);
			item.setAccelerator(KeyStroke.getKeyStroke(Constants.graphicsShortcuts[i], Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); //CtrlKey+shortcut
			item.setActionCommand(Constants.graphicsCommands[i]);
			// A separate `GraphicsMenuListener` per item, each with its own window caches.
			item.addActionListener(new GraphicsMenuListener());
			// Disabled at start; the item is wrapped in a `ParamEventListener` below and
			// registered with `AlgorithmParams`.
			item.setEnabled(false);
			item.setName(Constants.graphicsMenuItems[i]);
			ap.addListener(new ParamEventListener(item));
			menu.add(item);
		}

		//5. Save Menu, Save outputs to local files
		menu=this.menus[5];
		for(int i=0; i<Constants.saveOutputsMenuItems.length; i++){
			item = new JMenuItem(Constants.saveOutputsMenuItems[i]);
			item.setAccelerator(KeyStroke.getKeyStroke(Constants.saveOutputsShortcuts[i], Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(), false)); //CtrlKey+shortcut
			item.setActionCommand(Constants.saveOutputsCommands[i]);
			// Save items follow the same pattern: disabled at start, named by their label, and
			// registered through a `ParamEventListener`.
			item.addActionListener(new SaveOutputsListener());
			item.setEnabled(false);
			item.setName(Constants.saveOutputsMenuItems[i]);
			ap.addListener(new ParamEventListener(item));
			menu.add(item);
		}

		// 6. Help Menu, About, User Guide
		menu=this.menus[6];
		len=Constants.helpMenuItems.length;
		for (int i=0; i<len; i++){
			if(i==len-1)
				menu.addSeparator();

			item=new JMenuItem(Constants.helpMenuItems[i], Constants.helpShortcuts[i]);
			item.addActionListener(new HelpMenuAction());
			item.setActionCommand(Constants.helpCommands[i]);
			menu.add(item);
		}
	}
}
