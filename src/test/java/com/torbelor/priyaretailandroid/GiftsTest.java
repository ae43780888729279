/*
 * Robolectric tests for the return-gift flow: the three-gift grid, the request form opened by a
 * gift's split button, the success dialog that leads to the requests list, and sharing a request's
 * link. The static helpers are meant to be called in order: grid waits for the rows, split clicks
 * one row's split button and follows to the form, fill sets every field, send submits and confirms
 * the dialog, and requests waits for a given number of request rows. Each test signs in a new user
 * before using them.
 */
package com.torbelor.priyaretailandroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.BirthdayGiftActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.Requestgift;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.ReturnGiftsActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.WhatsAppGiftSharing;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Fragments.ProfileFragment;
import com.torbelor.torbelor.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.torbelor.priyaretailandroid.AccountTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftsTest extends AppTestBase {

    /**
     * Runs before every test, delegating the call-permission grant to AccountTest's helper.
     */
    @Before
    public void grantCall() {
        AccountTest.grantCallPermission();
    }

    /** Waits for the gift grid and returns it. */
    static RecyclerView grid(ReturnGiftsActivity gifts) {
        RecyclerView grid = gifts.findViewById(R.id.retun_gifts_recycle_view);
        // The condition needs an adapter and exactly three laid-out rows, matching the indexes 0
        // to 2 that the tests pass to split.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3);
        return grid;
    }

    /** Splits the gift at {@code index} and returns its request form. */
    static BirthdayGiftActivity split(ReturnGiftsActivity gifts, int index) {
        // getChildAt picks a laid-out child, so index is a position among the rows on screen; with
        // all three rows laid out it equals the adapter position.
        grid(gifts).getChildAt(index).findViewById(R.id.split).performClick();
        return follow(gifts, BirthdayGiftActivity.class);
    }

    /** Fills every field of the form; the date through its picker. */
    static void fill(BirthdayGiftActivity form, String name, int purpose, int relation) {
        type(form, R.id.name, name);
        // The date field opens a picker instead of taking typed text, so the date is set on the
        // picker and its positive button is pressed for the app to write it back.
        click(form, R.id.date_of_ocassion);
        // The latest dialog is the picker that the date field's click just opened.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2027, 0, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        type(form, R.id.mobile_number, "9876543210");
        type(form, R.id.dore_number, "12");
        type(form, R.id.address, "MG Road");
        type(form, R.id.pin_code, "560001");
        ((Spinner) form.findViewById(R.id.spinner_purpose)).setSelection(purpose);
        ((Spinner) form.findViewById(R.id.spinner_relation)).setSelection(relation);
        waitFor(() -> true);
    }

    /** Sends the filled form, confirms the success dialog and returns the requests screen it opens. */
    static Requestgift send(BirthdayGiftActivity form) {
        click(form, R.id.btn_submit);
        // Submitting shows the success dialog only after the form is accepted, so its text is
        // awaited before it is compared.
        waitFor(() -> dialog() != null);
        // The exact message is compared, so any change to the app's string breaks this check.
        assertEquals("congrulation your request has been sucessfully raised.You will get a call with in 24 hours", dialog());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Pressing the dialog's positive button is what starts the requests screen, so follow has
        // to come after that click.
        return follow(form, Requestgift.class);
    }

    /**
     * Waits until the requests list has an adapter and exactly count laid-out rows, then returns
     * it; count is the number of requests the signed-in user has sent.
     */
    static ListView requests(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.retunr_request);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    @Test
    public void aSplitGiftFormSendsTheRequestAndOpensMyRequests() {
        ShopOrExam home = signInNewUser();
        click(home, R.id.btn_return_gifts);
        ReturnGiftsActivity gifts = follow(home, ReturnGiftsActivity.class);
        String shown = text(grid(gifts));
        // Each grid row shows the gift name and its price on separate lines, so each check looks
        // for a name, a newline and then the price.
        assertTrue(shown, shown.contains("Smart Watch\n2500") && shown.contains("Silver Photo Frame\n1200")
                && shown.contains("Chocolate Hamper\n800"));

        // Row 1 is the photo frame, which the request sentence later names as the gift.
        BirthdayGiftActivity form = split(gifts, 1);
        // Purpose index 0 and relation index 2; relation 2 appears as Brother in the request
        // sentence checked below.
        fill(form, "Ravi", 0, 2);
        // DatePicker months count from zero, so the month 0 passed in fill is shown as 1, after
        // the day.
        assertEquals("5/1/2027", ((TextView) form.findViewById(R.id.date_of_ocassion)).getText().toString());
        Requestgift mine = send(form);
        // A new user has only this one request, so exactly one row is awaited.
        String row = text(requests(mine, 1));
        assertTrue(row, row.contains("Request raised by User is created a surprise plan for Ravi"));
        assertTrue(row, row.contains("he wants to give a gift Silver Photo Frame for his relationBrother"));
    }

    @Test
    public void theFormRefusesAnEmptyFieldOrAnUnchosenPurposeOrRelation() {
        signInNewUser();
        // Starts the gift screen directly rather than through the home button, then opens the form
        // for the first gift.
        BirthdayGiftActivity form = split(start(ReturnGiftsActivity.class, new Intent()), 0);
        // Each case pairs a field with the error message expected on it; null marks a spinner,
        // which shows no error text, so for those only the absence of a dialog is checked.
        Object[][] cases = {{R.id.name, " Enter Name"}, {R.id.mobile_number, " Enter Valid Mobile"},
                {R.id.dore_number, " Enter doreNumber"}, {R.id.address, " Enter Address"},
                {R.id.pin_code, " Enter pincode"}, {R.id.spinner_purpose, null}, {R.id.spinner_relation, null}};
        for (Object[] c : cases) {
            // The form is refilled each round so that only the one field under test is invalid.
            fill(form, "Ravi", 1, 0);
            int id = (Integer) c[0];
            // The mobile case types five digits instead of clearing the field, so it tests a
            // too-short number; spinners get a selection one past their last entry, which this
            // test treats as nothing chosen.
            if (c[1] != null) type(form, id, id == R.id.mobile_number ? "98765" : "");
            else ((Spinner) form.findViewById(id)).setSelection(((Spinner) form.findViewById(id)).getCount());
            waitFor(() -> true);
            // Clears recorded dialogs so the null check below sees only a dialog raised by this
            // submit.
            ShadowDialog.reset();
            click(form, R.id.btn_submit);
            if (c[1] != null) assertEquals(c[1], ((TextView) form.findViewById(id)).getError().toString());
            // The assertion message names the field's resource entry, so a failure shows which
            // case let the form send.
            assertNull("sent with " + form.getResources().getResourceEntryName(id), ShadowDialog.getLatestDialog());
        }
        ((TextView) form.findViewById(R.id.date_of_ocassion)).setText("");
        // The date is emptied only after the loop because fill sets it through the picker, so the
        // loop's typing step never covers it.
        click(form, R.id.btn_submit);
        assertEquals(" Enter Date Of Ocassion", ((TextView) form.findViewById(R.id.date_of_ocassion)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());
        // No rejected submit may queue an activity start from the form.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void myRequestsListTheirLinksShareThemAndASharedLinkOpensTheGiftScreen() {
        ShopOrExam home = signInNewUser();
        // Two requests are sent from one gift screen: the first gift, then the third.
        ReturnGiftsActivity gifts = start(ReturnGiftsActivity.class, new Intent());
        BirthdayGiftActivity form = split(gifts, 0);
        fill(form, "Meena", 1, 1);
        send(form);
        // split runs again on the same gift screen, so its grid must still hold three rows after
        // the first send.
        form = split(gifts, 2);
        fill(form, "Kiran", 2, 8);
        send(form);

        // This time the requests list is reached through the profile tab's requests button instead
        // of the send flow.
        tab(home, R.id.navigation_Profile, ProfileFragment.class).getView().findViewById(R.id.requests).performClick();
        ListView list = requests(follow(home, Requestgift.class), 2);
        String shown = text(list);
        // The later request must sit above the earlier one; the >= 0 check stops a missing row,
        // whose indexOf is -1, from passing the ordering test.
        assertTrue(shown, shown.indexOf("plan for Kiran") < shown.indexOf("plan for Meena") && shown.indexOf("plan for Kiran") >= 0);
        // Relation index 8 appears as Other and relation index 1 as Sister.
        assertTrue(shown, shown.contains("gift Chocolate Hamper for his relationOther") && shown.contains("gift Smart Watch for his relationSister"));

        // the share action sends the request's link to WhatsApp
        list.getChildAt(1).findViewById(R.id.requestgift_sentence_five).performClick();
        // The share intent is read from the application's shadow, which records the start; it must
        // be a send targeted at the com.whatsapp package.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        String link = share.getStringExtra(Intent.EXTRA_TEXT);
        // matches needs the whole extra to be the pay-request link ending in a numeric id.
        assertTrue(link, link.matches("https://shop\\.example/payrequests\\.php\\?id=\\d+"));
        // without WhatsApp the user is told so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        list.getChildAt(1).findViewById(R.id.requestgift_sentence_five).performClick();
        assertEquals("Whatsapp have not been installed.", toast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // the shared link opens the gift screen
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving a browsable VIEW intent for the shared link checks that the manifest routes it
        // to the gift-sharing screen.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(WhatsAppGiftSharing.class.getName(), target.activityInfo.name);
        // The resolved component is set on the intent so start opens exactly that activity with
        // the link as its data.
        WhatsAppGiftSharing opened = start(WhatsAppGiftSharing.class, view.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        // The screen has to stay open with the link rather than finish at once.
        assertFalse(opened.isFinishing());
        assertEquals(Uri.parse(link), opened.getIntent().getData());
        assertTrue(text(opened).contains("Gift request"));
    }
}
