/*
 * Declares the app's HTTP calls as a Retrofit 1 interface, which RestAdapter.create turns into an
 * implementation. Every method returns void and reports through its trailing Callback. The
 * callback receives the response parsed into a Gson JsonObject or JsonArray, or a failure when
 * either the request or that parse fails. @FormUrlEncoded methods send their @Field values as a
 * form-encoded POST body, and @GET methods put their @Query values in the URL; in both cases null
 * values are left out.
 */
package com.torbelor.priyaretailandroid.Activities.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedInput;

public interface ServiceOperations {

    /**
     * Posts five signup form fields and expects a single JSON object back. A response that is a
     * JSON array fails conversion and goes to the callback's failure method.
     */
    @FormUrlEncoded
    @POST("/insert.php")
    void signup(@Field("last_name") String last_name,
                @Field("email_id") String email_id,
                @Field("password") String password,
                @Field("mobile") String mobile,
                @Field("shipaddress") String shipaddress,
                Callback<JsonObject> callback);

    /**
     * The email and password travel in the POST body, not the URL, and the reply must be a JSON
     * object.
     */
    @FormUrlEncoded
    @POST("/loginapi.php")
    void login(@Field("email_id") String email_id,
               @Field("password") String password,
               Callback<JsonObject> callback);

    /**
     * shop and shopData both take no parameters and expect a top-level JSON array; they differ
     * only in path, shop.php versus products.php.
     */
    @GET("/shop.php")
    void shop(Callback<JsonArray> callback);

    @GET("/products.php")
    void shopData(Callback<JsonArray> callback);

    @GET("/pc.php")
    void sideNavigationCategeri(@Query("id") String id,
                                Callback<JsonArray> callback);

    /**
     * Same shape as sideNavigationCategeri on pc.php, plus a user_id query. For id "5" and user
     * "12", the URL ends in /pc1.php?id=5&user_id=12.
     */
    @GET("/pc1.php")
    void sideNavigationCategeries(@Query("id") String id,
                                  @Query("user_id") String user_id,
                                  Callback<JsonArray> callback);

    /**
     * subCategeries and subCategeriesone are parameterless GETs to cate.php and cate1.php, and
     * each returns an array.
     */
    @GET("/cate.php")
    void subCategeries(Callback<JsonArray> callback);

    @GET("/cate1.php")
    void subCategeriesone(Callback<JsonArray> callback);

    @GET("/dressslider.php")
    void dressslider(@Query("id") String id,
                     Callback<JsonArray> callback);

    @GET("/categories.php")
    void navigationmenuitems(Callback<JsonArray> callback);

    /**
     * Here user_id goes in the query string, and the callback receives an array.
     */
    @GET("/useraddress.php")
    void useraddress(@Query("user_id") String user_id,
                     Callback<JsonArray> callback);

    /**
     * paddress below sends the same eight form fields to paddress.php. All of them are Strings, so
     * the argument order matters: a swapped pair still compiles but sends the wrong values.
     */
    @FormUrlEncoded
    @POST("/shippingaddress.php")
    void shippingaddress(@Field("first_name") String first_name,
                         @Field("last_name") String last_name,
                         @Field("address") String address,
                         @Field("country") String country,
                         @Field("city") String city,
                         @Field("pincode") String pincode,
                         @Field("mobile_no") String mobile_no,
                         @Field("user_id") String user_id,
                         Callback<JsonObject> callback);

    /**
     * A form POST with only user_id whose reply is an array. Most POSTs in this interface expect
     * an object instead.
     */
    @FormUrlEncoded
    @POST("/ordersapi.php")
    void ordersapi(@Field("user_id") String user_id,
                   Callback<JsonArray> callback);

    /**
     * Sends a payment id, an amount and an email to orders.php. The amount is passed as a String,
     * so the caller decides its formatting.
     */
    @FormUrlEncoded
    @POST("/orders.php")
    void orderscod(@Field("razorpayPaymentId") String razorpayPaymentId,
                   @Field("amount") String amount,
                   @Field("email_id") String email_id,
                   Callback<JsonObject> callback);

