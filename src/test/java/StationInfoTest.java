/*
 * Drives the Edit menu's Station Info window on a stationsInfo.txt file in the output folder. The
 * test checks that rows added to the table reach the file on Save, and that removed rows reach it
 * on Close. The menu item stays disabled while the window is open and is enabled again after the
 * window closes. The sample variant opens with its table and every button disabled.
 */
import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JMenuItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Edit > Station Info on the output folder's file, and the read-only sample. */
public class StationInfoTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stationInfoAddsSavesAndRemovesRowsOfTheOutputFoldersFile() throws Exception {
		AbstractMainSelectionPanel p = Dialogs.show("HMM", "learning");
		File file = Dialogs.write(new File(tmp.getRoot(), "stationsInfo.txt"), "1\t-40.5\t-3.5", "2\t-38.0\t-6.0");
		// The window locates its file through the panel's output-folder field, so this must be set
		// before the menu item is clicked.
		Dialogs.edt(() -> p.outDir.setText(tmp.getRoot().getPath()));
		JMenuItem item = Dialogs.item("Edit", "Station Info...");
		StationInfoWindow w = Dialogs.opened(StationInfoWindow.class, item::doClick);
		assertNotNull(w);
		assertFalse(item.isEnabled());
		assertTrue(w.table.isEnabled());
		assertEquals(2, w.table.getRowCount());

		Dialogs.edt(() -> {
			// The added row is index 2, after the two rows read from the file; cells take strings.
			w.addR.doClick();
			w.table.setValueAt("3", 2, 0);
			w.table.setValueAt("-37.25", 2, 1);
			w.table.setValueAt("-4.5", 2, 2);
			w.saveB.doClick();
		});
		// Reading the file back proves Save wrote the new row.
		StationInfo s = new StationInfo(file.getPath());
		assertEquals(3, s.getTotalStations());
		assertEquals(-37.25, s.getStationLon(3), 0);
		assertEquals(-4.5, s.getStationLat(3), 0);

		Dialogs.edt(() -> {
			// Selecting row 1 removes station 2, so row 1 then holds station "3".
			w.table.setRowSelectionInterval(1, 1);
			w.removeR.doClick();
		});
		assertEquals(2, w.table.getRowCount());
		assertEquals("3", w.table.getValueAt(1, 0));
		Dialogs.edt(w.close::doClick); // Close saves, then hides
		assertFalse(w.isShowing());
		assertEquals(Arrays.asList("1\t-40.5\t-3.5", "3\t-37.25\t-4.5"), Files.readAllLines(file.toPath()));
		Dialogs.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertTrue(item.isEnabled());
	}

	@Test
	public void sampleStationInfoIsReadOnly() throws Exception {
		Dialogs.main();
		JMenuItem item = Dialogs.item("Edit", "Sample Station Info...");
		StationInfoWindow w = Dialogs.opened(StationInfoWindow.class, item::doClick);
		assertNotNull(w);
		assertTrue(w.table.getRowCount() > 0);
		assertFalse(item.isEnabled() || w.table.isEnabled() || w.saveB.isEnabled() || w.addR.isEnabled()
				|| w.removeR.isEnabled() || w.close.isEnabled());
		Dialogs.edt(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
		assertFalse(w.isShowing());
		assertTrue(item.isEnabled());
	}
}
