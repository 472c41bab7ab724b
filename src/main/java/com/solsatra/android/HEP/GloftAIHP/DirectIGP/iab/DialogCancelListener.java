/*
 * Turns a cancelled dialog into a purchase-result Bundle built from the static purchase state in
 * GLOFTHelper and InAppBilling. It then hands the Bundle by reflection to a static method of a
 * class whose name comes from InAppBilling.getString.
 */
package com.solsatra.android.HEP.GloftAIHP.DirectIGP.iab;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Listener for dialog "Cancel" events.
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener{
	// Reference to the main SDK helper object.
	private GLOFTHelper helper;
	
	DialogCancelListener(final GLOFTHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		final Bundle bundle = new Bundle();
		bundle.putInt(InAppBilling.getString(0, 34), 2);
		byte[] bytes;
		// Each string is stored as its platform-default bytes, or as a null array when the source
		// is null, so the receiver must accept null entries.
		if (GLOFTHelper.GetItemId() != null) {
			bytes = GLOFTHelper.GetItemId().getBytes();
		}
		else {
			bytes = null;
		}
		bundle.putByteArray(InAppBilling.getString(0, 38), bytes);
		byte[] bytes2;
		if (GLOFTHelper.productCode != null) {
			bytes2 = GLOFTHelper.productCode.getBytes();
		}
		else {
			bytes2 = null;
		}
		bundle.putByteArray(InAppBilling.getString(0, 39), bytes2);
		byte[] bytes3;
		if (InAppBilling.purchaseInfo != null) {
			bytes3 = InAppBilling.purchaseInfo.getBytes();
		}
		else {
			bytes3 = null;
		}
		bundle.putByteArray(InAppBilling.getString(0, 42), bytes3);
		byte[] bytes4;
		if (InAppBilling.purchaseData != null) {
			bytes4 = InAppBilling.purchaseData.getBytes();
		}
		else {
			bytes4 = null;
		}
		bundle.putByteArray(InAppBilling.getString(0, 40), bytes4);
		bundle.putInt(InAppBilling.getString(0, 36), 1);
		bundle.putInt(InAppBilling.getString(0, 35), 1);
		try {
			// The null receiver means the looked-up method must be static; any reflection or
			// invocation failure is swallowed, so cancelling never throws.
			Class.forName(InAppBilling.getString(5, 126)).getMethod(InAppBilling.getString(0, 137), Bundle.class).invoke(null, bundle);
		}
		catch (Exception ex) {}
	}
}
