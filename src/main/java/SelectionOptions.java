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
	 * window changes them. The constructor never fills no_seq_cross, min_no_hidden_states or
	 * dist_type... no_seq_cross and min_no_hidden_states stay null.
	 */
	SelectionOptions() {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		inputFiles = new String[2];
		// Input file names are copied by reference, unlike the other fields, which are wrapped in
		// new String.
		inputFiles[0] = ap.getValue("inputFile1");
		inputFiles[1] = ap.getValue("inputFile2");
		outDir = new String(ap.getValue("outDir"));
		no_stations = new String(ap.getValue("no_stations"));
		dist_type1 = new String(ap.getValue("dist_type1"));
		dist_type2 = new String(ap.getValue("dist_type2"));
		no_per_dist = new String(ap.getValue("no_per_dist"));
		no_partial_year = new String(ap.getValue("no_partial_year"));
		len_seq = new String(ap.getValue("len_seq"));
		no_predictor = new String(ap.getValue("no_predictor"));
		em_precision = new String(ap.getValue("em_precision"));
		no_restarts = new String(ap.getValue("no_restarts"));
		num_simulations = new String(ap.getValue("num_simulations"));
		seed = new String(ap.getValue("seed"));
	}

}
