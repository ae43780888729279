/*
 * Lists the exams offered by the service and opens the terms screen for the one tapped.
 * getScheduleDetails fetches the schedule as a JSON array, turns each element into an
 * ExamScheduleObjects entry in the examScheduleObject list, and hands that list to an
 * ExamScheduleAdapter. The item click listener then reads the tapped entry back from the same list
 * by position and passes its fields on as intent extras.
 */
package com.torbelor.priyaretailandroid.Activities.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Adapters.ExamScheduleAdapter;
import com.torbelor.priyaretailandroid.Activities.DataObjects.ExamScheduleObjects;
import com.torbelor.priyaretailandroid.Activities.utils.ServiceOperations;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ExamSchedule extends AppCompatActivity {
    private Util mUtil;
    String menuId;
    ExamScheduleAdapter examScheduleAdapter;
    /**
     * Filled only by the schedule response; list positions match adapter positions because the
     * adapter is built from this same list.
     */
    ArrayList<ExamScheduleObjects> examScheduleObject = new ArrayList<>();
    ListView examListView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_schedule);
        getSupportActionBar().setHomeButtonEnabled(true);
        examListView = (ListView)findViewById(R.id.list_of_exams);
        mUtil = new Util();
        Util.getSharedpreferences(getApplicationContext());
        // Without a network connection only an alert and a toast are shown, and the list stays
        // empty.
        getScheduleDetails();

    }

    private void getScheduleDetails() {
        if ((Util.isNetworkAvailable(this))) {
            mUtil.showProgressDialog(this);
            ServiceOperations apiService = mUtil.getBaseClassService(this, "temp2/temp");
            apiService.examschedule(new Callback<JsonArray>() {
                @Override
                public void success(JsonArray s, Response response) {

                    mUtil.dismissDialog();
                    // Each field is read with getAsString, so every element must carry all seven
                    // keys, including the key with a space, "exam descrption"; for a missing key
                    // get returns null and the call on it throws.
                    for (int i = 0; i < s.size(); i++) {
                        ExamScheduleObjects examScheduleObjects = new ExamScheduleObjects();
                        JsonObject search = s.get(i).getAsJsonObject();
                        examScheduleObjects.setExamimg(search.get("examimg").getAsString());
                        examScheduleObjects.setExamid(search.get("examid").getAsString());
                        examScheduleObjects.setExamstarttime(search.get("examstarttime").getAsString());
                        examScheduleObjects.setExamendtime(search.get("examendtime").getAsString());
                        examScheduleObjects.setExamdescrption(search.get("exam descrption").getAsString());
                        examScheduleObjects.setExamname(search.get("examname").getAsString());
                        examScheduleObjects.setExam_fee(search.get("exam_fee").getAsString());

                        examScheduleObject.add(examScheduleObjects);
                        Log.d("responce123",search.toString());



                    }
                    // The adapter and click listener are set only after the whole array has been
                    // read, so tap positions refer to entries already in the list.
                    examScheduleAdapter = new ExamScheduleAdapter(examScheduleObject,getApplicationContext());
                    examListView.setAdapter(examScheduleAdapter);

                    examListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                            // Position i selects the tapped entry; its values go to
                            // ExamTermsAndConditions under the keys that screen reads, for example
                            // the image name under examImage.
                            String examid = examScheduleObject.get(i).getExamid();
                            String examstarttime = examScheduleObject.get(i).getExamstarttime();
                            String examendtime = examScheduleObject.get(i).getExamendtime();
                            String examimg = examScheduleObject.get(i).getExamimg();
                            String examdescrption = examScheduleObject.get(i).getExamdescrption();
                            String examname = examScheduleObject.get(i).getExamname();
                            String exam_fee = examScheduleObject.get(i).getExam_fee();




                            Intent terms = new Intent(getApplicationContext(),ExamTermsAndConditions.class);
                            terms.putExtra("examdescrption",examdescrption);
                            terms.putExtra("examstarttime",examstarttime);
                            terms.putExtra("examendtime",examendtime);
                            terms.putExtra("examendtime",examendtime);
                            terms.putExtra("examid",examid);
                            terms.putExtra("exam_fee",exam_fee);
                            terms.putExtra("examImage",examimg);
                            terms.putExtra("examname",examname);
                            startActivity(terms);
                        }
                    });



                }

                @Override
                public void failure(RetrofitError error) {
                    // On failure the dialog is dismissed after the error message, and nothing is
                    // added to the list.
                    mUtil.serviceCallFailermsg(error, ExamSchedule.this);
                    mUtil.dismissDialog();

                }
            });
        } else {
            mUtil.singelButtonAlertDialog(this, getResources().getString(com.razorpay.R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(this, "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }

}
