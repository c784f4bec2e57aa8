/*
 * Writes one of three result sets to a file the user picks: station state probabilities, rainfall
 * amounts or the Chow-Liu tree, chosen by the action command. The current AlgorithmParams settings
 * decide which output reader to build. Each branch builds the output object, opens a chooser, and
 * writes only when the chosen file is new or writable. The constructor registers this action with
 * the shared AlgorithmParams through a ParamEventListener.
 */
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/** This is the source listner for the button to save the data to a file.
 * 
 * 
 */
public class SaveOutputsListener extends AbstractAction {
	public SaveOutputsListener() {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		ap.addListener(new ParamEventListener(this));
	}

	public void actionPerformed(ActionEvent e) {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		
        // This name only seeds the output object's constructor; the file actually written is the
        // path picked in the chooser.
        String fileName = ap.getValue("out_file_name");

		// Commands are compared with ==, so a branch runs only when the event carries the same
		// String object held in Constants.saveOutputsCommands; any other command does nothing.
		if (e.getActionCommand() == Constants.saveOutputsCommands[0]) {
			// Station State Probabilities
			OutputData data = null;
			// A dist_type2 of chow-liu takes precedence in both arms; otherwise a bernoulli
			// dist_type1 selects OutputDataBernoulli, and for any other dist_type1 a param_version
			// of exactly "1.0" selects OutputData and every other value OutputDataV2.
			if (ap.getValue("dist_type1").equals("bernoulli")) {
				if (ap.getValue("dist_type2").equals("chow-liu"))
					data = new ChowLiuOutput(fileName);
				else
					data = new OutputDataBernoulli(fileName);
			} else {
				if (ap.getValue("dist_type2").equals("chow-liu"))
					data = new ChowLiuOutput(fileName);
				else if (ap.getValue("param_version").equals("1.0"))
					data = new OutputData(fileName);
				else
					data = new OutputDataV2(fileName);
			}
			// An invalid output returns silently, with no chooser and no message.
			if (data.isValid() == false)
				return;

			JFileChooser chooser = new JFileChooser();
			File currentDir = new File(ap.getValue("outDir"));
			chooser.setCurrentDirectory(currentDir);

			chooser.setApproveButtonText("Save");
			// Cancelling or closing the dialog skips the write.
			int option = chooser.showOpenDialog(chooser);
			if (option == JFileChooser.APPROVE_OPTION) {
				File selected = chooser.getSelectedFile();
				String filePath = selected.getAbsolutePath();
				// An existing file is written only if it is writable, otherwise a warning appears
				// and nothing is saved; any path that is not an existing file goes straight to the
				// save call.
				if (selected.isFile()) { /* check to see whether we can write */
					if (selected.canWrite()) {
						data.saveRainfallProbData(filePath);

					} else {
						String mesg =
								"Warning!!! You don't have write permision to the file\n"
										+ filePath + ".\n";
						JOptionPane.showMessageDialog(null, mesg, "Warning",
								JOptionPane.INFORMATION_MESSAGE, null);

					}

				} else {
					// the file does not exist so we can write to it
					data.saveRainfallProbData(filePath);
				}

			}

		} else if (e.getActionCommand() == Constants.saveOutputsCommands[1]) {
			// Station Rainfall Amount
			OutputData data = null;
			// Rainfall amounts ignore dist_type1 and never use OutputDataBernoulli; only
			// dist_type2 and param_version decide.
			if (ap.getValue("dist_type2").equals("chow-liu"))
				data = new ChowLiuOutput(fileName);
			else if (ap.getValue("param_version").equals("1.0"))
				data = new OutputData(fileName);
			else
				data = new OutputDataV2(fileName);

			if (data.isValid() == false)
				return;

			JFileChooser chooser = new JFileChooser();
			File currentDir = new File(ap.getValue("outDir"));
			chooser.setCurrentDirectory(currentDir);

			chooser.setApproveButtonText("Save");
			int option = chooser.showOpenDialog(chooser);
			if (option == JFileChooser.APPROVE_OPTION) {
				File selected = chooser.getSelectedFile();
				String filePath = selected.getAbsolutePath();

				if (selected.isFile()) { /* check to see whether we can write */
					if (selected.canWrite()) {
						data.saveRainfallAmountData(filePath);
					} else {
						String mesg =
								"Warning!!! You don't have write permision to the file\n"
										+ filePath + ".\n";
						JOptionPane.showMessageDialog(null, mesg, "Warning",
								JOptionPane.INFORMATION_MESSAGE, null);

					}

				} else {
					// the file does not exist so we can write to it
					data.saveRainfallAmountData(filePath);
				}

			}
		} else if (e.getActionCommand() == Constants.saveOutputsCommands[2]) {
			// The tree exists only for chow-liu runs, and this branch opens the chooser without an
			// isValid check.
			if (ap.getValue("dist_type2").equals("chow-liu")) {
				ChowLiuOutput data = new ChowLiuOutput(fileName);

				JFileChooser chooser = new JFileChooser();
				File currentDir = new File(ap.getValue("outDir"));
				chooser.setCurrentDirectory(currentDir);

				chooser.setApproveButtonText("Save");
				int option = chooser.showOpenDialog(chooser);
				if (option == JFileChooser.APPROVE_OPTION) {
					File selected = chooser.getSelectedFile();
					String filePath = selected.getAbsolutePath();
					if (selected.isFile()) { /*
											 * check to see whether we can write
											 */
						if (selected.canWrite()) {
							data.saveCLTreeData(filePath);
						} else {
							String mesg =
									"Warning!!! You don't have write permision to the file\n"
											+ filePath + ".\n";
							JOptionPane.showMessageDialog(null, mesg,
									"Warning", JOptionPane.INFORMATION_MESSAGE, null);

						}

					} else {
						// the file does not exist so we can write to it
						data.saveCLTreeData(filePath);
					}

				}
			} else { // dist_type2 not chow-liu
				String mesg = "NO CL Tree data.";
				JOptionPane.showMessageDialog(null, mesg, "Warning",
						JOptionPane.INFORMATION_MESSAGE, null);
			}
		}

	}

}
