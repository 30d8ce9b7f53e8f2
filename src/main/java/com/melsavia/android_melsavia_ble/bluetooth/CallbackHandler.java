/*
 * Turns Messages posted to this Handler into calls on a set of callback methods, chosen by
 * msg.what. Every case except CHARACTIC_FLAG expects msg.obj to be an Object[] whose slots hold
 * the boxed arguments in a fixed order. The callback methods do nothing here, so a subclass
 * overrides the ones it needs. The implicit constructor calls Handler(), so messages are handled
 * on the thread whose Looper was current when the handler was built.
 */
package com.melsavia.android_melsavia_ble.bluetooth;

import android.os.Handler;
import android.os.Message;

import com.melsavia.android_melsavia_ble.common.Constants;
import com.melsavia.android_melsavia_ble.model.DateUtil;
import com.melsavia.android_melsavia_ble.model.WristBand;
import com.melsavia.android_melsavia_ble.utils.LogUtil;
import com.melsavia.android_melsavia_ble.utils.Util;

public class CallbackHandler extends Handler {
	
	private final String LOG_FILE_DIR = "Melsavia/";
	private final String ERROR_FILE = "error.txt";
	private final String WRITE_FILE = "write.txt";
	private final String NOTIFY_FILE = "notify.txt";
	private final String BLE_FILE = "ble.txt";
	
	public static final int SCAN_FLAG = 1;
	public static final int CHARACTIC_FLAG = 2;
	public static final int CONNECT_FLAG = 3;
	public static final int DATA_FLAG = 4;
	public static final int HEART_RATE_FLAG = 5;
    public static final int SERVICESDISCOVERED = 6;
	public static final int CONNECT_WITH_STATUS_FLAG = 7;
	
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case SCAN_FLAG:
        	// Slot 0 must hold a WristBand; any other type throws ClassCastException out of
        	// handleMessage.
        	Object[] scanObject = (Object[])msg.obj;
        	onWristBandFindNewAgreement( (WristBand)scanObject[0] );
			break;
		case CHARACTIC_FLAG:
			onCharacteristicWriteData();
			break;
		case CONNECT_FLAG:
			// Slot 0 is a Boolean that is unboxed, so a null there throws.
			connectStatue((Boolean)((Object[]) msg.obj)[0]);
			break;
		case DATA_FLAG:
			// This cast sits outside the try below, so a msg.obj that is not an array is not
			// caught by the error logging.
			Object[] objs = (Object[]) msg.obj;
			int type;
			byte[] datas = null;
			try {
				// Slot 0 must be a Byte; it is widened to int with its sign, e.g. (byte)0xF0
				// becomes -16.
				type = (Byte)((Object[])msg.obj)[0];
				if(objs[1] instanceof byte[]){
					datas = (byte[])((Object[])msg.obj)[1];
				}
				// An Integer payload is cut to its low byte, so 300 becomes the single byte 44; if
				// slot 1 is neither type, datas stays null and the callback receives null.
				if(objs[1] instanceof Integer){
					datas = new byte[]{((Integer)((Object[])msg.obj)[1]).byteValue()};
				}
			} catch (Exception e) {
				// The if covers only the logging try; the break after it runs either way, so a
				// payload that fails to cast never reaches dataFromWristband.
				if(Constants.Debug.DEBUG)
				try {
					LogUtil.file(objs[0] + "" + "Thread:" + Thread.currentThread().getName(), ERROR_FILE, LOG_FILE_DIR);
					
					StackTraceElement[] stacks = e.getStackTrace();
					for(StackTraceElement s : stacks){
						// Each stack frame is written twice: to a date-prefixed error file under
						// BLE/ and to the error file under LOG_FILE_DIR.
						Util.write2SDFromInput("BLE/", new DateUtil().getYyyyMMddDate() + ERROR_FILE, Util.StringTOInputStream("\n" + s.toString()));
						LogUtil.file(s.toString(), ERROR_FILE, LOG_FILE_DIR);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				break;
			}
			dataFromWristband(type, datas);
			break;

		case HEART_RATE_FLAG:
			Object[] obj = (Object[]) msg.obj;
			// Slot 0 is the total and slot 1 the current heart rate, both Integers that are
			// unboxed.
			heartTotalAndCur((Integer)obj[0], (Integer)obj[1]);
			break;
		case SERVICESDISCOVERED:
		{
			Object[] obj1 = (Object[]) msg.obj;
			discoveredServices((Integer)obj1[0]);
			break;
		}
		case CONNECT_WITH_STATUS_FLAG:
		{
			Object[] obj2 = (Object[]) msg.obj;
			// Slot 0 is the Boolean result and slot 1 an Integer flag, passed through unchanged.
			connectStatusWithFlag( (Boolean)obj2[0], (Integer) obj2[1]);
			break;
		}
        default:
            break;
        }
    }

    /**
     * when scan a new wristband
     *
     * @param wristBand
     */
    public void onWristBandFindNewAgreement( WristBand wristBand) {}

    /**
     * when write data to wrist band
     */
    public void onCharacteristicWriteData() {}

    /**
     * when connect is success or failure
     *
     * @param isSuccess
     */
    public void connectStatue(boolean isSuccess) {}
	
	public void connectStatusWithFlag(boolean isSuccess, int flag){}
    
    /**
     * deal with data from wrist band
     *
     * @param type
     * @param data
     */
    public void dataFromWristband(int type, byte[] data) {}
    
    public void discoveredServices(int status){}

    /**
     * call back of heart rate
     */
    public void heartTotalAndCur(int total, int currentHeart){}
}
