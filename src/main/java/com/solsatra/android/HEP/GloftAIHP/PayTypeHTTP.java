/*
 * An Android screen that walks the user through account login, sign-up, password recovery and card
 * or HTTP purchase as a numbered state machine. showLayoutForState is the single entry point for a
 * state change: it picks the layout, tracks previousState, stores the new state and resets phase
 * to 1. A worker thread started in onStart polls state every 10 ms and, for states 23, 12, 15, 13,
 * 11, 16 and 1, creates a BillingFlow once and starts the matching operation. The on...Result
 * callbacks choose the next state and release billingFlow so a later state can create a new one.
 * The loop stops at state 18 or when the activity is finishing, and then finishes the activity.
 */
package com.solsatra.android.HEP.GloftAIHP;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.solsatra.android.HEP.GloftAIHP.GLUtils.SUtils;
import com.solsatra.android.HEP.GloftAIHP.billing.BillingFlow;
import com.solsatra.android.HEP.GloftAIHP.billing.common.AModelActivity;
import com.solsatra.android.HEP.GloftAIHP.billing.common.CreditCardForm;

import java.util.ArrayList;

/**
 * Implements Runnable so that this activity object is itself the body of the polling worker thread
 * started in onStart.
 */
public class PayTypeHTTP extends AModelActivity implements Runnable {
	/**
	 * Set in onCreate. returnToGame, onLoginResult and onDestroy call finish through it, so they
	 * rely on onCreate having run; before that it is null.
	 */
	private static PayTypeHTTP instance = null;

	/**
	 * Only read in onConfigurationChanged, where a non-zero layout id is shown again; zero means
	 * nothing is re-shown.
	 */
	int requestedLayout = 0;
	int orientation = 0;
	/**
	 * Layout resource id that onStateFinished and isBackAllowed compare against to decide where
	 * back navigation leads.
	 */
	int currentLayout = 0;
	/**
	 * Layout that onStateFinished restores when the terms layout is left, without changing state.
	 */
	int tcsLayout = 0;
	/**
	 * Volatile because the worker thread in run reads state while UI callbacks change it through
	 * showLayoutForState.
	 */
	public volatile int state, previousState;
	private int stateZero = 0, stateOne = 1, stateTwo = 2, stateThree = 3, stateFour = 4, stateFive = 5, stateSix = 6, stateSeven = 7,
			stateEight = 8, stateNine = 9, stateTen = 10, stateEleven = 11;
	private int actionOne = 1;
	private int actionTwo = 2;
	private int actionThree = 3;
	String gameName = "Asphalt 5";
	/**
	 * Reset to false whenever state 6 is shown.
	 */
	boolean payWithoutAccount = false;
	private static String sourceFileName = "PayTypeHTTP.java";
	private boolean started = false;
	private int stateTwelve = 12, stateThirteen = 13, stateFourteen = 14, stateFifteen = 15, stateSixteen = 16, stateSeventeen = 17,
			stateEighteen = 18, stateNineteen = 19, stateTwenty = 20, stateTwentyOne = 21, stateTwentyTwo = 22, stateTwentyThree = 23,
			stateTwentyFour = 24, stateTwentyFive = 25;
	/**
	 * 1 means the current state was just entered and its billing operation has not been started; 2
	 * means it has. It is set to 1 only by showLayoutForState and to 2 only after an operation
	 * starts.
	 */
	private volatile int phase;

