import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

/**
 * Edit menu and the panel's Advanced Options button: the Advanced Options window, the station
 * info of the output directory (editable) and the sample station info (read-only).
 */
public final class EditMenuAction extends AbstractAction {

	private static final long serialVersionUID = -1L;

	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		AlgorithmParams ap = AlgorithmParams.getInstance();
		String sep = System.getProperty("file.separator");

		// Only the menu items reach the cast below, because the Advanced Options button sends this
		// command and returns here.
		if (cmd == Constants.editCommands[0]) {
			AdvancedOptionWindow.getInstance(ap.getValue("model_type"), ap.getValue("action_type")).setVisible(true);
			return;
		}
		boolean editable = cmd == Constants.editCommands[1];
		// The sample file lives under the directory given by the mvnhmm.gui.home system property.
		String fileName = System.getProperty("mvnhmm.gui.home") + sep + "sampleStationsInfo.txt";
		if (editable) {
			// the output directory typed in the panel counts, even before a run
			MainSelectionPanelFactory.createMainSelectionPanel(ap.getValue("model_type"), ap.getValue("action_type"))
					.saveBasicOptionsToAlgorithmParams();
			fileName = ap.getValue("outDir") + sep + "stationsInfo.txt";
		}
		// once the window is built, the item stays disabled while it shows; WindowCloseListener
		// enables it again
		JMenuItem item = (JMenuItem) event.getSource();
		new StationInfoWindow(new StationInfo(fileName), item, editable, fileName);
		item.setEnabled(false);
	}
}
