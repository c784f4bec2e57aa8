/*
 * Builds one shared window for editing the advanced options kept in AlgorithmParams: two rainfall
 * distribution combo boxes, components per station, restarts, EM precision and a hidden
 * parameter-file version box. Widgets start from the stored values. Combo box changes go straight
 * to AlgorithmParams through AlgorithmParamsListener. Text fields are written back only by
 * saveAdvancedOptions, which runs when the window is closed, iconified or deactivated.
 * updateSelections copies stored values back into the widgets and retitles the window when the
 * model or action type changes.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/* Advanced Options Window section */
public class AdvancedOptionWindow extends JFrame{

	//members
	private static final long serialVersionUID = 6424888143242898541L;
	JPanel p;
	JComboBox dist_type1,dist_type2,algVersion;
	JTextField no_per_dist,no_seq_cross,no_restarts,em_precision;
	JLabel no_restartsL,em_precisionL;
	/**
	 * One constraints object is reused for every cell; GridBagLayout copies it on each add, so
	 * later changes do not move components already added.
	 */
	GridBagConstraints c;

	
	/* singleton design pattern */
	private static AdvancedOptionWindow mySingle = null;
	/**
	 * Builds and shows the window on the first call only; later calls ignore model and action and
	 * return the existing window, whose title updateSelections keeps current.
	 */
	public static AdvancedOptionWindow getInstance(String model,String action)
	{
		if (mySingle == null)
		{
			mySingle = new AdvancedOptionWindow(model,action);
		}
		return mySingle;
	}
	
	
	private AdvancedOptionWindow(String model,String action_type)
	{
		Container content = getContentPane();
		
		p = new JPanel();
		p.setBackground(Color.WHITE);
		p.setPreferredSize(new Dimension(550, 200));
		//create a titled border for each advanced option window
		p.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(model+" "+action_type+" Advanced Options"),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));	
		
		AlgorithmParams ap = AlgorithmParams.getInstance();
		
		/* distribution type */
		JLabel dist_typeL = new JLabel("Rainfall Distribution Type:",SwingConstants.LEFT);
		
		String [] types = {"bernoulli","delta-exponential","delta-gamma"};
		
		
		dist_type1 = new JComboBox(types);
		dist_type1.setBackground(Color.WHITE);
		// Preselects the stored dist_type1; for example, the default delta-exponential picks index
		// 1 of types.
		setType(types, dist_type1);
		
		//add action listener for this new one
		dist_type1.addActionListener(new AlgorithmParamsListener());
		dist_type1.setName("dist_type1");
				
		
		
		String [] types2 = {"independent","chow-liu"};
		
		dist_type2 = new JComboBox(types2);
		dist_type2.setBackground(Color.WHITE);
		setType(types2, dist_type2);
		//add action listener for this new one
		
		dist_type2.setName("dist_type2");
		
		dist_type2.addActionListener(new AlgorithmParamsListener());
		
		/* no of components in rainfall distribution */		
		JLabel no_per_distL = new JLabel("No. of Components in Rainfall Distribution per Station:",SwingConstants.LEFT);
		
		
		// Starts from the stored value; edits reach AlgorithmParams only when saveAdvancedOptions
		// runs.
		no_per_dist = new JTextField(ap.getValue("no_per_dist"));
		no_per_dist.setPreferredSize(new Dimension(100,25));
		no_per_dist.setMinimumSize(new Dimension(100,25));
		no_per_dist.setName("no_per_dist");
		// Registered with AlgorithmParams, so fireEvent hands this wrapper every ParamEvent raised
		// by setValue.
		AlgorithmParams.getInstance().addListener(new ParamEventListener(no_per_dist));
		
		no_restartsL = new JLabel("No. of Restarts:",SwingConstants.LEFT);
		no_restarts = new JTextField(ap.getValue("no_restarts"));
		
		
		
		em_precisionL = new JLabel("EM precision:",SwingConstants.LEFT);
		em_precision = new JTextField(ap.getValue("em_precision"));
		em_precision.setName("em_precision");
		AlgorithmParams.getInstance().addListener(new ParamEventListener(em_precision));
		
		
		JLabel version = new JLabel("Parameter file version:",SwingConstants.LEFT);
		
		String [] versions = {"2.0","1.0"};
			
		algVersion = new JComboBox(versions);
		algVersion.setBackground(Color.WHITE);
		setType(versions, algVersion);
		algVersion.setName("algVersion");
		
		//hide them
		algVersion.setVisible(false);
		// Though hidden, the version box's selection is still stored as param_version by
		// saveAdvancedOptions.
		version.setVisible(false);
		
		
		
		GridBagLayout gb = new GridBagLayout();
		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.PAGE_START;
		c.fill = GridBagConstraints.BOTH;
		c.ipadx = 10;
		c.ipady = 10;
	
		p.setLayout(gb);
		
		// The grid has three columns: row 0 holds the label, dist_type2 and dist_type1 side by
		// side; rows 1 to 4 each put a label across columns 0 and 1 and its field in column 2.
		int rowNo = 0;
		c.gridx = 0; c.gridy = rowNo;
		p.add(dist_typeL, c);
		
		c.gridx = 1; c.gridy = rowNo;
		p.add(dist_type2,c);
		
		c.gridx = 2; c.gridy = rowNo;
		p.add(dist_type1,c);
		
		
		rowNo++;
		c.gridx = 0; c.gridy = rowNo;
		c.gridwidth = 2;
		p.add(no_per_distL, c);
		// Reset because c is shared; without it the field would also span two columns.
		c.gridwidth = 1;
		c.gridx = 2; c.gridy = rowNo;
		p.add(no_per_dist,c);
		
		
		rowNo++;
		c.gridx = 0; c.gridy = rowNo;
		c.gridwidth = 2;
		p.add(no_restartsL, c);
		c.gridwidth = 1;
		c.gridx = 2; c.gridy = rowNo;
		p.add(no_restarts,c);
		
		rowNo++;
		c.gridx = 0; c.gridy = rowNo;
		c.gridwidth = 2;
		p.add(em_precisionL, c);
		c.gridwidth = 1;
		c.gridx = 2; c.gridy = rowNo;
		p.add(em_precision,c);
		
		rowNo++;
		c.gridx = 0; c.gridy = rowNo;
		c.gridwidth = 2;
		p.add(version, c);
		c.gridwidth = 1;
		c.gridx = 2; c.gridy = rowNo;
		p.add(algVersion,c);
		
		rowNo++;
		//restarts and precision are only shown for the first action command
		if (action_type.equals(Constants.actionCommands[0]))
		{
			// For the first action command these controls stay shown; for any other they are
			// hidden, and updateSelections toggles the same four later.
			no_restartsL.setEnabled(true);
			no_restarts.setEnabled(true);
			em_precisionL.setEnabled(true);
			em_precision.setEnabled(true);
		}
		else 
		{
			no_restartsL.setVisible(false);
			no_restarts.setVisible(false);
			em_precisionL.setVisible(false);
			em_precision.setVisible(false);
		}
		
		//add it to listener list
		AlgorithmParams.getInstance().addListener(new ParamEventListener(this));
		
		
		content.add(p,BorderLayout.PAGE_START);
		this.setBackground(Color.WHITE);
		this.setSize(new Dimension(500,600));
		this.setTitle(model+" "+action_type+" Advanced Options");
		
		//save options when the window is closed, iconified or deactivated
		this.addWindowListener( new WindowListener()
		{
		
			public void windowOpened(WindowEvent event)
			{
				//should do nothing now
			}
			public void windowClosing(WindowEvent event)
			{
				//should do nothing now
				
			}
			public void windowClosed(WindowEvent event)
			{
				saveAdvancedOptions();
				
			}
			public void windowIconified(WindowEvent event)
			{
				saveAdvancedOptions();
			}
			public void windowDeiconified(WindowEvent event)
			{	
				//should do nothing now

			}
			public void windowActivated(WindowEvent event)
			{
				//should do nothing now
			}
			public void windowDeactivated(WindowEvent event)
			{
				saveAdvancedOptions();
			}
			
		});
		
		pack();
		this.setVisible(true);
	}
	
	//save advanced option file
	public void saveAdvancedOptions()
	{
				// Each distribution and count value is compared with AlgorithmParams before being
				// stored, so finished ends false when dist_type1, dist_type2, no_per_dist or
				// no_restarts changed; em_precision and param_version never affect it.
				AlgorithmParams ap = AlgorithmParams.getInstance();	
				
				//save selection
				String curDistType1 = dist_type1.getSelectedItem().toString();
				String curDistType2 = dist_type2.getSelectedItem().toString();
				
				boolean finished = true;
				//maintain a state of distribution type consistency			
				if (!ap.getValue("dist_type1").equals(curDistType1) ) {
				finished = false;
					
				}
					
				if (!ap.getValue("dist_type2").equals(curDistType2) ){
					finished = false;
					
				}

				// Stored only after both comparisons above; storing first would make them always
				// equal.
				ap.setValue("dist_type1",curDistType1);
				ap.setValue("dist_type2",curDistType2);
				
				//max precision is 5e-03 for delta-gamma distribution; a precision that is no number is
				//not capped, and the save goes on
				double precisionValue = 5e-03;
				try {
					precisionValue = Double.parseDouble(em_precision.getText());
				} catch (NumberFormatException e) {
				}
				// Example: delta-gamma with text 5e-05 parses to 0.00005, below 0.005, so the user
				// is told and the text becomes 5e-03 before it is stored.
				if (curDistType1.equals("delta-gamma") && precisionValue<5e-03)
				{
					JOptionPane.showMessageDialog(null,"Precision is too high, set to maximun precision 5e-03 for 'delta-gamma' option.","Error",  JOptionPane.INFORMATION_MESSAGE,null);
					em_precision.setText("5e-03");
				}
				//check consistency again
				if (!ap.getValue("no_per_dist").equals(no_per_dist.getText())) {
				finished = false;
					
				}
				
				if (!ap.getValue("no_restarts").equals(no_restarts.getText())) {
					finished = false;
					
				}
				
				// Each setValue refreshes every field from AlgorithmParams, so the texts are read first.
				String precision = em_precision.getText();
				String perDist = no_per_dist.getText();
				String restarts = no_restarts.getText();
				ap.setValue("em_precision", precision);
				ap.setValue("no_per_dist", perDist);
				ap.setValue("no_restarts", restarts);
				// changeValue stores the version without firing a ParamEvent.
				ap.changeValue("param_version", algVersion.getSelectedItem().toString());
				
				if (!finished)
				{
					// setValue fires for launch_finish even when it already holds false, so
					// listeners hear of every save that changed something.
					ap.setValue("launch_finish", "false");
				}
				
				return;				
	}
	
	/**
	 * Selects in box the first entry equal to the stored dist_type2, dist_type1 or param_version,
	 * testing those three for each entry in turn; a param_version match selects that index in
	 * algVersion. With no match the box keeps its first item; for example, stored version 2.0
	 * picks index 0.
	 */
	void setType(String [] entries,JComboBox box)
	{
		AlgorithmParams ap = AlgorithmParams.getInstance();
		
		int size = entries.length;
		for (int i=0;i<size;i++)
		{
			if (ap.getValue("dist_type2").equals(entries[i]))
			{
				box.setSelectedIndex(i);
				break;
				}
			
			if (ap.getValue("dist_type1").equals(entries[i]) )
			{
				box.setSelectedIndex(i);
				break;
			}
			
			if (ap.getValue("param_version").equals(entries[i]) )
			{
				algVersion.setSelectedIndex(i);
				break;
			}
					
		}
	}
	
	//for advanced options , update selections
	public void updateSelections(String whatParam,String value)
	{
		// Titles combine value with the other stored type; after that, whatever whatParam is, the
		// stored dist types and field texts are always copied back into the widgets.
		AlgorithmParams ap = AlgorithmParams.getInstance();
		
		if (whatParam.equals("action_type"))
		{			
			//set title
			p.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(ap.getValue("model_type")+" "+value+" Advanced Options"),
					BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			this.setTitle(ap.getValue("model_type")+" "+value+" Advanced Options");	
			
			if (value.equals(Constants.actionCommands[0])) {
				no_restartsL.setVisible(true);
				no_restarts.setVisible(true);
				em_precisionL.setVisible(true);
				em_precision.setVisible(true);				
			}
			else {
				no_restartsL.setVisible(false);
				no_restarts.setVisible(false);				
				em_precisionL.setVisible(false);				
				em_precision.setVisible(false);
			}
			
		}
		
		if (whatParam.equals("model_type"))
		{
			//set title
			p.setBorder(BorderFactory.createCompoundBorder(
					BorderFactory.createTitledBorder(value+" "+ap.getValue("action_type")+" Advanced Options"),
					BorderFactory.createEmptyBorder(10, 10, 10, 10)));
			this.setTitle(value+" "+ap.getValue("action_type")+" Advanced Options");			
		}
		
		
		
		/* set combo box state for advanced options panel */
		dist_type1.setSelectedItem(ap.getValue("dist_type1"));
		// Each setSelectedItem fires comboBoxChanged into AlgorithmParamsListener, which re-stores
		// the same value, and setValue ignores that.
		dist_type2.setSelectedItem(ap.getValue("dist_type2"));
				
		if (no_per_dist != null)
		{
			no_per_dist.setText(ap.getValue("no_per_dist"));
		}

		
		if (no_seq_cross != null)
		{
			
			no_seq_cross.setText(ap.getValue("no_seq_cross"));
		}

		
		if (no_restarts != null)
		{
			no_restarts.setText(ap.getValue("no_restarts"));
		}
		
		if (em_precision != null)
		{
			em_precision.setText(ap.getValue("em_precision"));
		}
		
		
		return;
	}
	
	
}
