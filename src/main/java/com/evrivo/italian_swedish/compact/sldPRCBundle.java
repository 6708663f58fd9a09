/*
 * Reads resources from a ".prc" container packed as an app asset. open() reads the entry count
 * once and marks the start of the stream. Every getResource() call rewinds to that mark and scans
 * the index linearly for the packed type and id. It then rewinds again and skips to the entry's
 * offset before copying its bytes. open() must succeed first, otherwise getResource() throws.
 */
package com.evrivo.italian_swedish.compact;

import com.evrivo.engine.HexUtils;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class sldPRCBundle implements sldPRC
{

    public sldPRCBundle()
    {
        fileName = null;
        assetStream = null;
        stream = null;
        opened = false;
    }

    /**
     * Skips until count bytes have been passed; a zero-length skip is taken as the end of input
     * and returns false.
     */
    private static boolean skipBytes(InputStream inputstream, long count)
        throws IOException
    {
        long skipped = 0L;
        do
        {
            long step = inputstream.skip(count - skipped);
            if (step == 0L)
                return false;
            skipped += step;
        }
        while (skipped < count);
        return true;
    }

    /**
     * Reads in chunks of at most 1024 bytes and returns true only when exactly length bytes
     * arrived; reaching the end of input before that returns false.
     */
    private static boolean readFully(byte buffer[], InputStream inputstream, int length)
        throws IOException
    {
        int total = 0;
        while (true)
        {
            int read = inputstream.read(buffer, total, Math.min(length - total, 1024));
            if (read != -1)
            {
                total += read;
                if (total < length)
                    continue;
            }
            return total == length;
        }
    }

    @Override
    public void close()
        throws sldExceptionResource
    {
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException ioexception)
            {
                throw new sldExceptionResource(517);
            }
        }
    }

    @Override
    public void getResource(sldResource resource, String type, int id)
        throws sldExceptionResource
    {
        if(!opened)
            throw new sldExceptionResource(515);
        // Only the low byte of each of the four type characters is used, packed big-endian: "ABCD"
        // gives 0x41424344.
        int first = type.charAt(0) & 0xff;
        int second = type.charAt(1) & 0xff;
        int third = type.charAt(2) & 0xff;
        int fourth = type.charAt(3) & 0xff;
        try
        {
            int typeCode = (first << 24) + (second << 16) + (third << 8) + fourth;
            stream.reset();
            // skip the header and the entry count
            if (!skipBytes(stream, 78L))
                throw new sldExceptionResource(516);

            // Each index entry holds a type int, an id short and an offset int, and entries are
            // read until the first match.
            for (int index = 0; index < entryCount; index++)
            {
                int entryType = HexUtils.readIntPrc(stream);
                int entryId = HexUtils.readShortPrc(stream);
                int entryOffset = HexUtils.readIntPrc(stream);
                if (entryType == typeCode && entryId == id)
                {
                    int size;
                    // The size is the gap to the next entry's offset; for example offsets 1000
                    // then 1500 give 500. The last entry runs to the end of the asset.
                    if (index < entryCount - 1)
                    {
                        HexUtils.readIntPrc(stream);
                        HexUtils.readShortPrc(stream);
                        size = HexUtils.readIntPrc(stream) - entryOffset;
                    }
                    else
                    {
                        size = dataLength - entryOffset;
                    }
                    // The reads above moved the stream past the index, so it is rewound and then
                    // moved to the offset, which counts from the start of the asset.
                    stream.reset();
                    if (!skipBytes(stream, entryOffset))
                        throw new sldExceptionResource(516);
                    // With a null resource only the position is found. A buffer is reused if it is
                    // large enough and replaced otherwise, so resource.size, not data.length,
                    // gives the number of valid bytes.
                    if (resource != null)
                    {
                        resource.size = size;
                        if ((resource.data == null) || (resource.size > resource.data.length))
                        {
                            resource.data = new byte[resource.size];
                        }
                        if (!readFully(resource.data, stream, size))
                            throw new sldExceptionResource(516);
                    }
                    return;
                }
            }
        }
        catch (IOException ioexception)
        {
            // An I/O error is printed and then reported through the same exception as a missing
            // entry.
            ioexception.printStackTrace();
        }
        throw new sldExceptionResource(516);
    }

    @Override
    public void open(String dir, String name)
        throws sldExceptionResource
    {
        fileName = name + ".prc";
        try
        {
            assetStream = Start.getInstance().getAssets().open(fileName);
            stream = new DataInputStream(assetStream);
            // available() is read before anything is consumed, so it counts the whole asset. A
            // mark limit of that length keeps reset() valid for every later read.
            dataLength = stream.available();
            stream.mark(dataLength);
            if (!skipBytes(stream, 76L))
                throw new sldExceptionResource(516);
            entryCount = HexUtils.readShortPrc(stream);
        }
        catch (SecurityException securityexception)
        {
            securityexception.printStackTrace();
            throw new sldExceptionResource(516);
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            throw new sldExceptionResource(516);
        }
        // Set only after the entry count has been read.
        opened = true;
    }

    private DataInputStream stream;
    private InputStream assetStream;
    private String fileName;
    private boolean opened;
    private int entryCount;
    private int dataLength;
}
