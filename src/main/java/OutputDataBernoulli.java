/*
 * Reads Bernoulli-model output, where each state header is followed directly by one line per
 * station. Rainfall amounts do not apply to this output, so getRainfallAmount returns null, and
 * the summary text skips the parent's model-type check.
 */
import guibasic.StringUtil;

import java.text.NumberFormat;
import java.util.Vector;

public class OutputDataBernoulli extends OutputData
{

 OutputDataBernoulli(String fileName)
{
 super(fileName);
}

public double[][] getStationStatesProbabilities()
{
 int totalLines = lines.size();
 AlgorithmParams ap = AlgorithmParams.getInstance();
   
 int numStates = Integer.parseInt(ap.getValue("min_no_hidden_states"));
 int numStations = Integer.parseInt(ap.getValue("no_stations")); 
 
 double[][] probs = null;
 
 probs = new double[numStates][numStations];
 
 for(int m=0; m<numStations; m++)
 for(int n=0; n<numStates; n++) probs[n][m] = 0.0;
  
 String s= null;
 int sNo = 0;
 
 for(int i=0; i<totalLines; i++)
 {
    s = (String)lines.elementAt(i);
	// i moves forward only one line, so the outer loop goes on to scan the station lines as well.
	if(s.startsWith("# State #"))
	{
	   i++; // jump to distribution line
	   for(int j=0; j<numStations; j++)
	   {	      
		  String tmp = (String)lines.elementAt(i+j);
		  Vector tmps = StringUtil.getStrings(tmp,"\t");
		  // Token 1 of station j's line, the j-th after the header, is used as the probability.
		  String str = (String)tmps.elementAt(1);
		  str = str.toUpperCase();
		  // Stored as read, unlike the parent, which stores 1 minus token 0.
		  probs[sNo][j] = Double.parseDouble(str);
	   }	   
	   sNo++;
	}
 }	
 
 return probs;
}

public double[][] getRainfallAmount()
{
  // Makes the inherited saveRainfallAmountData return without writing any file.
  return null;	  
}

public String[] getImportantText()
{

// Unlike the parent, there is no check for files under six lines, and every model type keeps the
// header lines that come before "# Parameters".
int totalLines = lines.size();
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
 
 String[] text = new String[textTotal+6];
  
 text[0] = "   ";
  
 for(int i=1; i<textTotal; i++)
 {
    text[i] = (String)lines.elementAt(i);
    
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

for(int i=0; i<6; i++) {
    
 String tmp = (String)lines.elementAt(totalLines-6+i);
    
    text[textTotal+i] = tmp.substring(1);    
}
return text;
}

public boolean isValid()
{
 if(lines.size() == 0) return false;
 else return true;  
}

}
