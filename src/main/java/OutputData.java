/*
 * Loads a model output text file into memory line by line and pulls per-state, per-station tables
 * and a display summary out of it. Each extractor scans the stored lines for state header comments
 * and then steps a fixed number of lines per station. The layout it expects therefore depends on
 * min_no_hidden_states, no_stations and no_per_dist, read from the AlgorithmParams singleton.
 * Results are arrays indexed [state][station], which saveOutputData writes as a tab-separated
 * table with one row per station.
 */
import guibasic.StringUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JOptionPane;

public class OutputData
{
 /**
  * Raw file lines in file order; the vector is empty if the file could not be opened.
  */
 protected Vector lines;
 
 OutputData(String fileName)
{
 lines = new Vector();
 
 // On a read error the message is shown in a dialog and any lines read so far are kept; isValid
 // reports false only when none were read.
 try (BufferedReader in = new BufferedReader(new FileReader(fileName)))
 {
	String s = null;
    while( (s=in.readLine()) != null) lines.addElement(s);
 }
 catch(FileNotFoundException e)
 {
    JOptionPane.showMessageDialog(null,e.getMessage(),"Error",
	      JOptionPane.INFORMATION_MESSAGE,null);
	e.printStackTrace();
 }
 catch(IOException e)
 {
    JOptionPane.showMessageDialog(null,e.getMessage(),"Error",
	      JOptionPane.INFORMATION_MESSAGE,null);
	e.printStackTrace();
 }
}

public double[][] getStationStatesProbabilities()
{
 int totalLines = lines.size();
 AlgorithmParams ap = AlgorithmParams.getInstance();
   
 int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));
 int numStations = Integer.parseInt(ap.getValue("no_stations")); 
 int numComps = Integer.parseInt(ap.getValue("no_per_dist"));
 
 double[][] probs = null;
 
 // Rows are filled in the order headers are met, so sNo counts headers; any state without a header
 // keeps zeros.
 probs = new double[numStates][numStations];
 
 for(int m=0; m<numStations; m++)
 for(int n=0; n<numStates; n++) probs[n][m] = 0.0;
  
 String s = null;
 int sNo = 0;
 
 for(int i=0; i<totalLines; i++)
 {
    s = (String)lines.elementAt(i);
	if(s.startsWith("# State"))
	{
	   for(int j=0; j<numStations; j++)
	   {
	      i += 2;
		  String tmp = (String)lines.elementAt(i);
		  Vector tmps = StringUtil.getStrings(tmp,"\t");
		  // Falls back to splitting on spaces when tab splitting yields null.
		  if(tmps == null) tmps = StringUtil.getStrings(tmp," ");
		  String str = (String)tmps.elementAt(0);
		  str = str.toUpperCase();
		  // first entry is the probability of no rain
		  probs[sNo][j] = 1.0 - Double.parseDouble(str);
		  
		  i += numComps; 
	   }
	   
	   sNo++;
	}
 }	
 
 return probs;
}

public double[][] getRainfallAmount()
{
  double[][] amount = null;
  AlgorithmParams ap = AlgorithmParams.getInstance();
  
  // Any distribution type other than delta-exponential is parsed with the delta-gamma layout.
  if(ap.getValue("dist_type1").equals("delta-exponential"))
             amount = getRainfallAmountDeltaExponential();  
  else amount = getRainfallAmountDeltaGamma();
    
  return amount;	  
}

/**
 * In each station block, a weights line is followed two lines later by numComps-1 single-value
 * rate lines, and one further line is skipped before the next block. The amount is the sum of each
 * weight's share divided by its rate. For example, weights 0.2 and 0.6 with rates 0.5 and 0.25
 * give 0.25/0.5 + 0.75/0.25 = 3.5.
 */
