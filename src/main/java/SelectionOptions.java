/** This capture the state of the algorithm param before the Selection Option window comes up.
 * 
 *
 */
public class SelectionOptions {
	public String inputFiles[];
	public String outDir;
	public String no_stations;
	public String dist_type1;
	public String dist_type2;
	public String no_per_dist;
	public String no_partial_year;
	public String len_seq;
	public String no_predictor;
	public String no_seq_cross;
	public String em_precision;
	public String no_restarts;
	public String num_simulations;
	public String min_no_hidden_states;
	public String seed;

	/**
	 * Copies the current parameter values so they can be restored or compared after the options
	 * window changes them. The constructor never fills no_seq_cross or min_no_hidden_states, which
	 * stay null.
	 */
	SelectionOptions() {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		inputFiles = new String[2];
		inputFiles[0] = ap.getValue("inputFile1");
		inputFiles[1] = ap.getValue("inputFile2");
		outDir = ap.getValue("outDir");
		no_stations = ap.getValue("no_stations");
		dist_type1 = ap.getValue("dist_type1");
		dist_type2 = ap.getValue("dist_type2");
		no_per_dist = ap.getValue("no_per_dist");
		no_partial_year = ap.getValue("no_partial_year");
		len_seq = ap.getValue("len_seq");
		no_predictor = ap.getValue("no_predictor");
		em_precision = ap.getValue("em_precision");
		no_restarts = ap.getValue("no_restarts");
		num_simulations = ap.getValue("num_simulations");
		seed = ap.getValue("seed");
	}

}
