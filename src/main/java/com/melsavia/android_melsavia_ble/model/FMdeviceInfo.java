/*
 * Holds device info as a Result: the model string, oadmode, the software version as text and as a
 * long, and the BLE address. It is built empty and filled through setters, and it is parcelled
 * through writeToParcel and the CREATOR below.
 */
package com.melsavia.android_melsavia_ble.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FMdeviceInfo extends Result {

	/**
	 * model starts non-null; swversion and bleAddr start null, which Parcel.writeString accepts
	 * and readString gives back as null.
	 */
	private String model = "";
	private int oadmode;
	private String swversion;
	private long intSwversion;
	private String bleAddr;

	public FMdeviceInfo() {
	}

	/**
	 * Reads in the write order of writeToParcel: model, oadmode, swversion, intSwversion, bleAddr;
	 * the long must be read with readLong to keep the stream aligned.
	 */
	protected FMdeviceInfo(Parcel in) {
		super(in);
		model = in.readString();
		oadmode = in.readInt();
		swversion = in.readString();
		intSwversion = in.readLong();
		bleAddr = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(model);
		dest.writeInt(oadmode);
		dest.writeString(swversion);
		dest.writeLong(intSwversion);
		dest.writeString(bleAddr);
	}

	public String getBleAddr() {
		return bleAddr;
	}

	public void setBleAddr(String bleAddr) {
		this.bleAddr = bleAddr;
	}


	public long getIntSwversion() {
		return intSwversion;
	}

	public void setIntSwversion(long intSwversion) {
		this.intSwversion = intSwversion;
	}

	public String getSwversion() {
		return swversion;
	}

	public void setSwversion(String swversion) {
		this.swversion = swversion;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getOadmode() {
		return oadmode;
	}

	public void setOadmode(int oadmode) {
		this.oadmode = oadmode;
	}

	@Override
	public String toString() {
		// intSwversion and bleAddr are left out of this text.
		return "FMdeviceInfo [model=" + model + ", oadmode=" + oadmode + ", swversion=" + swversion + "]";
	}

	/**
	 * Unparcelling returns an FMdeviceInfo with the fields of this class restored from the Parcel.
	 */
	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

		@Override
		public Result createFromParcel(Parcel source) {
			// Returned as Result; a caller casts it to FMdeviceInfo to use the getters.
			return new FMdeviceInfo(source);
		}

		@Override
		public Result[] newArray(int size) {
			return new FMdeviceInfo[size];
		}
	};
}
