/*
 * Opens, caches and re-shows the three plot windows offered by the Graphics menu. Each action
 * takes the current `out_file_name` from the shared `AlgorithmParams` as the cache key and looks
 * for an existing window of the chosen kind. If none exists, it reads the output file with a
 * reader picked from the distribution settings and stops if that data is invalid. Map and amount
 * plots also need coastline data (loaded once) and station info and clipped coastline shapes,
 * which are cached per `outDir`. The constructor registers a `ParamEventListener`, through which
 * `updateSelections` drops cached windows so the next selection rebuilds them.
 */
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;

// listen to the graphics drop-down menu, and execute menu selection
public class GraphicsMenuListener extends AbstractAction {
	private static final long serialVersionUID = 2258849020026264170L;
	// use HashMap to cache station info per output directory
	HashMap infoMap=null;
	/**
	 * Loaded from the install directory on first need and shared by every output directory; once
	 * assigned it is not reloaded.
	 */
	CoastlineInfo coast=null;
	// use HashMap to cache coastline shapes per output directory
	HashMap shapesMap;
	// use HashMap to hold all RainfallProbWindow
	HashMap probsMap=null; 
	// use HashMap to hold all RainfallAmountWindow
	HashMap rainAmountMap=null;
	// use HashMap to hold all ViterbiWindow
	HashMap viterbiMap=null;
	/**
	 * Holds the station info most recently looked up or read; it is passed to the next window
	 * built.
	 */
	StationInfo info=null;
	/**
	 * Holds the coastline shapes most recently looked up or computed; they are passed to the next
	 * window built.
	 */
	Vector shapes=null;

	/**
	 * `HMMToolMenu` creates one instance per Graphics menu item, so each item keeps its own caches
	 * and its own parameter listener.
	 */
	public GraphicsMenuListener(){
		AlgorithmParams ap = AlgorithmParams.getInstance();
		ap.addListener(new ParamEventListener(this));	
	}
	
