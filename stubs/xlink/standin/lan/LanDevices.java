// Stand-in for the home Wi-Fi access point and the smart toilet seats on its LAN (see LanDevice).
// Settings (system properties, read on first use and on reset()):
//   standin.devices    comma list of MAC:deviceId:state, state pairing (waiting for Wi-Fi provisioning) or lan;
//                      default ACCF23A1B2C3:1001:pairing
//   standin.wifi.ssid  the access point's SSID, default HomeWiFi
//   standin.wifi.pass  its password, default 12345678
package standin.lan;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class LanDevices {
    public static final String PRODUCT_ID = "bjb1600000000001";

    private static final List<LanDevice> devices = new ArrayList<>();
    private static String ssid;
    private static String password;
    private static Consumer<LanDevice> watcher = d -> {
    };

    static {
        reset();
    }

    private LanDevices() {
    }

    /** Back to the settings' initial state. */
    public static void reset() {
        devices.clear();
        for (String entry : System.getProperty("standin.devices", "ACCF23A1B2C3:1001:pairing").split(",")) {
            String[] f = entry.trim().split(":");
            devices.add(new LanDevice(f[0], Integer.parseInt(f[1]), "lan".equals(f[2])));
        }
        ssid = System.getProperty("standin.wifi.ssid", "HomeWiFi");
        password = System.getProperty("standin.wifi.pass", "12345678");
    }

    /** The smart-config broadcast: with the access point's SSID and password every pairing device joins the LAN. */
    public static boolean provision(String ssid, String password) {
        boolean joined = false;
        if (LanDevices.ssid.equals(ssid) && LanDevices.password.equals(password)) {
            for (LanDevice d : devices) {
                if (!d.onLan) {
                    d.onLan = true;
                    joined = true;
                    watcher.accept(d);
                }
            }
        }
        return joined;
    }

    /** The xlink agent's hook: told of each device that joins or leaves the LAN. */
    public static void watch(Consumer<LanDevice> watcher) {
        LanDevices.watcher = watcher;
    }

    /** The device with this MAC is switched on and joins the LAN (true), or is switched off / leaves the Wi-Fi. */
    public static void setOnLan(String mac, boolean onLan) {
        for (LanDevice d : devices) {
            if (d.mac.equals(mac) && d.onLan != onLan) {
                d.onLan = onLan;
                watcher.accept(d);
            }
        }
    }

    /** OTA done by the cloud: the device's firmware becomes version. */
    public static void upgrade(int deviceId, int version) {
        for (LanDevice d : devices) {
            if (d.deviceId == deviceId) {
                d.version = version;
            }
        }
    }

    /** The device with this MAC if it is on the LAN, else null. */
    public static LanDevice find(String mac) {
        for (LanDevice d : devices) {
            if (d.onLan && d.mac.equals(mac)) {
                return d;
            }
        }
        return null;
    }

    /** The devices of this product on the LAN. */
    public static List<LanDevice> scan(String productId) {
        List<LanDevice> found = new ArrayList<>();
        for (LanDevice d : devices) {
            if (d.onLan && PRODUCT_ID.equals(productId)) {
                found.add(d);
            }
        }
        return found;
    }
}
