/*
 * Tests the order screen. The first test follows the sign-in form's order link and expects the
 * Google Play setup error, because billing is unavailable under Robolectric. The second makes the
 * app look installed from the Amazon appstore, starts a purchase, and feeds the purchase answer to
 * AmazonPurchaseManager by hand. It then waits for the API's verifyPurchase answer and checks that
 * the server recorded exactly one verification. The file's own idle runs only the tasks already
 * due, while waitFor adds sleeps so that replies from other threads can land.
 */
package com.dalrivex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import cactusvpn.app.R;

import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.ReceiptBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.dalrivex.iab.AmazonPurchaseManager;

import java.util.Date;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * The order screen: reached from the sign-in screen's order link, it shows what the store
 * answered; a purchase the test itself completes is sent to the VPN API's verifyPurchase on the
 * stand-in, whose unpaid answer the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    /**
     * The rule's server receives the verifyPurchase call and records it for the assertions.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void orderLinkOpensTheOrderScreenWithTheStoresAnswer() {
        // The sign-in screen is built directly, without the launcher or a sign-in.
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        idle();
        Fragment form = signIn.getSupportFragmentManager().findFragmentById(R.id.fl_sign_in_container);
        form.requireView().findViewById(R.id.btn_order).performClick();
        idle();
        // The start is read from the sign-in activity's own shadow, which records the order screen
        // that the link opens.
        Intent next = shadowOf(signIn).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());

        OrderActivity order = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        idle();
        // No Play Store here: Google Play Billing cannot be set up (BILLING_UNAVAILABLE, 3).
        String expected = order.getString(R.string.iap_error_with_code,
                order.getString(R.string.iap_setup_problem), 3);
        assertEquals(expected, ((TextView) order.findViewById(R.id.info)).getText().toString());
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_retry).getVisibility());
        // hideView is the progress cover; GONE here means the screen is not waiting on the store.
        assertEquals(View.GONE, order.findViewById(R.id.hideView).getVisibility());
    }

    @Test
    public void amazonPurchaseIsVerifiedByTheApiAndItsUnpaidAnswerShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installer name is set before the screen is built, so the Amazon purchase path is the
        // one expected to be in use.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // A ViewModelProvider on the activity hands out the instance held in the activity's
        // ViewModelStore. This is the same manager the screen uses if it obtained the manager that
        // way too.
        AmazonPurchaseManager manager = new ViewModelProvider(order).get(AmazonPurchaseManager.class);
        order.findViewById(R.id.order).performClick();
        idle();
        // No Amazon appstore here to answer: the purchase waits, progress shown.
        assertEquals(View.VISIBLE, order.findViewById(R.id.hideView).getVisibility());

        // The store's part: the test itself reports the purchase as made.
        PurchaseResponse response = new PurchaseResponseBuilder()
                .setRequestId(new RequestId())
                .setRequestStatus(PurchaseResponse.RequestStatus.SUCCESSFUL)
                .setUserData(new UserDataBuilder().setUserId("user-1").setMarketplace("US").build())
                .setReceipt(new ReceiptBuilder().setReceiptId("receipt-1").setSku("product")
                        .setProductType(ProductType.CONSUMABLE).setPurchaseDate(new Date()).build())
                .build();
        // Calling the listener method directly stands in for the store's callback; the manager
        // then sends the receipt on for verification.
        manager.onPurchaseResponse(response);

        TextView info = order.findViewById(R.id.info);
        String expected = order.getString(R.string.iap_error_with_code,
                order.getString(R.string.iap_validation_error), 1);
        // waitFor does not fail on timeout, so the assertEquals on the next line is what reports a
        // text that never arrived.
        waitFor(() -> expected.contentEquals(info.getText()));
        assertEquals(expected, info.getText().toString());
        // Exactly one verification is expected: the receipt id as built above, and "AmazonApp" as
        // the store name.
        assertEquals(1, support.server.getPurchaseVerifications().size());
        StandInServer.PurchaseVerification verification = support.server.getPurchaseVerifications().get(0);
        assertEquals("receipt-1", verification.receipt);
        assertEquals("AmazonApp", verification.store);
        // After a failed verification the retry button is offered.
        assertEquals(View.VISIBLE, order.findViewById(R.id.btn_retry).getVisibility());
    }

    private static void idle() {
        // Runs the tasks already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the API answers on another thread). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop gives up silently after 10 s; the caller checks the condition again with an
        // assertion.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
    }
}
