import javax.microedition.lcdui.Graphics;

/**
 * The splash shown while the MIDlet starts. Its state is 0 before the first step, 1 while it shows
 * and 2 once the core screen has taken over.
 */
public class SplashScreen extends BrowserCanvas implements AppController {

    public boolean alternateMode = false;
    public int state = 0;
    private final WebClient midlet;
    /**
     * Index into WebClient.startupMessages of the step shown.
     */
    private int step = 0;

    public SplashScreen(WebClient midlet) {
        this.midlet = midlet;
    }

    public void showStep(int step) {
        state = 1;
        this.step = step;
        markDirty();
    }

    protected void onPaintLayer(Painter p) {
        Graphics g = p.graphics;
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x000000);
        g.drawString(WebClient.startupMessages[0] + WebClient.startupMessages[step], 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The splash's time is up: from now on a resume returns to the screen that was current.
     */
    public void onTimeout() {
        state = 2;
        midlet.resumeToMain = true;
        midlet.display.setCurrent(WebClient.core);
    }
}
