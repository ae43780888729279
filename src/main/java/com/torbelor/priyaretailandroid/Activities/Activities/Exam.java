/*
 * Runs a timed multiple-choice exam screen. onCreate reads the exam's start and end times from the
 * launching intent and starts a once-per-second countdown through the shared handler and runnable.
 * It then asks the service for the current question of the exam whose id is stored under "examid"
 * in shared preferences. Each submit sends the checked option's text and the current question id
 * through nextQuestion, whose response replaces the question and its four option texts, until a
 * returned id of 21 opens BankDetails. On each tick the countdown also decides which layouts are
 * visible, based on where the current time falls relative to the two times.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Exam extends AppCompatActivity implements View.OnClickListener {
    TextView tv;
    RadioButton rb1, rb2, rb3, rb4;
    private Util mUtil;
    String emailId;
    RelativeLayout relativelayout;
    LinearLayout linear_layout_2;
    LinearLayout linear_layout_3;

    /**
     * Start and end of the exam window, both parsed with DATE_FORMAT on every tick; the end value
     * set here is replaced in onCreate by the examEndtime extra.
     */
    String EVENT_DATE_TIME;
    String EVENT_DATE_TIME_END = "2020-02-29 21:30:00";
    String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    TextView tv_days;
    TextView tv_hour;
    TextView tv_minute;
    TextView tv_second;
    /**
     * The single countdown tick, kept in a field so onStop, onRestart and the tick itself can
     * cancel or repost the same instance on the main-thread handler.
     */
    Runnable runnable;
    Handler handler = new Handler();
    /**
     * Id of the question loaded in onCreate, kept as raw JSON text with its quotes; questionNo2
     * takes over once nextQuestion has returned a question.
     */
    public String questionNo;
    String questionNo2;
    RadioGroup radio_g;
    Button submitbutton, quitbutton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        mUtil = new Util();
        Util.getSharedpreferences(getApplicationContext());
        emailId = Util.getString("EmailID");
        // getExtras() is used without a null check, so the launching intent must carry extras;
        // ExamTermsAndConditions supplies examstarttime and examEndtime under these exact keys.
        EVENT_DATE_TIME = getIntent().getExtras().getString("examstarttime");
        EVENT_DATE_TIME_END = getIntent().getExtras().getString("examEndtime");

        relativelayout = (RelativeLayout) findViewById(R.id.relative_layout_1);
        linear_layout_2 = (LinearLayout) findViewById(R.id.linear_layout_2);
        linear_layout_3 = (LinearLayout) findViewById(R.id.linear_layout_3);

        tv_days = (TextView) findViewById(R.id.tv_days);
        tv_hour = (TextView) findViewById(R.id.tv_hour);
        tv_minute = (TextView) findViewById(R.id.tv_minute);
        tv_second = (TextView) findViewById(R.id.tv_second);
        // Started before the question views are looked up; this only posts the first tick, which
        // runs later on the main thread after onCreate has returned.
        countDownStart();

        quitbutton = (Button) findViewById(R.id.buttonquit);
        tv = (TextView) findViewById(R.id.tvque);
        radio_g = (RadioGroup) findViewById(R.id.answersgrp);
        rb1 = (RadioButton) findViewById(R.id.radioButton);
        rb2 = (RadioButton) findViewById(R.id.radioButton2);
        rb3 = (RadioButton) findViewById(R.id.radioButton3);
        rb4 = (RadioButton) findViewById(R.id.radioButton4);
        submitbutton = (Button) findViewById(R.id.button3);
        submitbutton.setOnClickListener(this);


        Toast.makeText(getApplicationContext(), "emailId" + emailId, Toast.LENGTH_LONG).show();
        if (Util.isNetworkAvailable(getApplicationContext())) {
            mUtil.showProgressDialog(this);
            ServiceOperations apiService = mUtil.getBaseClassService(getApplicationContext(), "temp2/temp");
            // The exam id comes from shared preferences, where ExamTermsAndConditions stores it
            // before starting this screen.
            apiService.questions(emailId, Util.getString("examid"), new Callback<JsonArray>() {
                @Override
                public void success(JsonArray questions, Response response) {
                    mUtil.dismissDialog();
                    // Each element overwrites the same question and option views, so with several
                    // elements only the last one stays on screen, and its id is the one questionNo
                    // holds.
                    for (int i = 0; i < questions.size(); i++) {
                        JsonObject questionObject = questions.get(i).getAsJsonObject();
                        Log.d("questiondppp", questionObject.toString());
                        // toString() returns JSON text, so a string value keeps its surrounding
                        // quotes; they are removed before the id is sent and from every displayed
                        // text below, together with any quotes inside the text itself.
                        questionNo = questionObject.get("question_id").toString();
                        String question = questionObject.get("question").toString();
                        String option1 = questionObject.get("option_1").toString();
                        String option2 = questionObject.get("option_2").toString();
                        String option3 = questionObject.get("option_3").toString();
                        String option4 = questionObject.get("option_4").toString();
                        tv.setText(question.replace("\"", ""));
                        rb1.setText(option1.replace("\"", ""));
                        rb2.setText(option2.replace("\"", ""));
                        rb3.setText(option3.replace("\"", ""));
                        rb4.setText(option4.replace("\"", ""));

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    mUtil.serviceCallFailermsg(error, getApplicationContext());
                    mUtil.dismissDialog();

                }
            });

        } else {
            mUtil.singelButtonAlertDialog(getApplicationContext(), getResources().getString(com.razorpay.R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }


    }

    private void countDownStart() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // Reposting first means the next tick is already scheduled even when parsing
                    // below throws and lands in the catch; the branch for the running exam cancels
                    // this freshly posted tick.
                    handler.postDelayed(this, 1000);
                    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);

                    Date event_date = dateFormat.parse(EVENT_DATE_TIME);
                    Date event_date2 = dateFormat.parse(EVENT_DATE_TIME_END);
                    Date current_date = new Date();
                    // Before the start time the figures count down to the start. Example: 90061000
                    // ms left gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1 minute and 90061 % 60 =
                    // 1 second, shown as 01 01 01 01.
                    if (!current_date.after(event_date)) {
                        long diff = event_date.getTime() - current_date.getTime();
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;
                        tv_days.setText(String.format("%02d", Days));
                        tv_hour.setText(String.format("%02d", Hours));
                        tv_minute.setText(String.format("%02d", Minutes));
                        tv_second.setText(String.format("%02d", Seconds));
                    } else if (current_date.after(event_date2)) {
                        long diff = event_date2.getTime() - current_date.getTime();
                        long Days = diff / (24 * 60 * 60 * 1000);
                        long Hours = diff / (60 * 60 * 1000) % 24;
                        long Minutes = diff / (60 * 1000) % 60;
                        long Seconds = diff / 1000 % 60;

                        tv_days.setText(String.format("%02d", Days));
                        tv_hour.setText(String.format("%02d", Hours));
                        tv_minute.setText(String.format("%02d", Minutes));
                        tv_second.setText(String.format("%02d", Seconds));

                        relativelayout.setVisibility(View.GONE);
                        linear_layout_2.setVisibility(View.GONE);
                        linear_layout_3.setVisibility(View.VISIBLE);

                    } else {

                        // Between start and end the exam layout is shown and the countdown stops,
                        // since removing the callback drops the tick posted at the top of this
                        // run.
                        relativelayout.setVisibility(View.VISIBLE);
                        linear_layout_2.setVisibility(View.GONE);
                        handler.removeCallbacks(runnable);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // A zero delay runs the first tick on the next pass of the main-thread message queue.
        handler.postDelayed(runnable, 0);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ticks while the activity is not visible; onRestart starts them again.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Posting here also resumes ticking after the running-exam branch had stopped it, so that
        // branch is reached again and stops it once more.
        handler.post(runnable);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button3) {
            // getCheckedRadioButtonId returns -1 when nothing is checked, for which findViewById
            // gives null, so the null test catches an empty choice; length() is the length of the
            // option's text.
            int selectedid = radio_g.getCheckedRadioButtonId();
            RadioButton selectedbutton = (RadioButton) findViewById(selectedid);
            if (selectedbutton != null && selectedbutton.length() > 0) {
                String answer = selectedbutton.getText().toString();
                // The check is cleared before the request so the next question starts with no
                // option selected.
                radio_g.clearCheck();
                // questionNo2 stays null until a nextQuestion response arrives, so the first
                // answer is sent with the question loaded in onCreate.
                if (questionNo2 != null) {
                    nextQuestion(emailId, questionNo2.replace("\"", ""), answer.replace("\"", ""));
                } else {
                    nextQuestion(emailId, questionNo.replace("\"", ""), answer.replace("\"", ""));
                }
            } else {
                Toast.makeText(getApplicationContext(), "select one option", Toast.LENGTH_LONG).show();
            }


        }

    }

    /**
     * Sends one answer and shows the question the service returns; the option's text, not its
     * position, is what gets sent as the answer.
     */
    private void nextQuestion(String emailId, String questionNo, String answer) {
        if (Util.isNetworkAvailable(getApplicationContext())) {
            ServiceOperations apiService = mUtil.getBaseClassService(getApplicationContext(), "temp2/temp");
            apiService.nextQuestion(emailId, questionNo, answer, Util.getString("examid"), new Callback<JsonArray>() {
                @Override
                public void success(JsonArray questions, Response response) {
                    mUtil.dismissDialog();
                    for (int i = 0; i < questions.size(); i++) {
                        JsonObject questionObject = questions.get(i).getAsJsonObject();
                        // The stored value, already without quotes, becomes the question id sent
                        // with the next submit.
                        questionNo2 = questionObject.get("question_id").toString().replace("\"", "");

                        // An id of 21 ends the exam: BankDetails is opened instead of a question
                        // being shown.
                        if (questionNo2.equals("21")) {
                            Intent intent = new Intent(getApplicationContext(), BankDetails.class);
                            startActivity(intent);
                            Toast.makeText(getApplicationContext(), "exam completed", Toast.LENGTH_LONG).show();
                        } else {
                            String question = questionObject.get("question").toString();
                            String option1 = questionObject.get("option_1").toString();
                            String option2 = questionObject.get("option_2").toString();
                            String option3 = questionObject.get("option_3").toString();
                            String option4 = questionObject.get("option_4").toString();
                            tv.setText(question.replace("\"", ""));
                            rb1.setText(option1.replace("\"", ""));
                            rb2.setText(option2.replace("\"", ""));
                            rb3.setText(option3.replace("\"", ""));
                            rb4.setText(option4.replace("\"", ""));
                        }

                    }
                }

                @Override
                public void failure(RetrofitError error) {

                    mUtil.serviceCallFailermsg(error, Exam.this);
                    mUtil.dismissDialog();

                }
            });

        } else {
            mUtil.singelButtonAlertDialog(getApplicationContext(), getResources().getString(com.razorpay.R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
