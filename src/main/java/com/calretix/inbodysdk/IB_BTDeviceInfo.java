/*
 * Holds one paired device's name and address, fixed at construction, and a notiType that can
 * change later; IB_PairedDeviceInfo stores these three fields and IB_BleManager builds them on
 * selection.
 */
package com.calretix.inbodysdk;

/**
 * A paired InBody device: name, address and the notification types it should be sent.
 */
public class IB_BTDeviceInfo {

	private String name;
	private String address;
	private int notiType;

	public IB_BTDeviceInfo(String name, String address, int notiType) {
		this.name = name;
		this.address = address;
		this.notiType = notiType;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getNotiType() {
		return notiType;
	}

	public void setNotiType(int notiType) {
		this.notiType = notiType;
	}
}
