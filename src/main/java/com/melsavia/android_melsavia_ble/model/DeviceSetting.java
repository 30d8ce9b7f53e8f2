/*
 * Holds a wristband's settings as sixteen ints covering light, gesture, 24-hour mode, autoSleep, a
 * backlight start and end, unit, screen, language and several flags. Each constructor fills a
 * longer prefix of the same positional ints, and the fields it does not take keep their defaults.
 * writeToParcel writes the Result fields and then all sixteen ints, and the Parcel constructor
 * reads them back in that order.
 */
package com.melsavia.android_melsavia_ble.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceSetting extends Result {

	/**
	 * The ten fields from light to isConnectTipOpen default to 0 when a constructor leaves them
	 * out.
	 */
	private int light;
	private int gesture;
	private int is24Hour;
	private int autoSleep;
	private int backLightSt;
	private int backLightEt;
	private int unit;
	private int screen;
	private int language;
	private int isConnectTipOpen;
	/**
	 * The six fields from here on start at -1 instead, so a constructor that does not take them
	 * leaves -1 rather than 0.
	 */
	private int is_dd_mm_format = -1;
	private int reverse_light_St = -1;
	private int reverse_light_Et = -1;
	private int autoHr = -1;
	private int canFindPhone = -1; //是否能找到手机
	private int autoSpt = -1;

	public int getIsConnectTipOpen() {
		return isConnectTipOpen;
	}

	public void setIsConnectTipOpen(int isConnectTipOpen) {
		this.isConnectTipOpen = isConnectTipOpen;
	}

	public int getIs_dd_mm_format() {
		return is_dd_mm_format;
	}

	public void setIs_dd_mm_format(int is_dd_mm_format) {
		this.is_dd_mm_format = is_dd_mm_format;
	}

	public int getReverse_light_St() {
		return reverse_light_St;
	}

	public void setReverse_light_St(int reverse_light_St) {
		this.reverse_light_St = reverse_light_St;
	}

	public int getReverse_light_Et() {
		return reverse_light_Et;
	}

	public void setReverse_light_Et(int reverse_light_Et) {
		this.reverse_light_Et = reverse_light_Et;
	}

	public int getAutoHr() {
		return autoHr;
	}

	public void setAutoHr(int autoHr) {
		this.autoHr = autoHr;
	}

	public int getCanFindPhone() {
		return canFindPhone;
	}

	public void setCanFindPhone(int canFindPhone) {
		this.canFindPhone = canFindPhone;
	}

	/**
	 * Sets only the six core fields; unit, screen, language and isConnectTipOpen stay 0 and the
	 * last six fields stay -1.
	 */
	public DeviceSetting(int light, int gesture, int is24Hour, int autoSleep, int backLightSt, int backLightEt) {
		this.light = light;
		this.gesture = gesture;
		this.is24Hour = is24Hour;
		this.autoSleep = autoSleep;
		this.backLightSt = backLightSt;
		this.backLightEt = backLightEt;
	}
	public int getUnit() {
		return unit;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	/**
	 * unit is the third argument here, ahead of is24Hour, unlike the six-argument form; swapping
	 * the two forms still compiles because every argument is an int.
	 */
	public DeviceSetting(int light, int gesture, int unit, int is24Hour, int autoSleep, int backLightSt, int backLightEt) {
		this.light = light;
		this.gesture = gesture;
		this.unit = unit;
		this.is24Hour = is24Hour;
		this.autoSleep = autoSleep;
		this.backLightSt = backLightSt;
		this.backLightEt = backLightEt;
	}

	/**
	 * Adds screen, language and isConnectTipOpen; the six fields from is_dd_mm_format on stay -1.
	 */
	public DeviceSetting(int light, int gesture, int unit, int is24Hour, int autoSleep, int backLightSt, int backLightEt, int screen, int language, int isConnectTipOpen) {
		this.light = light;
		this.gesture = gesture;
		this.unit = unit;
		this.is24Hour = is24Hour;
		this.autoSleep = autoSleep;
		this.backLightSt = backLightSt;
		this.backLightEt = backLightEt;
		this.screen = screen;
		this.language = language;
		this.isConnectTipOpen = isConnectTipOpen;
	}


	/**
	 * Eleven ints: is_dd_mm_format follows isConnectTipOpen; the reverse light times, autoHr,
	 * canFindPhone and autoSpt stay -1.
	 */
	public DeviceSetting(int light, int gesture, int unit, int is24Hour, int autoSleep, int backLightSt, int backLightEt, int screen, int language, int isConnectTipOpen,int is_dd_mm_format) {
		this.light = light;
		this.gesture = gesture;
		this.unit = unit;
		this.is24Hour = is24Hour;
		this.autoSleep = autoSleep;
		this.backLightSt = backLightSt;
		this.backLightEt = backLightEt;
		this.screen = screen;
		this.language = language;
		this.is_dd_mm_format = is_dd_mm_format;
		this.isConnectTipOpen = isConnectTipOpen;
	}

	/**
	 * Thirteen ints: adds reverse_light_St and reverse_light_Et; autoHr, canFindPhone and autoSpt
	 * stay -1.
	 */
	public DeviceSetting(int light, int gesture, int unit, int is24Hour, int autoSleep, int backLightSt, int backLightEt, int screen, int language, int isConnectTipOpen,int is_dd_mm_format,int reverse_light_St,int reverse_light_Et) {
		this.light = light;
		this.gesture = gesture;
		this.unit = unit;
		this.is24Hour = is24Hour;
		this.autoSleep = autoSleep;
		this.backLightSt = backLightSt;
		this.backLightEt = backLightEt;
		this.screen = screen;
		this.language = language;
		this.is_dd_mm_format = is_dd_mm_format;
		this.reverse_light_St = reverse_light_St;
		this.reverse_light_Et = reverse_light_Et;

		this.isConnectTipOpen = isConnectTipOpen;
	}

	/**
	 * Fourteen ints: adds autoHr; canFindPhone and autoSpt stay -1.
	 */
	public DeviceSetting(int light, int gesture, int unit, int is24Hour, int autoSleep, int backLightSt, int backLightEt, int screen, int language, int isConnectTipOpen,int is_dd_mm_format,int reverse_light_St,int reverse_light_Et,int autoHr) {
		this.light = light;
		this.gesture = gesture;
		this.unit = unit;
		this.is24Hour = is24Hour;
		this.autoSleep = autoSleep;
		this.backLightSt = backLightSt;
		this.backLightEt = backLightEt;
		this.screen = screen;
		this.language = language;
		this.is_dd_mm_format = is_dd_mm_format;
		this.reverse_light_St = reverse_light_St;
		this.reverse_light_Et = reverse_light_Et;
		this.autoHr = autoHr;
		this.isConnectTipOpen = isConnectTipOpen;
	}

	/**
	 * Fifteen ints with canFindPhone last; after this constructor no field keeps its default.
	 */
	public DeviceSetting(int light, int gesture, int unit, int is24Hour, int autoSleep, int backLightSt, int backLightEt, int screen, int language, int isConnectTipOpen,int is_dd_mm_format,int reverse_light_St,int reverse_light_Et,int autoHr,int canFindPhone) {
		this.light = light;
		this.gesture = gesture;
		this.unit = unit;
		this.is24Hour = is24Hour;
		this.autoSleep = autoSleep;
		this.backLightSt = backLightSt;
		this.backLightEt = backLightEt;
		this.screen = screen;
		this.language = language;
		this.is_dd_mm_format = is_dd_mm_format;
		this.reverse_light_St = reverse_light_St;
		this.reverse_light_Et = reverse_light_Et;
		this.autoHr = autoHr;
		this.canFindPhone = canFindPhone;
		this.autoSpt = canFindPhone;
		this.isConnectTipOpen = isConnectTipOpen;
	}

	/**
	 * autoSpt changes only through its setter, the Parcel constructor or the fifteen-argument
	 * constructor; otherwise it stays -1.
	 */
	public int getAutoSpt() {
		return autoSpt;
	}

	public void setAutoSpt(int autoSpt) {
		this.autoSpt = autoSpt;
	}

	/**
	 * Lists only the six core fields; unit, screen, language and the fields that default to -1 do
	 * not appear.
	 */
	@Override
	public String toString() {
		return "DeviceSetting [light=" + light + ", gesture=" + gesture + ", is24Hour=" + is24Hour + ", autoSleep=" + autoSleep + ", backLightSt=" + backLightSt + ", backLightEt=" + backLightEt
				+ "]";
	}
	public int getLight() {
		return light;
	}
	public void setLight(int light) {
		this.light = light;
	}
	public int getGesture() {
		return gesture;
	}
	public void setGesture(int gesture) {
		this.gesture = gesture;
	}
	public int getIs24Hour() {
		return is24Hour;
	}
	public void setIs24Hour(int is24Hour) {
		this.is24Hour = is24Hour;
	}
	public int getAutoSleep() {
		return autoSleep;
	}
	public void setAutoSleep(int autoSleep) {
		this.autoSleep = autoSleep;
	}
	public int getBackLightSt() {
		return backLightSt;
	}
	public void setBackLightSt(int backLightSt) {
		this.backLightSt = backLightSt;
	}
	public int getBackLightEt() {
		return backLightEt;
	}
	public void setBackLightEt(int backLightEt) {
		this.backLightEt = backLightEt;
	}
	public int getScreen() {
		return screen;
	}
	public void setScreen(int screen) {
		this.screen = screen;
	}
	public int getLanguage() {
		return language;
	}
	public void setLanguage(int language) {
		this.language = language;
	}
	/**
	 * Reads the Result fields first, then the sixteen ints in exactly the order writeToParcel
	 * writes them; a new field must sit at the same position in both, or every later value lands
	 * in the wrong field.
	 */
	protected DeviceSetting(Parcel source) {
		super(source);
		this.light = source.readInt();
		this.gesture = source.readInt();
		this.is24Hour = source.readInt();
		this.autoSleep = source.readInt();
		this.backLightSt = source.readInt();
		this.backLightEt = source.readInt();
		this.unit = source.readInt();
		this.screen = source.readInt();
		this.language = source.readInt();
		this.isConnectTipOpen = source.readInt();
		this.is_dd_mm_format = source.readInt();
		this.reverse_light_St = source.readInt();
		this.reverse_light_Et = source.readInt();
		this.autoHr = source.readInt();
		this.canFindPhone = source.readInt();
		this.autoSpt = source.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass part goes first so it lines up with super(source) in the Parcel
		// constructor.
		super.writeToParcel(dest, flags);
		dest.writeInt(light);
		dest.writeInt(gesture);
		dest.writeInt(is24Hour);
		dest.writeInt(autoSleep);
		dest.writeInt(backLightSt);
		dest.writeInt(backLightEt);
		dest.writeInt(unit);
		dest.writeInt(screen);
		dest.writeInt(language);
		dest.writeInt(isConnectTipOpen);
		dest.writeInt(is_dd_mm_format);
		dest.writeInt(reverse_light_St);
		dest.writeInt(reverse_light_Et);
		dest.writeInt(autoHr);
		dest.writeInt(canFindPhone);
		dest.writeInt(autoSpt);
	}

	/**
	 * The creator builds a DeviceSetting, so an unparcelled object carries all of these fields.
	 */
	public static final Parcelable.Creator<Result> CREATOR = new Parcelable.Creator<Result>() {

		@Override
		public Result createFromParcel(Parcel source) {
			// Returned as Result, so a caller casts it to DeviceSetting to reach these getters.
			return new DeviceSetting(source);
		}

		@Override
		public Result[] newArray(int size) {
			return new DeviceSetting[size];
		}
	};
}
