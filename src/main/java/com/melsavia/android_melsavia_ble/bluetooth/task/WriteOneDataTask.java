/*
 * Task that sends one byte array to the wristband through the WristBandDevice singleton, pausing
 * 240 ms first unless its flag is cleared.
 */
package com.melsavia.android_melsavia_ble.bluetooth.task;

import android.content.Context;

import com.melsavia.android_melsavia_ble.bluetooth.WristBandDevice;

public class WriteOneDataTask implements ITask {

    private byte[] datas;
    private Context context;
    private boolean flag = true;

    public WriteOneDataTask() {
    }

    public WriteOneDataTask(Context context, byte[] datas){
        this.context = context;
        // A null array becomes empty, so getDatas returns non-null and task() sends nothing.
        if(datas == null){
        	this.datas = new byte[0];
        }else{
        	this.datas = datas;
        }
    }

    @Override
    public void task() {
    	if(datas.length == 0){
    		return;
    	}
        // flag starts true, so every write waits 240 ms unless setFlag(false) was called; an
        // interrupt during the wait is printed and the write still goes out.
        if(flag){
        	try {
    			Thread.sleep(240);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
        }
        WristBandDevice.getInstance(context).writeDataToWristBand(datas);
    }

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public byte[] getDatas() {
		return datas;
	}
}
