/**
 * Selection panel for the HMM model types
 */

public class HMMSelectionPanel
extends AbstractMainSelectionPanel {

	private static final long serialVersionUID = -8960853184671041415L;

	/**
	 * All layout and behaviour come from AbstractMainSelectionPanel.
	 */
	HMMSelectionPanel(String whatModel, String whichAction) {
		super(whatModel, whichAction);
	}

}
