/*
 * Opens the camera on resume and releases it on pause, while the surface callbacks keep track of
 * the preview holder. The preview starts in whichever of onResume or surfaceCreated runs second,
 * because it needs both a camera and a holder. A band key result arriving through getResultData is
 * moved to the UI thread and calls takePicture, and the isTakingPicture flag limits this to one
 * capture at a time. The JPEG bytes from the capture callback are written by savePicture to a
 * timestamped file, which is then handed to the media scanner, and the preview is restarted.
 */
package ebg.nuband.Activity;

import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.melsavia.android_melsavia_ble.model.KeyModel;
import com.melsavia.android_melsavia_ble.model.Result;

import ebg.nuband.Listener.BandDataListener;
import ebg.nuband.R;
import ebg.nuband.Utility.AppConstants;
import ebg.nuband.Utility.Utility;
import ebg.nuband.ble.MainDataCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Remote camera: shows the phone camera's preview and puts the band in selfie mode while the
 * screen is open. Each press of the band's key takes a photo, saved as a JPEG in the "NubandEBG"
 * folder of the external storage.
 */
public class CameraActivity extends BaseActivity implements BandDataListener, SurfaceHolder.Callback {

    private static final String TAG = "CameraActivity";

    View view;
    SurfaceView svCamera;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private boolean isTakingPicture = false;
    private MainDataCallback mainDataCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainDataCallback = MainDataCallback.getInstance(this);
        setToolbar_title("Camera");
        showBackArrow(true);
        view = LayoutInflater.from(this).inflate(R.layout.activity_camera, container);
        svCamera = (SurfaceView) view.findViewById(R.id.svCamera);
        svCamera.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A failure to open, such as the camera being in use, throws a RuntimeException that
            // is caught below; camera then stays null, as onPause left it, so takePicture and
            // onPause skip it.
            camera = Camera.open();
            // Turns only the on-screen preview upright for portrait; the saved JPEG bytes are not
            // rotated by this call.
            camera.setDisplayOrientation(90);
            // When returning from the background the surface may already exist, so surfaceCreated
            // will not fire again and the preview has to start here.
            if (surfaceHolder != null)
                startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "Camera not available: " + e.getMessage());
            Utility.showCustomToast(this, "Camera not available");
        }
        // Reached whether or not the camera opened.
        mainDataCallback.startCamera(this);
    }

    @Override
    protected void onPause() {
        mainDataCallback.stopCamera(this);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Cleared so that a capture whose callback never ran before release cannot block every
        // later key press.
        isTakingPicture = false;
        super.onPause();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Kept so that onResume can start the preview if the camera opens after the surface
        // exists.
        surfaceHolder = holder;
        if (camera != null)
            startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops onResume from starting a preview on a surface that is gone.
        surfaceHolder = null;
    }

    /**
     * Band results arrive on the Bluetooth thread; a key press (type 64) takes a photo on the UI
     * thread.
     */
    @Override
    public void getResultData(int type, Result result) {
        if (type == 64 && result instanceof KeyModel) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    takePicture();
                }
            });
        }
    }

    /**
     * One photo at a time: a key press while a photo is being taken is ignored.
     */
    private void takePicture() {
        if (camera == null || isTakingPicture)
            return;
        // Set before the call so a second press arriving before the callback returns early.
        isTakingPicture = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                savePicture(data);
                isTakingPicture = false;
                // Taking a picture stops the preview, so it is restarted here unless onPause has
                // already released the camera.
                if (camera != null)
                    camera.startPreview();
            }
        });
    }

    private void savePicture(byte[] data) {
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.DIR_NAMES.CAMERA);
        if (!folder.exists())
            folder.mkdirs();
        // The name includes milliseconds, so a capture at 14:05:09.123 ends in _140509_123.jpg and
        // two quick presses get separate files; Locale.US keeps the digits ASCII.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(folder, name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(data);
            out.close();
            // Runs only if the write succeeded; a failure skips the scan and the toast and is only
            // logged.
            MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
            Utility.showCustomToast(this, AppConstants.DialogMessage.PHOTO_CAPTURED);
        } catch (Exception e) {
            Log.e(TAG, "savePicture: " + e.getMessage());
        }
    }
}
