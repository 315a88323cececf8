// Stand-in for the Tencent location SDK's TencentLocationManager (obfuscated): a(ctx) = getInstance,
// a(request, listener, looper) = requestLocationUpdates, a() = removeUpdates. It locates with the
// platform LocationManager and finds the city with Geocoder (off the looper thread).
package com.tencent.d.a;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public final class c_2 implements LocationListener {
	private final Context context;
	private final LocationManager manager;
	private b_2 listener;
	private Handler handler;
	private int level;

	private c_2(Context context) {
		this.context = context;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Each call builds a new manager, so a() on one instance does not stop updates that another
	 * instance requested. The real getInstance hands back one shared manager.
	 */
	public static c_2 a(Context context) {
		return new c_2(context.getApplicationContext());
	}

	/** Returns 0 when updates started, 1 when no provider is enabled or permission is missing. */
	public int a(d request, b_2 listener, Looper looper) {
		this.listener = listener;
		handler = new Handler(looper);
		level = request.level;
		String provider = manager.getBestProvider(new Criteria(), true);
		try {
			if (provider == null)
				throw new IllegalStateException("no location provider");
			manager.requestLocationUpdates(provider, request.interval, 0, this, looper);
			return 0;
		} catch (RuntimeException e) {
			deliver(null, 1, e.getMessage());
			return 1;
		}
	}

	public void a() {
		manager.removeUpdates(this);
		listener = null;
	}

	@Override
	public void onLocationChanged(final Location location) {
		if (level < 3) {
			deliver(new a_2(null), 0, "");
			return;
		}
		new Thread() {
			public void run() {
				try {
					List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (found == null || found.isEmpty())
						deliver(null, 4, "no address");
					else
						deliver(new a_2(found.get(0).getLocality()), 0, "");
				} catch (Exception e) {
					deliver(null, 1, e.getMessage());
				}
			}
		}.start();
	}

	private void deliver(final a_2 location, final int error, final String reason) {
		handler.post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.a(location, error, reason);
			}
		});
	}
}
