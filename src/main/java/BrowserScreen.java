import java.util.Timer;

import javax.microedition.lcdui.Graphics;

/**
 * The core screen, WebClient.core. It shows the operation mode and a status line telling the last
 * key, long press or pointer press it got, and repaints from its own timer when marked dirty.
 */
public class BrowserScreen extends BrowserCanvas implements TimerTarget {

    /**
     * The stored operation mode: Mouse Mode where Util.isOn(modeSetting), else Common Mode.
     */
    public static int modeSetting = 0;
    private final WebClient midlet;
    private final Timer timer = new Timer();
    /**
     * The start-up level taken by loadData: how many half seconds the splash stays.
     */
    private int level = 0;
    boolean alternateMode = false;
    String status = "";

    public BrowserScreen(WebClient midlet) {
        this.midlet = midlet;
    }

    /**
     * Returns the level it keeps, or -1 where it lies outside 0..maxLevel.
     */
    public int loadData(int level, int maxLevel) {
        if (level < 0 || level > maxLevel) {
            return -1;
        }
        this.level = level;
        return level;
    }

    public void start() {
        timer.schedule(new TimedAction(0, this), 100, 100);
    }

    public void onTimer() {
        repaintIfDirty();
    }

    public void setAlternateMode(boolean alternate) {
        alternateMode = alternate;
        markDirty();
    }

    /**
     * Ends the splash, where there is one, once the kept level's half seconds have passed.
     */
    public void finishStartup() {
        if (midlet.splashScreen != null) {
            timer.schedule(new TimedAction(0, midlet.splashScreen), level * 500L);
        }
    }

    protected void onKeyPressed(int keyCode) {
        status = "Key " + keyCode;
        markDirty();
    }

    public void onLongPress(int keyCode) {
        status = "Long press " + keyCode;
        markDirty();
    }

    protected void onPointerPressed(int x, int y) {
        status = "Pointer " + x + "," + y;
        markDirty();
    }

    protected void onPaintLayer(Painter p) {
        Graphics g = p.graphics;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        // menuLabels 70 is "Mouse Mode", 69 "Common Mode".
        g.drawString(WebClient.menuLabels[alternateMode ? 70 : 69], 0, 0, Graphics.TOP | Graphics.LEFT);
        g.drawString(status, 0, g.getFont().getHeight(), Graphics.TOP | Graphics.LEFT);
        dirtyFlags = 0;
    }

    public void shutdown() {
        timer.cancel();
        cancelRepeat();
        releaseBuffer();
        Util.saveSettings();
    }
}
