/*
 * Parses a station file of id, longitude and latitude lines into arrays indexed by station number
 * minus one, and tracks the bounding box of all coordinates. All parsing happens in the
 * constructor. If reading fails, the arrays stay null and getTotalStations reports 0.
 */
import guibasic.StringUtil;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/** One instance of this class will read the input file for the Station Info Dialog.
 * 
 * 
 */
public class StationInfo {
	private float minLat;
	private float minLon;
	private float maxLat;
	private float maxLon;

	private float lons[]; //longitude array
	private float lats[]; //latitude array
	
	
	StationInfo(String fileName) {
		HashMap latMap = new HashMap();
		HashMap lonMap = new HashMap();
		Vector v = null;

		try {
			BufferedReader in = new BufferedReader(new FileReader(fileName));

			String s = null;
			// Lines starting with # are skipped, and each line is tried tab-split and then
			// space-split. It is kept only with exactly three fields, and a later line with the
			// same id overwrites an earlier one.
			while ((s = in.readLine()) != null) {
				if (s.startsWith("#"))
					continue; //allows use of comments
				v = StringUtil.getStrings(s, "\t"); //try splitting by tab
				if (v.size() == 3) {
					//store latitude and longitude in HashMaps
					lonMap.put(v.elementAt(0), v.elementAt(1));				
					latMap.put(v.elementAt(0), v.elementAt(2));

				} else {
					//fall back to space delimiters
					v = StringUtil.getStrings(s, " ");
					if (v.size() == 3) {
						//store latitude and longitude in HashMaps
						lonMap.put(v.elementAt(0), v.elementAt(1));
						latMap.put(v.elementAt(0), v.elementAt(2));
					}
				}
			}

			in.close();

			// The bounds start outside the valid range so that the first station replaces them;
			// with no stations, minLat stays 90 and maxLat stays -90.
			minLat = 90; //set initial latitude
			minLon = 360; //set initial longitude
			maxLat = -90;
			maxLon = -360;

			int total = latMap.size();
			lons = new float[total];
			lats = new float[total];
			// Ids are looked up as the strings "1" through total, so they must run consecutively
			// from 1; with ids 1 and 3, the lookup of "2" returns null and Float.parseFloat
			// throws, which neither catch handles.
			for (int i = 0; i < total; i++) {
				float latI = Float.parseFloat((String) latMap.get(Integer
						.toString(i + 1)));
				if (minLat > latI)
					minLat = latI;
				if (maxLat < latI)
					maxLat = latI;

				//now Longitude
				float lonI = Float.parseFloat((String) lonMap.get(Integer
						.toString(i + 1)));
				if (minLon > lonI)
					minLon = lonI;
				if (maxLon < lonI)
					maxLon = lonI;

				lats[i] = latI;
				lons[i] = lonI;

			}

		} catch (FileNotFoundException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error",
					JOptionPane.INFORMATION_MESSAGE, null);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error",
					JOptionPane.INFORMATION_MESSAGE, null);
		}
	}


	public int getTotalStations() {
		if (lats != null)
			return lats.length;
		return 0;

	}
	
	
	/**
	 * Station numbers are 1-based: station 1 reads index 0.
	 */
	public double getStationLat(int stationNo) {
		return lats[stationNo - 1];
	}

	public double getStationLon(int stationNo) {
		return lons[stationNo - 1];

	}

	public float getMinLatitude() {
		return minLat;
	}

	public float getMinLongitude() {
		return minLon;
	}

	public float getMaxLatitude() {
		return maxLat;
	}

	public float getMaxLongitude() {
		return maxLon;
	}
	
	public float[] getLongitudes() {
		return lons;
	}
	
	public float[] getLatitudes() {
		return lats;
	}		

}
