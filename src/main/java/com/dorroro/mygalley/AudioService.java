package com.dorroro.mygalley;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of ActivityMain; a bound client gets it back through AudioBinder.getService().
 */
public class AudioService extends Service {

	private final IBinder binder = new AudioBinder();

	public class AudioBinder extends Binder {
		public AudioService getService() {
			return AudioService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
