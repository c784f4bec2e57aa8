import guibasic.Display;
import guibasic.MousePopupMenuListener;
import guibasic.WindowCloseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/** Window that shows the station info in a table. When editable, one just needs to
 * edit the data in the JTable and hit save.
 *
 *
 */
public class StationInfoWindow extends JFrame implements Display {
	private static final long serialVersionUID = 1L;
	JPanel panel;
	JButton saveB, addR, removeR, close;
	JTable table;
	JMenuItem menuItem;
	StationInfo stations;

	public StationInfoWindow(StationInfo stationInfo, JMenuItem menuItemIn,
			boolean editable, String fileName) {
		super();

		// The title shows whether the table can be edited and which file it came from.
		if (editable)
			setTitle("Edit Station Info (" + fileName + ")");
		else
			setTitle("Sample Station Info (" + fileName + ")");

		int w = 800;
		int h = 200;
		stations = stationInfo;
		menuItem = menuItemIn;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(w, h);
		// Centres the window horizontally, 20 pixels from the top of the screen.
		setLocation((screenSize.width - w) / 2, 20);

		/*******************************************
		 * Buttons **********************************
		 * *********************************
		 */
		JPanel buttonPanel = new JPanel();

		buttonPanel.setPreferredSize(new Dimension(600, 50));
		buttonPanel.setMinimumSize(new Dimension(600, 50));
		buttonPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createEtchedBorder(), BorderFactory
				.createEmptyBorder(10, 10, 10, 10)));
		buttonPanel.setBackground(Color.WHITE);

		saveB = new JButton("Save");
		saveB.setPreferredSize(new Dimension(100, 25));
		buttonPanel.add(saveB);
		saveB.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveParameters(fileName);
			}
		});

		addR = new JButton("Add a row");
		addR.setPreferredSize(new Dimension(130, 25));
		buttonPanel.add(addR);
		addR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel m = (DefaultTableModel) table.getModel();

				// An empty Vector makes a row of blank cells that the user fills in.
				m.addRow(new Vector()); // add a vector to create a row.
			}
		});

		removeR = new JButton("Remove row(s)");
		removeR.setPreferredSize(new Dimension(130, 25));
		buttonPanel.add(removeR);
		removeR.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DefaultTableModel model = (DefaultTableModel) table.getModel();
				// Only the first selected row is removed, even when several are selected.
				int rowNo = table.getSelectedRow();
				if (rowNo != -1)
					model.removeRow(rowNo);
			}
		});

		close = new JButton("Close");
		close.setPreferredSize(new Dimension(100, 25));
		buttonPanel.add(close);
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Close always saves first, so closing writes whatever is in the table; a failed
				// save keeps the window open.
				if (saveParameters(fileName)) // first save the param then close.
					setVisible(false);
			}
		});

		// A read-only window disables every button, including Close, so it can be shut only
		// through the window frame.
		if (editable == false) {
			saveB.setEnabled(false);
			addR.setEnabled(false);
			removeR.setEnabled(false);
			close.setEnabled(false);
		}

		buttonPanel.setVisible(true);
		buttonPanel.revalidate();

		int ts = stations.getTotalStations();
		String[] titles = { "Station No", "Longitude (degrees)",
				"Latitude (degrees)" };

		Object[][] rowData = null;
		DefaultTableModel dm = null;
		// With no stations loaded, the table starts as 50 empty rows for entry.
		if (ts != 0) {
			rowData = new Object[ts][titles.length];
			for (int i = 0; i < ts; i++) {
				rowData[i][0] = Integer.toString(i + 1);
				rowData[i][1] = Double.toString(stations.getStationLon(i + 1));
				rowData[i][2] = Double.toString(stations.getStationLat(i + 1));
			}
			dm = new DefaultTableModel(rowData, titles);
		} else {
			dm = new DefaultTableModel(titles, 50);
		}

		table = new JTable(dm);

		table.setVisible(true);
		table.setEnabled(editable);
		// commit a pending cell edit when the table loses focus
		if (editable)
			table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		JScrollPane tablePanel = new JScrollPane(table);

		tablePanel.setVisible(true);
		tablePanel.revalidate();

		// Add Listeners
		this.addWindowListener(new WindowCloseListener(menuItem));
		this.addMouseListener(new MousePopupMenuListener());

		BorderLayout bl = new BorderLayout();
		panel = new JPanel(bl);
		panel.add(tablePanel, BorderLayout.PAGE_START);
		panel.add(buttonPanel, BorderLayout.PAGE_END);
		getContentPane().add(panel, BorderLayout.CENTER);

		pack();

		setVisible(true);

	}

	/** return the width of the drawing area (not the whole window)
	 * 
	 * @return
	 */
	public int getDrawingWidth() {
		return panel.getWidth();
	}

	/** return the height of the drawing area (not the whole window)
	 * 
	 * @return
	 */
	public int getDrawingHeight() {
		return panel.getHeight();
	}

	public void draw(Graphics2D g) {
		panel.paint(g);
	}
	
	/** when either the save or close is called, we need to save the 
	 * value in the table to the stationsInfo.txt
	 * 
	 * @param fileName
	 * @return false when the file could not be written; the error is shown
	 */
	public boolean saveParameters(String fileName) {
		// Any other file name is replaced by stationsInfo.txt in the output directory, so sample
		// files are never overwritten.
		if (fileName.endsWith("stationsInfo.txt") == false) {
			AlgorithmParams ap = AlgorithmParams.getInstance();
			String out = ap.getValue("outDir");
			fileName = out + System.getProperty("file.separator")
					+ "stationsInfo.txt";
		}

		System.out.println("Save to File " + fileName);
		// The file is rewritten from scratch; writeBytes keeps only the low byte of each
		// character.
		try (DataOutputStream out = new DataOutputStream(
				new BufferedOutputStream(new FileOutputStream(fileName)))) {
			DefaultTableModel data = (DefaultTableModel) table.getModel();
			int totCols = table.getColumnCount();
			int totRows = table.getRowCount();

			for (int i = 0; i < totRows; i++) {
				for (int j = 0; j < totCols; j++) {
					Object o = data.getValueAt(i, j);
					// Empty cells are skipped along with their tab, so a row with a blank cell has
					// fewer fields and is dropped when read back by StationInfo.
					if (o != null) {
						String s = o.toString();
						if (j != totCols - 1)
							out.writeBytes(s + "\t");
						else
							out.writeBytes(s);
					}
				}
				// Every row ends with a newline, including rows that are entirely empty.
				out.writeBytes("\n");
			}
		} catch (EOFException e) {
			System.err.println("End of stream\n");
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE, null);
			return false;
		}
		return true;
	}



}
