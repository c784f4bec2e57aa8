import guibasic.StringUtil;

import java.util.Vector;

/** For the display of the best state sequence for the Viterbi algorithm.
 * 
 * 
 */
public class ViterbiOutputData extends OutputData {

	ViterbiOutputData(String fileName) {
		super(fileName);
	}

	public int[][] getData() {
		int[][] data = null;
		int totalLines = lines.size();

		AlgorithmParams ap = AlgorithmParams.getInstance();
		// The matrix is sized from the current parameters, not from the file: len_seq columns and
		// no_partial_year rows.
		int numSeq = Integer.parseInt(ap.getValue("len_seq"));
		int numPyrs = Integer.parseInt(ap
				.getValue("no_partial_year"));

		Vector tmp;
		data = new int[numPyrs][numSeq];
		
		//we can have headers so only rows with numSeq values are kept
		int idx = 0;
		for (int i = 0; i < totalLines; i++) {
			String str = (String) lines.elementAt(i);
			tmp = StringUtil.getStrings(str, " ");
			int si = tmp.size();
			// Only lines with exactly len_seq space-separated values count as data; headers and
			// other lines are skipped.
			if (si == numSeq && idx < numPyrs) //we have a good row
			{
				for (int j = 0; j < si; j++) {
					data[idx][j] = Integer
							.parseInt((String) tmp.elementAt(j));
				}
				// Rows past no_partial_year are left out.
				idx++;
			}
		}

		return data;
	}
	
	@Override
	public double[][] getStationStatesProbabilities(){
		return null;
	}
	
	@Override
	public double[][] getRainfallAmount() {
		return null;
	}


	/**
	 * Valid means the file produced at least one line, regardless of its content.
	 */
	@Override
	public boolean isValid() {
		if (lines.size() == 0)
			return false;
		return true;
	}
}
