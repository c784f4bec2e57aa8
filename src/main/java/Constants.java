import java.awt.event.KeyEvent;

/**
 * Menu items, shortcuts and commands of HMMToolMenu. Each menu's three arrays are parallel: they
 * share length and order. Commands are compared by reference, so the listeners must be given these
 * same String instances.
 */
public class Constants {

	// File menu: mnemonics
	static final String[] fileMenuItems = {"Open Parameters...", "Save Parameters As...", "Exit"};
	static final int[] fileShortcuts = {KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_X};
	/**
	 * FileMenuAction picks these by index: 0 opens, 1 saves and 2 exits.
	 */
	static final String[] fileCommands = {"open", "save", "exit"};

	// Edit menu: mnemonics
	static final String[] editMenuItems = {"Advanced Options...", "Station Info...", "Sample Station Info..."};
	static final int[] editShortcuts = {KeyEvent.VK_A, KeyEvent.VK_I, KeyEvent.VK_M};
	/**
	 * Index 0 is also the Advanced Options button's command. Index 1 opens the editable station
	 * info; any other command opens the sample.
	 */
	static final String[] editCommands = {"advanced", "stationInfo", "sampleStationInfo"};

	// Model menu: Shift+key. 0 and 2 have no predictors, 1 and 3 have them; a mixture's hidden
	// state does not depend on the day before.
	static final String[] modelTypeMenuItems = {"HMM", "NHMM", "Mixture", "Non-homogeneous Mixture"};
	static final int[] modelTypeShortcuts = {KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4};
	static final String[] modelTypeCommands = {"HMM", "NHMM", "MIX", "NMIX"};

	// Action menu: menu key + key
	static final String[] actionMenuItems = {"Learning", "Viterbi", "Simulation"};
	static final int[] actionShortcuts = {KeyEvent.VK_L, KeyEvent.VK_I, KeyEvent.VK_M};
	/**
	 * ParamEventListener compares action_type with entries 0 (learning) and 1 (viterbi).
	 */
	static final String[] actionCommands = {"learning", "viterbi", "simulation"};

	// Graphics menu: menu key + key
	static final String[] graphicsMenuItems = {"Rainfall Probability Map", "Rainfall Amount Map", "Viterbi State Sequence"};
	static final int[] graphicsShortcuts = {KeyEvent.VK_P, KeyEvent.VK_R, KeyEvent.VK_T};
	/**
	 * ParamEventListener matches menu items by these texts as item names, so renaming an entry
	 * changes which run enables it.
	 */
	static final String[] graphicsCommands = {"probabilityMap", "amountMap", "viterbiPlot"};

	// Save menu: menu key + key
	static final String[] saveOutputsMenuItems = {"Station State Probabilities...", "Station Rainfall Amounts...", "Chow-Liu Tree..."};
	static final int[] saveOutputsShortcuts = {KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3};
	/**
	 * Entry 1 is matched by name in ParamEventListener and is disabled after a bernoulli learning
	 * run.
	 */
	static final String[] saveOutputsCommands = {"saveProbabilities", "saveAmounts", "saveCLTree"};

	// Help menu: mnemonics
	static final String[] helpMenuItems = {"About", "User Guide"};
	static final int[] helpShortcuts = {KeyEvent.VK_A, KeyEvent.VK_U};
	static final String[] helpCommands = {"about", "userGuide"};
}