public double[][] getRainfallAmountDeltaExponential()
{
 double[][] amount = null;
 AlgorithmParams ap = AlgorithmParams.getInstance();
 
 int totalLines = lines.size();
   
 int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));
 int numStations = Integer.parseInt(ap.getValue("no_stations")); 
 int numComps = Integer.parseInt(ap.getValue("no_per_dist"));
 
 amount = new double[numStates][numStations];
 
 for(int m=0; m<numStations; m++)
 for(int n=0; n<numStates; n++) amount[n][m] = 0.0;
    
 String s = null;
 int sNo = 0;
 
 for(int i=0; i<totalLines; i++)
 {
    s = (String)lines.elementAt(i);
	if(s.startsWith("# State"))
	{
       i++;
	   for(int j=0; j<numStations; j++)
	   {
	      i++; // jump to distribution line
	      String tmp = (String)lines.elementAt(i);
		  System.out.println("tmp="+tmp);
		  Vector tmps = StringUtil.getStrings(tmp,"\t");
		  double sum = 0.0;
		  int mt = tmps.size();
		  // Token 0 is left out, so sum covers only tokens 1 onward, the same tokens used as
		  // weights below.
		  for(int m=1; m<mt; m++)
		  {
		     String str= (String)tmps.elementAt(m);
		     str = str.toUpperCase();
		     sum += Double.parseDouble(str);
		  }
		  i += 2;
		  double[] alambda = new double[numComps-1];
		  for(int n=0; n<numComps-1; n++)
		  {
		     String str = (String)lines.elementAt(i);
             str = str.toUpperCase();
             alambda[n] = Double.parseDouble(str); 
		     i++;
		  }
		  double emean = 0.0;
		  for(int m=1; m<numComps; m++)
		  {
		     String st = (String)tmps.elementAt(m);
			 st = st.toUpperCase();
             double pmix = Double.parseDouble(st)/sum;
			 emean += pmix/alambda[m-1];
		  }
	      amount[sNo][j] = emean;
			
		  System.out.println("current line ="+lines.elementAt(i)); 
	   }	   
	   // i now sits on the line after this state's last block; stepping back one when that line is
	   // the next header keeps the outer loop's i++ from skipping it.
	   s = (String)lines.elementAt(i);
	   if(s.startsWith("# State")) {i--; sNo++;}
	   else sNo++;	   
	}
 }
 
 return amount;
}

public double[][] getRainfallAmountDeltaGamma()
{
 double[][] amount = null;
 AlgorithmParams ap = AlgorithmParams.getInstance();
 
 int totalLines = lines.size();
   
 int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));
 int numStations = Integer.parseInt(ap.getValue("no_stations")); 
 int numComps = Integer.parseInt(ap.getValue("no_per_dist"));
 
 amount = new double[numStates][numStations];
 
 for(int m=0; m<numStations; m++)
 for(int n=0; n<numStates; n++) amount[n][m] = 0.0;
    
 String s = null;
 int sNo = 0;
 
 for(int i=0; i<totalLines; i++)
 {
    s = (String)lines.elementAt(i);
	if(s.startsWith("# State #"))
	{
	   for(int j=0; j<numStations; j++)
	   {
	      i += 2; // jump to distribution line
	      String tmp = (String)lines.elementAt(i);
		  System.out.println("tmp="+tmp);
		  Vector tmps = StringUtil.getStrings(tmp,"\t");
		  if(tmps == null) tmps = StringUtil.getStrings(tmp," ");
		  double sum = 0.0;
		  int mt = tmps.size();
		  // Sized for numComps-1 weights, so the weights line may hold at most numComps tokens,
		  // counting the ignored first one.
		  double[] prob = new double[numComps-1];
		  for(int m=1; m<mt; m++)
		  {
		     String str= (String)tmps.elementAt(m);
		     str = str.toUpperCase();
		     prob[m-1] = Double.parseDouble(str);
			 sum += prob[m-1];
		  }
		  i += 2;
		  double[] alambda = new double[numComps];
		  String str = (String)lines.elementAt(i);
		  Vector tt = StringUtil.getStrings(str,"\t");
		  for(int n=0; n<numComps; n++)
		  {
		     str = (String)tt.elementAt(n);
             str = str.toUpperCase();
			 System.out.println(str);
             alambda[n] = Double.parseDouble(str); 
		  }
		  double emean = 0.0;
		  for(int m=1; m<numComps; m++)
		  {
             double pmix = prob[m-1]/sum;
			 emean += pmix/alambda[m-1];
		  }
	      amount[sNo][j] = emean;
	   }	   
	   
	   sNo++;
	}
 }
 
 return amount;
}

