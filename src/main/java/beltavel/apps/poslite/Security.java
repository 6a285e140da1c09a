package beltavel.apps.poslite;

import android.content.SharedPreferences;
import android.provider.Settings;

import com.pain.utils.Pain;

import java.util.Locale;
import java.util.UUID;

/**
 * Ties an activation code to this device. gentrans picks the wlan0 MAC address, falling back to
 * eth0. generateDeviceId builds a UUID from the hashes of ANDROID_ID and that MAC. okgo passes
 * both, plus the stored "actcode" preference, to Pain.claveValida.
 */
public class Security {

	SharedPreferences pref;
	
	Utils lutils=new Utils();
	
	public boolean valida_clave_ok(String tran,String udiden,String dato)
	{
		Pain pain=new Pain();
		return(pain.claveValida(tran,udiden,dato));
	}

	public String generateDeviceId()
	{
	    //wlan0 is the interface name for Wifi in android devices
	    //eth0 is the interface name for Ethernet in android devices
		String androidId="";
		
		String mac1;
		
		mac1=lutils.getMACAddress("wlan0").toLowerCase(Locale.US);
		if (mac1.equals("")) { mac1=lutils.getMACAddress("eth0").toLowerCase(Locale.US); }

		//android id: 64-bit number (as a hex string)
		androidId=androidId+Settings.Secure.getString(App.context.getContentResolver(), Settings.Secure.ANDROID_ID);
		
		// String.hashCode is deterministic, so the same ANDROID_ID and MAC give the same UUID
		// every run.
		UUID deviceUuid = new UUID((long) androidId.hashCode(), (long) mac1.hashCode());

		// When neither interface reports a MAC, the result is empty rather than the computed UUID.
		if ( mac1.equals("") ) { return("");}
		else return(deviceUuid.toString());
		
	}
	
	public String gentrans() {
		
		String mymac="";
    	mymac=lutils.getMACAddress("wlan0").toLowerCase(Locale.US);
    	if (mymac.equals("")) { mymac=lutils.getMACAddress("eth0").toLowerCase(Locale.US); }
 		
    	return(mymac);
	}
	
	public String encripta_dato_email(String macAddress) {

		Pain pain=new Pain();

		return(pain.encripta_dato(macAddress));	
	
	}	
	
	public boolean okgo() {
		// Mode 0 is MODE_PRIVATE, and App.context must already be set.
		pref = App.context.getSharedPreferences("beltavel.apps.poslite_preferences", 0);
		String ltrans = gentrans();
		String ludid = generateDeviceId();
		// A missing activation code is passed as an empty string.
		String ldata = pref.getString("actcode", "");
		return(valida_clave_ok(ltrans, ludid, ldata));
	}
	
}
