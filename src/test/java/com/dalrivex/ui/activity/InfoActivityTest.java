/*
 * Tests the info screen for an account with a dated package and for one with an unlimited package.
 * It checks the product and expiry lines, the package and software labels, the support and refund
 * links opening their pages, and every web link hidden in TV mode. Each test signs in first so the
 * account's data is stored, then builds the screen from InfoActivity.createIntent. open waits for
 * the product line, which is filled asynchronously.
 */
package com.dalrivex.ui.activity;

import static com.dalrivex.ui.activity.AppTestSupport.signInToHome;
import static com.dalrivex.ui.activity.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import cactusvpn.app.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The info screen: product, expiry line (none for an unlimited package), package and
 * software labels, and the web links, which open their pages and are hidden on TV.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * The rule starts the server that signing in and the info data are fetched from.
     */
    @Rule
    public final AppTestSupport support = new AppTestSupport();

    @Test
    public void datedPackageShowsItsExpiryAndLinksOpenTheirPages() {
        // Signing in is done only for what it stores; the returned home intent is not used.
        signInToHome("dave@example.com", "dave-pass-4");
        InfoActivity info = open();

        assertEquals("VPN Monthly #3001", text(info, R.id.text_title_pack1));
        assertEquals(View.VISIBLE, info.findViewById(R.id.text_title_pack2).getVisibility());
        assertEquals("Expires: 31 Dec 2030", text(info, R.id.text_title_pack2));
        assertEquals("Package", text(info, R.id.text_title_package));
        assertEquals("ExampleApp 3.4.1-b206", text(info, R.id.text_title_software));

        info.findViewById(R.id.text_support).performClick();
        // The support click is the first start this activity records, so the next started activity
        // is its page.
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://www.provider.example/support/", page.getDataString());
        info.findViewById(R.id.text_refundpolicy).performClick();
        assertEquals("https://www.provider.example/refund-policy/",
                shadowOf(info).getNextStartedActivity().getDataString());
    }

    @Test
    public void unlimitedPackageHasNoExpiryLine() {
        signInToHome("carol@example.com", "carol-pass-3");
        InfoActivity info = open();

        assertEquals("VPN + Smart DNS #2001", text(info, R.id.text_title_pack1));
        assertEquals(View.GONE, info.findViewById(R.id.text_title_pack2).getVisibility());
        // The client area link stays visible outside TV mode.
        assertEquals(View.VISIBLE, info.findViewById(R.id.text_clientArea).getVisibility());
    }

    @Test
    public void linksAreHiddenOnTv() {
        signInToHome("carol@example.com", "carol-pass-3");
        UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.UI_MODE_SERVICE);
        // TV mode is set before the screen is built, so it is in force when the screen first lays
        // out its links.
        shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        InfoActivity info = open();

        for (int link : new int[] {R.id.text_clientArea, R.id.text_support, R.id.text_blog,
                R.id.text_contact_us, R.id.text_t_and_c, R.id.text_refundpolicy}) {
            assertEquals(View.GONE, info.findViewById(link).getVisibility());
        }
        // On TV only the links go; the product line still shows.
        assertEquals("VPN + Smart DNS #2001", text(info, R.id.text_title_pack1));
    }

    private static InfoActivity open() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class,
                InfoActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView product = info.findViewById(R.id.text_title_pack1);
        // The product text arrives asynchronously; an empty text means the data is not loaded yet.
        waitUntil(() -> product.getText().length() > 0);
        return info;
    }

    private static String text(InfoActivity info, int id) {
        // Reads any TextView by id as a String, for the equality checks.
        return ((TextView) info.findViewById(id)).getText().toString();
    }
}