/**
 * Builds display text from the header lines before the Parameters section, followed by the file's
 * last six lines, each with its first character removed. Returns null for files of fewer than six
 * lines.
 */
public String[] getImportantText()
{
 AlgorithmParams ap = AlgorithmParams.getInstance();
 String model = ap.getValue("model_type");
 
 int totalLines = lines.size();
 if(totalLines < 6) return null;
 
 int textTotal=0;
 
 NumberFormat fmt = NumberFormat.getInstance();
 fmt.setMaximumFractionDigits(3);
 fmt.setMinimumFractionDigits(3);
 
 for(int i=0; i<totalLines; i++)
 {
    String s = (String)lines.elementAt(i);
	if(s.startsWith("# Parameters")) 
	{
	   textTotal = i-1;
	   break;
	} 
 }
 
 String[] text = null;
 
 // For model types other than commands 0 and 2, only a blank first slot and the six summary lines
 // are returned.
 if(!model.equals(Constants.modelTypeCommands[0]) && !model.equals(Constants.modelTypeCommands[2]))
 {
   text = new String[7];
   textTotal = 1;
 }
 else text = new String[textTotal+6];
 
 text[0] = "   ";
  
 if(model.equals(Constants.modelTypeCommands[0]) || model.equals(Constants.modelTypeCommands[2]))
 {
   for(int i=1; i<textTotal; i++)
   {
     text[i] = (String)lines.elementAt(i);
     
	 // Comment lines lose their leading '#'; data lines are split on tabs, and each number is
	 // reformatted to exactly three decimals and joined with a comma and spaces.
	 if(text[i].startsWith("#")) text[i] = text[i].substring(1);
     else
     {
       if(text[i] != null)
	   {   
         Vector c = StringUtil.getStrings(text[i],"\t");
         text[i] = " ";
         int size = c.size();
         for(int j=0; j<size; j++) 
         {
            String tmp = (String)c.elementAt(j);
            tmp = tmp.toUpperCase();
            if(j != size-1) text[i] += fmt.format(Double.parseDouble(tmp))+",     ";
	          else text[i] += fmt.format(Double.parseDouble(tmp));
	     }
	   }  
      else text[i] = "                    ";
	}
  }
}
 
 // last six lines of the file are the summary
 for(int i=0; i<6; i++) {
    
 String tmp = (String)lines.elementAt(totalLines-6+i);
    
    text[textTotal+i] = tmp.substring(1);    
 }
return text;
}

public boolean isValid()
{
 // An empty vector means the constructor could not read the file or the file had no lines.
 if(lines.size() == 0) return false;
 else return true;  
}

public boolean isChowLiu() {return false;}

public void saveRainfallProbData(String fileName)
{
 double[][] d = this.getStationStatesProbabilities();
 
 saveOutputData(fileName, d);
}

public void saveRainfallAmountData(String fileName)
{
  // A null result, as OutputDataBernoulli returns, makes saveOutputData return without creating
  // the file.
  double[][] d = this.getRainfallAmount();
  saveOutputData(fileName, d);
}

/**
 * Writes a header row of "Stations/States" followed by state numbers starting at 1, then one row
 * per station with its value for each state, all tab-separated. d must have at least one row,
 * since the station count is taken from d[0]; write errors are only printed.
 */
private void saveOutputData(String f, double[][] d)
{
 if(d == null) return;
 if(f == null) return;
 
 int numStations = d[0].length;
 int numStates = d.length;
 
 try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                                       new FileOutputStream(f))))
 {
   out.writeBytes("Stations/States");
   for(int m=0; m<numStates; m++) 
   {
      out.writeBytes("\t");
      out.writeBytes(Integer.toString(m+1));
   }
   out.writeBytes("\n");
   
   for(int m=0; m<numStations; m++)
   {
      out.writeBytes(Integer.toString(m+1));
      for(int n=0; n<numStates; n++)
      {
         out.writeBytes("\t");
	 out.writeBytes(Double.toString(d[n][m]));
       } 
       out.writeBytes("\n");
    } 
 } 
 catch(FileNotFoundException e)
 {
   e.printStackTrace();
 }
 catch(IOException e)
 {
   e.printStackTrace();
 }
}


}
