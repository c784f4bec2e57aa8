/*
 * Extends the main selection panel with the two extra inputs a non-homogeneous model needs: a
 * predictor input file and a number of predictors. Both fields are built on row 2 of the inherited
 * panels p1 and p2 by createFirstPanel and createSecondPanel. saveBasicOptionsToAlgorithmParams
 * copies them into the shared AlgorithmParams singleton, and updateSelections refills them from
 * it. The fillOutputStream methods add predictor and sequence settings after the parent's output.
 * They read the two fields directly, so both panels must be built before either writer runs.
 */
import guibasic.FileChooserActionListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class NHMMSelectionPanel extends AbstractMainSelectionPanel
{
    private static final long serialVersionUID = 2250097841053559723L;
    /**
     * Holds the predictor input file path; it stays null until createFirstPanel runs.
     */
    JTextField input2;
    /**
     * Holds the predictor count as typed. The text is written unparsed into two output keys, and
     * the field stays null until createSecondPanel runs.
     */
    JTextField no_predictor;

    NHMMSelectionPanel(String whatModel, String whichAction)
    {
        super(whatModel, whichAction);
    }


    public void createFirstPanel(GridBagLayout layout,
            GridBagConstraints c, AlgorithmParams ap)
    {
        super.createFirstPanel(layout,c, ap);
        // All three controls share row 2 of p1; the text field spans columns 1 and 2, so the
        // Browse button sits in column 3.
        int row = 2;
        JLabel inputpredictorName = new JLabel("Predictor Input File:",
                SwingConstants.LEFT);
        input2 = new JTextField();
        JButton browse2 = new JButton("Browse");

        input2.setHorizontalAlignment(SwingConstants.LEFT);
        input2.setCaretPosition(0);
        input2.setText(ap.getValue("inputFile2"));
        input2.setMinimumSize(new Dimension(200,30));
        input2.setPreferredSize(new Dimension(200,30));


        c.gridwidth = 1;
        c.gridx = 0;
        c.gridy = row;
        p1.add(inputpredictorName,c);


        c.gridwidth = 2;
        c.gridx = 1;
        c.gridy = row;
        p1.add(input2,c);

        c.gridwidth = 1;
        c.gridx = 3;
        c.gridy = row;
        p1.add(browse2,c);

        browse2.addActionListener(new FileChooserActionListener(input2,
                "Select",false, ap.getValue("outDir")));
    }

    public void createSecondPanel(GridBagLayout layout, GridBagConstraints c, AlgorithmParams ap)
    {
        super.createSecondPanel(layout,c, ap);
        JLabel no_predictorL = new JLabel("No. of Predictors:",
                SwingConstants.LEFT);
        // Starts from the stored no_predictor value; only a minimum size is set here, unlike the
        // file field, which also gets a preferred size.
        no_predictor = new JTextField(ap.getValue("no_predictor"));
        no_predictor.setMinimumSize(new Dimension(50,30));

        c.gridx = 0;
        c.gridy = 2;
        p2.add(no_predictorL,c);

        c.gridx = 1;
        c.gridy = 2;
        p2.add(no_predictor,c);
    }

    public void saveBasicOptionsToAlgorithmParams()
    {
        super.saveBasicOptionsToAlgorithmParams();
        AlgorithmParams ap = AlgorithmParams.getInstance();

        // Both values are stored as raw text; nothing here checks that the count is numeric or
        // that the file exists.
        ap.changeValue("no_predictor",no_predictor.getText());
        ap.changeValue("inputFile2",input2.getText());

    }

    public void fillOutputStreamV2(DataOutputStream out) throws IOException
    {
        super.fillOutputStreamV2(out);
        AlgorithmParams ap = AlgorithmParams.getInstance();
        String os = System.getProperty("os.name");
        String noPredictor = no_predictor.getText();
        String inputFile2 = input2.getText();

        out.writeBytes("# Number of real input component\n");
        // A dist_type1 of bernoulli marks the inputs as discrete, and any other value marks them
        // as real; the same count is then repeated as input_dimensionality.
        if(ap.getValue("dist_type1").equals("bernoulli"))
            out.writeBytes("num_discrete_input_components "+noPredictor+"\n\n");
        else
            out.writeBytes("num_real_input_components "+noPredictor+"\n\n");

        out.writeBytes("# Number of predictor\n");
        out.writeBytes("input_dimensionality "+noPredictor+"\n\n");

        out.writeBytes("# Input filename\n");
        // The path is wrapped in double quotes only when os.name starts with Windows; on other
        // systems it is written bare.
        if(os.startsWith("Windows")) out.writeBytes("input_filename \""+inputFile2+"\"\n\n");
        else out.writeBytes("input_filename "+inputFile2+"\n\n");

        out.writeBytes("# Number of input data sequences\n");
        // Sequence count and length come from no_partial_year and len_seq already held in
        // AlgorithmParams, not from this panel's fields.
        out.writeBytes("num_input_sequences "+ap.getValue("no_partial_year")+"\n\n");

        out.writeBytes("# Length of input sequence\n");
        out.writeBytes("input_sequence_length "+ap.getValue("len_seq")+"\n\n");

        out.writeBytes("# xval_type\n");
        // Cross-validation is always written as none, whatever else is selected.
        out.writeBytes("xval_type none\n\n");

    }

    public void fillOutputStreamV1(DataOutputStream out) throws IOException
    {
        // Writes exactly the same lines as fillOutputStreamV2, placed after the parent's V1 output
        // instead of its V2 output.
        super.fillOutputStreamV1(out);
        AlgorithmParams ap = AlgorithmParams.getInstance();
        String os = System.getProperty("os.name");
        String noPredictor = no_predictor.getText();
        String inputFile2 = input2.getText();

        out.writeBytes("# Number of real input component\n");
        if(ap.getValue("dist_type1").equals("bernoulli"))
            out.writeBytes("num_discrete_input_components "+noPredictor+"\n\n");
        else
            out.writeBytes("num_real_input_components "+noPredictor+"\n\n");

        out.writeBytes("# Number of predictor\n");
        out.writeBytes("input_dimensionality "+noPredictor+"\n\n");

        out.writeBytes("# Input filename\n");
        if(os.startsWith("Windows")) out.writeBytes("input_filename \""+inputFile2+"\"\n\n");
        else out.writeBytes("input_filename "+inputFile2+"\n\n");

        out.writeBytes("# Number of input data sequences\n");
        out.writeBytes("num_input_sequences "+ap.getValue("no_partial_year")+"\n\n");

        out.writeBytes("# Length of input sequence\n");
        out.writeBytes("input_sequence_length "+ap.getValue("len_seq")+"\n\n");

        out.writeBytes("# xval_type\n");
        out.writeBytes("xval_type none\n\n");

    }
    public void updateSelections() {
		super.updateSelections();
	
		AlgorithmParams ap = AlgorithmParams.getInstance();
		// The null checks let this run before the panels have created the fields; in that case the
		// create methods later fill them from the same keys.
		if (input2 != null) {
			input2.setText(ap.getValue("inputFile2"));
		}

		if (no_predictor != null) {
			no_predictor.setText(ap.getValue("no_predictor"));
		}

	}

}