	/**
	 * Maps a layout resource id to its resource name for readable output. Ids not listed,
	 * including ab_layout_no_profile_detected and ab_layout_please_wait_purchase_progress, fall to
	 * the default, so an id of 42 gives "Unknown Layout(42)".
	 */
	private static String GetLayoutName(int layout) {
		String layoutDesc = "";
		switch (layout) {
		case R.layout.ab_layout_create_new_account_portrait:
			layoutDesc = "ab_layout_create_new_account_portrait";
			break;
		case R.layout.ab_layout_create_new_account_wrong_data:
			layoutDesc = "ab_layout_create_new_account_wrong_data";
			break;
		case R.layout.ab_layout_credit_card_expired:
			layoutDesc = "ab_layout_credit_card_expired";
			break;
		case R.layout.ab_layout_login_wrong_email_password:
			layoutDesc = "ab_layout_login_wrong_email_password";
			break;
		case R.layout.ab_layout_login:
			layoutDesc = "ab_layout_login";
			break;
		case R.layout.ab_layout_no_data_connection_detected:
			layoutDesc = "ab_layout_no_data_connection_detected";
			break;
		case R.layout.ab_layout_cc_please_wait_purchase_progress:
			layoutDesc = "ab_layout_cc_please_wait_purchase_progress";
			break;
		case R.layout.ab_layout_cc_transaction_failed:
			layoutDesc = "ab_layout_cc_transaction_failed";
			break;
		case R.layout.ab_layout_cc_thanks_for_the_purchase:
			layoutDesc = "ab_layout_cc_thanks_for_the_purchase";
			break;
		case R.layout.ab_layout_thanks_for_the_purchase:
			layoutDesc = "ab_layout_thanks_for_the_purchase";
			break;
		case R.layout.ab_layout_forgot_password:
			layoutDesc = "ab_layout_forgot_password";
			break;
		case R.layout.ab_layout_pay_wo_account:
			layoutDesc = "ab_layout_pay_wo_account";
			break;
		case R.layout.ab_layout_get_full_version_question:
			layoutDesc = "ab_layout_get_full_version_question";
			break;
		case R.layout.ab_layout_tcs:
			layoutDesc = "ab_layout_tcs";
			break;
		case R.layout.ab_layout_create_new_account_email_exists:
			layoutDesc = "ab_layout_create_new_account_email_exists";
			break;
		default:
			layoutDesc = "Unknown Layout(" + layout + ")";
		}
		return layoutDesc;
	}

	/**
	 * One shared listener that hands every button click to PayButtonClickListener, which is built
	 * with this activity.
	 */
	public View.OnClickListener clickListener = new PayButtonClickListener(this);

	/**
	 * Runs one pass of the same state switch that run polls, on the calling thread. Because of the
	 * phase and billingFlow guards, repeated calls in one state start at most one billing
	 * operation.
	 */
	private void startBillingForState() {
		switch (state) {
		// s23
		case 23:
			// phase 1 limits the start to once per entry into the state, and a null billingFlow
			// ensures the previous flow was released by its result callback.
			if (phase == 1) {
				if (billingFlow == null) {

					billingFlow = new BillingFlow(this, P2CBilling.getDevice());
					// Only this state forces the server billing type to "HTTP" before purchasing;
					// state 6 forces it back to "CC".
					P2CBilling.getServerInfo().setBillingType("HTTP");
					billingFlow.purchaseHttp();
					phase = 2;
				}
			}
			break;
		// s12 s15
		case 12:
		case 15:
			if (phase == 1) {
				if (billingFlow == null) {
					billingFlow = new BillingFlow(this, P2CBilling.getDevice());
					billingFlow.createAccount();
					phase = 2;
				}
			}
			break;
		// s13
		case 13:
			if (phase == 1) {
				if (billingFlow == null) {
					billingFlow = new BillingFlow(this, P2CBilling.getDevice());
					billingFlow.purchase();
					phase = 2;
				}
			}
			break;
		// s11
		case 11:
			if (phase == 1) {
				if (billingFlow == null) {
					billingFlow = new BillingFlow(this, P2CBilling.getDevice());
					billingFlow.recoverPassword();
					phase = 2;
				}
			}
			break;
		// s16
		case 16:
			if (phase == 1) {
				if (billingFlow == null) {
					billingFlow = new BillingFlow(this, P2CBilling.getDevice());
					billingFlow.updateProfile();
					phase = 2;
				}
			}
			break;
		// s1
		case 1:
			if (phase == 1) {
				if (billingFlow == null) {
					billingFlow = new BillingFlow(this, P2CBilling.getDevice());
					billingFlow.login();
					phase = 2;
				}
			}
			break;
		// s19
		case 19:
			// Entry check done after onCreate shows state 19: it refreshes gameName and then
			// chooses the first real screen.
			setAppName();
			// When user info is not ready, a profile name of "N/A" leads to state 22 (no profile
			// layout) and any other name leads to state 21 (no data connection layout). The break
			// leaves the switch before the billing-type check.
			if (!(P2CBilling.getDevice().getUserInfo().isReady())) {
				if (P2CBilling.getServerInfo().getProfileInfo().getName().equals("N/A")) {
					// display s22
					showLayoutForState(22);
					break;
				} else {
					// display s21
					showLayoutForState(21);
					break;
				}
			}
			// When the user is ready, a preferred billing type of "CC" opens the account form
			// (state 6); anything else opens the full-version question (state 0).
			if (P2CBilling.getDevice().getUserInfo().getPreferredBillingType().equals("CC")) {
				showLayoutForState(6);
			} else {
				showLayoutForState(0);
			}
			break;
		}
	}