	public void actionPerformed(ActionEvent evt)
	{
		Object source= evt.getSource();
		// Maps are created lazily on the first menu action, so they stay null until a plot is
		// requested.
		if(probsMap==null)
			probsMap=new HashMap();
		if(rainAmountMap==null)
			rainAmountMap=new HashMap();
		if(infoMap==null)
			infoMap=new HashMap();
		if(shapesMap==null)
			shapesMap=new HashMap();

		if(viterbiMap==null)
			viterbiMap=new HashMap();

		AlgorithmParams ap = AlgorithmParams.getInstance();
		// The output file name identifies a run, so windows are cached per output file rather than
		// per directory.
		String fileName = ap.getValue("out_file_name");
		System.out.println("Plot data for -->"+fileName); // This will be the key
		// if user selects a map display
		if ( evt.getActionCommand() == Constants.graphicsCommands[0] )
		{
			// Map display branch: reuse the cached window for this output file if there is one.
			Object existing = this.probsMap.get(fileName);
			if(existing==null){
				OutputData data = null;
				
				// Reader choice: `dist_type2` "chow-liu" gives `ChowLiuOutput` whatever
				// `dist_type1` is. Otherwise, "bernoulli" gives `OutputDataBernoulli`; any other
				// value gives `OutputData` when `param_version` is "1.0", else `OutputDataV2`.
				if(ap.getValue("dist_type1").equals("bernoulli")) {
					if(ap.getValue("dist_type2").equals("chow-liu")) {
						data = new ChowLiuOutput(fileName);
					}else {
						data = new OutputDataBernoulli(fileName);
					}
				}else {
					if(ap.getValue("dist_type2").equals("chow-liu")) {
						data = new ChowLiuOutput(fileName);
					}else if(ap.getValue("param_version").equals("1.0"))
						data = new OutputData(fileName);
					else {
						data = new OutputDataV2(fileName);
					}					
				}
				// Nothing is cached on invalid data, so a later selection tries to read the file
				// again.
				if(!data.isValid()){
					return;
				}
				if(this.coast==null){
					// read static file coastline.txt
					String base = System.getProperty("mvnhmm.gui.home").toString();   // install location from system property
					String sep = System.getProperty("file.separator");  // OS
					String coastFileName = base+sep+"coastline.txt";
					
					// Assigned before the validity check, so a later call finds `coast` set and
					// skips this block.
					this.coast = CoastlineInfo.getInstance(coastFileName);
					if(!this.coast.isValid()){
						return;
					}
				}
	
				String outDir = ap.getValue("outDir");
				String sep = System.getProperty("file.separator");  // OS
				String stationFileName = outDir+sep+"stationsInfo.txt";

				// Station info must be resolved before the shapes below, because the shapes are
				// clipped to the stations' range.
				this.info = (StationInfo)this.infoMap.get(ap.getValue("outDir"));
				if(this.info==null) {
					this.info = new StationInfo(stationFileName);
					this.infoMap.put(ap.getValue("outDir"), this.info);
				}
	

				this.shapes = (Vector)this.shapesMap.get(ap.getValue("outDir"));
				if(this.shapes==null){
					// Computed once per output directory and then reused, since it depends only on
					// the coast and that directory's stations.
					this.shapes = this.coast.getCoastlineShapesWithinRange(this.info);
					this.shapesMap.put(ap.getValue("outDir"), this.shapes);
				}
				RainfallProbWindow window=new RainfallProbWindow(info,data, shapes, source);
				// Cached under the output file name, so a later selection for the same run
				// re-shows this window until `updateSelections` removes the entry.
				probsMap.put(fileName, window);
				window.setVisible(true);
		
			}else {
				RainfallProbWindow window = (RainfallProbWindow) existing;
				window.setVisible(true);
			}
			
		}

		else if(evt.getActionCommand()==Constants.graphicsCommands[1])
		{
			// Amount branch: unlike the map branch it ignores `dist_type1`, so "chow-liu" gives
			// `ChowLiuOutput`, `param_version` "1.0" gives `OutputData`, and anything else gives
			// `OutputDataV2`.
			Object existing = this.rainAmountMap.get(fileName);
			if(existing==null){
				OutputData data = null;
				if(ap.getValue("dist_type2").equals("chow-liu")) {
					data = new ChowLiuOutput(fileName);
				}else if(ap.getValue("param_version").equals("1.0")) {
					data = new OutputData(fileName); // Read v1 based outputs
				}else {
					data = new OutputDataV2(fileName); // Read v2 based outputs
				}
				if(!data.isValid()){
					return;
				}

				if(this.coast==null){
					// read static file coastline.txt
					String base = System.getProperty("mvnhmm.gui.home").toString();   // install location from system property
					String sep = System.getProperty("file.separator");  // OS
					String coastFileName = base+sep+"coastline.txt";
					
					this.coast = CoastlineInfo.getInstance(coastFileName);
					if(!this.coast.isValid()){
						return;
					}
				}
				String outDir = ap.getValue("outDir");
				String sep = System.getProperty("file.separator");  // OS
				String stationFileName = outDir+sep+"stationsInfo.txt";

				this.info = (StationInfo)this.infoMap.get(ap.getValue("outDir"));
				if(this.info==null) {
					this.info = new StationInfo(stationFileName);
					this.infoMap.put(ap.getValue("outDir"), this.info);
				}

				this.shapes = (Vector)this.shapesMap.get(ap.getValue("outDir"));
				if(this.shapes==null){
					this.shapes = this.coast.getCoastlineShapesWithinRange(this.info);
					this.shapesMap.put(ap.getValue("outDir"), this.shapes);
				}
				RainfallAmountWindow window=new RainfallAmountWindow(info,data, shapes, source);
				rainAmountMap.put(fileName, window);
				window.setVisible(true);

			}else {
				RainfallAmountWindow window = (RainfallAmountWindow) existing;
				window.setVisible(true);
			}
		}else if(evt.getActionCommand()==Constants.graphicsCommands[2])
		{
			// Viterbi branch: needs neither coastline nor station data, only the decoded output
			// file.
			Object existing = this.viterbiMap.get(fileName);
			if(existing==null){
				ViterbiOutputData data = new ViterbiOutputData(fileName);

				if(!data.isValid()){
					return;
				}else{
					// The data is read only after the validity check passes and before the window
					// is constructed from it.
					data.getData();
				}
				ViterbiWindow window=new ViterbiWindow(data, source);
				viterbiMap.put(fileName, window);
				window.setVisible(true);
			}else {
				ViterbiWindow window = (ViterbiWindow) existing;
				window.setVisible(true);
			}
		}
	}
	
	public void turnOffProbsPlotWindow(){
		// Hides every cached map window without removing it, so the next selection re-shows the
		// same window.
		for(Iterator iter=this.probsMap.keySet().iterator(); iter.hasNext();){
			Object key = iter.next();
			RainfallProbWindow window = (RainfallProbWindow)this.probsMap.get(key);
			window.setVisible(false);
		}
	}
	/**
	 * Hides every cached amount window; the entries stay in the map.
	 */
	public void turnOffAmountPlotWindow(){
		for(Iterator iter=this.rainAmountMap.keySet().iterator(); iter.hasNext();){
			Object key = iter.next();
			RainfallAmountWindow window = (RainfallAmountWindow)this.rainAmountMap.get(key);
			window.setVisible(false);
		}
	}
	/**
	 * Hides every cached Viterbi window; the entries stay in the map.
	 */
	public void turnOffViterbiWindow(){
		for(Iterator iter=this.viterbiMap.keySet().iterator(); iter.hasNext();){
			Object key = iter.next();
			ViterbiWindow window = (ViterbiWindow)this.viterbiMap.get(key);
			window.setVisible(false);
		}
	}
	/**
	 * Removes the entry keyed by `paramValue` from each window map that has been created, so the
	 * next selection for that output file builds a new window from the file. Removed windows are
	 * not hidden here, and a null value changes nothing.
	 */
	public void updateSelections(String paramValue) {
		if(paramValue==null){
			return;
		}
		if(this.probsMap!=null){
			this.probsMap.remove(paramValue);
		}
		
		if(this.rainAmountMap!=null){
			this.rainAmountMap.remove(paramValue);
		}
		
		if(this.viterbiMap!=null){
			this.viterbiMap.remove(paramValue);
		}
	}
}
