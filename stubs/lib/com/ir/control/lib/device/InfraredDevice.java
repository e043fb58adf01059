/*
 * Stand-in for an IR control library's handle on the device's IR service, for this app's Robolectric
 * host: a phone with an IR emitter. Creating it succeeds when the context's package manager reports
 * the consumer IR feature (android.hardware.consumerir) and throws otherwise, as the library fails on
 * a phone without an emitter. A host sets the feature with ShadowPackageManager.setSystemFeature.
 */
package com.ir.control.lib.device;

import android.content.Context;
import android.content.pm.PackageManager;

public class InfraredDevice {

	public InfraredDevice(Context context) {
		if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CONSUMER_IR)) {
			throw new UnsupportedOperationException("no IR emitter");
		}
	}
}
