/*
 * Turns Swing action events into AlgorithmParams updates. Model and action commands become
 * model_type or action_type. Changes in the dist_type1 and dist_type2 combo boxes are stored, and
 * a new dist_type1 also resets related defaults.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class AlgorithmParamsListener implements ActionListener {

	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		AlgorithmParams ap = AlgorithmParams.getInstance();

		// The first four modelTypeCommands entries set model_type and the first three
		// actionCommands entries set action_type; setValue fires nothing when the value is
		// unchanged.
		if (cmd == Constants.modelTypeCommands[0]) {
			ap.setValue("model_type", cmd);
		} else if (cmd == Constants.modelTypeCommands[1]) {
			ap.setValue("model_type", cmd);
		} else if (cmd == Constants.modelTypeCommands[2]) {
			ap.setValue("model_type", cmd);
		} else if (cmd == Constants.modelTypeCommands[3]) {
			ap.setValue("model_type", cmd);
		} else if (cmd == Constants.actionCommands[0]) {
			ap.setValue("action_type", cmd);
		} else if (cmd == Constants.actionCommands[1]) {
			ap.setValue("action_type", cmd);
		} else if (cmd == Constants.actionCommands[2]) {
			ap.setValue("action_type", cmd);
		} else if (cmd.equals("comboBoxChanged")) {
			Object source = event.getSource();
			JComboBox box = (JComboBox) source;
			String name = box.getName();
			// A new dist_type1 selection also resets no of components and precision; the box also
			// fires when updateSelections sets it to the current value, which must reset nothing.
			if (name.equals("dist_type1") && !box.getSelectedItem().toString().equals(ap.getValue("dist_type1"))) {
				String selected = box.getSelectedItem().toString();			
				ap.setValue("dist_type1",selected);
				// Defaults per type: bernoulli gives 2 components and 5e-05, delta-exponential 3
				// and 5e-05, delta-gamma 2 and 5e-03. dist_type1 is stored first, so listeners see
				// the new type before the new count and precision.
				if (selected.equals("bernoulli"))
				{
					ap.setValue("no_per_dist", "2");
					ap.setValue("em_precision", "5e-05");
				}
				if (selected.equals("delta-exponential"))
				{
					ap.setValue("no_per_dist", "3");
					ap.setValue("em_precision", "5e-05");
				}
				if (selected.equals("delta-gamma"))
				{
					ap.setValue("no_per_dist", "2");
					ap.setValue("em_precision","5e-03");
				}
			}
			
			if (name.equals("dist_type2")) {
				String selected = box.getSelectedItem().toString();
				ap.setValue("dist_type2",selected);			
			}
			
			if (name.equals("dist_type1")) {
				String selected = box.getSelectedItem().toString();
				ap.setValue("dist_type1",selected);			
			}
			

		}

	}
}
