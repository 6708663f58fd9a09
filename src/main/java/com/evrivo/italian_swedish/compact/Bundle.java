/*
 * Owns the engine resources for one dictionary bundle. The constructor builds the main Dictionary
 * from the decoder, sound base and morphology engine, and attaches the sldBundle as its second
 * base. It indexes that dictionary and any reverse dictionary by id and by direction string, and
 * all lookups go through these two maps. close releases the sound readers, bundle, decoder and
 * morphology in that order.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.sldBundle;
import com.evrivo.engine.sldDecoder;
import com.evrivo.engine.sldExceptionResource;

import java.util.HashMap;

public class Bundle {

	public Bundle(sldDecoder decoder, sldBundle bundle, Sound sound, Morphology morphology) {
		super();
        this.decoder = decoder;
        this.bundle = bundle;
        this.sound = sound;
        this.morphology = morphology;
    	
		dictionariesById = new HashMap();
		dictionariesByName = new HashMap();

    	Dictionary dictionary = new Dictionary(decoder,
    			sound != null ? sound.getSoundBase() : null,
				morphology != null ? morphology.getEngine() : null);
    	// Ids are autoboxed as keys, and a get with an int id boxes the same way, so lookups
    	// match. If the reverse dictionary has the same id or direction string, its put replaces
    	// the main entry.
    	dictionariesById.put(dictionary.dictId, dictionary);
    	dictionariesByName.put(dictionary.getDirection().toString(), dictionary);
	    dictionary.secondBase = bundle;
	    Dictionary related = dictionary.getReverseDictionary();
	    if (related != null) {
	    	dictionariesById.put(related.dictId, related);
	    	dictionariesByName.put(related.getDirection().toString(), related);
	    }
	}

	public final Dictionary getDefaultDictionary() {
		// Returns null unless the decoder's dictionary id is one of the registered ids.
		return getDictionaryById(this.decoder.getInfo().getDictID());
	}

	public final Dictionary getDictionaryById(int directionId) {
		return (Dictionary) dictionariesById.get(directionId);
	}

	public final Dictionary getDictionaryByDirection(Direction direction) {
		// A null direction selects the default dictionary.
		return (Dictionary) (direction == null ? getDefaultDictionary() : dictionariesByName.get(direction.toString()));
	}

	private HashMap dictionariesByName;
	private HashMap dictionariesById;

	private sldDecoder decoder;
	private sldBundle bundle;
	private Sound sound;
	private Morphology morphology;

	public final void close() {

		if (sound != null) {
			// Synchronized on the sound object. Each reader failure is only logged, so the
			// remaining resources still close.
			synchronized (sound) {
				Sound.clearCache();
		        if (sound.getSoundBase().getReader() != null) {
		            try {
		            	sound.getSoundBase().getReader().close();
		            } catch (sldExceptionResource e) {
		                e.printStackTrace();
		            }
		        }

		        if (sound.getSoundBase().getPeer().getReader() != null) {
		            try {
		            	sound.getSoundBase().getPeer().getReader().close();
		            } catch (sldExceptionResource e) {
		                e.printStackTrace();
		            }
		        }
	        }
		}

        if (bundle != null) {
        	try {
        		bundle.close();
        	}
        	catch (sldExceptionResource e) {
        		e.printStackTrace();
        	}
        }
        if (decoder != null) {
        	try {
        		decoder.close();
        	}
        	catch (sldExceptionResource e) {
        		e.printStackTrace();
        	}
        }
		if (morphology != null)
			morphology.close();
	}

}
