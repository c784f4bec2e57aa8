import guibasic.StringUtil;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Reader of a chow-liu run's output. After each "# State #" header come one "probability<TAB>mean
 * amount" line per station and one "station<TAB>station<TAB>mutual information" line per edge of
 * that state's Chow-Liu tree.
 */
public class ChowLiuOutput extends OutputData {
	// one Vector of double[] rows per state
	private Vector stations = new Vector();
	/**
	 * Tree edges, in the same form as stations.
	 */
	private Vector edges = new Vector();

	ChowLiuOutput(String fileName) {
		super(fileName);
		for (int i = 0; i < lines.size(); i++) {
			String s = (String) lines.elementAt(i);
			// Each header starts a new state. Data rows before the first header are dropped by the
			// size check below.
			if (s.startsWith("# State #")) {
				stations.add(new Vector());
				edges.add(new Vector());
			} else if (!s.startsWith("#") && stations.size() > 0) {
				Vector tokens = StringUtil.getStrings(s, "\t");
				double[] row = new double[tokens.size()];
				for (int j = 0; j < row.length; j++)
					row[j] = Double.parseDouble((String) tokens.elementAt(j));
				// Rows are routed by width: two values make a station row, and any other width
				// counts as an edge row.
				Vector target = (Vector) (row.length == 2 ? stations : edges).lastElement();
				target.add(row);
			}
		}
	}

	public boolean isChowLiu() {
		return true;
	}

	public double[][] getStationStatesProbabilities() {
		return stationColumn(0);
	}

	public double[][] getRainfallAmount() {
		return stationColumn(1);
	}

	/**
	 * Returns one row per state. Column 0 is the probability and column 1 the mean amount.
	 */
	private double[][] stationColumn(int column) {
		double[][] d = new double[stations.size()][];
		for (int k = 0; k < d.length; k++) {
			Vector rows = (Vector) stations.elementAt(k);
			d[k] = new double[rows.size()];
			for (int j = 0; j < d[k].length; j++)
				d[k][j] = ((double[]) rows.elementAt(j))[column];
		}
		return d;
	}

	/**
	 * The tree edges of a state (from 0), each {station, station, mutual information}, stations
	 * numbered from 1.
	 */
	public double[][] getTreeEdges(int state) {
		// A state outside 0..states-1 throws ArrayIndexOutOfBoundsException.
		return (double[][]) ((Vector) edges.elementAt(state)).toArray(new double[0][]);
	}

	public void saveCLTreeData(String fileName) {
		try {
			PrintWriter out = new PrintWriter(new FileWriter(fileName));
			out.print("State\tStation\tStation\tMutual Information\n");
			for (int k = 0; k < edges.size(); k++) {
				double[][] e = getTreeEdges(k);
				for (int j = 0; j < e.length; j++)
					out.print((k + 1) + "\t" + (int) e[j][0] + "\t" + (int) e[j][1] + "\t" + e[j][2] + "\n");
			}
			out.close();
		} catch (IOException e) {
			// Only a failure to open the file reaches here; PrintWriter does not throw on later
			// write errors.
			e.printStackTrace();
		}
	}
}