    /**
     * cartapi and cartapi1 take the same pid, user_id and session_id fields and differ only in the
     * script they target.
     */
    @FormUrlEncoded
    @POST("/cartapi.php")
    void cartapi(@Field("pid") String pid, @Field("user_id") String user_id,
                 @Field("session_id") String sessionID,
                 Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/cartapi1.php")
    void cartapi1(@Field("pid") String pid, @Field("user_id") String user_id,
                  @Field("session_id") String sessionID,
                  Callback<JsonObject> callback);

    /**
     * Unlike the cart POSTs, cartminus is a GET with id and user_id in the query string, and it
     * returns an object.
     */
    @GET("/cartminus1.php")
    void cartminus(@Query("id") String id,
                   @Query("user_id") String user_id,
                   Callback<JsonObject> callback);

    /**
     * The method name does not match the path: this call posts user_id to neworders.php.
     */
    @FormUrlEncoded
    @POST("/neworders.php")
    void getpaymentdetailsapi(@Field("user_id") String user_id,
                              Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/bag.php")
    void bag(@Field("user_id") String user_id,
             Callback<JsonArray> callback);

    /**
     * Posts only the item id; no user_id is sent.
     */
    @FormUrlEncoded
    @POST("/delbagitem.php")
    void delbagitem(@Field("id") String id,
                    Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/paddress.php")
    void paddress(@Field("first_name") String first_name,
                  @Field("last_name") String last_name,
                  @Field("address") String address,
                  @Field("country") String country,
                  @Field("city") String city,
                  @Field("pincode") String pincode,
                  @Field("mobile_no") String mobile_no,
                  @Field("user_id") String user_id,
                  Callback<JsonObject> callback);

    /**
     * productid is the query key, so for "42" the URL ends in /productdetails.php?productid=42.
     */
    @GET("/productdetails.php")
    void productDetails(@Query("productid") String productid,
                        Callback<JsonArray> callback);

    @GET("/variable.php")
    void variableproduct(@Query("id") String id,
                         Callback<JsonArray> callback);

    /**
     * Posts a coupon name with user_id and expects one object back.
     */
    @FormUrlEncoded
    @POST("/coupons.php")
    void couponcode(@Field("coupon_name") String coupon_name,
                    @Field("user_id") String user_id,
                    Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/dwallets.php")
    void dwallets(@Field("email_id") String email_id,
                  @Field("amount") String amount,
                  Callback<JsonObject> callback);

    @GET("/deliveryslots.php")
    void deliverySlots(Callback<JsonArray> callback);

    /**
     * inboxData, walletData, cashback and count identify the user by an email_id query parameter
     * rather than user_id, and each expects an array.
     */
    @GET("/notifications.php")
    void inboxData(@Query("email_id") String email_id,
                   Callback<JsonArray> callback);

    @FormUrlEncoded
    @POST("/walletbalance.php")
    void walletbalance(@Field("user_id") String user_id,
                       Callback<JsonObject> callback);


    @GET("/walletstransactions.php")
    void walletData(@Query("email_id") String email_id,
                    Callback<JsonArray> callback);

    @GET("/cashback.php")
    void cashback(@Query("email_id") String email_id,
                  Callback<JsonArray> callback);

    /**
     * order_id is an int and is sent as its decimal text, so 1007 becomes order_id=1007.
     * orderdetails posts it in the body, while track below puts it in the query string.
     */
    @FormUrlEncoded
    @POST("/orderdetails.php")
    void orderdetails(@Field("user_id") String user_id,
                      @Field("order_id") int order_id,
                      Callback<JsonArray> callback);

    @GET("/trackorder.php")
    void track(@Query("user_id") String user_id,
               @Query("order_id") int order_id,
               Callback<JsonObject> callback);

    /**
     * The form key is the capitalised Orderid, unlike the lowercase keys elsewhere, and the server
     * receives exactly that name.
     */
    @FormUrlEncoded
    @POST("/Return.php")
    void returnExchange(@Field("Orderid") String orderid,
                        Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/ReturnRequest.php")
    void requestShare(@Field("user_id") String user_id,
                      Callback<JsonArray> callback);

    @POST("/insertrequest.php")
    void insertrequest(@Body MultipartTypedOutput multipartTypedOutput,
                       Callback<JsonObject> callback);

    @GET("/searchapi.php")
    void searcTextApi(Callback<JsonArray> callback);

    @GET("/count.php")
    void count(@Query("email_id") String email_id,
               Callback<JsonArray> callback);

    /**
     * getPackages and packagesimages below both GET /packages.php with no parameters, so they hit
     * the same URL.
     */
    @GET("/packages.php")
    void getPackages(Callback<JsonArray> callback);

    @GET("/packagedetails.php")
    void packagedetails(@Query("user_id") String user_id,
                        @Query("package_id") String package_id,
                        Callback<JsonArray> callback);

    /**
     * Overloaded method: this form POST takes package_id, transaction_status and user_id, while
     * the GET below takes user_id and then package_id. All are Strings, so only the argument order
     * gives each value its meaning, and a mix-up still compiles.
     */
    @FormUrlEncoded
    @POST("/packageactive.php")
    void packageactive(@Field("package_id") String package_id,
                       @Field("transaction_status") String transaction_status,
                       @Field("user_id") String user_id,
                       Callback<JsonObject> callback);

    @GET("/packageactive.php")
    void packageactive(@Query("user_id") String user_id,
                       @Query("package_id") String package_id,
                       Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/checkuser.php")
    void checkuser(@Field("user_id") String user_id,
                   @Field("exam_id") String exam_id,
                   Callback<JsonObject> callback);

    @GET("/examschedule.php")
    void examschedule(Callback<JsonArray> callback);

    /**
     * Posts user_id, transaction_status and exam_id. Note that this order differs from
     * checkuser's, which is user_id then exam_id.
     */
    @FormUrlEncoded
    @POST("/examusers.php")
    void examusers(@Field("user_id") String user_id,
                   @Field("transaction_status") String transaction_status,
                   @Field("exam_id") String exam_id,
                   Callback<JsonObject> callback);

    @GET("/questions.php")
    void questions(@Query("email_id") String email_id,
                   @Query("exam_id") String exam_id,
                   Callback<JsonArray> callback);

    /**
     * All four values go into the query string, including the chosen answer, and a null answer
     * drops that parameter entirely.
     */
    @GET("/nextquestion.php")
    void nextQuestion(@Query("email_id") String email_id,
                      @Query("question_id") String question_id,
                      @Query("answer") String answer,
                      @Query("exam_id") String exam_id,
                      Callback<JsonArray> callback);

    @GET("/rank.php")
    void ranksresult(Callback<JsonArray> callback);

    /**
     * Sends the account number, IFSC, email and account name as form fields, in that order.
     */
    @FormUrlEncoded
    @POST("/bankdetails.php")
    void accountDetailsSubmit(@Field("accno") String accno,
                              @Field("ifsc") String ifsc,
                              @Field("email_id") String email_id,
                              @Field("accname") String accname,
                              Callback<JsonObject> callback);

    @GET("/checkpackage.php")
    void checkpackage(@Query("package_id") String package_id,
                      @Query("email_id") String email_id,
                      Callback<JsonObject> callback);

    @FormUrlEncoded
    @POST("/forget.php")
    void forgotpassword(@Field("user_id") String user_id,
                        Callback<JsonObject> callback);

    @GET("/packagesubmit.php")
    void packagesubmit(@Query("package_id") String package_id,
                       @Query("user_id") String user_id,
                       Callback<JsonObject> callback);

    /**
     * packageincrease and packagedecrease share the same four query keys and differ only in path.
     */
    @GET("/packageincrease.php")
    void packageincrease(@Query("user_id") String user_id,
                         @Query("package_name") String package_name,
                         @Query("product_id") String product_id,
                         @Query("product_must") String product_must,
                         Callback<JsonObject> callback);

    @GET("/packagedecrease.php")
    void packagedecrease(@Query("user_id") String user_id,
                         @Query("package_name") String package_name,
                         @Query("product_id") String product_id,
                         @Query("product_must") String product_must,
                         Callback<JsonObject> callback);

    @GET("/packageproducts.php")
    void packageproducts(@Query("package_id") String package_id,
                         @Query("user_id") String user_id,
                         Callback<JsonArray> callback);

    /**
     * status is a third filter alongside package_id and user_id.
     */
    @GET("/packageorders.php")
    void packageorders(@Query("package_id") String package_id,
                       @Query("user_id") String user_id,
                       @Query("status") String status,
                       Callback<JsonArray> callback);

    @GET("/packages.php")
    void packagesimages(Callback<JsonArray> callback);

    @GET("/birthdaygifts.php")
    void birthdaygifts(Callback<JsonArray> callback);

    @GET("/tc.php")
    void tc(Callback<JsonArray> callback);

    /**
     * The query key is cat_id, not id as in dressslider or variableproduct.
     */
    @GET("/subcategories.php")
    void subcategories(@Query("cat_id") String cat_id,
                       Callback<JsonArray> callback);

    @GET("/showorders.php")
    void showorders(@Query("user_id") String user_id,
                    Callback<JsonArray> callback);

    @POST("/send")
    void messageNotification(@Body TypedInput typedInput,
                             @Header("Authorization") String Authorization,
                             Callback<JsonObject> callback);
}
