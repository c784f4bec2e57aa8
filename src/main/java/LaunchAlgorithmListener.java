import guibasic.LaunchExternalProgramUtil;
import guibasic.MyProgressMonitor;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class LaunchAlgorithmListener implements ActionListener {
	Object owner; // the owning selection panel
	MyProgressMonitor pm = null;
	LaunchAlgorithmListener(Object owner){
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		final JButton button = (JButton)e.getSource();
		
		String sep = System.getProperty("file.separator");  // OS
		final String cDir = System.getProperty("mvnhmm.gui.home").toString() + sep + "c++" ;   // install location from system property
		final String os = System.getProperty("os.name"); // check if it's windows or mac os
		if(button==null)
			return;
		// The button stays disabled with a wait cursor until the run ends. Every exit path below
		// restores both.
		button.setEnabled(false);
		((JPanel)owner).setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		AbstractMainSelectionPanel panel = (AbstractMainSelectionPanel)owner;
		if(panel!=null){
			try {
				// Parameters are written before launch so the program reads current values. On
				// IOException nothing is launched.
				panel.saveToParameterFiles();
			} catch (IOException e1) {
				JOptionPane.showMessageDialog(null, e1.getMessage(), "Error", JOptionPane.INFORMATION_MESSAGE, null);
				// unlock some components
				button.setEnabled(true);
				((JPanel)owner).setCursor(null);
				if(pm!=null){
					pm.setVisible(false);
				}
				return;
			}			
		}


		final Thread worker = new Thread(){
			@Override
			public void run(){
				String cmd = "mvnhmm"; // it will be used for Mac OS or non-windows for now
				String quote =" ";
				String seed = " ";
				// On Windows the quote opens before the directory and closes after the executable,
				// e.g. "<home>\c++ mvnhmm.exe" "<params>". Elsewhere the quote is a space.
				if (os.startsWith("Windows")) { // Windows executable name and quoting
					cmd = "mvnhmm.exe";
					quote = "\"";
				}
				AlgorithmParams ap = AlgorithmParams.getInstance();
				// A seed of "0" adds no argument; any other seed is appended after a space.
				if(!ap.getValue("seed").equals("0")){
					seed = seed +ap.getValue("seed");
				}
				boolean good = LaunchExternalProgramUtil.launchProgram(quote+cDir,cmd+quote+" "+quote+panel.getParamFileName()+quote+seed);
				if(good){
					// set parameter change
					ap.setValue("launch_finish", "true");
					System.out.println(cmd+" finished.");
				}
				
				//safe way to modify swing button
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						button.setEnabled(true);
						((JPanel)owner).setCursor(null);
						if(pm!=null){
							pm.setVisible(false);
						}
					}
				});					
			}
		};
		// The same command is rebuilt for the progress monitor text, with a separator between
		// directory and executable. Keep it in step with the worker.
		String cmd = "mvnhmm"; // it will be used for Mac OS or non-windows for now
		String quote =" ";
		String seed = " ";
		if (os.startsWith("Windows")) { // Windows executable name and quoting
			cmd = "mvnhmm.exe";
			quote = "\"";
		}
		AlgorithmParams ap = AlgorithmParams.getInstance();
		if(!ap.getValue("seed").equals("0")){
			seed = seed +ap.getValue("seed");
		}
		// The monitor gets the worker thread and is shown before the worker starts.
		pm = new MyProgressMonitor(worker, quote+cDir+sep+cmd+quote+" "+quote+panel.getParamFileName()+quote+seed);
		pm.setVisible(true);
		worker.start();
	}
}
