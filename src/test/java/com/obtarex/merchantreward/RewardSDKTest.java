/*
 * Robolectric tests for RewardSDK's screen launches and result parsing. setUp builds a resumed
 * FragmentActivity with a headless PosFragment attached, and every start call is then verified by
 * popping the intents the activity's shadow recorded, in launch order. launchForResult runs each
 * result-returning launch twice, from the activity and from the fragment, and sends a result back
 * to prove it reaches the fragment with the caller's request code. The getResult tests feed
 * voucher JSON, malformed JSON, a null intent and an empty intent and check status, error text and
 * the parsed confirmation.
 */
package com.obtarex.merchantreward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class RewardSDKTest {
    /**
     * Stores the request code of the last result delivered to it; -1 means none arrived, so
     * reading 7 proves the launch went through the fragment rather than straight through its host.
     */
    public static class PosFragment extends Fragment {
        int requestCode = -1;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    /**
     * Lets one helper drive both overloads: each call passes exactly one non-null argument, and
     * the lambda picks the activity or fragment start call from that.
     */
    interface Launch {
        void from(Activity activity, Fragment fragment) throws Exception;
    }

    private FragmentActivity activity;
    private PosFragment fragment;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        fragment = new PosFragment();
        // commitNow attaches the fragment synchronously, so it is already attached when results
        // are delivered later.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "pos").commitNow();
    }

    /**
     * For example, className "info.ConfirmActivity" must resolve to
     * com.obtarex.merchant.ui.info.ConfirmActivity in the uat package, with OPENOPTION set to
     * MPOS; the intent is returned so callers can check extras too.
     */
    private static Intent assertLaunched(Intent intent, String className) {
        assertEquals("com.obtarex.merchant.uat", intent.getComponent().getPackageName());
        assertEquals("com.obtarex.merchant.ui." + className, intent.getComponent().getClassName());
        assertEquals("MPOS", intent.getStringExtra(RewardSDK.OPENOPTION));
        return intent;
    }

    /**
     * Launches with request id 7 from the activity, then from the fragment, whose answer must reach
     * the fragment under that id; returns both intents.
     */
    private Intent[] launchForResult(Launch launch, String className) throws Exception {
        launch.from(activity, null);
        // Each read consumes the recorded start, so the next read sees the fragment launch and not
        // this one.
        IntentForResult fromActivity = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, fromActivity.requestCode);

        launch.from(null, fragment);
        IntentForResult fromFragment = shadowOf(activity).getNextStartedActivityForResult();
        // The result goes to the host activity; it only reaches the fragment under code 7 if the
        // start was issued through the fragment, as the next assertion checks.
        shadowOf(activity).receiveResult(fromFragment.intent, Activity.RESULT_OK, new Intent());
        assertEquals(7, fragment.requestCode);

        return new Intent[] {assertLaunched(fromActivity.intent, className),
                assertLaunched(fromFragment.intent, className)};
    }

    @Test
    public void opensScreensWithoutResult() throws Exception {
        // Each row pairs a ScreenMode with its expected class under ui.; these starts take no
        // request code, so they are read with getNextStartedActivity.
        String[][] screens = {{RewardSDK.ScreenMode.HISTORY, "history.HistoryActivity"},
                {RewardSDK.ScreenMode.ENDOFDAY, "enddayreport.EndDayReportActivity"},
                {RewardSDK.ScreenMode.HELPDESK, "helpdesk.HelpDeskActivity"}};
        for (String[] screen : screens) {
            RewardSDK.start(activity, screen[0]);
            assertLaunched(shadowOf(activity).getNextStartedActivity(), screen[1]);
            // A fragment's start is recorded on the host activity's shadow, so the same shadow is
            // read for both launches.
            RewardSDK.start(fragment, screen[0]);
            assertLaunched(shadowOf(activity).getNextStartedActivity(), screen[1]);
        }
    }

    @Test
    public void looksUpReceipt() throws Exception {
        for (Intent intent : launchForResult((a, f) -> {
            if (a != null) RewardSDK.start(a, RewardSDK.ScreenMode.GETBYRECEIPTNUMBER, "R-2", 7);
            else RewardSDK.start(f, RewardSDK.ScreenMode.GETBYRECEIPTNUMBER, "R-2", 7);
        }, "info.GetByReceiptNumber")) {
            assertEquals("R-2", intent.getStringExtra(RewardSDK.RECEIPTNUMBER));
        }
    }

    private static void assertReceipt(Intent intent) {
        // AMOUNT is read back as a serializable Double, and delta 0 demands exactly 12.5.
        assertEquals(12.5, (Double) intent.getSerializableExtra(RewardSDK.AMOUNT), 0);
        assertEquals("R-2", intent.getStringExtra(RewardSDK.RECEIPTNUMBER));
        assertEquals("2026-12-16 10:00", intent.getStringExtra(RewardSDK.RECEIPTDATETIME));
        assertEquals("POS-3", intent.getStringExtra(RewardSDK.POSID));
    }

    @Test
    public void scansRewardAndMember() throws Exception {
        String[][] screens = {{RewardSDK.ScreenMode.SCANREWARD, "payment.ShopperPaymentSummaryActivity"},
                {RewardSDK.ScreenMode.SCANMEMBER, "scan.ScanMemberActivity"}};
        for (String[] screen : screens) {
            for (Intent intent : launchForResult((a, f) -> {
                // Arguments run amount, receipt number, date-time, POS id, then request code.
                if (a != null) RewardSDK.start(a, screen[0], 12.5, "R-2", "2026-12-16 10:00", "POS-3", 7);
                else RewardSDK.start(f, screen[0], 12.5, "R-2", "2026-12-16 10:00", "POS-3", 7);
            }, screen[1])) {
                assertReceipt(intent);
            }
        }
    }

    @Test
    public void confirms() throws Exception {
        for (Intent intent : launchForResult((a, f) -> {
            // CONFIRM takes the transaction number T-4 just before the request code.
            if (a != null) RewardSDK.start(a, RewardSDK.ScreenMode.CONFIRM, 12.5, "R-2", "2026-12-16 10:00", "POS-3", "T-4", 7);
            else RewardSDK.start(f, RewardSDK.ScreenMode.CONFIRM, 12.5, "R-2", "2026-12-16 10:00", "POS-3", "T-4", 7);
        }, "info.ConfirmActivity")) {
            assertReceipt(intent);
            assertEquals("T-4", intent.getStringExtra(RewardSDK.TRANSNO));
        }
    }

    @Test
    public void readsVoucherResult() {
        RewardResult result = RewardSDK.getResult(new Intent().putExtra(RewardSDK.USEVOUCHER,
                "{\"userId\":\"U-1\",\"receiptNumber\":\"R-2\",\"totalAmount\":12.5,\"totalReward\":2.0,"
                + "\"receiptDateTime\":\"2026-12-16 10:00\",\"posId\":\"POS-3\",\"rewardTransactions\":["
                + "{\"serialNumber\":\"S-1\",\"rewardValue\":1.5,\"rewardName\":\"Coffee\"},"
                + "{\"serialNumber\":\"S-2\",\"rewardValue\":0.5,\"rewardName\":\"Cake\"}]}"));

        assertEquals(RewardSDK.Result.SUCCESS, result.getStatus());
        assertNull(result.getError());
        RewardConfirmation confirmation = result.getRewardConfirmation();
        assertEquals("U-1", confirmation.getUserId());
        assertEquals("R-2", confirmation.getReceiptNumber());
        assertEquals(12.5, confirmation.getTotalAmount(), 0);
        assertEquals(2.0, confirmation.getTotalReward(), 0);
        assertEquals("2026-12-16 10:00", confirmation.getReceiptDateTime());
        assertEquals("POS-3", confirmation.getPosId());
        assertEquals(2, confirmation.getRewardTransactions().size());
        // Index 1 must be S-2, the second array entry, which proves the parsed list keeps JSON
        // order.
        RewardTransactions second = confirmation.getRewardTransactions().get(1);
        assertEquals("S-2", second.getSerialNumber());
        assertEquals(0.5, second.getRewardValue(), 0);
        assertEquals("Cake", second.getRewardName());
    }

    @Test
    public void malformedVoucherOrNoIntentIsErrorAndNoVoucherIsEmptySuccess() {
        // Malformed JSON and a null intent both give ERROR with the same fixed message and no
        // confirmation.
        for (Intent data : new Intent[] {new Intent().putExtra(RewardSDK.USEVOUCHER, "{not json"), null}) {
            RewardResult result = RewardSDK.getResult(data);
            assertEquals(RewardSDK.Result.ERROR, result.getStatus());
            assertEquals("Error getting voucher detail.", result.getError());
            assertNull(result.getRewardConfirmation());
        }
        // An intent without USEVOUCHER is not treated as an error: it gives SUCCESS with a null
        // confirmation.
        RewardResult result = RewardSDK.getResult(new Intent());
        assertEquals(RewardSDK.Result.SUCCESS, result.getStatus());
        assertNull(result.getRewardConfirmation());
    }
}
