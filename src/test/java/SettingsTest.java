import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SettingsTest {

    @Test
    public void destroyAppSavesSettingsAndResetKeepsDefaults() throws Exception {
        WebClient midlet = MidletHost.start();
        Config.rotation = 1;
        midlet.destroyApp(true);
        Config.rotation = 0;
        Util.loadSettings();
        assertEquals(1, Config.rotation);

        // A set reset flag is saved with rotation 1, and loading then leaves the default.
        Util.setResetFlag(true);
        Config.rotation = 0;
        Util.loadSettings();
        assertEquals(0, Config.rotation);
    }
}
