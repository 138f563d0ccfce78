/*
 * Launches screens of another installed Android app by explicit package and class name, and reads
 * back what the reward flow returns. Each start overload builds an Intent and picks the target
 * class from the mode string. It adds that overload's arguments as extras under the key constants
 * below and starts the activity from an Activity or a Fragment. Overloads that take a requestId
 * use startActivityForResult. The caller then passes the returned Intent to getResult, which
 * parses the USEVOUCHER JSON into a RewardConfirmation.
 */
package com.obtarex.merchantreward;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

public class RewardSDK {
    /**
     * Status codes that getResult stores in RewardResult; the annotation type serves only as a
     * holder for the constants.
     */
    public @interface Result {
        int SUCCESS = 0;
        int ERROR = 1;
    }

    /**
     * Mode strings compared with equals in the start overloads. Annotating a String parameter with
     * this type does not stop the compiler accepting other values, so callers must pass one of
     * these constants.
     */
    public @interface ScreenMode {
        String SCANREWARD = "SCANREWARD";
        String SCANMEMBER = "SCANMEMBER";
        String ENDOFDAY = "ENDOFDAY";
        String HISTORY = "HISTORY";
        String GETBYRECEIPTNUMBER = "GETBYRECEIPTNUMBER";
        String HELPDESK = "HELPDESK";
        String CONFIRM = "CONFIRM";

    }

    /**
     * Extra keys shared with the launched screens; both sides must use the same spelling for the
     * values to be found.
     */
    public static final String OPENOPTION = "OPENOPTION";
    public static final String RECEIPTNUMBER = "RECEIPTNUMBER";
    public static final String RECEIPTDATETIME = "RECEIPTDATETIME";
    public static final String POSID = "POSID";
    public static final String AMOUNT = "AMOUNT";
    public static final String USEVOUCHER = "USEVOUCHER";
    public static final String TRANSNO = "TRANSNO";

