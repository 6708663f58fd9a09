/*
 * Wraps a native morphology engine behind IMorphologyCore. open creates the Native engine lazily
 * and opens the data at path plus "/" and name, throwing resource error 516 on a nonzero status.
 * getBaseForms uses that engine, so it needs open first. It groups the engine's flat
 * base-form/form-name pairs into one WordForm per distinct base form.
 */
package com.evrivo.wrappers.morphology;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldTranslatorListener;
import com.evrivo.italian_swedish.compact.Utils;
import com.evrivo.morphology.WordForm;
import com.evrivo.morphology.jni.Native;

import java.util.ArrayList;
import java.util.HashMap;

public class JNIMorphoData
  implements IMorphologyCore
{

  @Override
  public final IDictionaryInfo getDictionaryInfo()
  {
	return new MorphologyDictionaryInfo(this);
  }

  @Override
  public final void open(String path, String name, sldTranslatorListener listeners[], sldPRC prc)
    throws sldExceptionResource
  {
    if (engine == null) {
    	engine = new Native();
    }
    if (engine.open(path+"/", name)!=0) {
    	throw new sldExceptionResource(516);
    }
  }

  @Override
  public final void close() {
	  if (engine != null) {
		  engine.close();
	  }
  }
  
  @Override
  public WordForm[] getBaseForms(String word) {
    WordForm aretval[] = null;
    word = Utils.normalizeWord(word);
    
    // The engine returns pairs: base form followed by form name
    String arawForms[] = engine.getBaseForms(word);
    
    // A null from the engine passes through as null, while an empty array yields an empty result.
    if (arawForms == null)
      return null;
    
    HashMap<String,ArrayList<String>> mapWordForms = new HashMap<String, ArrayList<String>>();
    
    // For example, ["go","verb","go","past","goer","noun"] gives go → [verb, past] and goer →
    // [noun]; repeated form names are dropped, and an odd trailing element is ignored because of
    // length / 2.
    for (int i =0; i < arawForms.length / 2; i++) {
	      final ArrayList<String> fors = mapWordForms.get(arawForms[i*2]);
	      if (fors != null) {
	    	  if (!fors.contains(arawForms[i*2+1]))
	    		  fors.add(arawForms[i*2+1]);
	    	  mapWordForms.put(arawForms[i*2], fors);
	      }
	      else {
	    	  ArrayList<String> forms = new ArrayList<String>(); 
	    	  forms.add(arawForms[i*2+1]);
	    	  mapWordForms.put(arawForms[i*2], forms);
	      }
    }	
    
    aretval = new WordForm[mapWordForms.size()];
    
    int iForm = 0;
    // Output order follows the HashMap key set, so it is not the engine's order.
    for (String baseForm: mapWordForms.keySet()) {
  	    aretval[iForm] = new WordForm();  	    
  	    aretval[iForm].word = baseForm;  	   
  	    final ArrayList<String> fors = mapWordForms.get(aretval[iForm].word);
  	    aretval[iForm].formNames = fors.toArray(new String[fors.size()]);
  	    iForm++;
    }
    
    return aretval;
  }
  
  /**
   * Stays null until the first open.
   */
  Native engine;  
}
