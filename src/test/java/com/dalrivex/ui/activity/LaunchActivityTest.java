/*
 * Checks that a first launch with no stored session starts SignInActivity, and that its form
 * fragment shows the email and password fields.
 */
package com.dalrivex.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.fragment.SignInEmailFragment;

import cactusvpn.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void freshInstallLeadsToTheEmailSignInForm() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // The launcher's next started activity is taken from the application shadow, which records
        // starts from every activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());

        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class, next).setup().get();
        // Idling lets the fragment transaction commit, so the form is in the container before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = signIn.getSupportFragmentManager().findFragmentById(R.id.fl_sign_in_container);
        assertTrue(form instanceof SignInEmailFragment);
        assertEquals(View.VISIBLE, form.requireView().findViewById(R.id.et_email).getVisibility());
        // isShown also requires each ancestor to be visible, so the password field must be shown
        // on screen and not just have its own flag set.
        assertTrue(form.requireView().findViewById(R.id.et_password).isShown());
    }
}
