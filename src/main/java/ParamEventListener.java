import guibasic.MainWindow;
import guibasic.ParamEvent;

import java.util.EventListener;

import javax.swing.JMenuItem;
import javax.swing.JTextField;

/**
 * Passes an AlgorithmParams change on to its owner: the main window, a Graphics or Save menu item,
 * a text field, the AdvancedOptionWindow or a GraphicsMenuListener.
 */
public class ParamEventListener implements EventListener {
	Object owner;

	ParamEventListener(Object owner) {
		this.owner = owner;
	}

	public void actionPerformed(ParamEvent evt) {
		String key = evt.getKey();
		String value = evt.getValue();
		AlgorithmParams ap = AlgorithmParams.getInstance();
		boolean finished = key.equals("launch_finish");

		if (owner instanceof MainWindow) {
			if (key.equals("model_type")) {
				// The replaced panel's typed values are kept; the factory's panel for the new model
				// shows the current action and values.
				((MainSelectionPanel) ((MainWindow) owner).getContentPane().getComponent(0)).saveBasicOptionsToAlgorithmParams();
				String action = ap.getValue("action_type");
				MainSelectionPanel panel = MainSelectionPanelFactory.createMainSelectionPanel(value, action);
				// The new panel's border is retitled with the current action.
				panel.setActionType(action);
				panel.updateSelections();
				((MainWindow) owner).addToMainContentPane(panel.getSelectionPanel());
			} else if (key.equals("action_type")) {
				// A change of action only retitles the panel; the fields stay.
				MainSelectionPanelFactory.createMainSelectionPanel(ap.getValue("model_type"), value).setActionType(value);
			}
		} else if (owner instanceof JMenuItem) {
			JMenuItem item = (JMenuItem) owner;
			// A launch_finish of "true" enables the item only if the last run produced its output.
			// Any other launch_finish value, or a change of model, action or dist_type, disables
			// it.
			if (finished && value.equals("true")) {
				item.setEnabled(servedByLastRun(item.getName(), ap));
			} else if (finished || key.equals("model_type") || key.equals("action_type") || key.startsWith("dist_type")) {
				item.setEnabled(false);
			}
		} else if (owner instanceof JTextField) {
			JTextField field = (JTextField) owner;
			// Text fields are matched by their name, which must be the parameter key.
			if (key.equals(field.getName())) {
				field.setText(value);
			}
		} else if (owner instanceof AdvancedOptionWindow) {
			((AdvancedOptionWindow) owner).updateSelections(key, value);
		} else if (owner instanceof GraphicsMenuListener) {
			// A finished run rewrites its output, so the windows cached for it are read again.
			if (finished && value.equals("true")) {
				((GraphicsMenuListener) owner).updateSelections(ap.getValue("out_file_name"));
			}
		}
	}

	/**
	 * Learning serves the probability map and the three saves, and the amount map and amount save
	 * unless dist_type1 is bernoulli; Viterbi serves the Viterbi plot.
	 */
	private static boolean servedByLastRun(String itemName, AlgorithmParams ap) {
		String action = ap.getValue("action_type");
		if (itemName.equals(Constants.graphicsMenuItems[2])) {
			return action.equals(Constants.actionCommands[1]);
		}
		// After a simulation run no item is enabled.
		if (!action.equals(Constants.actionCommands[0])) {
			return false;
		}
		if (itemName.equals(Constants.graphicsMenuItems[1]) || itemName.equals(Constants.saveOutputsMenuItems[1])) {
			return !ap.getValue("dist_type1").equals("bernoulli");
		}
		return true;
	}
}
