/* Stand-in for the orchestration server (the host of the web application), not the real product: stream copying. */
package ch.dunes.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ByteArrayHelper {
    public static void fillOutputStream(InputStream in, OutputStream out, int bufferSize) throws IOException {
        byte[] buffer = new byte[bufferSize];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
