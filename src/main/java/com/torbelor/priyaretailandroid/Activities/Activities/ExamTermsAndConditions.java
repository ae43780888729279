/*
 * Shows one exam's description and image and, on Pay now, asks the service where the signed-in
 * user stands with that exam. onCreate copies the extras set by ExamSchedule into fields. onClick
 * passes the stored email and the exam id to checkuser, and the response code picks the next
 * screen: the exam itself, card payment, the result screen or bank details.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExamTermsAndConditions extends AppCompatActivity implements View.OnClickListener {
    String examDiscriptionData;
     AppCompatButton paynow;
    private Util mUtil;
    String examStarttime;
    String examEndtime;
    String examId;
    TextView txtExamDiscription;
    String examFee;
    String examImage;
    String examName;
    ImageView examImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_terms_and_conditions);

        paynow = (AppCompatButton) findViewById(R.id.pay_now);
        txtExamDiscription = (TextView)findViewById(R.id.txt_exam_discription);
        examImageView = (ImageView)findViewById(R.id.exam_image);

        mUtil = new Util();
        Util.getSharedpreferences(getApplicationContext());
        // Every value comes from extras, so this screen must be launched with them; getExtras() is
        // not null-checked.
        examDiscriptionData = getIntent().getExtras().getString("examdescrption");
        examStarttime = getIntent().getExtras().getString("examstarttime");
        examEndtime = getIntent().getExtras().getString("examendtime");
        examId = getIntent().getExtras().getString("examid");
        examFee = getIntent().getExtras().getString("exam_fee");
        examImage = getIntent().getExtras().getString("examImage");
        examName = getIntent().getExtras().getString("examname");

        Log.d("examId",examId);
        // The image extra is a file name, appended to a fixed base path before Picasso loads it
        // into the view.
        Picasso.with(getApplicationContext()).load("http://exam-images.example/temp2/temp/"+examImage).into(examImageView);
        txtExamDiscription.setText(examDiscriptionData);
        paynow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_now) {
            // The email stored under EmailID in shared preferences identifies the user to the
            // service.
            checkuser(Util.getString("EmailID"), examId);

        }
    }
    private void checkuser( String emailId, String examId1) {
        if (Util.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);
            ServiceOperations apiService = mUtil.getBaseClassService(this, "temp2/temp");
            apiService.checkuser(emailId,examId1,new Callback<JsonObject>() {
                @Override
                public void success(JsonObject search, Response response) {

                    mUtil.dismissDialog();


                    // Codes 1 to 4 each lead to a screen, and any other code only closes the
                    // progress dialog; if the code key is missing, get returns null and getAsInt
                    // on it throws.
                    int code = search.get("code").getAsInt();
                    if(code==1)
                    {
                        // Exam reads its window from examstarttime and examEndtime and its exam id
                        // from preferences, so the id is also written with Util.setString before
                        // the exam starts.
                        Intent intent = new Intent(getApplicationContext(), Exam.class);
                        intent.putExtra("examstarttime",examStarttime);
                        intent.putExtra("examEndtime",examEndtime);
                        intent.putExtra("examid",examId);
                        Util.setString("examid",examId);
                        startActivity(intent);
                    }
                    else if(code==2)
                    {
                        // Payment receives the fee carried in from the schedule, and the exam id
                        // is stored in preferences here as well.
                        Intent intent = new Intent(getApplicationContext(), CardPayment.class);
                        intent.putExtra("examid",examId);
                        intent.putExtra("examFee",examFee);
                        intent.putExtra("examid",examId);
                        Util.setString("examid",examId);
                        startActivity(intent);
                    } else if(code==3)
                    {
                        Intent intent = new Intent(getApplicationContext(), Result.class);
                        startActivity(intent);
                        Toast.makeText(getApplicationContext(),"You already Wrote Exam",Toast.LENGTH_LONG).show();

                    }
                    else if(code==4) {
                        Intent next = new Intent(getApplicationContext(), BankDetails.class);
                        startActivity(next);
                    }
                }


                @Override
                public void failure(RetrofitError error) {
                    // On failure, the error's text rather than the error object is handed to the
                    // message helper, and the dialog is then closed.
                    mUtil.serviceCallFailermsgerror(error.toString(), ExamTermsAndConditions.this);
                    mUtil.dismissDialog();

                }
            });


        } else {
            mUtil.singelButtonAlertDialog(this, getResources().getString(com.razorpay.R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

}
