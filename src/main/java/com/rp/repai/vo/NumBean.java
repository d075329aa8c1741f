/*
 * Five integer counts, one per order type, fixed by the constructor and never changed afterwards;
 * nothing limits their range, so zero or negative counts pass through as given.
 */
package com.rp.repai.vo;

/**
 * 各类订单的数量（红点显示）
 */
public class NumBean {
	private int type0;
	private int type3;
	private int type4;
	private int type5;
	private int type10;

	public NumBean(int type0, int type3, int type4, int type5, int type10) {
		this.type0 = type0;
		this.type3 = type3;
		this.type4 = type4;
		this.type5 = type5;
		this.type10 = type10;
	}

	public int getType0() {
		return type0;
	}

	public int getType3() {
		return type3;
	}

	public int getType4() {
		return type4;
	}
}
