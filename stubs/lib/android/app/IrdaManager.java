/*
 * Stand-in for the device's IR service (the "irda" system service that IrRemoteManager looks up), for
 * this app's Robolectric host: a phone with an IR emitter. There is no emitter to drive: write_irsend
 * takes a command in the "frequency,on,off,..." form (whole numbers, comma separated), and refuses one
 * that is not, as the service refuses a command it cannot send. A host registers an instance under
 * "irda" (for example with ShadowContextImpl.setSystemService).
 */
package android.app;

import android.os.RemoteException;

public class IrdaManager {

	public void write_irsend(String commands) throws RemoteException {
		String[] parts = commands == null ? new String[0] : commands.trim().split("\\s*,\\s*");
		// A carrier frequency and at least one on/off pair.
		if (parts.length < 3) {
			throw new RemoteException("bad IR command: " + commands);
		}
		for (String part : parts) {
			try {
				if (Integer.parseInt(part) <= 0) {
					throw new RemoteException("bad IR command: " + commands);
				}
			} catch (NumberFormatException e) {
				throw new RemoteException("bad IR command: " + commands);
			}
		}
	}
}
