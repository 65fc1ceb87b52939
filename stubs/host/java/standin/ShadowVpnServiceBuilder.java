package standin;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

/**
 * STAND-IN for the device part of a VPN interface: Robolectric's VpnService has no VPN device, so
 * VpnService.Builder.establish() would give no interface. This Robolectric shadow replaces only
 * establish(): it hands back a file as the interface and keeps the DNS servers it was
 * set up with. Everything else in the Builder is Android's own code.
 * Registered for every run in src/test/resources/robolectric.properties.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {

    private static final List<String> lastDnsServers = new ArrayList<>();

    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        Object config = ReflectionHelpers.getField(realBuilder, "mConfig");
        List<String> dnsServers = ReflectionHelpers.getField(config, "dnsServers");
        synchronized (lastDnsServers) {
            lastDnsServers.clear();
            if (dnsServers != null) {
                lastDnsServers.addAll(dnsServers);
            }
        }
        File device = File.createTempFile("vpn-interface", null);
        device.deleteOnExit();
        return ParcelFileDescriptor.open(device, ParcelFileDescriptor.MODE_READ_WRITE);
    }

    /** The DNS servers of the interface set up last. */
    public static List<String> getLastDnsServers() {
        synchronized (lastDnsServers) {
            return new ArrayList<>(lastDnsServers);
        }
    }

    @Resetter
    public static void reset() {
        synchronized (lastDnsServers) {
            lastDnsServers.clear();
        }
    }
}
