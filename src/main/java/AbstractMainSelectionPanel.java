/*
 * Builds a Swing form whose text fields start from the AlgorithmParams singleton, and turns those
 * fields back into a parameter file for a run. The constructor fills p1, p2 and p3, then sets the
 * titled border through setActionType. updateSelections copies values from AlgorithmParams into
 * the fields, and saveBasicOptionsToAlgorithmParams copies them back. saveToParameterFiles calls
 * the latter first, so the file it writes reflects what is typed. The single hidden-state count is
 * kept under "min_no_hidden_states", shown in no_states and written as num_states.
 */
import guibasic.FileChooserActionListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The main window's selection panel: p1 holds the files (row 2 is left for NHMM's predictor file),
 * p2 the basic numbers (row 2 is left for NHMM's predictor count) and p3 the Advanced Options and
 * Run buttons.
 */
public abstract class AbstractMainSelectionPanel extends JPanel implements MainSelectionPanel {

	private static final long serialVersionUID = 1L;
	JPanel p1, p2, p3;
	/**
	 * Created by createFirstPanel and createSecondPanel, so updateSelections and
	 * saveBasicOptionsToAlgorithmParams can only run after the constructor has built both panels.
	 */
	JTextField input1, outDir, no_stations, no_partial_year, len_seq, no_states, num_simulations, seed;
	/**
	 * actionType stays null until setActionType runs at the end of the constructor.
	 */
	String modelType, actionType;

	AbstractMainSelectionPanel(String whatModel, String whichAction) {
		modelType = whatModel;
		AlgorithmParams ap = AlgorithmParams.getInstance();
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		// Each panel gets its own GridBagLayout and constraints, because a GridBagLayout keeps
		// per-component constraints for one container and the row helpers overwrite gridx, gridy
		// and gridwidth as they go.
		createFirstPanel(new GridBagLayout(), newConstraints(), ap);
		createSecondPanel(new GridBagLayout(), newConstraints(), ap);
		createThirdPanel();
		add(p1);
		add(p2);
		add(p3);
		// Runs last because the border title is built from modelType, e.g. "HMM learning".
		setActionType(whichAction);
	}

	private static GridBagConstraints newConstraints() {
		GridBagConstraints c = new GridBagConstraints();
		// HORIZONTAL fill stretches labels and fields to their column width; the insets leave 3 px
		// above and below and 5 px at the sides.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(3, 5, 3, 5);
		return c;
	}

	public void createFirstPanel(GridBagLayout layout, GridBagConstraints c, AlgorithmParams ap) {
		p1 = new JPanel(layout);
		p1.setBorder(BorderFactory.createTitledBorder("Files"));
		// The fields are created here, before their rows are laid out, so that updateSelections
		// and the save methods can reach them later.
		input1 = new JTextField(ap.getValue("inputFile1"));
		outDir = new JTextField(ap.getValue("outDir"));
		addFileRow(c, 0, "Input Data File:", input1, false, ap);
		addFileRow(c, 1, "Output Directory:", outDir, true, ap);
	}

	// label in column 0, the field over columns 1-2 and its Browse button in column 3
	private void addFileRow(GridBagConstraints c, int row, String label, JTextField field,
			boolean dirsOnly, AlgorithmParams ap) {
		// A fixed 200 by 30 size keeps an empty or very long path from resizing the column.
		field.setMinimumSize(new Dimension(200, 30));
		field.setPreferredSize(new Dimension(200, 30));
		JButton browse = new JButton("Browse");
		// Both rows start their chooser in outDir as read while the panel is built; dirsOnly
		// limits the output row to directories.
		browse.addActionListener(new FileChooserActionListener(field, "Select", dirsOnly, ap.getValue("outDir")));
		c.gridy = row;
		c.gridwidth = 1;
		c.gridx = 0;
		p1.add(new JLabel(label, SwingConstants.LEFT), c);
		c.gridwidth = 2;
		c.gridx = 1;
		p1.add(field, c);
		// The shared constraints still hold the field's width of 2, so it is set back to 1 for the
		// button.
		c.gridwidth = 1;
		c.gridx = 3;
		p1.add(browse, c);
	}

	public void createSecondPanel(GridBagLayout layout, GridBagConstraints c, AlgorithmParams ap) {
		p2 = new JPanel(layout);
		p2.setBorder(BorderFactory.createTitledBorder("Basic Options"));
		// Column c of the grid uses cells 2c (label) and 2c+1 (field); row 2 is skipped here.
		no_stations = addField(c, 0, 0, "No. of Stations:", ap.getValue("no_stations"));
		no_partial_year = addField(c, 0, 1, "No. of Sequences:", ap.getValue("no_partial_year"));
		len_seq = addField(c, 1, 0, "Sequence Length:", ap.getValue("len_seq"));
		// Shows min_no_hidden_states; saving writes the same text to both the min and max keys.
		no_states = addField(c, 1, 1, "No. of Hidden States:", ap.getValue("min_no_hidden_states"));
		num_simulations = addField(c, 3, 0, "No. of Simulations:", ap.getValue("num_simulations"));
		seed = addField(c, 3, 1, "Seed:", ap.getValue("seed"));
	}

	private JTextField addField(GridBagConstraints c, int row, int column, String label, String value) {
		JTextField field = new JTextField(value, 6);
		field.setMinimumSize(new Dimension(60, 30));
		c.gridwidth = 1;
		c.gridy = row;
		// For example, seed at row 3, column 1 puts its label at gridx 2 and its field at gridx 3.
		c.gridx = 2 * column;
		p2.add(new JLabel(label, SwingConstants.LEFT), c);
		c.gridx = 2 * column + 1;
		p2.add(field, c);
		return field;
	}

	public void createThirdPanel() {
		p3 = new JPanel();
		JButton advanced = new JButton("Advanced Options");
		// Gets the very same String instance as editCommands[0], because EditMenuAction compares
		// commands with ==.
		advanced.setActionCommand(Constants.editCommands[0]);
		advanced.addActionListener(new EditMenuAction());
		JButton run = new JButton("Run");
		run.addActionListener(new LaunchAlgorithmListener(this));
		p3.add(advanced);
		p3.add(run);
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
		// Each call replaces the whole border, so the title follows the current action.
		setBorder(BorderFactory.createTitledBorder(modelType + " " + actionType));
	}

	public JPanel getSelectionPanel() {
		return this;
	}

	public String getModelType() {
		return modelType;
	}

	public String getActionType() {
		return actionType;
	}

	public void updateSelections() {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		input1.setText(ap.getValue("inputFile1"));
		outDir.setText(ap.getValue("outDir"));
		no_stations.setText(ap.getValue("no_stations"));
		no_partial_year.setText(ap.getValue("no_partial_year"));
		len_seq.setText(ap.getValue("len_seq"));
		// Reads the min key only, matching what saveBasicOptionsToAlgorithmParams writes to both
		// min and max.
		no_states.setText(ap.getValue("min_no_hidden_states"));
		num_simulations.setText(ap.getValue("num_simulations"));
		seed.setText(ap.getValue("seed"));
	}

	/**
	 * Copies the fields into AlgorithmParams without events; a changed basic option makes the last
	 * run's outputs stale, so launch_finish becomes false.
	 */
	public void saveBasicOptionsToAlgorithmParams() {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// The snapshot must be taken before any changeValue below; otherwise was would already
		// equal now and a change would go unnoticed.
		SelectionOptions before = new SelectionOptions();
		String[] was = {before.inputFiles[0], before.outDir, before.no_stations, before.no_partial_year,
				before.len_seq, ap.getValue("min_no_hidden_states"), before.num_simulations, before.seed};
		String[] now = {input1.getText(), outDir.getText(), no_stations.getText(), no_partial_year.getText(),
				len_seq.getText(), no_states.getText(), num_simulations.getText(), seed.getText()};
		ap.changeValue("inputFile1", now[0]);
		ap.changeValue("outDir", now[1]);
		ap.changeValue("no_stations", now[2]);
		ap.changeValue("no_partial_year", now[3]);
		ap.changeValue("len_seq", now[4]);
		ap.changeValue("min_no_hidden_states", now[5]);
		// The max is set to the same count as the min, so the run uses a single number of states.
		ap.changeValue("max_no_hidden_states", now[5]);
		ap.changeValue("num_simulations", now[6]);
		ap.changeValue("seed", now[7]);
		// Arrays.equals compares element by element, so an edit such as seed "1" to "2" resets
		// launch_finish, while saving unchanged fields leaves it alone.
		if (!Arrays.equals(was, now)) {
			ap.setValue("launch_finish", "false");
		}
	}

	public String getParamFileName() {
		// Reads outDir from AlgorithmParams, not from the field, so it reflects the last save.
		// With outDir "/data", model "HMM" and action "learning" it gives
		// "/data/HMM_learning_params.txt" where the separator is "/".
		return AlgorithmParams.getInstance().getValue("outDir") + System.getProperty("file.separator")
				+ modelType + "_" + actionType + "_params.txt";
	}

	/**
	 * Saves the options, writes the parameter file for mvnhmm (version 1.0 when param_version says
	 * so, else 2.0), points out_file_name at this action's output and saves ~/.hmt.
	 */
	public void saveToParameterFiles() throws IOException {
		// Must come first: outDir and the basic counts written below are read from
		// AlgorithmParams, not from the fields.
		saveBasicOptionsToAlgorithmParams();
		AlgorithmParams ap = AlgorithmParams.getInstance();
		String sep = System.getProperty("file.separator");
		// Set before writing, because writeBaseBlock puts this name into the file as
		// output_filename.
		ap.setValue("out_file_name", ap.getValue("outDir") + sep + modelType + "_" + actionType + "_output.txt");

		// FileOutputStream creates or truncates the file, and throws an IOException if outDir
		// cannot hold it.
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(getParamFileName())));
		// Any value other than exactly "1.0" selects the 2.0 layout.
		if (ap.getValue("param_version").equals("1.0"))
			fillOutputStreamV1(out);
		else
			fillOutputStreamV2(out);
		// Closing flushes the buffered bytes to the file.
		out.close();
		ap.saveParamsToFile(System.getProperty("user.home") + sep + ".hmt");
	}

	public void fillOutputStreamV2(DataOutputStream out) throws IOException {
		// The 2.0 layout is the 1.0 block with a leading param_version entry.
		writeParam(out, "Parameter file version", "param_version", "2.0");
		writeBaseBlock(out);
	}

	public void fillOutputStreamV1(DataOutputStream out) throws IOException {
		writeBaseBlock(out);
	}

	private void writeBaseBlock(DataOutputStream out) throws IOException {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// file names are quoted on Windows, as NHMMSelectionPanel does
		String q = System.getProperty("os.name").startsWith("Windows") ? "\"" : "";
		writeParam(out, "Action", "action", actionType);
		writeParam(out, "Model type", "model_type", modelType);
		// Uses the min key, which saveBasicOptionsToAlgorithmParams keeps equal to the max.
		writeParam(out, "Number of hidden states", "num_states", ap.getValue("min_no_hidden_states"));
		writeParam(out, "Data filename", "data_filename", q + ap.getValue("inputFile1") + q);
		writeParam(out, "Number of data sequences", "num_data_sequences", ap.getValue("no_partial_year"));
		writeParam(out, "Length of data sequence", "data_sequence_length", ap.getValue("len_seq"));
		writeParam(out, "Number of stations", "data_dimensionality", ap.getValue("no_stations"));
		writeParam(out, "Rainfall distribution type", "distribution_type", ap.getValue("dist_type1"));
		writeParam(out, "Dependence between stations", "dependence_type", ap.getValue("dist_type2"));
		writeParam(out, "Number of components per station", "num_components", ap.getValue("no_per_dist"));
		writeParam(out, "EM precision", "em_precision", ap.getValue("em_precision"));
		writeParam(out, "Number of restarts", "num_restarts", ap.getValue("no_restarts"));
		writeParam(out, "Number of simulations", "num_simulations", ap.getValue("num_simulations"));
		writeParam(out, "Output filename", "output_filename", q + ap.getValue("out_file_name") + q);
	}

	private static void writeParam(DataOutputStream out, String comment, String key, String value) throws IOException {
		// Each entry becomes three lines: "# Number of restarts", then "num_restarts 5", then a
		// blank line.
		out.writeBytes("# " + comment + "\n" + key + " " + value + "\n\n");
	}
}
