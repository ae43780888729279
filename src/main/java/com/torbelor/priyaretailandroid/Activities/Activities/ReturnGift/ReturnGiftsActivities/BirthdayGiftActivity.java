/*
 * Collects a gift request form (sender name, occasion date, mobile number, door number, address,
 * pincode, purpose and relation), posts it as a multipart request, and opens Requestgift on
 * success. onCreate binds the views, reads the splitId extra the caller must supply, and fills
 * both spinners with adapters whose last entry is a hidden hint that starts selected.
 * onItemSelected copies each spinner choice into spinnerdataPurpose or spinnerdataRelation, using
 * an empty string for the hint. The submit branch of onClick checks those values and the text
 * fields in order before sendRequestData builds the upload. Picking a gallery image returns
 * through onActivityResult, which resolves a file path and shows a downsampled preview in
 * imageProfile.
 */
package com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import io.fabric.sdk.android.services.network.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Calendar;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedString;

/**
 * One instance listens to both spinners and to all four clickable views, so onItemSelected and
 * onClick branch on the view id.
 */
public class BirthdayGiftActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener ,View.OnClickListener{

    ImageView imageProfile;
    Spinner spinnerPurpose,spinnerRelation;
    Button submit;
    DatePickerDialog picker;
    EditText senderName,mobileNumber,pincode,doreNumber;
    EditText etAddress;
    TextView dateOfOcassion;
    ImageView imgBack,imageAdd;
    private Util mUtil;
    private RadioGroup radioSexGroup;
    private RadioButton radioSexButton;
    ArrayAdapter<String> adapterPurpose,adapterrelation;
    /**
     * Holds the preview decoded in onActivityResult and stays null until an image is picked.
     */
    Bitmap bmp=null;
    /**
     * Request code for the gallery pick; onActivityResult ignores results that carry any other
     * code.
     */
    private static int RESULT_LOAD_IMAGE=1;
    Uri selectedImage;
    /**
     * Filled by getBitmapFromUri, together with image.
     */
    String imageBase64;
    Bitmap image;
    File file;
    AlertDialog.Builder builder;
    /**
     * Each holds the selected spinner text, or an empty string while the hint entry is selected;
     * both are null until onItemSelected first runs for that spinner.
     */
    String spinnerdataPurpose,spinnerdataRelation;
    /**
     * Taken from the launching intent's splitId extra and sent unchanged as the split_id part.
     */
    String splitId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_gift);


        spinnerPurpose=(Spinner)findViewById(R.id.spinner_purpose);
        spinnerRelation=(Spinner)findViewById(R.id.spinner_relation);
        radioSexGroup =(RadioGroup) findViewById(R.id.radioSex);
        senderName=(EditText)findViewById(R.id.name);
        dateOfOcassion=(TextView)findViewById(R.id.date_of_ocassion);
        mobileNumber=(EditText)findViewById(R.id.mobile_number);
        doreNumber=(EditText)findViewById(R.id.dore_number);
        etAddress=(EditText)findViewById(R.id.address);
        pincode=(EditText)findViewById(R.id.pin_code);

        // The launching intent must carry extras here, because the splitId lookup on the next line
        // reads from them directly.
        Bundle extras = getIntent().getExtras();
        splitId = extras.getString("splitId");

        // Captures whichever button is checked when the layout is inflated; the lookup and toast
        // below use this id, not later changes.
        int selectedId = radioSexGroup.getCheckedRadioButtonId();

        imageAdd=(ImageView)findViewById(R.id.img_add);
        imageProfile=(ImageView)findViewById(R.id.img_profile);
        submit=(Button)findViewById(R.id.btn_submit);
        imgBack=(ImageView)findViewById(R.id.img_back);

        submit.setOnClickListener(this);
        imageAdd.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        dateOfOcassion.setOnClickListener(this);

        mUtil = new Util();

        // Called before any Util.getString lookup in this activity, such as the EmailID read in
        // sendRequestData.
        Util.getSharedpreferences(getApplicationContext());
        // One builder, reused by the success callback to show the confirmation dialog.
        builder = new AlertDialog.Builder(this);


        // find the radiobutton by returned id

        radioSexButton = (RadioButton) findViewById(selectedId);

        Toast.makeText(BirthdayGiftActivity.this,
                radioSexButton.getText(), Toast.LENGTH_SHORT).show();




        // the last item is shown as a hint and hidden from the list
        adapterPurpose = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // getCount already excludes the hint, so position == getCount() is the hint's real
                // index; its text is cleared and shown as hint text instead.
                if (position == getCount()) {
                    ((TextView)v.findViewById(android.R.id.text1)).setText("");
                    ((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }

                return v;
            }

            @Override
            public int getCount() {
                // Hides the final entry: with the four purpose items this reports 3, so the
                // dropdown lists only indices 0 to 2.
                return super.getCount()-1;
            }
        };

        adapterPurpose.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterPurpose.add("Birthday");
        adapterPurpose.add("Marriage day");
        adapterPurpose.add("Others");
        // Must be added last, since getCount treats the final item as the hint.
        adapterPurpose.add("--Select Purpose--");



        spinnerPurpose.setAdapter(adapterPurpose);
        // getCount() is 3 here, which is the hint's index, so the spinner starts on the
        // placeholder.
        spinnerPurpose.setSelection(adapterPurpose.getCount());
        spinnerPurpose.setOnItemSelectedListener(this);


        adapterrelation = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // Same hint handling as the purpose adapter: the hidden last item is drawn as hint
                // text.
                if (position == getCount()) {
                    ((TextView)v.findViewById(android.R.id.text1)).setText("");
                    ((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(getCount()));
                }

                return v;
            }

            @Override
            public int getCount() {
                return super.getCount()-1;
            }
        };

        adapterrelation.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapterrelation.add("Friend");
        adapterrelation.add("Sister");
        adapterrelation.add("Brother");
        adapterrelation.add("Cousin");
        adapterrelation.add("Grand father");
        adapterrelation.add("Grand mother");
        adapterrelation.add("Son");
        adapterrelation.add("Daughter");
        adapterrelation.add("Other");
        // Ten items in total; getCount reports 9, and setSelection(9) below opens on this
        // placeholder.
        adapterrelation.add("--Select Relation--");



        spinnerRelation.setAdapter(adapterrelation);
        spinnerRelation.setSelection(adapterrelation.getCount());
        spinnerRelation.setOnItemSelectedListener(this);


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.spinner_purpose:

                // For purpose, index 3 is the hint and 3 < 3 is false, so selecting it stores an
                // empty string that submit rejects.
                spinnerdataPurpose = position < adapterPurpose.getCount() ? adapterPurpose.getItem(position) : "";
                break;
            case R.id.spinner_relation:
                // For relation the hint sits at index 9, which likewise maps to an empty string.
                spinnerdataRelation = position < adapterrelation.getCount() ? adapterrelation.getItem(position) : "";
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){

            case R.id.date_of_ocassion:

                // The dialog opens on today's date, taken from the device clock.
                final Calendar cldr = Calendar.getInstance();
                int day = cldr.get(Calendar.DAY_OF_MONTH);
                int month = cldr.get(Calendar.MONTH);
                int year = cldr.get(Calendar.YEAR);
                // date picker dialog
                picker = new DatePickerDialog(BirthdayGiftActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, hence the +1: January arrives as 0
                                // and is written as 1. The text is day/month/year with no zero
                                // padding.
                                dateOfOcassion.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                            }
                        }, year, month, day);
                picker.show();
                break;

            case R.id.btn_submit:

                // Checks run top to bottom and stop at the first empty or invalid field, which
                // gets focus and an error marker; nothing is sent until every check passes.
                if (senderName.getText().toString().isEmpty()) {
                    senderName.requestFocus();
                    senderName.setError(" Enter Name");


                } else if (dateOfOcassion.getText().toString().isEmpty()) {
                    dateOfOcassion.requestFocus();
                    dateOfOcassion.setError(" Enter Date Of Ocassion");

                } else if (mobileNumber.getText().toString().isEmpty() || mobileNumber.getText().toString().length()<10) {
                    mobileNumber.requestFocus();
                    mobileNumber.setError(" Enter Valid Mobile");

                } else if (doreNumber.getText().toString().isEmpty()) {
                    doreNumber.requestFocus();
                    doreNumber.setError(" Enter doreNumber");

                } else if (etAddress.getText().toString().isEmpty()) {
                    etAddress.requestFocus();
                    etAddress.setError(" Enter Address");

                } else if (pincode.getText().toString().isEmpty()) {
                    pincode.requestFocus();
                    pincode.setError(" Enter pincode");

                } else if (spinnerdataPurpose.toString().isEmpty()) {
                    spinnerPurpose.requestFocus();

                } else if (spinnerdataRelation.toString().isEmpty()) {
                    spinnerRelation.requestFocus();

                } else {

                    Log.d("fdgkjlh;jm",spinnerPurpose.toString()+","+spinnerRelation.toString());
                    // Reached only when all eight checks pass.
                    sendRequestData();
                }
                break;

            case R.id.img_back:
                finish();
                break;


            case R.id.img_add:
                // Asks the gallery for an image; the result comes back to onActivityResult under
                // RESULT_LOAD_IMAGE.
                Intent i=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, RESULT_LOAD_IMAGE);
                break;


        }
    }

    /**
     * Builds a multipart body from the form, the stored EmailID, the splitId extra and two fixed
     * values, then posts it through Util's service when the network is up. The progress dialog
     * shown before the call is dismissed in both callbacks. Without a network it shows an alert
     * and a toast and sends nothing.
     */
    private void sendRequestData() {
        Toast.makeText(this.getApplicationContext(),splitId,Toast.LENGTH_LONG).show();
        MultipartTypedOutput multipartTypedOutput = new MultipartTypedOutput();

        String emailId = Util.getString("EmailID");
        multipartTypedOutput.addPart("user_id", new TypedString(emailId));
        // The image part carries a fixed file name, not the picked picture.
        multipartTypedOutput.addPart("image", new TypedString("123.png"));
        String name = senderName.getText().toString();
        multipartTypedOutput.addPart("name",new TypedString(name));
        String dob = dateOfOcassion.getText().toString();
        multipartTypedOutput.addPart("dob",new TypedString(dob));
        String mobileNum = mobileNumber.getText().toString();
        multipartTypedOutput.addPart("mobile_number",new TypedString(mobileNum));
        String pincod = pincode.getText().toString();
        multipartTypedOutput.addPart("pin_code",new TypedString(pincod));
        String doreNum = doreNumber.getText().toString();
        multipartTypedOutput.addPart("door_no",new TypedString(doreNum));
        String address = etAddress.getText().toString();
        multipartTypedOutput.addPart("address",new TypedString(address));
        String purpose = spinnerdataPurpose.toString();
        multipartTypedOutput.addPart("purpose",  new TypedString(purpose));
        String relation =spinnerdataRelation.toString();
        multipartTypedOutput.addPart("relation",new TypedString(relation));
        // Fixed literal; no field on the form sets it.
        multipartTypedOutput.addPart("gift_type",new TypedString("self or relation"));

        multipartTypedOutput.addPart("split_id",new TypedString(splitId));

        if (Util.isNetworkAvailable(this)) {
            mUtil.showProgressDialog(this);

            // The call is asynchronous and the callbacks below run later, so nothing after this
            // call may assume the request has finished.
            mUtil.getBaseClassService(this, "temp2/temp").insertrequest(multipartTypedOutput, new Callback<JsonObject>() {
                @Override
                public void success(JsonObject jsonObject, Response response) {
                    mUtil.dismissDialog();
                    // The dialog is not cancelable, so the user leaves it only through Ok, which
                    // opens Requestgift; this activity is not finished, so it stays on the back
                    // stack.
                    builder.setMessage("congrulation your request has been sucessfully raised.You will get a call with in 24 hours")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    Intent intent  = new Intent(BirthdayGiftActivity.this,Requestgift.class);
                                    startActivity(intent);

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

                @Override
                public void failure(RetrofitError error) {
                    // Shows the error text through Util, then dismisses the progress dialog.
                    mUtil.serviceCallFailermsgerror(error.toString(), BirthdayGiftActivity.this);
                    mUtil.dismissDialog();
                }
            });
        } else {

            mUtil.singelButtonAlertDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getApplicationContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();

        }
    }

    @Override
    public void onActivityResult(int requestcode,int resultcode,Intent intent)   {
        super.onActivityResult(requestcode, resultcode, intent);

        // Ignores other request codes, cancelled picks and a missing intent.
        if ((requestcode == RESULT_LOAD_IMAGE)&&(resultcode==RESULT_OK)&&intent!=null) {
            selectedImage= intent.getData();

            String[] filePathColumn = { MediaStore.Images.Media.DATA };

            // Get the cursor
            Cursor cursor = getApplicationContext().getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            // Move to first row
            cursor.moveToFirst();

            // Reads the file path stored in the media data column of the first row for the picked
            // URI.
            String imgDecodableString = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();

            // Resolves the path through getImageFilePath, and that value drives the preview.
            String imgpath = getImageFilePath(intent);

        if (imgpath!= null) {
            // Reads the size first, then decodes a large photo sampled down. The decoder rounds
            // the sample size down to a power of two; below 2 it decodes at full size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgpath, options);
            // Example: a 4000 by 3000 photo gives 4000 / 1080 = 3, applied as 2, so it decodes at
            // 2000 by 1500; a 1000-pixel-wide image gives 0 and decodes at full size.
            options.inSampleSize = Math.max(options.outWidth, options.outHeight) / 1080;
            options.inJustDecodeBounds = false;
            bmp = BitmapFactory.decodeFile(imgpath, options);
            imageProfile.setImageBitmap(bmp);
        }
        }


    }


    /**
     * Public entry point that delegates to getImageFromFilePath.
     */
    public String getImageFilePath(Intent data) {
        return getImageFromFilePath(data);
    }

    private String getImageFromFilePath(Intent data) {
        // A null intent, or one without a data URI, is treated as a camera capture saved to
        // profile.png.
        boolean isCamera = data == null || data.getData() == null;

        if (isCamera)
            return getCaptureImageOutputUri().getPath();
        else
            return getPathFromURI(data.getData());

    }

    /**
     * Builds a file URI for profile.png in the app's external files directory, or returns null
     * when that directory is unavailable.
     */
    private Uri getCaptureImageOutputUri() {
        Uri outputFileUri = null;
        File externalFilesDir = getExternalFilesDir("");
        if (externalFilesDir != null) {
            outputFileUri = Uri.fromFile(new File(externalFilesDir.getPath(), "profile.png"));
        }
        return outputFileUri;
    }
    private String getPathFromURI(Uri contentUri) {
        // Audio.Media.DATA and Images.Media.DATA name the same data column, so this projection
        // matches the lookup below.
        String[] proj = {MediaStore.Audio.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // Assumes the query returned at least one row; the first row's data column is taken as the
        // file path.
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * Decodes the image from a read-only descriptor, re-encodes it as PNG, and keeps the Base64
     * text in imageBase64 besides returning the bitmap. PNG is lossless, so the quality value 90
     * has no effect.
     */
    private Bitmap getBitmapFromUri(Uri uri) throws IOException {


        ParcelFileDescriptor parcelFileDescriptor =
                getApplicationContext().getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 90, baos);
        byte[] b = baos.toByteArray();
        imageBase64 = HttpRequest.Base64.encodeBytes(b);
        Log.d("base64", "-----" + imageBase64);

        parcelFileDescriptor.close();
        return image;
    }

    private String getRealPathFromURI(Uri contentURI) {
        String result;
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        // loadInBackground is called directly, so the query runs on the calling thread.
        CursorLoader loader = new CursorLoader(this, contentURI, filePathColumn, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        result = cursor.getString(column_index);
        cursor.close();
        return result;
    }



}
