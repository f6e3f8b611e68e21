import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

/**
 * Starts the MIDlet once, in MicroEmulator's headless host as the platform would, and waits for
 * its conditions.
 */
final class MidletHost {

    interface Condition {
        boolean holds();
    }

    private MidletHost() {
    }

    /**
     * Returns the MIDlet once a screen is current.
     */
    static synchronized WebClient start() throws InterruptedException {
        if (WebClient.instance == null) {
            Thread host = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "WebClient"});
                }
            });
            host.setDaemon(true);
            host.start();
        }
        waitFor(new Condition() {
            public boolean holds() {
                return WebClient.instance != null && WebClient.core != null
                        && WebClient.instance.display != null && WebClient.instance.display.getCurrent() != null;
            }
        }, 30000);
        return WebClient.instance;
    }

    /**
     * The current screen once the platform has run the events queued before this call, a
     * setCurrent among them.
     */
    static Displayable current(WebClient midlet) throws InterruptedException {
        final Object done = new Object();
        final boolean[] ran = {false};
        midlet.display.callSerially(new Runnable() {
            public void run() {
                synchronized (done) {
                    ran[0] = true;
                    done.notifyAll();
                }
            }
        });
        synchronized (done) {
            long end = System.currentTimeMillis() + 5000;
            while (!ran[0] && System.currentTimeMillis() < end) {
                done.wait(100);
            }
        }
        return midlet.display.getCurrent();
    }

    static void waitFor(Condition condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
