package guibasic;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/** A small window shown while a worker runs; Cancel interrupts the worker.
 * 
 */
public class MyProgressMonitor extends JFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * @param worker the thread to interrupt on Cancel
	 * @param text the command shown to the user
	 */
	public MyProgressMonitor(final Thread worker, String text) {
		super("Running");
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Interrupting the worker is what stops it. Hiding does not dispose the window.
				worker.interrupt();
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel();
		buttons.add(cancel);

		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		p.add(new JLabel(text), BorderLayout.NORTH);
		p.add(bar, BorderLayout.CENTER);
		p.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(p);
		pack();
		// Centring comes after pack so that the packed size is used. The constructor never shows
		// the window; the caller does.
		setLocationRelativeTo(null);
	}
}
