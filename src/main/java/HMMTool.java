/*
 * Entry point that builds the main window and its seven-menu bar. It adds the selection panel that
 * the factory returns for the stored `model_type` and `action_type`, and registers the window with
 * a `ParamEventListener` on `AlgorithmParams`. It then shows the window and loads two logo icons
 * from the install directory.
 */
import guibasic.MainMenu;
import guibasic.MainWindow;

import java.io.FileNotFoundException;

import javax.swing.ImageIcon;

/**
 * Establish the main window using MainWindow
 */

public class HMMTool {

	/**
	 * Kept static so that `main` can configure it.
	 */
	private static MainWindow mainWindow;

	public static void main(String[] args) throws FileNotFoundException {

		// Order matters: `HMMToolMenu` fills `menus[0]` through `menus[6]` by position, assuming
		// File, Edit, Model, Action, Graphics, Save, Help.
		String[] menuNames = {"File", "Edit", "Model", "Action", "Graphics", "Save", "Help"};
		mainWindow = new MainWindow(500, 475);
		mainWindow.setTitle("HMMTool");


        MainMenu bar= new HMMToolMenu(menuNames.length, menuNames);
		mainWindow.setMainMenu(bar);

		AlgorithmParams ap = AlgorithmParams.getInstance();
		String model = ap.getValue("model_type");
		String actionType = ap.getValue("action_type");
		
		// The factory caches one panel per model type, so this is the same panel object the
		// factory returns later for this model.
		mainWindow.addToMainContentPane(MainSelectionPanelFactory.createMainSelectionPanel(model, actionType).getSelectionPanel());

		// listen to AlgorithmParams change event
		ParamEventListener pl = new ParamEventListener(mainWindow);
		ap.addListener(pl);		
		
		mainWindow.display();
		 
		String sep = System.getProperty("file.separator");  // OS
		// make the Icon
		String osName = System.getProperty("os.name");
		String imgdir = null;
		// Both branches build the same path ending in a separator, under the install directory
		// from the `mvnhmm.gui.home` property.
		if (osName.startsWith("Windows")) {
			imgdir = System.getProperty("mvnhmm.gui.home") + sep + "html"+sep+"images"+sep;
		} else {
			imgdir = System.getProperty("mvnhmm.gui.home")+ sep + "html"+sep+"images"+sep;
		}
		
		// The icons are assigned only after the window is displayed; `HelpMenuAction` reads
		// `iri_icon_50` for its About dialog.
		iri_icon_50 = new ImageIcon(imgdir+"IRI_icon_blk-50.gif");
		iri_icon_25 = new ImageIcon(imgdir+"IRI_icon_blk-25.gif");
	}

	/**
	 * Basic stuff for the logo picture
	 */

	static public ImageIcon iri_icon_50;
	static public ImageIcon iri_icon_25;

}