	/**
	 * Paints the label of each invalid field red. Each check is independent, so several labels can
	 * turn red at once. Labels missing from the current layout are skipped, but creditCardForm
	 * itself must not be null.
	 */
	void onValidationError() {
		if (!creditCardForm.isNameValid()) {
			if (hasView(R.id.lblName)) {
				setLabelText(R.id.lblName, R.string.AB_CC_NAME, Color.RED);
			}
		}
		if (!creditCardForm.isCardNumberValid()) {
			if (hasView(R.id.lblCardNumber)) {
				setLabelText(R.id.lblCardNumber, R.string.AB_CC_CARD_NUMBER, Color.RED);
			}
		}
		if (!creditCardForm.isExpirationValid()) {
			if (hasView(R.id.lblExpiration)) {
				setLabelText(R.id.lblExpiration, R.string.AB_CC_EXPIRATION_DATE, Color.RED);
				// The help label is only guarded by the lblExpiration check, so the two expiration
				// labels change colour together.
				setLabelText(R.id.lblExpirationHelp, R.string.AB_CC_EXPIRATION_DATE_FORMAT, Color.RED);
			}
		}
		if (!creditCardForm.isSecureCodeValid()) {
			if (hasView(R.id.lblSecureCode)) {
				setLabelText(R.id.lblSecureCode, R.string.AB_CC_SECURE_CODE, Color.RED);
			}
		}
		if (!creditCardForm.isEmailValid()) {
			if (hasView(R.id.lblEmail)) {
				setLabelText(R.id.lblEmail, R.string.AB_CC_EMAIL, Color.RED);
			}
		}
		if (!creditCardForm.isPasswordValid()) {
			if (hasView(R.id.lblPassword)) {
				setLabelText(R.id.lblPassword, R.string.AB_CC_PASSWORD, Color.RED);
			}
		}
	}

	/**
	 * Turns every label present in the layout black without consulting the form, so running it
	 * before onValidationError leaves only the currently invalid fields red.
	 */
	private void markFieldsValid() {
		if (hasView(R.id.lblName)) {
			setLabelText(R.id.lblName, R.string.AB_CC_NAME, Color.BLACK);
		}
		if (hasView(R.id.lblCardNumber)) {
			setLabelText(R.id.lblCardNumber, R.string.AB_CC_CARD_NUMBER, Color.BLACK);
		}
		if (hasView(R.id.lblExpiration)) {
			setLabelText(R.id.lblExpiration, R.string.AB_CC_EXPIRATION_DATE, Color.BLACK);
			setLabelText(R.id.lblExpirationHelp, R.string.AB_CC_EXPIRATION_DATE_FORMAT, Color.BLACK);
		}
		if (hasView(R.id.lblSecureCode)) {
			setLabelText(R.id.lblSecureCode, R.string.AB_CC_SECURE_CODE, Color.BLACK);
		}
		if (hasView(R.id.lblEmail)) {
			setLabelText(R.id.lblEmail, R.string.AB_CC_EMAIL, Color.BLACK);
		}
		if (hasView(R.id.lblPassword)) {
			setLabelText(R.id.lblPassword, R.string.AB_CC_PASSWORD, Color.BLACK);
		}
	}

