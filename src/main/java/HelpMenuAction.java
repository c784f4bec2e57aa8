/*
 * Handles the two Help menu commands. The first shows an About dialog with the logo icon set up at
 * startup. The second opens the HTML user guide from the install directory through
 * `BrowserControl`.
 */
import guibasic.BrowserControl;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Listen to the selection of one menu item, execute the selection 
 *
 */

public final class HelpMenuAction 
	extends AbstractAction {

	private static final long serialVersionUID = -1L;

	public void actionPerformed(ActionEvent event){
 
		// Compares by identity against the `Constants` strings that `HMMToolMenu` sets as the
		// action commands.
		if (event.getActionCommand()==Constants.helpCommands[0]) {
			
            // HTML markup lets `JOptionPane` render a centred heading and line breaks.
            String msg= "<html><center>HMMTool version 1.0.3</center><br>Copyright\u00a9 2006" +  
                    " The Sample Weather Lab<br> " +
                    "Authors: Alex Sample and Jordan Example<br><br>This tool is the front end of "+
                    "MVNHMM Toolbox. MVNHMM is developed by Sam Placeholder.<br><br></html>";
			// A null parent centres the dialog on the screen; the icon is the static one loaded in
			// `HMMTool.main`.
			JOptionPane.showMessageDialog(null, msg ,  "About", JOptionPane.INFORMATION_MESSAGE, HMMTool.iri_icon_50);
		}

		if (event.getActionCommand()==Constants.helpCommands[1]) {
			// Call to browser for HTML help pages
			String sep = System.getProperty("file.separator");  // OS
			String osName = System.getProperty("os.name"); // check if it's windows os
			String url=null;
			if (osName.startsWith("Windows")){
				url = System.getProperty("mvnhmm.gui.home") + sep + "html" + sep + "userguide.html" ;
			} else {
				url = "file://"+System.getProperty("mvnhmm.gui.home") + sep + "html" + sep + "userguide.html" ;
			}
			
			BrowserControl.displayURL(url);
		}
	}
}
