/*
 * Holds custom device settings read from a wristband reply: the number of supported functions,
 * canFindPhone and sensitivity_of_gesture. parseData fills the fields from a byte packet and
 * returns this, and the Parcel constructor and writeToParcel carry the three ints after the Result
 * fields. canFindPhone and sensitivity_of_gesture start at -1 and keep it when the packet has no
 * entry for them.
 */
package com.melsavia.android_melsavia_ble.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsavia.android_melsavia_ble.utils.ByteUtil;

import java.util.Arrays;

public class CustomDevSettings extends Result{
 

	private static final long serialVersionUID = 1L;
	private int canFindPhone = -1;
	private int sensitivity_of_gesture = -1;
	private int support_func_num = 0;//支持的功能

	public CustomDevSettings() {
	}

	/**
	 * Reads in the order writeToParcel writes; both must change together or every later int
	 * shifts.
	 */
	protected CustomDevSettings(Parcel source) {
		super(source);
		canFindPhone = source.readInt();
		sensitivity_of_gesture = source.readInt();
		support_func_num = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(canFindPhone);
		dest.writeInt(sensitivity_of_gesture);
		dest.writeInt(support_func_num);
	}

	public int getSupport_func_num() {
		return support_func_num;
	}

	public void setSupport_func_num(int support_func_num) {
		this.support_func_num = support_func_num;
	}

	public int getSensitivity_of_gesture() {
		return sensitivity_of_gesture;
	}

	public void setSensitivity_of_gesture(int sensitivity_of_gesture) {
		this.sensitivity_of_gesture = sensitivity_of_gesture;
	}

	public int getCanFindPhone() {
		return canFindPhone;
	}

	public void setCanFindPhone(int canFindPhone) {
		this.canFindPhone = canFindPhone;
	}

	public CustomDevSettings parseData(byte[] data){

		// Byte 4 holds the entry count; Arrays.copyOfRange pads with zeros past the end, so a
		// packet of exactly 4 bytes reads a padded zero byte here, while a shorter one throws.
		support_func_num = ByteUtil.bytesToInt(Arrays.copyOfRange(data, 4, 5));
		byte[] func = null;
		int sub_id = 0;
		int startIndex = 0;
		for (int i=0;i<support_func_num;i++){
			// Entries start at byte 5; with a count of 2, the first id is at 5 with its value at
			// 7, and the second id is at 8 with its value at 10.
			if (i == 0){
				startIndex = 5;
			}
			// Each entry is 3 bytes: id, one unused byte, then value. Every entry moves
			// startIndex forward.
			func = Arrays.copyOfRange(data,startIndex,startIndex+1);//每个功能默认是3位长度
			sub_id = ByteUtil.bytesToInt(func);
			// the value of a known function sits two bytes after its id
			switch (sub_id){
				case 1:
					canFindPhone = ByteUtil.bytesToInt(Arrays.copyOfRange(data,startIndex+2,startIndex+3));
					startIndex += 3;
					break;
				case 2:
					sensitivity_of_gesture = ByteUtil.bytesToInt(Arrays.copyOfRange(data,startIndex+2,startIndex+3));
					startIndex += 3;
					break;
				default:
					// Unknown ids are skipped by the same 3 bytes, so later entries stay aligned.
					startIndex += 3;
					break;

			}

		}
		return this;
	}

	/**
	 * Declared as Creator<Result>, so callers cast the unparcelled object to reach these getters.
	 */
	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

		@Override
		public Result createFromParcel(Parcel source) {
			return new CustomDevSettings(source);
		}

		@Override
		public Result[] newArray(int size) {
			return new CustomDevSettings[size];
		}
	};

}