	/**
	 * Copies the values stored in creditCardForm back into the EditTexts after a layout is
	 * rebuilt, so typed input survives layout changes. Fields missing from the layout and null
	 * values are left untouched, and nothing happens before any input has been captured.
	 */
	void finishLayoutSetup() {
		if (creditCardForm != null) {
			EditText edit;

			edit = (EditText) findViewById(R.id.etEmail);
			if (edit != null) {
				if (creditCardForm.getEmail() != null) {
					edit.setText(creditCardForm.getEmail());
				}
			}

			edit = (EditText) findViewById(R.id.etPassword);
			if (edit != null) {
				if (creditCardForm.getPassword() != null) {
					edit.setText(creditCardForm.getPassword());
				}
			}

			edit = (EditText) findViewById(R.id.etName);
			if (edit != null) {
				if (creditCardForm.getName() != null) {
					edit.setText(creditCardForm.getName());
				}
			}

			edit = (EditText) findViewById(R.id.etCardNumber1);
			if (edit != null) {
				if (creditCardForm.getCardNumber1() != null) {
					edit.setText(creditCardForm.getCardNumber1());
				}
			}

			edit = (EditText) findViewById(R.id.etCardNumber2);
			if (edit != null) {
				if (creditCardForm.getCardNumber2() != null) {
					edit.setText(creditCardForm.getCardNumber2());
				}
			}

			edit = (EditText) findViewById(R.id.etCardNumber3);
			if (edit != null) {
				if (creditCardForm.getCardNumber3() != null) {
					edit.setText(creditCardForm.getCardNumber3());
				}
			}

			edit = (EditText) findViewById(R.id.etCardNumber4);
			if (edit != null) {
				if (creditCardForm.getCardNumber4() != null) {
					edit.setText(creditCardForm.getCardNumber4());
				}
			}

			edit = (EditText) findViewById(R.id.etExpirationMonth);
			if (edit != null) {
				if (creditCardForm.getExpirationMonth() != null) {
					edit.setText(creditCardForm.getExpirationMonth());
				}
			}

			edit = (EditText) findViewById(R.id.etExpirationYear);
			if (edit != null) {
				if (creditCardForm.getExpirationYear() != null) {
					edit.setText(creditCardForm.getExpirationYear());
				}
			}

			edit = (EditText) findViewById(R.id.etSecureCode);
			if (edit != null) {
				if (creditCardForm.getSecureCode() != null) {
					edit.setText(creditCardForm.getSecureCode());
				}
			}
		}
	}

