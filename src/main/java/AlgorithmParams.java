/*
 * Holds the program's settings as one shared map from key to string behind a lazily created
 * singleton. The map is filled from .hmt in the user's home directory, or else from built-in
 * defaults. setValue stores a value and synchronously hands a ParamEvent to each registered
 * ParamEventListener, while changeValue stores without notifying. Settings are read from and
 * written to text lines of the form key=value.
 */
import guibasic.ParamEvent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

import javax.swing.event.EventListenerList;

public class AlgorithmParams {

	/**
	 * Static, so it outlives any one instance; values are Strings, which getValue casts.
	 */
	private static HashMap params;
	private static AlgorithmParams ap = null;
	private String hmmToolDir;

	public static AlgorithmParams getInstance()
	{
		if (ap==null)
		{
			ap = new AlgorithmParams();
		}
		return ap;
	}
	
	//listener list
	private EventListenerList llist = new EventListenerList();
	
	
	/**
	 * No listener can be registered yet, so values loaded here raise no events. When the file
	 * loads, defaults are not merged in, and getValue returns an empty string for any key the file
	 * lacks.
	 */
	private AlgorithmParams() {
		
		String filePath = System.getProperty("user.home")+System.getProperty("file.separator");
		System.out.println("java.class.path".concat(System.getProperty("java.class.path")));
		boolean flag = loadParamsFromFile(filePath+".hmt");
		if (flag == false)
		{			
			System.out.println("Load default values.");
			// A read that fails partway leaves earlier keys in the map; the defaults below
			// overwrite only the keys they name.
			if (params ==null )
				params = new HashMap();
			
			params.put("model_type", Constants.modelTypeCommands[0]);
			params.put("action_type", Constants.actionCommands[0]);

			params.put("no_stations", "0");
			params.put("dist_type1", "delta-exponential");
			params.put("dist_type2", "independent");
			params.put("no_per_dist", "3");

			params.put("no_partial_year", "0");
			params.put("len_seq", "92");
			params.put("no_predictor", "0");
			params.put("no_seq_cross", "0");

			params.put("em_precision", "5e-05");
			params.put("no_restarts", "10");
			params.put("min_no_hidden_states", "1");
			params.put("max_no_hidden_states", "1");
			params.put("seed", "0");
			params.put("num_simulations","10");
		}
		
		hmmToolDir = System.getProperty("mvnhmm.gui.home", "Unknown");
	}
	
	
	public String getValue(String key)
	{
		// A missing key yields an empty string, never null.
		String val = "";
		Object obj = params.get(key);
		if (obj != null)
		{
			val = (String)obj;
		}		
		return val;
	}
	
	//fire event if some value changed
	public void setValue(String key, String val)
	{
		String currentVal = getValue(key);
		//return if nothing changed, unless the key is launch_finish
		if (currentVal!=null && currentVal.equals(val) && !key.equals("launch_finish"))
		{
			return;			
		}
		
		params.put(key, val);
		ParamEvent evt = new ParamEvent(key,val);
		fireEvent(evt);
		
	}
	
	public void changeValue(String key,String val)
	{
		// Stores the value without firing an event.
		params.put(key, val);
	}
	
	//add and remove listener list
	public void addListener(ParamEventListener lis)
	{
		llist.add(ParamEventListener.class, lis);
	}
	
	public void removeListener(ParamEventListener lis)
	{
		llist.remove(ParamEventListener.class, lis);
	}
	
	//generate fired event
	protected void fireEvent(ParamEvent evt)
	{
		// getListenerList holds class and listener in pairs, so a class match at i has its
		// listener at i+1; listeners run in the order added, before setValue returns.
		Object [] listeners = llist.getListenerList();
		int numOfListeners = listeners.length;
		for (int i=0;i<numOfListeners;i++)
		{
			if (listeners[i]==ParamEventListener.class)
			{
				//pass ParamEvent to handle
				((ParamEventListener)listeners[i+1]).actionPerformed(evt);
				
			}
		}	
	}
	
	// load
	public boolean loadParamsFromFile(String fileName) {
		System.out.println("Read in params from file ".concat(fileName));
		try (BufferedReader in = new BufferedReader(new FileReader(fileName))) {
			int idx;
			String line;
			String key;
			String value;
			if (params ==null )
				params = new HashMap();
			// Lines go through setValue, so a load after construction notifies listeners of each
			// changed key.
			while ((line = in.readLine()) != null) {
				// if the input line is not formated as key=val, skip it
				idx = line.indexOf('=',0);
				if (idx==-1) continue;
				
				key = line.substring(0,idx);
				value = line.substring(idx+1);
				this.setValue(key, value);
			}
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}
	
	//save
	public boolean saveParamsToFile(String fileName) throws IOException{
		System.err.println("Save to File ".concat(fileName));
		DataOutputStream out = new DataOutputStream(
					new BufferedOutputStream(
					new FileOutputStream(fileName)));
			
		// write each key=value pair of the map's string form on its own line
		String totalString = params.toString();
		String [] strs = totalString.split(",");
		int total = strs.length;
		for (int i=0;i<total;i++)
		{
			if (i!=total-1)
				out.writeBytes(strs[i].substring(1)+"\n");
			else {
				int len = strs[i].length();
				out.writeBytes(strs[i].substring(1,len-1)+"\n");
			}				
		}
			
		out.close();
		return true;
	}
	
}
