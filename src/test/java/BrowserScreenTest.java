/*
 * Drives the core screen of a MIDlet started once through MidletHost, calling the canvas's key and
 * pointer entry points directly and checking the status text the screen builds from them. Tests
 * that paint first wait for dirtyFlags to be zero, which onPaintLayer sets. Shared statics that a
 * test changes, BrowserCanvas.rotated, the platform property and Util.deviceType, are put back in
 * finally blocks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BrowserScreenTest {

    private static BrowserScreen core;

    @BeforeClass
    public static void startMidlet() throws Exception {
        final WebClient midlet = MidletHost.start();
        core = WebClient.core;
        // Past the splash, and with the platform's own paint done, so that no paint of its runs
        // beside a test's.
        MidletHost.waitFor(new MidletHost.Condition() {
            public boolean holds() {
                return midlet.display.getCurrent() == core && core.dirtyFlags == 0;
            }
        }, 5000);
    }

    private static void waitForPaint() throws InterruptedException {
        MidletHost.waitFor(new MidletHost.Condition() {
            public boolean holds() {
                return core.dirtyFlags == 0;
            }
        }, 5000);
    }

    /**
     * Press and release come back to back, so the key is never held long enough to count as a long
     * press.
     */
    private static void press(int keyCode) {
        core.keyPressed(keyCode);
        core.keyReleased(keyCode);
    }

    @Test
    public void keysReachTheCoreMapped() {
        // The expected codes show the mapping: -21 arrives as -6, '5' keeps its code 53, and -5
        // arrives as 8.
        press(-21);
        assertEquals("Key -6", core.status);
        press('5');
        assertEquals("Key 53", core.status);
        press(-5);
        assertEquals("Key 8", core.status);
    }

    @Test
    public void onlyAKeyHeldPast800msIsALongPress() throws Exception {
        // Held for 1000 ms, past 800 ms, the key must be reported as a long press before it is
        // released.
        core.keyPressed('5');
        Thread.sleep(1000);
        assertEquals("Long press 53", core.status);
        core.keyReleased('5');

        // Released after only 100 ms, '7' must stay an ordinary press even a second later.
        core.keyPressed('7');
        Thread.sleep(100);
        core.keyReleased('7');
        Thread.sleep(1000);
        assertEquals("Key 55", core.status);
    }

    /**
     * Counts the pixels darker than mid-grey in the given part of the image.
     */
    private static int darkPixels(Image image, int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, x, y, width, height);
        int dark = 0;
        for (int i = 0; i < rgb.length; i++) {
            // The low byte is blue; with a white fill and black text, it alone tells dark from
            // light.
            if ((rgb[i] & 0xFF) < 0x80) {
                dark++;
            }
        }
        return dark;
    }

    @Test
    public void rotatedDrawingAndPointerMapping() throws Exception {
        waitForPaint();
        int width = core.getWidth();
        int height = core.getHeight();
        // Reset in finally, so that later tests don't draw rotated.
        BrowserCanvas.rotated = true;
        try {
            Image screen = Image.createImage(width, height);
            core.paint(screen.getGraphics());
            assertTrue(BrowserCanvas.rotated);
            // The mode name starts at the buffer's top left, which ROT90 turns to the top right.
            assertTrue(darkPixels(screen, width - 16, 0, 16, 40) > 0);
            assertEquals(0, darkPixels(screen, 0, 0, 16, 16));

            // Rotation turns the pointer back: the new x is the old y, 50, and the new y is width
            // minus the old x, width - (width - 40) = 40.
            core.pointerPressed(width - 40, 50);
            assertEquals("Pointer 50,40", core.status);
        } finally {
            BrowserCanvas.rotated = false;
        }
    }

    @Test
    public void loadDataRefusesALevelAboveItsMaximum() {
        // 6 lies above the maximum 5 and is refused; 5 equals it and is kept.
        assertEquals(-1, core.loadData(6, 5));
        assertEquals(5, core.loadData(5, 5));
    }

    @Test
    public void initDeviceTellsTheVendor() {
        String platform = System.getProperty("microedition.platform");
        int deviceType = Util.deviceType;
        try {
            // Prefix matches give indexes 0 to 3; MicroEmulator matches no vendor and gives -1.
            String[] names = {"Nokia6300", "SonyEricssonK800i", "SAMSUNG-SGH", "SIE-S65", "MicroEmulator"};
            int[] types = {0, 1, 2, 3, -1};
            for (int i = 0; i < names.length; i++) {
                System.setProperty("microedition.platform", names[i]);
                Util.initDevice();
                assertEquals(names[i], types[i], Util.deviceType);
            }
            System.clearProperty("microedition.platform");
            Util.initDevice();
            assertEquals(-1, Util.deviceType);
        } finally {
            // The property is restored only where it existed before; otherwise it stays cleared.
            if (platform != null) {
                System.setProperty("microedition.platform", platform);
            }
            Util.deviceType = deviceType;
        }
    }
}
