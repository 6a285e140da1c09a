package beltavel.apps.poslite;

import java.net.NetworkInterface;
import java.net.SocketException;

public class Utils {

	/** MAC address of the interface ifname as aa:bb:..., or "" when it has none */
	public String getMACAddress(String ifname) {
		String mac = "";
		try {
			NetworkInterface intf = NetworkInterface.getByName(ifname);
			byte[] addr = (intf == null) ? null : intf.getHardwareAddress();
			if (addr != null) {
				for (byte b : addr) {
					mac = mac + String.format("%02X:", b);
				}
				if (mac.length() > 0) {
					mac = mac.substring(0, mac.length() - 1);
				}
			}
		} catch (SocketException e) {}
		return mac;
	}

}
