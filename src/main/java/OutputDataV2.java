import guibasic.StringUtil;

import java.util.Vector;

/**
 * Reader of the output of a 2.0 parameter file. Only delta-gamma differs from OutputData: each
 * station block has 2+no_per_dist lines, as for delta-exponential, and each wet component has a
 * "shape<TAB>rate" line, so components beyond one are read too.
 */
public class OutputDataV2 extends OutputData {

	OutputDataV2(String fileName) {
		super(fileName);
	}

	public double[][] getRainfallAmountDeltaGamma() {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// All sizes come from AlgorithmParams, not from the file, so they must match the run that
		// wrote it. More headers than states throws ArrayIndexOutOfBoundsException.
		int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));
		int numStations = Integer.parseInt(ap.getValue("no_stations"));
		int numComps = Integer.parseInt(ap.getValue("no_per_dist"));
		double[][] amount = new double[numStates][numStations];

		int sNo = 0;
		for (int i = 0; i < lines.size(); i++) {
			if (!((String) lines.elementAt(i)).startsWith("# State #"))
				continue;
			for (int j = 0; j < numStations; j++) {
				// station header, weights (token 0 is no rain), a comment, then one line per component
				int block = i + 1 + j * (2 + numComps);
				Vector weights = StringUtil.getStrings((String) lines.elementAt(block + 1), "\t");
				double sum = 0.0;
				// Only the wet components 1..numComps-1 are summed. With numComps 1 both loops are
				// empty and the mean is 0.
				for (int m = 1; m < numComps; m++)
					sum += Double.parseDouble((String) weights.elementAt(m));
				double mean = 0.0;
				for (int m = 1; m < numComps; m++) {
					Vector shapeRate = StringUtil.getStrings((String) lines.elementAt(block + 2 + m), "\t");
					// The weights are renormalised over the wet components, and a gamma
					// component's mean is shape/rate. For example, weights 0.5, 0.3, 0.2 with
					// (2,1) and (1,2) give 0.6*2 + 0.4*0.5 = 1.4. Wet weights summing to 0 give
					// NaN.
					double pmix = Double.parseDouble((String) weights.elementAt(m)) / sum;
					mean += pmix * Double.parseDouble((String) shapeRate.elementAt(0))
							/ Double.parseDouble((String) shapeRate.elementAt(1));
				}
				amount[sNo][j] = mean;
			}
			sNo++;
		}
		return amount;
	}
}
