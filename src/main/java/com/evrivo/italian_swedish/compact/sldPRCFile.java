/*
 * Reads resources from a ".prc" file on disk through random access. open() loads the whole index
 * into arrays once: each entry's id, its offset, and a size derived from neighbouring offsets,
 * plus the runs of consecutive entries that share a type. getResource() finds the run for the
 * packed type, searches the ids in it, then seeks to the entry and reads its bytes. getResource()
 * throws if open() has not succeeded.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.HexUtils;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class sldPRCFile implements sldPRC
{

    /**
     * Moves the file pointer forward from its current position; the seek itself is not checked, so
     * the method always reports true.
     */
    private boolean skipBytes(long offset) throws IOException
    {

        accessFile.seek(accessFile.getFilePointer() + offset);

        return true;
    }

    @Override
    public void close() throws sldExceptionResource
    {
        try
        {
            if (accessFile != null)
                accessFile.close();
        }
        catch (IOException exc)
        {
            throw new sldExceptionResource(517);
        }
    }

    @Override
    public void getResource(sldResource res, String rsrcType, int rsrcId)
            throws sldExceptionResource
    {
    if (!opened)
        throw new sldExceptionResource(515);

    // Low bytes of the four type characters, packed big-endian as in the index.
    int type = ((0xFF & rsrcType.charAt(0)) << 24)
            + ((0xFF & rsrcType.charAt(1)) << 16)
            + ((0xFF & rsrcType.charAt(2)) << 8) + (0xFF & rsrcType.charAt(3));
    try
    {
        // A type split over several non-adjacent runs has one slot per run, and each slot is
        // searched in turn. Example: types A, A, B, A give resourceTypes [A, B, A] and typeIndexes
        // [0, 2, 3], so an id in entry 3 is found in the third run.
        for (int k = 0; k < resourceTypes.length; ++k)
        {
            if (resourceTypes[k] == type)
            {
                int firstIndx = typeIndexes[k];
                // A run ends where the next run starts, or at entryCount for the last run.
                int lastIndx = (k < resourceTypes.length - 1) ? typeIndexes[k + 1]
                        : entryCount;
                for (int j = firstIndx; j < lastIndx; ++j)
                {
                    if (resourceIds[j] == rsrcId)
                    {
                        // dataOffset is the file's start, so resource offsets count from the
                        // beginning of the file.
                        accessFile.seek(dataOffset);
                        skipBytes(resourceOffsets[j]);
                        if (res != null)
                        {
                            res.size = resourceSizes[j];
                            if (res.data == null || res.size > res.data.length)
                                res.data = new byte[res.size];
                            // readFully throws on a file that is too short; that error is caught
                            // below and reported like a missing resource.
                            accessFile.readFully(res.data, 0, resourceSizes[j]);
                        }
                        return;
                    }
                }
            }
        }
    }
    catch (IOException e)
    {
        e.printStackTrace();
    }
    throw new sldExceptionResource(516);
}

 
/**
 * Opens the resource file and reads its index: a 76-byte header, the number
 * of resources (short), then for each resource its type (int), id (short)
 * and offset (int).
 * 
 * @param path
 *            directory of the resource file
 * @param langName
 *            base name of the resource file
 * @throws sldExceptionResource 
 *             if the file cannot be read
 */
@Override
public void open(String path, String langName) throws sldExceptionResource
{
    if (!path.endsWith("/"))
        path += "/";

    this.fileName = path + langName + ".prc";

    this.file = new File(fileName);

    try
    {
        accessFile = new RandomAccessFile(file, "r");

        this.fileLength = (int) accessFile.length();

        // Taken right after opening, so this is 0.
        dataOffset = accessFile.getFilePointer();
        skipBytes(76);

        entryCount = HexUtils.readShortPrc(accessFile);

        resourceIds = new int[entryCount];
        resourceOffsets = new int[entryCount];
        resourceSizes = new int[entryCount];
        ArrayList<Integer> types = new ArrayList<Integer>(10);
        ArrayList<Integer> indexes = new ArrayList<Integer>(10);
        int prevType = -1;
        for (int i = 0; i < entryCount; ++i)
        {
            int rsrcType = HexUtils.readIntPrc(accessFile);
            // A new run starts at the first entry and wherever an entry's type differs from the
            // previous entry's type.
            if (i == 0 || rsrcType != prevType)
            {
                types.add(rsrcType);
                indexes.add(i);
                prevType = rsrcType;
            }
            resourceIds[i] = HexUtils.readShortPrc(accessFile);
            resourceOffsets[i] = HexUtils.readIntPrc(accessFile);
            // Each size is the difference from the previous offset; for example offsets 100 and
            // 250 give the first entry 150 bytes.
            if (i > 0)
                resourceSizes[i - 1] = resourceOffsets[i]
                        - resourceOffsets[i - 1];
        }
        // The last entry extends to the end of the file.
        resourceSizes[entryCount - 1] = fileLength
                - resourceOffsets[entryCount - 1];
        resourceTypes = new int[types.size()];
        typeIndexes = new int[types.size()];
        for (int i = 0; i < resourceTypes.length; i++)
        {
            resourceTypes[i] = types.get(i);
            typeIndexes[i] = indexes.get(i);
        }

    }
    catch (SecurityException e)
    {
        e.printStackTrace();
        throw new sldExceptionResource(516);
    }
    catch (IOException ee)
    {
        ee.printStackTrace();
        throw new sldExceptionResource(516);
    }

    // Set only after the whole index has been loaded.
    opened = true;

}

private String fileName;
private File file;
private RandomAccessFile accessFile;
private boolean opened = false;
private int fileLength;
private int entryCount;
private long dataOffset;
private int[] resourceTypes;
private int[] typeIndexes;
private int[] resourceIds;
private int[] resourceOffsets;
private int[] resourceSizes;
}
