package guibasic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

/** Lets the user pick a file or directory and writes its path into a text field.
 * 
 */
public class FileChooserActionListener implements ActionListener {
	private final JTextField field;
	private final String approveText;
	private final boolean dirsOnly;
	private final String startDir;

	/**
	 * @param field the field that receives the absolute path
	 * @param approveText the text of the approve button
	 * @param dirsOnly true to choose directories only
	 * @param startDir the directory the chooser starts in (may be null)
	 */
	public FileChooserActionListener(JTextField field, String approveText,
			boolean dirsOnly, String startDir) {
		this.field = field;
		this.approveText = approveText;
		this.dirsOnly = dirsOnly;
		this.startDir = startDir;
	}

	public void actionPerformed(ActionEvent e) {
		// A null startDir makes JFileChooser open in the user's default directory.
		JFileChooser fc = new JFileChooser(startDir);
		if (dirsOnly)
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		// The dialog is placed relative to the field. Cancelling or closing it leaves the field's
		// text unchanged.
		if (fc.showDialog(field, approveText) == JFileChooser.APPROVE_OPTION)
			field.setText(fc.getSelectedFile().getAbsolutePath());
	}
}
