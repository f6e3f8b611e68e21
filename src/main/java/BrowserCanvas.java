/*
 * Base canvas that normalises key and pointer input and can draw through a rotated off-screen
 * image, handing mapped values to subclasses through empty onKey*, onPointer* and onPaintLayer
 * hooks. When rotated is set, paint draws into an image whose width and height are the screen's
 * swapped, then puts it on screen turned by a Sprite transform. In that mode getWidth, getHeight
 * and mapPointer report and translate coordinates in the turned space. Key codes pass through
 * mapKeyCode before reaching the hooks, and on some devices a timer turns a held key into a long
 * press. The painter, buffer, rotated flag, last key and timer are static, so all instances share
 * them.
 */
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class BrowserCanvas extends Canvas {

    /**
     * One Painter is reused for every paint; bindPainter points it at the current Graphics and
     * paint detaches it afterwards.
     */
    private static Painter painter = null;
    /**
     * Exists only in rotated mode; its width is the screen height and its height the screen width,
     * so the scene is drawn sideways and turned back on output.
     */
    private static Image offscreenBuffer = null;
    /**
     * Cleared automatically when rotated painting throws, so the next paint draws directly.
     */
    public static boolean rotated = false;
    /**
     * Field initialisers run in textual order, so this call happens at construction;
     * updateOrientation assigns the field itself and returns the same value. A Config.rotation of
     * 0 picks TRANS_ROT90 and any other value picks TRANS_ROT270, and paint re-reads it on each
     * rotated frame.
     */
    int orientation = updateOrientation();
    /**
     * cachedHeight and cachedWidth are written only by the rotated paint path and record the
     * physical screen size the buffer was built for; getWidth and getHeight keep returning them
     * after rotation is turned off.
     */
    private int cachedHeight = 0;

    private int updateOrientation()
    {
        return orientation = (Config.rotation == 0) ? Sprite.TRANS_ROT90 : Sprite.TRANS_ROT270;
    }
    private int cachedWidth = 0;
    public int dirtyFlags = 0;
    /**
     * keyState 1 allows long-press timers. 2 means a second press came before release, and timers
     * stay off until release. 3 means the platform sent repeat events. keyReleased only resets 2
     * back to 1, so after 3 no timer is scheduled again.
     */
    private byte keyState = 1;
    private static int lastKey = 0;
    private static Timer repeatTimer = null;
    /**
     * keyPhase 0 is released, 1 pressed, 2 repeating.
     */
    private byte keyPhase = 0;

    /**
     * Does nothing when no timer is pending, so it can be called before scheduling and on every
     * release.
     */
    public static void cancelRepeat() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
            repeatTimer = null;
        }
    }

    protected void keyPressed(int keyCode) {
        // Timer emulation applies when deviceType is -1 or 4, or when the canvas reports no repeat
        // events. A press that arrives while keyPhase is still nonzero means the previous key was
        // not released, so long-press timing is abandoned.
        if (Util.deviceType == -1 || Util.deviceType == 4 || !hasRepeatEvents()) {
            if (keyState == 1 && keyPhase != 0) {
                keyState = 2;
                cancelRepeat();
                keyPhase = 0;
            }
        }
        try {
            // The phase is set before dispatch so a hook that throws still leaves the key marked
            // as down; exceptions from the hook are discarded.
            keyPhase = 1;
            onKeyPressed(mapKeyCode(keyCode));
        } catch (Exception ex) {
        }
        // Devices without reliable key repeat events get a long-press timer instead
        if (Util.deviceType == -1 || Util.deviceType == 4 || !hasRepeatEvents()) {
            // Checked after dispatch, so if this press moved keyState to 2 no timer starts.
            // Example: a first press schedules TimedAction 1 for 800 ms later, and keyReleased or
            // keyRepeated cancels it if either runs sooner.
            if (keyState == 1) {
                // lastKey is static and holds the raw code, which is mapped only when
                // dispatchLastKey runs.
                lastKey = keyCode;
                cancelRepeat();
                repeatTimer = new Timer();
                repeatTimer.schedule(new TimedAction(1, this), 800);
            }
        }

    }

    /**
     * Sends the remembered raw key, after mapKeyCode, to the shared BrowserScreen's onLongPress,
     * so WebClient.core must already be set.
     */
    public final void dispatchLastKey() {
        WebClient.core.onLongPress(mapKeyCode(lastKey));
    }

    protected void keyReleased(int keyCode) {
        try {
            if (Util.deviceType == -1 || Util.deviceType == 4 || !hasRepeatEvents()) {
                // Release ends the suppressed state 2 so the next press can start a timer again.
                if (keyState == 2) {
                    keyState = 1;
                }
            }
            keyPhase = 0;
            cancelRepeat();
            onKeyReleased(mapKeyCode(keyCode));
        } catch (Exception ex) {
        }
    }

    protected void keyRepeated(int keyCode) {
        try {
            // Real repeat events turn off timer emulation for good on this canvas, since nothing
            // resets keyState from 3.
            keyState = 3;
            keyPhase = 2;
            cancelRepeat();
            onKeyRepeated(mapKeyCode(keyCode));
        } catch (Exception ex) {
        }
    }

    protected void onKeyPressed(int keyCode) {
    }

    protected void onKeyReleased(int keyCode) {
    }

    protected void onKeyRepeated(int keyCode) {
    }

    /**
     * In rotated mode the axes are swapped: before a buffer exists the physical height is
     * returned, and afterwards the buffer's width, which was the physical height when it was made.
     * Example: a 240x320 screen reports a width of 320.
     */
    public int getWidth() {
        if (rotated) {
            if (offscreenBuffer == null) {
                return super.getHeight();
            } else {
                return offscreenBuffer.getWidth();
            }
        } else {
            if (cachedWidth > 0) {
                return cachedWidth;
            }
            return super.getWidth();
        }
    }

    /**
     * Mirror of getWidth with the axes exchanged.
     */
    public int getHeight() {
        if (rotated) {
            if (offscreenBuffer == null) {
                return super.getWidth();
            } else {
                return offscreenBuffer.getHeight();
            }
        } else {
            if (cachedHeight > 0) {
                return cachedHeight;
            }
            return super.getHeight();
        }
    }

    /**
     * The next rotated paint rebuilds the buffer at the current screen size.
     */
    public static void releaseBuffer() {
        offscreenBuffer = null;
    }

    private static void bindPainter(Graphics g) {
        if (painter == null) {
            painter = new Painter(g);
        } else {
            painter.setGraphics(g);
        }
    }

    protected void paint(Graphics g) {
        if (rotated) {
            updateOrientation();
            // A change of screen size leaves the buffer the wrong shape, so it is dropped and
            // rebuilt below.
            if (offscreenBuffer != null && ((cachedHeight != super.getHeight()) || (cachedWidth != super.getWidth()))) {
                offscreenBuffer = null;
            }
            if (offscreenBuffer == null) {
                try {
                    int screenHeight;
                    int screenWidth;
                    cachedHeight = screenHeight = super.getHeight();
                    cachedWidth = screenWidth = super.getWidth();
                    // Negative sizes fall back to the clip, crossing axes to match the swap, since
                    // the image is created as height by width. If createImage throws, the buffer
                    // stays null, getGraphics below throws, and the outer catch turns rotation
                    // off.
                    if (screenWidth < 0) {
                        screenWidth = g.getClipHeight();
                    }
                    if (screenHeight < 0) {
                        screenHeight = g.getClipWidth();
                    }
                    offscreenBuffer = Image.createImage(screenHeight, screenWidth);
                } catch (Exception ex) {
                }
            }
            try {
                Graphics bufferGraphics = offscreenBuffer.getGraphics();
                bindPainter(bufferGraphics);

                int width = offscreenBuffer.getWidth();
                int height = offscreenBuffer.getHeight();
                // Hook exceptions are swallowed so that whatever was drawn is still copied to the
                // screen.
                bufferGraphics.setClip(0, 0, width, height);
                try {
                    onPaintLayer(painter);
                } catch (Exception ex) {
                }

                // Draw the off-screen buffer rotated onto the real screen
                g.setClip(0, 0, height, width);
                // A new Sprite is built on each frame to apply the orientation transform, with its
                // reference pixel at the screen origin; the clip set above spans height by width,
                // the physical screen size.
                Sprite sprite = new Sprite(offscreenBuffer);
                sprite.setTransform(orientation);
                sprite.defineReferencePixel(0, 0);
                sprite.setPosition(0, 0);
                sprite.paint(g);
            } catch (Throwable thr) {
                // Any failure in the rotated path, including a null buffer, switches to direct
                // drawing until rotated is set again.
                rotated = false;
                offscreenBuffer = null;
            }
        } else {

            bindPainter(g);

            try {
                onPaintLayer(painter);
            } catch (Throwable thr) {
            }
        }

        // Detaching keeps the shared painter from holding a Graphics that is only valid during
        // this paint call.
        if (painter != null) {
            painter.setGraphics(null);
        }
    }

    protected void onPaintLayer(Painter p) {
    }

    public final void markDirty() {
        // 30 is binary 11110, which sets bits 1 to 4 and leaves bit 0 alone; nothing in this class
        // clears the flags.
        dirtyFlags |= 30;
        repaint();
    }

    public final void repaintIfDirty() {
        if (dirtyFlags != 0) {
            repaint();
        }
    }

    public final void requestRepaint() {
        repaint();
    }

    /**
     * Converts physical touch coordinates into the rotated drawing space, using the physical size
     * from super. With TRANS_ROT90 on a 240-wide screen, a touch at (40, 100) becomes (100, 200);
     * with TRANS_ROT270 on a 320-high screen it becomes (220, 40).
     */
    private int[] mapPointer(int x, int y) {
        int[] result = new int[2];
        if (rotated) {
            if (orientation == Sprite.TRANS_ROT90) {
                result[0] = y;
                result[1] = super.getWidth() - x;
            } else {
                result[0] = super.getHeight() - y;
                result[1] = x;
            }
        } else {
            result[0] = x;
            result[1] = y;
        }
        return result;
    }

    protected void pointerPressed(int x, int y) {
        int[] coords = mapPointer(x, y);
        onPointerPressed(coords[0], coords[1]);
    }

    protected void pointerReleased(int x, int y) {
        int[] coords = mapPointer(x, y);
        onPointerReleased(coords[0], coords[1]);
    }

    protected void pointerDragged(int x, int y) {
        int[] coords = mapPointer(x, y);
        onPointerDragged(coords[0], coords[1]);
    }

    protected void onPointerPressed(int x, int y) {
    }

    protected void onPointerReleased(int x, int y) {
    }

    protected void onPointerDragged(int x, int y) {
    }

    // Normalises vendor-specific key codes and key names; -99999 means "not mapped"
    private int mapKeyCode(int keyCode) {
        // Digits, star and hash are returned unchanged with no lookup.
        if (!isNumericKey(keyCode)) {
            String keyName = null;
            try {
                keyName = getKeyName(keyCode);
            } catch (Exception ex) {
            }
            if (keyName != null) {
                // Key names are compared in lower case, and a matching name takes priority over
                // the numeric code. In the results, -6 means left soft key, -7 right soft key and
                // -8 clear.
                String transKey = Util.isEmpty(keyName) ? "" : keyName.toLowerCase();
                int transKeyCode = -99999;
                if (transKey.equals("sk2(left)")) {
                    transKeyCode = -6;
                } else if (transKey.equals("sk1(right)")) {
                    transKeyCode = -7;
                } else if (transKey.indexOf("soft") != -1) {
                    // A soft-key name ending in '1' or starting with "left" maps to -6 unless the
                    // platform code is -7; one ending in '2' or '4' or starting with "right" maps
                    // to -7 unless the code is -6. Example: "soft1" with code -7 yields -7.
                    if (transKey.charAt(transKey.length() - 1) == '1' || transKey.startsWith("left")) {
                        transKeyCode = (keyCode == -7) ? -7 : -6;
                    } else if (transKey.charAt(transKey.length() - 1) == '2' || transKey.startsWith("right") || transKey.charAt(transKey.length() - 1) == '4') {
                        transKeyCode = (keyCode == -6) ? -6 : -7;
                    }
                }
                // clear
                if (transKey.equals("clear")) {
                    // The clear, select and direction checks run after the soft-key step and
                    // overwrite its result when they match.
                    transKeyCode = -8;
                } // select
                else if (transKey.equals("select") || transKey.equals("ok") || transKey.equals("send") || transKey.equals("fire") || transKey.equals("navi-center") || transKey.equals("start") || transKey.equals("enter")) {
                    // Select and the four directions return Canvas game actions.
                    transKeyCode = FIRE;
                } // up
                else if (transKey.equals("up") || transKey.equals("navi-up") || transKey.equals("up arrow") || transKey.equals("\u2191")) {
                    transKeyCode = UP;
                } // down
                else if (transKey.equals("down") || transKey.equals("navi-down") || transKey.equals("down arrow") || transKey.equals("\u2193")) {
                    transKeyCode = DOWN;
                } // left
                else if (transKey.equals("left") || transKey.equals("navi-left") || transKey.equals("left arrow") || transKey.equals("sideup") || transKey.equals("\u2190")) {
                    transKeyCode = LEFT;
                } // right
                else if (transKey.equals("right") || transKey.equals("navi-right") || transKey.equals("right arrow") || transKey.equals("sidedown") || transKey.equals("\u2192")) {
                    transKeyCode = RIGHT;
                }
                // A name that matches none of the patterns falls through to the numeric tables
                // below.
                if (transKeyCode != -99999) {
                    return transKeyCode;
                }
            }
            int transKeyCode = -99999;
            // Letters pass through unchanged. Some codes depend on the device: -11 becomes 0 when
            // deviceType is 0, and -22 becomes 0 when deviceType is 2. deviceType 3 keeps -11 and
            // leaves -22 and -20 out of the right-soft and fire lists.
            if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z')) {
                transKeyCode = keyCode;
            } else if (keyCode == -11 && Util.deviceType == 0) {
                transKeyCode = 0;
            } else if (keyCode == -11 &&
                    Util.deviceType == 3) {
                transKeyCode = -11;
            } else if (keyCode == -22 && Util.deviceType == 2) {
                transKeyCode = 0;
            } else if (keyCode == -6 || keyCode == -21 || keyCode == 21 || keyCode == -202 ||
                    keyCode == 57345 || keyCode == 'q' || keyCode == 'A' || keyCode == 'B') {
                transKeyCode = -6;
            } else if ((keyCode == -7 || (keyCode == -22 && Util.deviceType != 3) || keyCode == 22 || keyCode == -203 ||
                    keyCode == 57346 || keyCode == 'D' || keyCode == 'C' || keyCode == 'p' || keyCode == 'j')) {
                transKeyCode = -7;
            } else if (keyCode == -5 || keyCode == -10 ||
                    (keyCode == -20 && Util.deviceType != 3)
                    || keyCode == 20 || keyCode == 23
                    || keyCode == -14 || keyCode == -26
                    || keyCode == -200 || keyCode == '\r') {
                transKeyCode = FIRE;
            } else if (keyCode == -8 || keyCode == 8) {
                transKeyCode = -8;
            } else if (keyCode == -11 || keyCode == -16 || keyCode == -19 || keyCode == -204) {
                // -10000 is returned for -11, -16, -19 and -204 when no earlier branch matched.
                transKeyCode = -10000;
            }
            if (transKeyCode != -99999) {
                return transKeyCode;
            }

            // The last resort is the platform game action; when that is 0 the raw code is
            // returned, so -99999 itself never leaves this method.
            int gc = mapGameAction(keyCode);
            if (gc != 0) {
                return gc;
            }
        }
        return keyCode;
    }

    public static boolean isNumericKey(int code) {
        if ((code >= '0' && code <= '9') || code == '*' || code == '#') {
            return true;
        }
        return false;
    }

    /**
     * Letters, -8, -11, '!' (33), '?' (63) and '+' through '-' (43 to 45, which includes ',') are
     * returned unchanged. Any other code goes to getGameAction, and the result is 0 when that
     * throws or finds no action.
     */
    private int mapGameAction(int keyCode) {
        if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z')
                || keyCode == -8 || keyCode == -11 || keyCode == 33 || keyCode == 63 || (keyCode >= '+' && keyCode <= '-')) {
            return keyCode;
        }
        int gc = 0;
        try {
            gc = getGameAction(keyCode);
        } catch (Exception ex) {
        }
        return gc;
    }
}
