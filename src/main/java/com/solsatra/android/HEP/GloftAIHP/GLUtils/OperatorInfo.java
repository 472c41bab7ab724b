package com.solsatra.android.HEP.GloftAIHP.GLUtils;

import java.util.ArrayList;

/**
 * One operator a billing profile serves: its names as the SIM reports them and its network codes
 * (MNC, the digits after the MCC).
 */
public final class OperatorInfo {
	private ArrayList operatorNames = new ArrayList();
	private ArrayList mncCodes = new ArrayList();

	public final ArrayList getOperatorNames() {
		return this.operatorNames;
	}

	public final ArrayList getMncCodes() {
		return this.mncCodes;
	}
}
