/*
 * Gives the dictionary engine's embedded resources as streams when the engine supports multimedia.
 * It returns null when the engine does not support multimedia or when the engine reports a
 * resource error for the lookup.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.IMultimediaDictionary;
import com.evrivo.engine.sldExceptionResource;

import java.io.InputStream;

final class ImageResourceProvider implements IResourceProvider
{
    final Dictionary dictionary;

    ImageResourceProvider(Dictionary dictionary)
    {
        this.dictionary = dictionary;
    }


    // name is a 4-character resource type followed by the hexadecimal resource id
    @Override
    public final InputStream openResource(String name)
    {
        if (dictionary.engine instanceof IMultimediaDictionary)
        {
            try
            {
                IMultimediaDictionary multimedia = (IMultimediaDictionary)dictionary.engine;
                String resourceType = name.substring(0, 4);
                // For "ABCD1F" the type is "ABCD" and the id is 0x1F, which is 31.
                int resourceId = Integer.parseInt(name.substring(4), 16);
                return multimedia.getResourceInputStream(resourceType, resourceId);
            }
            catch(sldExceptionResource exception)
            {
                exception.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final String getMimeType()
    {
        // The same type is reported for every requested name.
        return "image/jpg";
    }

}
