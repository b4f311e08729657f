/*
 * Runs a Baidu LocationClient with GPS on and bd09ll coordinates. Each location received is
 * written to the application's lat and lon before the optional listener gets locationSuccess,
 * while a null location gets locationFaile instead. The application context must be a
 * YWDApplication, or the cast in the constructor fails. Each locStart call creates a new client,
 * and locStop stops the latest one.
 */
package briviza.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belnotro.util.YWDApplication;

/** 百度定位：把位置（bd09ll）存进 YWDApplication 的 lat/lon，再通知监听者。 */
public class GetLocation implements BDLocationListener {

	public interface getLocationListener {
		void locationSuccess();

		void locationFaile();
	}

	private final YWDApplication app;
	private LocationClient client;
	private getLocationListener listener;

	public GetLocation(Context context) {
		app = (YWDApplication) context.getApplicationContext();
	}

	/**
	 * Locations that arrive while no listener is set still update the app's coordinates but notify
	 * no one.
	 */
	public void getLocationCallback(getLocationListener listener) {
		this.listener = listener;
	}

	public void locStart(Context context) {
		client = new LocationClient(context.getApplicationContext());
		client.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		client.setLocOption(option);
		client.start();
	}

	public void locStop() {
		if (client != null)
			client.stop();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			if (listener != null)
				listener.locationFaile();
			return;
		}
		app.setLat(location.getLatitude());
		app.setLon(location.getLongitude());
		if (listener != null)
			listener.locationSuccess();
	}
}
