/*
 * Checks the exam flow: schedule, terms, fee payment, the twenty questions, the countdown, a
 * winner's bank details and the rank list. The terms screen's pay-now button opens a different
 * screen depending on the user's state on the server. Tests set that state by posting to server
 * endpoints before opening the screen, and read it back with checkuser as a "code" value in the
 * reply.
 */
package com.torbelor.priyaretailandroid;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.torbelor.priyaretailandroid.Activities.Activities.BankDetails;
import com.torbelor.priyaretailandroid.Activities.Activities.CardPayment;
import com.torbelor.priyaretailandroid.Activities.Activities.Exam;
import com.torbelor.priyaretailandroid.Activities.Activities.ExamSchedule;
import com.torbelor.priyaretailandroid.Activities.Activities.ExamTermsAndConditions;
import com.torbelor.priyaretailandroid.Activities.Activities.Result;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.torbelor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamTest extends ShopperTestBase {

    /** The right answers of the first seeded exam. */
    private static final String[] ANSWERS = {"New Delhi", "Jupiter", "366", "Carbon dioxide", "Rabindranath Tagore", "Ganga",
            "7", "Tiger", "Mars", "100", "Indian", "11", "2", "Yen", "Heart", "Uttar Pradesh", "24", "Antarctic", "Honey", "Diwali"};

    /**
     * Returns the server's raw reply for the user and exam.
     */
    private static String checkuser(String email, String exam) {
        return post("checkuser.php", "user_id", email, "exam_id", exam);
    }

    /** Test set-up: pays the fee of exam 1 for the user and answers its questions, the first {@code right} rightly. */
    private static void write(String email, int right) {
        // Marks the fee as paid and starts the question set before any answer is posted.
        post("examusers.php", "user_id", email, "transaction_status", "success", "exam_id", "1");
        post("questions.php", "email_id", email, "exam_id", "1");
        for (int q = 1; q <= 20; q++) {
            // Questions 1 to 20 get ANSWERS[q − 1] while q ≤ right and "none" after, so the user
            // scores right marks; the results test expects 20, 10 and 3.
            post("nextquestion.php", "email_id", email, "question_id", String.valueOf(q), "answer", q <= right ? ANSWERS[q - 1] : "none", "exam_id", "1");
        }
    }

    /** Opens the schedule and taps the exam at the position; returns its terms screen. */
    private static ExamTermsAndConditions terms(int position) {
        // Waits for two rows on screen, then taps the one at position.
        ExamSchedule schedule = start(ExamSchedule.class, new Intent());
        final ListView list = schedule.findViewById(R.id.list_of_exams);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        list.performItemClick(list.getChildAt(position), position, position);
        return follow(schedule, ExamTermsAndConditions.class);
    }

    @Test
    public void homeOpensTheScheduleWhoseExamShowsItsTermsAndPayNowAsksForTheFee() {
        ShopOrExam home = newShopper("");
        // The home screen's exam button opens the schedule.
        click(home, R.id.btn_online_exam);
        ExamSchedule schedule = follow(home, ExamSchedule.class);
        final ListView list = schedule.findViewById(R.id.list_of_exams);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Taps the second exam; its terms text shows, and pay now opens CardPayment with examid
        // "2" and a fee of 30.
        list.performItemClick(list.getChildAt(1), 1, 1);
        ExamTermsAndConditions terms = follow(schedule, ExamTermsAndConditions.class);
        assertTrue(text(terms), text(terms).contains("Twenty quick arithmetic questions. Fastest correct answers win."));
        click(terms, R.id.pay_now);
        CardPayment payment = follow(terms, CardPayment.class);
        assertEquals("2", payment.getIntent().getStringExtra("examid"));
        assertTrue(text(payment), text(payment).contains("30 \u20b9"));
    }

    @Test
    public void unpaidFeeLeavesTheUserUnregisteredAndAPaymentRegistersForTheExam() {
        newShopper("");
        ExamTermsAndConditions terms = terms(0);
        click(terms, R.id.pay_now);
        final CardPayment payment = follow(terms, CardPayment.class);
        assertTrue(text(payment), text(payment).contains("50 \u20b9"));
        // Without a real payment the screen shows Payment Failed, and the server reports code 2
        // for this user and exam.
        waitFor(() -> text(payment).contains("Payment Failed"));
        assertTrue(checkuser(email, "1").contains("\"code\":2"));

        // Calls the success callback directly with a payment id; a toast confirms registration,
        // the screen finishes, the code becomes 1, and pay now then opens the exam.
        payment.onPaymentSuccess("pay_test_1");
        waitFor(() -> "Registered for the exam".equals(toast()));
        assertTrue(payment.isFinishing());
        assertTrue(checkuser(email, "1").contains("\"code\":1"));
        click(terms, R.id.pay_now);
        follow(terms, Exam.class);
    }

    @Test
    public void examShowsQuestionsOneAfterAnotherAndOpensBankDetailsAfterTheLast() {
        newShopper("");
        // The fee is posted as paid, so pay now goes straight to the exam.
        post("examusers.php", "user_id", email, "transaction_status", "success", "exam_id", "1");
        ExamTermsAndConditions terms = terms(0);
        click(terms, R.id.pay_now);
        final Exam exam = follow(terms, Exam.class);
        waitFor(() -> text(exam).contains("What is the capital of India?"));
        assertTrue(text(exam), text(exam).contains("Mumbai\nNew Delhi\nKolkata\nChennai\n"));
        // Next with no option chosen only shows a toast.
        click(exam, R.id.button3);
        assertEquals("select one option", toast());
        // Each pass picks the second option and waits for the question text to change; 19 passes
        // move from question 1 to question 20.
        for (int q = 2; q <= 20; q++) {
            final String before = text(exam.findViewById(R.id.tvque));
            ((RadioButton) exam.findViewById(R.id.radioButton2)).setChecked(true);
            click(exam, R.id.button3);
            waitFor(() -> !text(exam.findViewById(R.id.tvque)).equals(before));
        }
        assertTrue(text(exam), text(exam).contains("Which festival is called the festival of lights?\nHoli\nDiwali\nPongal\nOnam\n"));
        ((RadioButton) exam.findViewById(R.id.radioButton2)).setChecked(true);
        // Answering the last question opens BankDetails with an "exam completed" toast.
        click(exam, R.id.button3);
        follow(exam, BankDetails.class);
        assertEquals("exam completed", toast());
    }

    @Test
    public void examBeforeItsWindowCountsDown() {
        newShopper("");
        // Exam 2 is paid but its start lies ahead, so a countdown shows 01 day, an hour of 20 to
        // 23, and not the question "7 x 8".
        post("examusers.php", "user_id", email, "transaction_status", "success", "exam_id", "2");
        ExamTermsAndConditions terms = terms(1);
        click(terms, R.id.pay_now);
        Exam exam = follow(terms, Exam.class);
        waitFor(() -> text(exam.findViewById(R.id.tv_days)).equals("01\n"));
        assertTrue(text(exam.findViewById(R.id.tv_hour)).matches("2[0-3]\n"));
        assertTrue(text(exam), !text(exam).contains("7 x 8"));
    }

    @Test
    public void aCountdownLeftAndReturnedToOpensTheQuestionsAtTheStartTime() throws InterruptedException {
        newShopper("");
        // Start 2 s and end 1 h from now, in yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        ActivityController<Exam> exam = Robolectric.buildActivity(Exam.class, new Intent()
                .putExtra("examstarttime", format.format(new Date(now + 2000)))
                .putExtra("examEndtime", format.format(new Date(now + 3600000)))).setup();
        ShadowLooper.idleMainLooper();
        View questions = exam.get().findViewById(R.id.relative_layout_1);
        // After setup the questions layout is hidden while the start is still ahead.
        assertEquals(View.GONE, questions.getVisibility());
        // Stops the activity and sleeps 2.1 s of real time so the start passes; on restart and
        // resume the questions become visible.
        exam.pause().stop();
        Thread.sleep(2100);
        exam.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, questions.getVisibility());
    }

    @Test
    public void resultsShowTheRanksInOrder() {
        String[] users = new String[3];
        for (int i = 0; i < 3; i++) {
            users[i] = "ranked" + i + "@priya.test";
            // Registers three users by posting directly to the server.
            post("insert.php", "last_name", "Ranked", "email_id", users[i], "password", "secret1", "mobile", "800000000" + i, "shipaddress", "");
        }
        // Marks are written out of rank order (10, 3, 20), so the list order must come from the
        // marks and not from when each user wrote.
        write(users[1], 10);
        write(users[2], 3);
        write(users[0], 20);
        final Result result = start(Result.class, new Intent());
        final ListView list = result.findViewById(R.id.recycle_view_ranks);
        waitFor(() -> list.getAdapter() != null);
        String shown = rowTexts(list);
        int a = shown.indexOf(users[0]), b = shown.indexOf(users[1]), c = shown.indexOf(users[2]);
        // a must be above 0 because each row begins with its rank before the email.
        assertTrue(shown, 0 < a && a < b && b < c);
        String[] rows = shown.split("\\|");
        // 21 is above any mark out of 20, so the first row passes; each row's mark in the third
        // cell may not exceed the row above, and ranks run 1, 2, 3.
        int marks = 21;
        for (int i = 0; i < rows.length; i++) {
            String[] cells = rows[i].split("\n");
            assertEquals(shown, String.valueOf(i + 1), cells[0]);
            assertTrue(shown, Integer.parseInt(cells[2]) <= marks);
            marks = Integer.parseInt(cells[2]);
        }
        // Each user's email is followed by their own mark.
        assertTrue(shown, shown.contains(users[0] + "\n20\n") && shown.contains(users[1] + "\n10\n") && shown.contains(users[2] + "\n3\n"));
    }

    @Test
    public void prizeWinnerSavesBankDetailsAndThenPayNowShowsTheResults() {
        newShopper("");
        // Twenty right answers make the user a winner, and pay now opens BankDetails.
        write(email, 20);
        ExamTermsAndConditions terms = terms(0);
        click(terms, R.id.pay_now);
        BankDetails bank = follow(terms, BankDetails.class);
        type(bank, R.id.input_ifsc_code, "SBIN0000001");
        type(bank, R.id.input_account_name, "User");
        // Submitting without an account number shows a toast, and the code stays 4.
        click(bank, R.id.btn_submit_bank_details);
        assertEquals("Enter Account Number", toast());
        assertTrue(checkuser(email, "1").contains("\"code\":4"));
        type(bank, R.id.input_account_number, "12345678");
        // With the number, the details are submitted, the screen finishes, and the code becomes 3;
        // pay now then opens Result with a toast.
        click(bank, R.id.btn_submit_bank_details);
        waitFor(() -> "Bank Details Submitted".equals(toast()));
        assertTrue(bank.isFinishing());
        assertTrue(checkuser(email, "1").contains("\"code\":3"));

        click(terms, R.id.pay_now);
        follow(terms, Result.class);
        assertEquals("You already Wrote Exam", toast());
    }

    @Test
    public void offlinePayNowSaysSoAndStays() {
        newShopper("");
        ExamTermsAndConditions terms = terms(0);
        // Goes offline after the terms have loaded; pay now shows the network dialog and a toast
        // and opens nothing.
        offline();
        click(terms, R.id.pay_now);
        assertEquals(terms.getString(R.string.networkmessage), dialog());
        assertEquals("Connect Your Internet", toast());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }
}
