import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class WebClientTest {

    @Test
    public void openFileExternallyHandsOnExistingFilesOnly() throws Exception {
        File page = File.createTempFile("page", ".html");
        page.deleteOnExit();
        assertTrue(WebClient.openFileExternally(page.getPath()));
        assertFalse(WebClient.openFileExternally(page.getPath() + ".missing.html"));
    }

    @Test
    public void splashThenCoreWithPauseAndResume() throws Exception {
        // Stands as the stored mode: the memory store starts empty, so loadSettings keeps it.
        BrowserScreen.modeSetting = 1;
        final WebClient midlet = MidletHost.start();
        assertSame(midlet.splashScreen, midlet.display.getCurrent());
        assertTrue(WebClient.core.alternateMode);

        // Before the splash's end a resume brings the splash back.
        midlet.pauseApp();
        midlet.startApp();
        assertSame(midlet.splashScreen, MidletHost.current(midlet));

        MidletHost.waitFor(new MidletHost.Condition() {
            public boolean holds() {
                return midlet.display.getCurrent() == WebClient.core;
            }
        }, 5000);
        assertEquals(2, midlet.splashScreen.state);

        // After it the core stays.
        midlet.pauseApp();
        midlet.startApp();
        assertSame(WebClient.core, MidletHost.current(midlet));
    }
}
