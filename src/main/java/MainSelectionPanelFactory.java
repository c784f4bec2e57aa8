/*
 * Returns one selection panel per model type, created on first request and cached in a static map
 * for the rest of the program. Model commands at indexes 0 and 2 produce `HMMSelectionPanel`;
 * indexes 1 and 3 produce `NHMMSelectionPanel`.
 */
import java.util.HashMap;

public class MainSelectionPanelFactory {
	/**
	 * Created lazily on the first call; keyed by model type command.
	 */
	private static HashMap panels = null;
	static MainSelectionPanel createMainSelectionPanel(String whatModel, String whichAction){
		MainSelectionPanel panel = null;
		
		if(panels==null){
			panels = new HashMap();
		}
		// For a model already cached, `whichAction` is ignored and the panel keeps the action type
		// it was built with.
		boolean hasIt = panels.containsKey(whatModel);
		if(!hasIt){
			if(whatModel.equals(Constants.modelTypeCommands[0])){
				System.out.println("Createing HMMSelectionPanel");
				panel = new HMMSelectionPanel(whatModel, whichAction);
				panels.put(whatModel, panel);
			}
			if(whatModel.equals(Constants.modelTypeCommands[1])){
				System.out.println("Createing NHMMSelectionPanel");
				panel = new NHMMSelectionPanel(whatModel, whichAction);
				panels.put(whatModel, panel);
			}
			if(whatModel.equals(Constants.modelTypeCommands[2])){
				System.out.println("Createing HMMSelectionPanel");
				panel = new HMMSelectionPanel(whatModel, whichAction);
				panels.put(whatModel, panel);
			}
			if(whatModel.equals(Constants.modelTypeCommands[3])){
				System.out.println("Createing NHMMSelectionPanel");
				panel = new NHMMSelectionPanel(whatModel, whichAction);
				panels.put(whatModel, panel);
			}
		}else {
			panel = (MainSelectionPanel)panels.get(whatModel);
		}
		// Null when `whatModel` matches none of the four model commands; nothing is cached in that
		// case.
		return panel;
	}
}
