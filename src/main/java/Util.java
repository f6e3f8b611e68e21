import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Device detection, the profile, and the settings, which are record 1 of the RecordStore
 * "WebClient": the reset flag, Config.rotation, BrowserCanvas.rotated, Config.startupLevel and
 * BrowserScreen.modeSetting, in that order.
 */
public final class Util {

    /**
     * Index into VENDORS of the platform's maker, -1 when unknown, and 4 for a touch screen.
     */
    public static int deviceType = -1;
    private static final String[] VENDORS = {"Nokia", "SonyEricsson", "SAMSUNG", "SIE"};
    /**
     * Null when the store could not be opened; the settings then keep their defaults.
     */
    private static RecordStore store = null;
    /**
     * Set when a reset to the defaults was asked for; the stored values are then not taken.
     */
    private static boolean resetFlag = false;

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void initDevice() {
        deviceType = -1;
        String platform = System.getProperty("microedition.platform");
        for (int i = 0; platform != null && i < VENDORS.length; i++) {
            if (platform.startsWith(VENDORS[i])) {
                deviceType = i;
                return;
            }
        }
    }

    public static void initStorage() {
        try {
            store = RecordStore.openRecordStore("WebClient", true);
        } catch (Exception e) {
            store = null;
        }
    }

    public static void loadSettings() {
        try {
            if (store == null || store.getNumRecords() == 0) {
                return;
            }
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
            resetFlag = in.readBoolean();
            if (resetFlag) {
                return;
            }
            Config.rotation = in.readInt();
            BrowserCanvas.rotated = in.readBoolean();
            Config.startupLevel = in.readInt();
            BrowserScreen.modeSetting = in.readInt();
        } catch (Exception e) {
        }
    }

    public static void saveSettings() {
        if (store == null) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(resetFlag);
            out.writeInt(Config.rotation);
            out.writeBoolean(BrowserCanvas.rotated);
            out.writeInt(Config.startupLevel);
            out.writeInt(BrowserScreen.modeSetting);
            byte[] data = bytes.toByteArray();
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
        } catch (Exception e) {
        }
    }

    public static void setResetFlag(boolean reset) {
        resetFlag = reset;
        saveSettings();
    }

    /**
     * True for a touch screen.
     */
    public static boolean loadProfile(BrowserScreen core) {
        return core.hasPointerEvents();
    }

    /**
     * A touch screen's key events are not trusted to repeat, so BrowserCanvas times long presses
     * itself for deviceType 4.
     */
    public static void applyProfile(boolean touch) {
        if (touch) {
            deviceType = 4;
        }
    }

    public static boolean isOn(int setting) {
        return setting != 0;
    }
}
