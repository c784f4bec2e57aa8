/*
 * Contract for the model selection panels that the factory creates, which `HMMTool` places in the
 * main window. Each panel exposes its Swing panel, its model and action types, a refresh hook
 * called by the parameter listener, and a way to save its basic options into `AlgorithmParams`.
 */
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

public interface MainSelectionPanel {
	void createFirstPanel(GridBagLayout gbl, GridBagConstraints gbc, AlgorithmParams algoParams);
	
	void createSecondPanel(GridBagLayout gbl, GridBagConstraints gbc, AlgorithmParams algoParams);
	
	void createThirdPanel();
	
	void setActionType(String actionType);
	
	JPanel getSelectionPanel();
	
	String getModelType();
	
	String getActionType();
	
	void updateSelections(); // for the parameter listener to update children info
	
	void saveBasicOptionsToAlgorithmParams();
}