	/**
	 * Reverse of finishLayoutSetup: it creates the form on first use and copies only the fields
	 * present in the current layout. Values captured from an earlier layout are kept for fields
	 * this layout lacks.
	 */
	void doGetClientInput() {
		if (creditCardForm == null) {
			creditCardForm = new CreditCardForm();
		}
		EditText edit;

		edit = (EditText) findViewById(R.id.etEmail);
		if (edit != null) {
			creditCardForm.setEmail(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etPassword);
		if (edit != null) {
			creditCardForm.setPassword(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etName);
		if (edit != null) {
			creditCardForm.setName(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etCardNumber1);
		if (edit != null) {
			creditCardForm.setCardNumber1(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etCardNumber2);
		if (edit != null) {
			creditCardForm.setCardNumber2(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etCardNumber3);
		if (edit != null) {
			creditCardForm.setCardNumber3(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etCardNumber4);
		if (edit != null) {
			creditCardForm.setCardNumber4(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etExpirationMonth);
		if (edit != null) {
			creditCardForm.setExpirationMonth(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etExpirationYear);
		if (edit != null) {
			creditCardForm.setExpirationYear(edit.getText().toString());
		}

		edit = (EditText) findViewById(R.id.etSecureCode);
		if (edit != null) {
			creditCardForm.setSecureCode(edit.getText().toString());
		}
	}

	/**
	 * Starts this activity from Game.instance with request code 1001, so its outcome is delivered
	 * to Game's onActivityResult under that code.
	 */
	public static void LaunchP2CBillingHTTP() {
		Intent intent = new Intent(Game.instance, PayTypeHTTP.class);
		Game.instance.startActivityForResult(intent, 1001);
	}

	/**
	 * Returns an empty string when the server has no pay config. Pay type "8" returns the TNC text
	 * instead. Otherwise the four fields are joined with single spaces; for example, description
	 * "Full game", price 2.99, currency "EUR" and tax 0 give "Full game 2.99 EUR 0".
	 */
	public static String getBuyInfo() {
		String buyInfo = "";
		// Get Buy info from the server
		PayConfig payConfig = P2CBilling.getServerInfo().getPayConfig();

		if (payConfig != null) {
			// buyInfo change to TNC info if payType == 8
			if (P2CBilling.getPayType().equals("8"))
				buyInfo = P2CBilling.getTNC();
			else
				buyInfo = payConfig.getDescription() + " " + payConfig.getPrice() + " " + payConfig.getCurrency() + " " + payConfig.getTax();
		}

		return buyInfo;
	}

	private void setAppName() {
		gameName = getString(R.string.app_name);
	}

	/**
	 * Closes this screen through the static instance, so it needs onCreate to have run.
	 */
	public static void returnToGame() {
		instance.finish();
	}

	/**
	 * Nothing happens in the billing-operation states, because their outcome arrives through the
	 * on...Result callbacks. State 17, entered after a password-recovery result, returns to login
	 * (state 2). Any other state falls back on the layout currently shown.
	 */
	@Override
	protected final void onStateFinished() {
		if (state == 23 || state == 1 || state == 11 || state == 12 || state == 13 || state == 15 || state == 16) {
			// Do nothing.
		} else if (state == 17) {
			showLayoutForState(2);
		} else {
			switch (currentLayout) {
			case R.layout.ab_layout_create_new_account_email_exists:
				// The email-exists screen is shown without a state change, so leaving it returns
				// to the state recorded before the billing operation.
				showLayoutForState(previousState);
				break;
			case R.layout.ab_layout_create_new_account_portrait:
				// State 18 has no layout but ends the worker loop, which then finishes the
				// activity. The response code 3 is the same one onLoginResult sends on failure.
				showLayoutForState(18);
				P2CBilling.ResponseCB(actionOne, 3);
				break;
			case R.layout.ab_layout_credit_card_expired:
			case R.layout.ab_layout_login:
			case R.layout.ab_layout_login_wrong_email_password:
			case R.layout.ab_layout_pay_wo_account:
				showLayoutForState(6);
				break;
			case R.layout.ab_layout_forgot_password:
				showLayoutForState(2);
				break;
			case R.layout.ab_layout_tcs:
				// The terms layout only restores the saved layout and leaves state unchanged.
				showLayout(tcsLayout);
				break;
			}
		}
	}

	/**
	 * Maps each back button id to a target screen; ids not listed are ignored.
	 */
	public final void onButtonBack(int id) {
		switch (id) {
		case R.id.bt_ly_login_back:
		case R.id.bt_ly_pay_wo_account_back:
		case R.id.bt_ly_credit_card_expired_back:
		case R.id.bt_ly_login_wrong_email_password_back:
			// s6
			showLayoutForState(6);
			break;
		case R.id.bt_ly_create_new_account_email_exists_back:
			showLayoutForState(previousState);
			break;
		case R.id.bt_ly_forgot_password_back:
			showLayoutForState(2);
			break;
		}
	}

	@Override
	public final void onForgotPasswordResult(boolean isSuccess) {
		// Hides the progress bar and shows the outcome. The OK button is made visible only on
		// failure, while back, terms and exit are shown in both cases.
		setViewVisibility(R.id.ProgressBarFP, View.INVISIBLE);
		if (isSuccess) {
			setLabelText(R.id.lblForgotPassword, R.string.AB_CC_RECOVERY_PASSWORD_SUCCES, Color.WHITE);
		} else {
			setLabelText(R.id.lblForgotPassword, R.string.AB_CC_RECOVERY_PASSWORD_FAIL, Color.RED);
			setButtonVisibility(R.id.bt_ly_forgot_password_ok, View.VISIBLE);
		}

		setButtonVisibility(R.id.bt_ly_forgot_password_back, View.VISIBLE);
		setButtonVisibility(R.id.bt_ly_forgot_password_tcs, View.VISIBLE);
		setButtonVisibility(R.id.bt_ly_forgot_password_exit, View.VISIBLE);
		
		// State 17 has no layout case, so the recovery screen stays visible. Leaving state 11
		// stops run from starting another recovery, and onStateFinished later maps 17 to login.
		showLayoutForState(17);
		if (billingFlow != null) {
			billingFlow.release();
			billingFlow = null;
		}
	}

	@Override
	public final void onLoginResult(boolean isSuccess, int errorCode) {
		// Reports 0 on success and 3 on failure through ResponseCB, then closes the screen in both
		// cases.
		if (isSuccess) {
			P2CBilling.ResponseCB(actionOne, 0);
			SUtils.getLManager();
		} else {
			P2CBilling.ResponseCB(actionOne, 3);

			SUtils.getLManager();
		}
		instance.finish();

		if (billingFlow != null) {
			billingFlow.release();
			billingFlow = null;
		}
	}

	/**
	 * Requests the layout for inState, may record previousState, and then stores inState with
	 * phase 1 for the worker loop. Requests are posted to the UI thread in call order, so when
	 * several calls are made in a row the last one is the screen that ends up shown.
	 */
	public final void showLayoutForState(int inState) {
		switch (inState) {
		case 0:
			// get full version question
			showLayout(R.layout.ab_layout_get_full_version_question);
			break;
		case 2:
			// login
			showLayout(R.layout.ab_layout_login);
			break;
		case 3:
			// Pay Without Account
			showLayout(R.layout.ab_layout_pay_wo_account);
			break;
		case 4:
			// transaction failed
			showLayout(R.layout.ab_layout_cc_transaction_failed);
			break;
		case 5:
			// thanks for the purchase
			P2CBilling.ResponseCB(actionOne, 0);
			showLayout(R.layout.ab_layout_cc_thanks_for_the_purchase);
			break;
		case 6:
			// create new account
			payWithoutAccount = false;
			// The account form always runs with "CC" billing and in portrait orientation, whatever
			// earlier states had set.
			if (!(P2CBilling.getServerInfo().getBillingType()).equals("CC")) {
				P2CBilling.getServerInfo().setBillingType("CC");
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			getRequestedOrientation();
			showLayout(R.layout.ab_layout_create_new_account_portrait);
			break;
		case 7:
			// please wait purchase progress
			showLayout(R.layout.ab_layout_cc_please_wait_purchase_progress);
			break;
		case 8:
			// create new account wrong data
			showLayout(R.layout.ab_layout_create_new_account_wrong_data);
			break;
		case 9:
			// credit card expired
			showLayout(R.layout.ab_layout_credit_card_expired);
			break;
		case 10:
			// login wrong email/password
			showLayout(R.layout.ab_layout_login_wrong_email_password);
			break;
		case 20:
		case 22:
			// no profile detected
			showLayout(R.layout.ab_layout_no_profile_detected);
			break;
		case 21:
			// no data connection detected
			showLayout(R.layout.ab_layout_no_data_connection_detected);
			break;
		case 24:
			// please wait purchase progress
			showLayout(R.layout.ab_layout_please_wait_purchase_progress);
			break;
		}

		// previousState is updated only when the state actually changes and the state being left
		// is not a billing-operation state, 9 or 17. For example, moving from state 6 into 12 sets
		// previousState to 6, and it stays 6 during 12, so the email-exists back button returns to
		// 6.
		if (state != 23 && state != 11 && state != 15 && state != 13 && state != 1 && state != 12 && state != 9 && state != 17 && state != 16) {
			if (inState != state) {
				previousState = state;
			}
		}

		// Billing-operation states get a wait screen; state 23 uses a different wait layout.
		if (inState == 11 || inState == 15 || inState == 13 || inState == 12 || inState == 1) {
			showLayout(R.layout.ab_layout_cc_please_wait_purchase_progress);
		}

		if (inState == 23) {
			showLayout(R.layout.ab_layout_please_wait_purchase_progress);
		}

		// state is written before phase. If phase were reset first, the worker could see phase 1
		// with the old state and a released billingFlow, and start the old operation again.
		state = inState;
		phase = 1;
		switch (state) {
		// These layouts are chosen after the state is stored. State 19 shows a wait screen while
		// run performs the entry check.
		case 19:
			showLayout(R.layout.ab_layout_please_wait_purchase_progress);
			break;
		case 25:
			showLayout(R.layout.ab_layout_thanks_for_the_purchase);
			break;
		}
	}

	@Override
	public final void onCreateAccountResult(boolean isSuccess, int errorCode) {
		// On success, code 1 moves on to the purchase (state 13) and code 2 shows the card-expired
		// screen. Any other code shows the transaction-failed screen.
		if (isSuccess) {
			switch (errorCode) {
			case 1:
				showLayoutForState(13);
				break;
			case 2:
				// credit card expired
				showLayoutForState(9);
				break;
			default:
				// transaction failed
				showLayoutForState(4);
				break;
			}
		} else {
			switch (errorCode) {
			case 0:
				// transaction failed
				showLayoutForState(4);
				break;
			case 1:
				// login wrong email/password
				showLayoutForState(10);
				break;
			// Shows state 10 and then immediately state 4. The final state is 4, with
			// previousState 10, because 10 is not one of the states that preserve previousState.
			case 2:
				// login wrong email/password
				showLayoutForState(10);
				// Transaction failed
				showLayoutForState(4);
				break;
			default:
				// transaction failed
				showLayoutForState(4);
				break;
			}
		}

		// Releasing and clearing billingFlow is required before any later billing state can start,
		// because each start is guarded by billingFlow being null.
		if (billingFlow != null) {
			billingFlow.release();
			billingFlow = null;
		}
	}

	@Override
	protected final boolean isBackAllowed() {
		// Back is blocked on the no-connection, no-profile, entry and thanks states, and after
		// leaving state 21, unless the terms layout is showing.
		if (previousState == 21 || state == 21 || state == 22 || state == 20 || state == 19 || state == 25 || state == 5) {
			if (currentLayout != R.layout.ab_layout_tcs) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears the button and view lists so ids from the previous layout cannot linger. The layout
	 * itself is built on the UI thread, which lets the worker thread in run call this method.
	 */
	public final void showLayout(int layout) {
		setButtons(new ArrayList());
		getViewList().clear();
		runOnUiThread(new PayScreenLayoutPopulator(this, layout));
	}

	@Override
	public final void onPurchaseResult(boolean isSuccess, int errorCode) {
		// Success goes to state 5, which reports code 0 and shows the thanks screen. Every failure
		// code, listed or not, ends in state 4.
		if (isSuccess) {
			showLayoutForState(5);
			SUtils.getLManager();
		} else {
			switch (errorCode) {
			case 0: // transaction failed
				showLayoutForState(4);
				break;
			case 900001:
				showLayoutForState(4);
				break;
			case 900002:
				showLayoutForState(4);
				break;
			case 900003:
				showLayoutForState(4);
				break;
			case 900004:
				showLayoutForState(4);
				break;
			case 900005:
				showLayoutForState(4);
				break;
			case 900021:
				showLayoutForState(4);
				break;
			case 900022:
				showLayoutForState(4);
				break;
			case 900023:
				showLayoutForState(4);
				break;
			case 900024:
				showLayoutForState(4);
				break;
			case 900025:
				showLayoutForState(4);
				break;
			case 900026:
				showLayoutForState(4);
				break;
			case 900030:
				showLayoutForState(4);
				break;
			case 900157:
				showLayoutForState(4);
				break;
			default:
				// transaction failed
				showLayoutForState(4);
				break;
			}
			SUtils.getLManager();
		}
		if (billingFlow != null) {
			billingFlow.release();
			billingFlow = null;
		}
	}

	@Override
	public final void onAccountResult(boolean isSuccess, int errorCode) {
		if (isSuccess) {
			showLayoutForState(5);
			SUtils.getLManager();
		} else {
			// Codes 100001 and 100002 show the email-exists layout through showLayout directly,
			// which leaves state and previousState unchanged for the back button. The other listed
			// groups go to the wrong-data screen (8) or the card-expired screen (9).
			switch (errorCode) {
			case 0: // transaction failed
				showLayoutForState(4);
				break;
			case 100001:
			case 100002:
				// email already exists
				showLayout(R.layout.ab_layout_create_new_account_email_exists);
				break;
			case 100003:
			case 100004:
			case 100005:
			case 100006:
			case 200005:
			case 200006:
				// create new account wrong data
				showLayoutForState(8);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				// credit card expired
				showLayoutForState(9);
				break;
			default:
				// transaction failed
				showLayoutForState(4);
				break;
			}
			SUtils.getLManager();
		}
		if (billingFlow != null) {
			billingFlow.release();
			billingFlow = null;
		}
	}

	/**
	 * Same outcome mapping as onAccountResult, without the email and wrong-data cases. Codes 2 to
	 * 5 lead to state 9 and all other failures to state 4.
	 */
	@Override
	public final void onProfileResult(boolean isSuccess, int errorCode) {
		if (isSuccess) {
			showLayoutForState(5);
			SUtils.getLManager();
		} else {
			switch (errorCode) {
			case 0: // : transaction failed
				showLayoutForState(4);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
				// credit card expired
				showLayoutForState(9);
				break;
			default:
				showLayoutForState(4);
			}
			SUtils.getLManager();
		}
		if (billingFlow != null) {
			billingFlow.release();
			billingFlow = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Records the new orientation. A non-zero requestedLayout is shown again so the layout is
		// rebuilt for it.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			orientation = Configuration.ORIENTATION_LANDSCAPE;
		else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			orientation = Configuration.ORIENTATION_PORTRAIT;
		else
			orientation = newConfig.orientation;
		if (requestedLayout != 0)
			showLayout(requestedLayout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// instance must be set before anything that finishes through it. State 19 shows a wait
		// screen until the worker thread started in onStart runs the entry check.
		instance = this;
		setAppName();
		showLayoutForState(19);
	}

	@Override
	public void onDestroy() {
		// Calls finish through the static instance before the framework's own teardown.
		instance.finish();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs every time the screen returns to the foreground. The flag keeps it to a
		// single worker thread per activity object, which also prevents a second Looper.prepare on
		// one thread from throwing.
		if (!started) {
			started = true;
			new Thread(this).start();
		}
	}

	public void run() {
		// Attaches a Looper to this worker thread, as a thread may prepare only once.
		Looper.prepare();

		// The loop also ends once the screen is finishing, whatever its state.
		while (state != 18 && !isFinishing()) {
			// Each pass handles whatever the current state is. States without a case simply wait,
			// while the callbacks or the UI move state on.
			switch (state) {
			// Phases only used for initiating billing in the worker thread
			default:
				break;
			// s23
			case 23:
				// The same two guards as in startBillingForState start each operation once per
				// entry into the state.
				if (phase == 1) {
					if (billingFlow == null) {

						billingFlow = new BillingFlow(this, P2CBilling.getDevice());
						P2CBilling.getServerInfo().setBillingType("HTTP");
						billingFlow.purchaseHttp();
						phase = 2;
					}
				}
				break;
			// s12 s15
			case 12:
			case 15:
				if (phase == 1) {
					if (billingFlow == null) {
						billingFlow = new BillingFlow(this, P2CBilling.getDevice());
						billingFlow.createAccount();
						phase = 2;
					}
				}
				break;
			// s13
			case 13:
				if (phase == 1) {
					if (billingFlow == null) {
						billingFlow = new BillingFlow(this, P2CBilling.getDevice());
						billingFlow.purchase();
						phase = 2;
					}
				}
				break;
			// s11
			case 11:
				if (phase == 1) {
					if (billingFlow == null) {
						billingFlow = new BillingFlow(this, P2CBilling.getDevice());
						billingFlow.recoverPassword();
						phase = 2;
					}
				}
				break;
			// s16
			case 16:
				if (phase == 1) {
					if (billingFlow == null) {
						billingFlow = new BillingFlow(this, P2CBilling.getDevice());
						billingFlow.updateProfile();
						phase = 2;
					}
				}
				break;
			// s1
			case 1:
				if (phase == 1) {
					if (billingFlow == null) {
						billingFlow = new BillingFlow(this, P2CBilling.getDevice());
						billingFlow.login();
						phase = 2;
					}
				}
				break;
			// s19
			case 19:
				// The entry check runs once per entry, because every branch calls
				// showLayoutForState and so moves state away from 19 before the next pass.
				setAppName();
				if (!(P2CBilling.getDevice().getUserInfo().isReady())) {
					if (P2CBilling.getServerInfo().getProfileInfo().getName().equals("N/A")) {
						// display s22
						showLayoutForState(22);
						break;
					} else {
						// display s21
						showLayoutForState(21);
						break;
					}
				}
				if (P2CBilling.getDevice().getUserInfo().getPreferredBillingType().equals("CC")) {
					showLayoutForState(6);
				} else {
					showLayoutForState(0);
				}
				break;
			}
			// Throttles polling to roughly every 10 ms. An interrupt is ignored and polling
			// continues.
			try {
				Thread.sleep(10);
			} catch (Exception exception) {

			}
		}

		// Reached when state 18 is set or the screen is already finishing; it closes the screen
		// and returns control to the launching activity.
		finish();
	}
}
