/*
 * Tests how the selection panels turn the dialog values into parameter-file text, how they save
 * that text next to the run's output, how AlgorithmParams writes and reloads values, and how
 * StationInfo reads a station file. Each panel test sets dialog values through Dialogs, then runs
 * updateSelections on the event thread before anything is written. The keys helper reduces a
 * written stream to a "|"-joined list of its key-value lines, so a whole block compares as one
 * string.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The parameter file for mvnhmm, ~/.hmt and the station file reader. */
public class ParameterFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Dialog keys alternate with their values. The file uses other names for several of them, as
	 * BASE shows: no_partial_year 3 becomes num_data_sequences 3, and len_seq 8 becomes
	 * data_sequence_length 8.
	 */
	private static final String[] PARAMS = {"min_no_hidden_states", "3", "inputFile1", "/d/data.txt",
			"no_partial_year", "3", "len_seq", "8", "no_stations", "4", "dist_type2", "chow-liu", "no_per_dist", "2",
			"em_precision", "5e-03", "no_restarts", "10", "num_simulations", "5", "out_file_name", "/d/out.txt",
			"no_predictor", "2", "inputFile2", "/d/pred.txt", "dist_type1", "delta-gamma"};
	/**
	 * The two %s slots take the model type, then the distribution type. For example, "MIX",
	 * "delta-gamma" gives "model_type MIX" and "distribution_type delta-gamma".
	 */
	private static final String BASE = "action viterbi|model_type %s|num_states 3|data_filename /d/data.txt|"
			+ "num_data_sequences 3|data_sequence_length 8|data_dimensionality 4|distribution_type %s|"
			+ "dependence_type chow-liu|num_components 2|em_precision 5e-03|num_restarts 10|num_simulations 5|"
			+ "output_filename /d/out.txt";
	/**
	 * This begins part-way through a key. The tests put "num_real_" or "num_discrete_" in front,
	 * so the first key reads num_real_input_components or num_discrete_input_components.
	 */
	private static final String NHMM = "input_components 2|input_dimensionality 2|input_filename /d/pred.txt|"
			+ "num_input_sequences 3|input_sequence_length 8|xval_type none";

	/** The "key value" lines of the text, each after a "# comment" line and before a blank one. */
	private static String keys(AbstractMainSelectionPanel p, boolean v2) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (v2)
			p.fillOutputStreamV2(out);
		else
			p.fillOutputStreamV1(out);
		String text = bytes.toString();
		// Every block must be one "# " line, one lower-case key with a value, and one blank line.
		// Any other layout fails, and the whole text becomes the message.
		assertTrue(text, text.matches("(# [^\n]*\n[a-z_]+ [^\n]+\n\n)+"));
		// Comment lines are removed first; splitting on runs of newlines then drops the blank
		// separators. For example, "# a\nk v\n\n# b\nm w\n\n" gives "k v|m w".
		return String.join("|", text.replaceAll("#[^\n]*\n", "").split("\n+"));
	}

	@Test
	public void fillOutputStreamWritesTheBaseBlockThenTheNhmmBlock() throws Exception {
		AbstractMainSelectionPanel hmm = Dialogs.show("MIX", "viterbi");
		Dialogs.set(PARAMS);
		Dialogs.edt(hmm::updateSelections);
		assertTrue(hmm instanceof HMMSelectionPanel);
		// Only version 2 puts a param_version 2.0 line first; the version 1 text below starts
		// directly with action.
		assertEquals("param_version 2.0|" + String.format(BASE, "MIX", "delta-gamma"), keys(hmm, true));
		assertEquals(String.format(BASE, "MIX", "delta-gamma"), keys(hmm, false));

		AbstractMainSelectionPanel nhmm = Dialogs.show("NMIX", "viterbi");
		assertTrue(nhmm instanceof NHMMSelectionPanel);
		// The NHMM panel reuses the values set for the HMM one. With delta-gamma, the extra
		// block's keys start num_real_.
		assertEquals("param_version 2.0|" + String.format(BASE, "NMIX", "delta-gamma") + "|num_real_" + NHMM,
				keys(nhmm, true));
		// No updateSelections follows this set, yet the version 1 text must already show bernoulli
		// and num_discrete_.
		Dialogs.set("dist_type1", "bernoulli");
		assertEquals(String.format(BASE, "NMIX", "bernoulli") + "|num_discrete_" + NHMM, keys(nhmm, false));
	}

	@Test
	public void saveToParameterFilesWritesTheFileForTheRunAndHmt() throws Exception {
		String outDir = tmp.getRoot().getPath();
		AbstractMainSelectionPanel p = Dialogs.show("HMM", "learning");
		Dialogs.set(PARAMS);
		Dialogs.set("outDir", outDir, "param_version", "1.0");
		Dialogs.edt(p::updateSelections);
		Dialogs.edt(p::saveToParameterFiles);
		// The file name is built from the model and the action inside outDir.
		String paramFile = new File(outDir, "HMM_learning_params.txt").getPath();
		String output = new File(outDir, "HMM_learning_output.txt").getPath();
		assertEquals(paramFile, p.getParamFileName());
		// Saving replaces the out_file_name value /d/out.txt with the output file inside outDir.
		assertEquals(output, Dialogs.get("out_file_name"));
		List<String> v1 = Files.readAllLines(Paths.get(paramFile));
		assertTrue(v1.contains("output_filename " + output));
		// Index 1, because the first line of the file is its "# " comment.
		assertEquals("action learning", v1.get(1));
		// This reads and checks ~/.hmt in the real home directory of the user running the tests.
		assertTrue(Files.readAllLines(Paths.get(System.getProperty("user.home"), ".hmt")).contains("out_file_name=" + output));

		Dialogs.set("param_version", "2.0");
		Dialogs.edt(p::saveToParameterFiles);
		assertEquals("param_version 2.0", Files.readAllLines(Paths.get(paramFile)).get(1));
	}

	@Test
	public void paramsLoadAValueWithEqualsAndRefuseAMissingFile() throws Exception {
		AlgorithmParams ap = AlgorithmParams.getInstance();
		String f = new File(tmp.getRoot(), "p.hmt").getPath();
		// A value holding "=" checks that loading keeps everything after the first "=".
		Dialogs.set("inputFile1", "/x/a=b.txt");
		assertTrue(ap.saveParamsToFile(f));
		// Clearing the value proves that the assertion below reads it back from the file.
		Dialogs.set("inputFile1", "");
		assertTrue(Dialogs.call(() -> ap.loadParamsFromFile(f)));
		assertEquals("/x/a=b.txt", Dialogs.get("inputFile1"));
		// A missing file gives false rather than an exception.
		assertFalse(ap.loadParamsFromFile(f + ".missing"));
	}

	@Test
	public void stationInfoReadsTabOrSpaceLinesAndItsBounds() throws Exception {
		// The "#" header line and the one-column "4 bad" line are not counted, which leaves three
		// stations; both tab- and space-separated lines are read. Longitudes run from -40.5 to -38
		// and latitudes from -6 to -3.5.
		File f = Dialogs.write(tmp.newFile(), "# no lon lat", "1\t-40.5\t-3.5", "2 -38 -6", "3\t-39\t-4", "4 bad");
		StationInfo s = new StationInfo(f.getPath());
		assertEquals(3, s.getTotalStations());
		assertEquals(-40.5, s.getMinLongitude(), 0);
		assertEquals(-38, s.getMaxLongitude(), 0);
		assertEquals(-6, s.getMinLatitude(), 0);
		assertEquals(-3.5, s.getMaxLatitude(), 0);
		// The argument 2 selects station 2's latitude, -6; a 0-based index 2 would give -4.
		assertEquals(-6, s.getStationLat(2), 0);
	}
}