    /**
     * Accepts HISTORY, ENDOFDAY or HELPDESK and returns nothing to the caller. Any other mode
     * leaves the intent with no target class set. A null mode throws NullPointerException at the
     * first equals.
     */
    public static void start(Activity activity, @ScreenMode String mode) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.HISTORY)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.history.HistoryActivity");
        } else if (mode.equals(ScreenMode.ENDOFDAY)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.enddayreport.EndDayReportActivity");
        } else if (mode.equals(ScreenMode.HELPDESK)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.helpdesk.HelpDeskActivity");
        }

        // Every start overload sets this extra to "MPOS".
        intent.putExtra(OPENOPTION,"MPOS");
        activity.startActivity(intent);
    }

    /**
     * Same as the Activity version, but the fragment's startActivity is used instead.
     */
    public static void start(Fragment fragment, @ScreenMode String mode) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.HISTORY)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.history.HistoryActivity");
        } else if (mode.equals(ScreenMode.ENDOFDAY)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.enddayreport.EndDayReportActivity");
        } else if (mode.equals(ScreenMode.HELPDESK)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.helpdesk.HelpDeskActivity");
        }

        intent.putExtra(OPENOPTION,"MPOS");
        fragment.startActivity(intent);
    }

    /**
     * Accepts only GETBYRECEIPTNUMBER. The result is delivered to onActivityResult with requestId
     * as the request code, so the caller can tell it apart from other results.
     */
    public static void start(Activity activity, @ScreenMode String mode, String receiptNumber, int requestId) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.GETBYRECEIPTNUMBER)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.info.GetByReceiptNumber");
        }

        intent.putExtra(RECEIPTNUMBER,receiptNumber);
        intent.putExtra(OPENOPTION,"MPOS");
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Fragment form of the receipt lookup; the result goes to the fragment's onActivityResult.
     */
    public static void start(Fragment fragment, @ScreenMode String mode, String receiptNumber,  int requestId) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.GETBYRECEIPTNUMBER)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.info.GetByReceiptNumber");
        }

        intent.putExtra(RECEIPTNUMBER,receiptNumber);
        intent.putExtra(OPENOPTION,"MPOS");
        fragment.startActivityForResult(intent, requestId);
    }

    /**
     * SCANREWARD opens the payment summary and SCANMEMBER opens member scanning. Both receive the
     * same four sale extras, for example amount 25.0 with its receipt number, date-time and POS
     * id.
     */
    public static void start(Activity activity, @ScreenMode String mode, Double amount, String receiptNumber,
                             String receiptDateTime, String posId, int requestId) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.SCANREWARD)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.payment.ShopperPaymentSummaryActivity");
        } else if (mode.equals(ScreenMode.SCANMEMBER)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.scan.ScanMemberActivity");
        }

        intent.putExtra(AMOUNT,amount);
        intent.putExtra(RECEIPTNUMBER,receiptNumber);
        intent.putExtra(RECEIPTDATETIME,receiptDateTime);
        intent.putExtra(POSID,posId);
        intent.putExtra(OPENOPTION,"MPOS");
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Fragment form of the scan launch; the extras and mode handling match the Activity version.
     */
    public static void start(Fragment fragment, @ScreenMode String mode, Double amount, String receiptNumber,
                             String receiptDateTime, String posId, int requestId) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.SCANREWARD)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.payment.ShopperPaymentSummaryActivity");
        } else if (mode.equals(ScreenMode.SCANMEMBER)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.scan.ScanMemberActivity");
        }

        intent.putExtra(AMOUNT,amount);
        intent.putExtra(RECEIPTNUMBER,receiptNumber);
        intent.putExtra(RECEIPTDATETIME,receiptDateTime);
        intent.putExtra(POSID,posId);
        intent.putExtra(OPENOPTION,"MPOS");
        fragment.startActivityForResult(intent, requestId);
    }

    /**
     * Accepts only CONFIRM and adds the transaction number on top of the sale extras passed by the
     * scan overloads.
     */
    public static void start(Activity activity, @ScreenMode String mode, Double amount, String receiptNumber,
                             String receiptDateTime, String posId, String transNo, int requestId) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.CONFIRM)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.info.ConfirmActivity");
        }

        intent.putExtra(AMOUNT,amount);
        intent.putExtra(RECEIPTNUMBER,receiptNumber);
        intent.putExtra(RECEIPTDATETIME,receiptDateTime);
        intent.putExtra(POSID,posId);
        intent.putExtra(TRANSNO,transNo);
        intent.putExtra(OPENOPTION,"MPOS");
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Fragment form of the confirm launch; the result returns to the fragment with requestId.
     */
    public static void start(Fragment fragment, @ScreenMode String mode, Double amount, String receiptNumber,
                             String receiptDateTime, String posId, String transNo, int requestId) throws Exception {
        Intent intent = new Intent();

        if (mode.equals(ScreenMode.CONFIRM)) {
            intent.setClassName("com.obtarex.merchant.uat", "com.obtarex.merchant.ui.info.ConfirmActivity");
        }

        intent.putExtra(AMOUNT,amount);
        intent.putExtra(RECEIPTNUMBER,receiptNumber);
        intent.putExtra(RECEIPTDATETIME,receiptDateTime);
        intent.putExtra(POSID,posId);
        intent.putExtra(TRANSNO,transNo);
        intent.putExtra(OPENOPTION,"MPOS");
        fragment.startActivityForResult(intent, requestId);
    }

    /**
     * Never throws. Any exception, such as a null data Intent or malformed JSON, yields status
     * ERROR, a null confirmation and a fixed error message.
     */
    public static RewardResult getResult(Intent data) {
        RewardResult rewardResult = new RewardResult();

        try {
            Gson gson = new Gson();

            // When the USEVOUCHER extra is absent, getStringExtra returns null and Gson returns
            // null for it. Status is still SUCCESS, so callers should check the confirmation for
            // null.
            RewardConfirmation rewardConfirmation = gson.fromJson(data.getStringExtra(USEVOUCHER), RewardConfirmation.class);

            rewardResult.setRewardConfirmation(rewardConfirmation);
            rewardResult.setStatus(RewardSDK.Result.SUCCESS);
            rewardResult.setError(null);
        } catch (Exception ex) {
            rewardResult.setRewardConfirmation(null);
            rewardResult.setStatus(RewardSDK.Result.ERROR);
            rewardResult.setError("Error getting voucher detail.");
        }

        return rewardResult;
    }
}
