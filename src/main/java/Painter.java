import javax.microedition.lcdui.Graphics;

/**
 * Holds the Graphics that a paint call lends it. The screens draw with graphics, which is null
 * outside a paint call.
 */
public final class Painter {

    public Graphics graphics;

    public Painter(Graphics g) {
        graphics = g;
    }

    public void setGraphics(Graphics g) {
        graphics = g;
    }
}
