import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * File menu: open parameters from a file, save them to a file, and exit saving ~/.hmt.
 */
public final class FileMenuAction extends AbstractAction {

	private static final long serialVersionUID = -1L;

	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// The panel is fetched first so that save and exit can copy its fields.
		MainSelectionPanel panel = MainSelectionPanelFactory.createMainSelectionPanel(ap.getValue("model_type"),
				ap.getValue("action_type"));
		try {
			if (cmd == Constants.fileCommands[0]) {
				// Both choosers open at outDir.
				JFileChooser chooser = new JFileChooser(ap.getValue("outDir"));
				if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
					// a new model_type swaps the panel, which saves the replaced panel's fields over
					// the values read before it; the second read puts the file's values back
					ap.loadParamsFromFile(chooser.getSelectedFile().getAbsolutePath());
					ap.loadParamsFromFile(chooser.getSelectedFile().getAbsolutePath());
					// the loaded model_type may have swapped the panel
					MainSelectionPanelFactory.createMainSelectionPanel(ap.getValue("model_type"),
							ap.getValue("action_type")).updateSelections();
				}
			} else if (cmd == Constants.fileCommands[1]) {
				JFileChooser chooser = new JFileChooser(ap.getValue("outDir"));
				if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
					// The typed fields are copied first so they reach the file.
					panel.saveBasicOptionsToAlgorithmParams();
					ap.saveParamsToFile(chooser.getSelectedFile().getAbsolutePath());
				}
			} else if (cmd == Constants.fileCommands[2]) {
				// If saving ~/.hmt throws, the error is shown and System.exit is never reached, so
				// the program keeps running.
				panel.saveBasicOptionsToAlgorithmParams();
				ap.saveParamsToFile(System.getProperty("user.home") + System.getProperty("file.separator") + ".hmt");
				System.exit(0);
			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE, null);
		}
	}
}
