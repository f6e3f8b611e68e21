/*
 * Stand-in for the phone's content handler registry (JSR 211), which MicroEmulator lacks: a
 * request to hand a URL on to the handler of its content.
 */
package javax.microedition.content;

public class Invocation {

    final String url;

    public Invocation(String url) {
        this.url = url;
    }
}
