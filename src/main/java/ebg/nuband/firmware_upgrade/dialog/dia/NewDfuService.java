/*
 * Runs one wristband firmware upload per start intent, using SuotaManager and a GATT connection
 * opened by DeviceConnectTask. onHandleIntent posts the setup to the main-thread Handler and then
 * blocks its worker thread on mLock until mReleased is set. Two local-broadcast receivers
 * registered in onCreate drive the session: "BluetoothGattUpdate" intents go to
 * SuotaManager.processStep, and "ConnectionState" intents go to connectionStateChanged.
 * BluetoothGattSingleton holds the open GATT, so disconnect handling and terminateConnection can
 * close it.
 */
package ebg.nuband.firmware_upgrade.dialog.dia;

import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;
import com.melsavia.android_melsavia_ble.utils.LogUtil;

import ebg.nuband.firmware_upgrade.dialog.dia.async.DeviceConnectTask;
import ebg.nuband.firmware_upgrade.dialog.dia.data.File;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class NewDfuService extends IntentService {
	public static final int NOTIFICATION_ID = 283;

	public static final String EXTRA_DEVICE = "EXTRA_DEVICE";

	private static final String TAG = "NewDfuService";

	/**
	 * Monitor shared by the blocked worker thread and the main-thread code that ends a session by
	 * setting mReleased and calling notifyAll.
	 */
	private final Object mLock = new Object();
	/**
	 * Becomes true when a session ends, either on a disconnect or when the file cannot be opened;
	 * each new intent resets it to false.
	 */
	private boolean mReleased;
	private String mDeviceAddress;
	private String mDeviceName;
	private int mPartCurrent, mPartsTotal;
	private int mFileType;
	private boolean mDisableNotification;
	/**
	 * The last progress of upload.
	 */
	private int mLastProgress;
	/**
	 * The value o system time when last progress notification was sent.
	 */
	private long mLastProgressTime;
	/**
	 * The value of number of bytes send when last progress notification was sent.
	 */
	private long mLastBytesSent;
	/**
	 * The time when service started sending the data.
	 */
	private long mStartTime;
	/**
	 * Number of bytes sent.
	 */
	private long mBytesSent;

	private Handler mHandler;
	/**
	 * Replaced by each intent's posted runnable; the receivers and terminateConnection act on
	 * whichever instance was created last.
	 */
	private SuotaManager mSuotaManager;
	private BluetoothGattReceiver bluetoothGattReceiver;
	private BluetoothGattReceiver connectionStateReceiver;

	public NewDfuService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		// Cleared before posting, so a release left over from an earlier intent does not let this
		// one return at once.
		synchronized (mLock) {
			mReleased = false;
		}
		// Intent is null if the service has been stopped and restarted with null intent
		if (intent != null) {
			// The Handler was created in onCreate on the main thread, so this setup and the
			// AsyncTask execute call run there rather than on the worker thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {

						// Any connection held by the WristBandDevice singleton is dropped before
						// the upgrade opens its own GATT connection.
						if (WristBandDevice.getInstance(getApplicationContext()).isConnected())
							WristBandDevice.getInstance(getApplicationContext()).disconnect();

						BluetoothDevice mBluetoothDevice = null;

						mBluetoothDevice = intent.getParcelableExtra(Constants.EXTRA_DEVICE);
						String mBin = intent.getStringExtra(Constants.EXTRA_FILE_PATH);

						mSuotaManager = new SuotaManager(NewDfuService.this);
						mSuotaManager.setDevice(mBluetoothDevice);

						File mFile = new File(new FileInputStream(mBin));
						mSuotaManager.setFile(mFile);

						mDeviceAddress = mBluetoothDevice.getAddress();
						mDeviceName = mBluetoothDevice.getName();

						DeviceConnectTask mDeviceConnectTask = new DeviceConnectTask(NewDfuService.this,
								mBluetoothDevice, mSuotaManager) {
							@Override
							protected void onProgressUpdate(BluetoothGatt... values) {
								// Each GATT the task publishes is stored, so disconnect handling
								// and terminateConnection can reach it later.
								BluetoothGattSingleton.setGatt(values[0]);
							}
						};
						mDeviceConnectTask.execute(new Void[0]);

					} catch (IOException e) {
						// If the file cannot be opened, the error is reported and the waiting
						// worker thread is released, so the intent still ends.
						terminateConnection(16);
						synchronized (mLock) {
							mReleased = true;
							mLock.notifyAll();
						}
						e.printStackTrace();
					}
				}
			});
		}
		// With a null intent nothing is posted, so this waits for a disconnect broadcast. After
		// release, two timed waits add up to about two seconds, or less if notified sooner.
		try {
			synchronized (mLock) {
				while (!mReleased)
					mLock.wait();
			}

			synchronized (mLock) {
				mLock.wait(1000);
			}

			synchronized (mLock) {
				mLock.wait(1000);
			}
			LogUtil.e("onHandIntent complete");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();

		mHandler = new Handler();

		bluetoothGattReceiver = new BluetoothGattReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// Each GATT update broadcast is passed on to advance the upload.
				mSuotaManager.processStep(intent);

			}
		};

		connectionStateReceiver = new BluetoothGattReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// An intent without a "state" extra counts as a disconnect.
				int state = intent.getIntExtra("state", BluetoothProfile.STATE_DISCONNECTED);
				connectionStateChanged(state);
			}
		};

		LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothGattReceiver, new IntentFilter("BluetoothGattUpdate"));
		LocalBroadcastManager.getInstance(this).registerReceiver(connectionStateReceiver, new IntentFilter("ConnectionState"));
	}

	private void connectionStateChanged(int state) {
		// On disconnect, listeners are told, the stored GATT is closed, and getError is called if
		// the upload did not finish. Then the worker thread is released.
		if (state == BluetoothProfile.STATE_DISCONNECTED) {
			Intent broadcastIntent = new Intent(Constants.DISCONNECT);
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
			if (BluetoothGattSingleton.getGatt() != null)
				BluetoothGattSingleton.getGatt().close();
			if (!mSuotaManager.isFinished()) {
				mSuotaManager.getError();
			}
			synchronized (mLock) {
				mReleased = true;
				mLock.notifyAll();
			}
		} else if (state == BluetoothProfile.STATE_CONNECTED) {
			Intent broadcastIntent = new Intent(Constants.CONNECT);
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
		} else {
			Intent broadcastIntent = new Intent(Constants.OTHER_CONNET_STATUS);
			LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the pair registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothGattReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionStateReceiver);
	}

	private void disconnect(final BluetoothGatt gatt) {
		if (gatt == null) {
			return;
		}

		LogUtil.d("Disconnecting...");
		LogUtil.d("Disconnecting from the device...");
		LogUtil.d("gatt.disconnect()");
		gatt.disconnect();
		LogUtil.d("Disconnected");
	}

	/**
	 * The error is reported first, even when there is no GATT. Otherwise the GATT is disconnected,
	 * its cache is refreshed if the device is unbonded, and then it is closed.
	 */
	public void terminateConnection(int error) {
		mSuotaManager.onError(error);
		BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
		if (gatt == null) {
			return;
		}

		disconnect(gatt);
		refreshDeviceCache(gatt, false);
		close(gatt);
	}

	/**
	 * Refreshes only when forced or when the device has no bond. Any reflection failure is logged
	 * and ignored.
	 */
	private void refreshDeviceCache(final BluetoothGatt gatt, final boolean force) {
		/*
		 * There is a refresh() method in BluetoothGatt class but for now it's hidden. We will call it using reflections.
		 */
		if (force || (gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE)) {
			try {
				final Method refresh = gatt.getClass().getMethod("refresh");
				if (refresh != null) {
					boolean success = (Boolean) refresh.invoke(gatt);
					LogUtil.d("Refreshing result: " + success);
				}
			} catch (Exception e) {
				LogUtil.e("An exception occurred while refreshing device", e.toString());
			}
		}
	}

	private void close(final BluetoothGatt gatt) {

		LogUtil.d("gatt.close()");
		gatt.close();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
