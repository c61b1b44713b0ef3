package com.ixtetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixtetec.Constants.AppConstants;
import com.ixtetec.Constants.PrefManager;
import com.ixtetec.NetworkManager.RetrofitApiManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignInActivityTest extends AppHarness {

    /**
     * Builds a fresh sign-in screen, fills both fields and presses sign in, returning the screen
     * so callers can inspect its fields and toasts.
     */
    private SignInActivity typeAndSignIn(String eventId, String passcode) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((TextView) signIn.findViewById(R.id.login_eventId)).setText(eventId);
        ((TextView) signIn.findViewById(R.id.login_pass)).setText(passcode);
        click(signIn, R.id.btnSignIn);
        return signIn;
    }

    @Test
    public void signInFetchesTheDashboardSavesTheEventAndOpensHome() {
        HomeActivity home = signIn();
        PrefManager prefs = new PrefManager(home);
        assertEquals("101", prefs.getString(AppConstants.EVENT_ID, ""));
        assertEquals("Tech Summit 2026", prefs.getString(AppConstants.EVENT_NAME, ""));
        assertEquals("6", prefs.getString(AppConstants.ATTENDEE, ""));
        assertEquals("250", prefs.getString(AppConstants.TICKET_SOLD, ""));
    }

    @Test
    public void signedInUserGoesStraightHome() {
        // A saved event id alone makes the sign-in screen finish and start home.
        new PrefManager(app).setString(AppConstants.EVENT_ID, "101");
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(signIn.isFinishing());
        next(signIn, HomeActivity.class);
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPasscode() {
        // Both refusals are asserted without waiting: a blank passcode toasts Enter all fields,
        // and 1234 toasts Invalid Passcode, clears the passcode field and starts no activity.
        typeAndSignIn("101", "");
        assertEquals("Enter all fields", ShadowToast.getTextOfLatestToast());

        SignInActivity signIn = typeAndSignIn("101", "1234");
        assertEquals("Invalid Passcode", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(signIn, R.id.login_pass));
        assertEquals(null, shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void unknownEventShowsTheServersMessageAndClearsTheFields() {
        // The request is asynchronous; the typing layout becoming visible again marks its end, by
        // which point the server's message is toasted and both fields are empty.
        SignInActivity signIn = typeAndSignIn("999", "0000000");
        await(() -> visible(signIn, R.id.typingLayout));
        assertEquals("Invalid Event ID", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(signIn, R.id.login_eventId));
        assertEquals("", text(signIn, R.id.login_pass));
    }

    @Test
    public void anHttpErrorOrTheServerDownShowsTheErrorMessage() {
        serverAnswersErrors(true);
        SignInActivity refused = typeAndSignIn("101", "0000000");
        await(() -> visible(refused, R.id.typingLayout));
        assertEquals(AppConstants.ERROR_MESSAGE, ShadowToast.getTextOfLatestToast());

        // Resetting the toasts keeps the earlier error toast, which has the same text, from
        // satisfying the check for the stopped server.
        ShadowToast.reset();
        server.stop();
        SignInActivity signIn = typeAndSignIn("101", "0000000");
        await(() -> visible(signIn, R.id.typingLayout));
        assertEquals(AppConstants.ERROR_MESSAGE, ShadowToast.getTextOfLatestToast());
    }
}
