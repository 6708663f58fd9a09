/*
 * Serves one HTTP/1.0 connection on a socket channel. Bytes are read into a 1024-byte buffer and
 * decoded as US-ASCII. The text after "GET " up to the next whitespace is taken as the path and
 * looked up in the owning server's path-to-name map; the named resource is streamed from the
 * server's provider, and an unknown path or non-GET request gets a 404. The server builds one
 * handler per accepted channel and runs it on its executor, and run closes the channel when it
 * ends, even after an I/O error.
 */
package com.evrivo.italian_swedish.compact;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public class ResourceServer$Handler
    implements Runnable
{

    /**
     * Owned by this handler: run closes it in its finally block.
     */
    private final SocketChannel channel;
    private CharsetDecoder decoder;
    private CharsetEncoder encoder;
    /**
     * Only its resources map and provider are read, on the executor's thread.
     */
    final ResourceServer server;

    /**
     * Sends a status line and a blank line with no body or headers.
     */
    private void sendNotFound()
        throws IOException
    {
        channel.write(encoder.encode(CharBuffer.wrap("HTTP/1.0 404 ERR\n\n")));
    }

    public void run()
    {
        // The loop ends after the first GET, found or not. A non-GET gets a 404, and the next read
        // is tried on an emptied buffer.
        ByteBuffer bytebuffer = ByteBuffer.allocate(1024);
        String path = null;
        try
        {
            // a single request is answered; a found path ends the loop
            while(path == null && channel.read(bytebuffer) != -1)
            {
                // Flip turns the filled part, from 0 to the read position, into the readable range
                // for decoding.
                bytebuffer.flip();
                // Decoding consumes the whole readable range, so the buffer's position ends at its
                // limit.
                CharBuffer charbuffer = decoder.decode(bytebuffer);
                // A request line that has not wholly come yet is read on after what came, while the
                // buffer has room.
                if(charbuffer.toString().indexOf('\n') == -1 && bytebuffer.limit() < bytebuffer.capacity())
                {
                    // With the position left after the received bytes, restoring the limit makes
                    // the next read append there, and the next flip decodes the whole request
                    // again from index 0. A full buffer with no newline is parsed as it is.
                    bytebuffer.limit(bytebuffer.capacity());
                    continue;
                }
                // The decoded text is already in charbuffer, so the bytes can be dropped before
                // the next read.
                bytebuffer.clear();
                if(charbuffer.subSequence(0, 3).toString().equals("GET"))
                {
                    int i;
                    // Scans from index 4, just past "GET ", to the first whitespace; for "GET
                    // /a.png HTTP/1.0" it stops at i = 10, giving the path "/a.png".
                    for(i = 4; !Character.isWhitespace(charbuffer.charAt(i)); i++);
                    path = charbuffer.subSequence(4, i).toString();
                    // Keys carry a leading slash, as registerResource stores them.
                    String resourceName = (String)server.resources.get(path);
                    if(resourceName != null)
                    {
                        InputStream inputstream = server.provider.openResource(resourceName);
                        try
                        {
                            // Content-Length is whatever available() reports on the freshly opened
                            // stream.
                            int contentLength = inputstream.available();
                            // The provider supplies one MIME type for every resource it serves.
                            String mimeType = server.provider.getMimeType();
                            // Header lines end in a bare newline, and the empty line ends the
                            // header block.
                            String header = "HTTP/1.0 200 OK\nContent-Length: " + contentLength + "\nContent-Type: " + mimeType + "\n\n";
                            CharBuffer headerChars = CharBuffer.wrap(header);
                            ByteBuffer headerBytes = encoder.encode(headerChars);
                            channel.write(headerBytes);
                            byte copyBuffer[] = new byte[8196];
                            do
                            {
                                // Each read's count bytes are wrapped and written; -1 marks the
                                // end of the resource.
                                int count = inputstream.read(copyBuffer);
                                if(count == -1)
                                    break;
                                ByteBuffer chunk = ByteBuffer.wrap(copyBuffer, 0, count);
                                channel.write(chunk);
                            } while(true);
                        }
                        finally
                        {
                            // The stream is closed however the copy ends.
                            inputstream.close();
                        }
                    } else
                    {
                        sendNotFound();
                    }
                } else
                {
                    sendNotFound();
                }
            }
        }
        catch(IOException ioexception)
        {
            // The error is only printed; the finally block still closes the channel.
            ioexception.printStackTrace();
        }
        finally
        {
            try
            {
                channel.close();
            }
            catch(IOException closeException)
            {
                closeException.printStackTrace();
            }
        }
    }

    public ResourceServer$Handler(ResourceServer server, SocketChannel channel)
    {
        this.server = server;
        this.channel = channel;
        // The same charset serves both decoding requests and encoding replies.
        Charset charset = Charset.forName("US-ASCII");
        decoder = charset.newDecoder();
        encoder = charset.newEncoder();
    }
}
