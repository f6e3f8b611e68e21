/*
 * Stand-in for the phone's content handler registry (JSR 211), which MicroEmulator lacks. It hands
 * a file URL on as the phone does, by printing the file's path and its type.
 */
package javax.microedition.content;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

public class Registry {

    private Registry() {
    }

    /**
     * The registry seen by the application of the given class name; the stand-in has one for all.
     */
    public static Registry getRegistry(String classname) {
        return new Registry();
    }

    /**
     * Throws IOException when the URL names no existing file, or the file's type can't be told
     * from its name. Returns false: the MIDlet need not exit.
     */
    public boolean invoke(Invocation invocation) throws IOException {
        String prefix = "file://";
        if (invocation.url == null || !invocation.url.startsWith(prefix)) {
            throw new IOException("Not a file URL: " + invocation.url);
        }
        File file = new File(invocation.url.substring(prefix.length()));
        if (!file.isFile()) {
            throw new IOException("No such file: " + file);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            throw new IOException("Unknown type: " + file);
        }
        System.out.println(file.getPath() + " " + type);
        return false;
    }
}
