/*
 * Backs a searchable product list in which each row shows a product's name, price, quantity in the
 * cart, shortened description and image, plus buttons that call cart services to remove or add one
 * unit. Rows, counts and click handlers all index into mDisplayedProducts, so a position always
 * means a position in the currently filtered list. The filter builds that list from
 * mOriginalProducts by name prefix and swaps it in on publish. Tapping a row opens SliderFragment
 * with the product's fields in a Bundle, which requires the context to be a FragmentActivity. The
 * email and token are reread from shared preferences through Util on every bind and kept in fields
 * that the add-to-cart request sends.
 */
package com.torbelor.priyaretailandroid.Activities.Adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.CountNotificationService;
import com.torbelor.priyaretailandroid.Activities.DataObjects.SideNavigationListSearchObjects;
import com.torbelor.priyaretailandroid.Activities.Fragments.SliderFragment;
import com.torbelor.priyaretailandroid.Activities.utils.Util;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SideNavigationListSearchAdapter extends BaseAdapter implements Filterable {
    /**
     * Number of description lines kept before the text is cut and "See More" is appended.
     */
    public static final int MAX_LINES = 3;
    public static final String TWO_SPACES = " ";
    int c = 0;
    private Util mUtil;
    /**
     * Overwritten on every getView call, so they always hold the values read during the most
     * recent bind, which the add-to-cart request then sends.
     */
    String emailid, accestoken;
    /**
     * Looked up by position at the start of getView; a miss makes getView inflate and wire a new
     * row.
     */
    private Map<Integer, View> myViews = new HashMap<>();
    String result = null;
    String line = null;
    InputStream is = null;
    ArrayList<NameValuePair> nameValuePairs;
    ProgressDialog myDialog;
    Context mcontext;
    LayoutInflater inflater;
    /**
     * mOriginalProducts is the full set that the filter searches, and mDisplayedProducts is what
     * the rows and getCount use.
     */
    private List<SideNavigationListSearchObjects> mDisplayedProducts, mOriginalProducts;

    /**
     * Both lists start as the same list object, so until a filter publishes results, changes to
     * one are seen through the other.
     */
    public SideNavigationListSearchAdapter(List<SideNavigationListSearchObjects> products, Context ctx) {
        mOriginalProducts = products;
        mDisplayedProducts = products;
        mcontext = ctx;
        inflater = LayoutInflater.from(mcontext);
    }

    @Override
    public int getCount() {
        // Counts the displayed list, so after a filter the list view shows only the matches.
        return mDisplayedProducts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the product; callers that need the data
        // use getItemAtPosition.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reads from the displayed list, so the index must be a position in the current filter's
     * results.
     */
    public SideNavigationListSearchObjects getItemAtPosition(int position) {
        return mDisplayedProducts.get(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        View v = myViews.get(position);
        final SideNavigationListSearchAdapter.ViewHolder holder;
        // Preferences are reread on every bind, so a change to the stored email or token reaches
        // the next request without rebuilding the adapter.
        mUtil = new Util();
        mUtil.getSharedpreferences(mcontext);
        emailid = mUtil.getString("EmailID");
        accestoken = mUtil.getString("token");
        nameValuePairs = new ArrayList<NameValuePair>();

        // Listeners are attached only when a row is built here, and they capture that call's
        // position and holder.
        if (v == null) {
            holder = new SideNavigationListSearchAdapter.ViewHolder();
            v = inflater.inflate(R.layout.side_navigation_list_adapter, null);
            holder.prodectName = (TextView) v.findViewById(R.id.product_title);
            holder.productPrice = (TextView) v.findViewById(R.id.product_price);
            holder.productImgae = (ImageView) v.findViewById(R.id.product_image);
            holder.textcount = (TextView) v.findViewById(R.id.txt_count);
            holder.btnadd = (ImageView) v.findViewById(R.id.btn_add);
            holder.btnsub = (ImageView) v.findViewById(R.id.btn_sub1);
            holder.addToCart = (ImageView) v.findViewById(R.id.aad_to_cart);
            holder.productDiscription = (TextView) v.findViewById(R.id.product_discription);
            holder.outOfStockImage = (ImageView) v.findViewById(R.id.outofstock);
            holder.addtocart = (LinearLayout) v.findViewById(R.id.addtocart);
            holder.txtquantity = (TextView) v.findViewById(R.id.txt_quantity);

            // Removes one unit of this product from the cart and shows the quantity the server
            // returns.
            holder.btnsub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String productid = mDisplayedProducts.get(position).getProductid();
                    mUtil = new Util();
                    mUtil.getSharedpreferences(mcontext);
                    final String email = mUtil.getString("EmailID");

                    // The shown quantity text decides the case: exactly "0" sends no request, and
                    // any other text calls the service.
                    if (holder.txtquantity.getText().toString().equals("0")) {
                        Toast.makeText(mcontext, "No items added to cart", Toast.LENGTH_LONG).show();
                    } else {
                        if (mUtil.isNetworkAvailable(mcontext)) {
                            mUtil.showProgressDialog(mcontext);
                            // A progress dialog is shown first, and both the success and failure
                            // callbacks dismiss it.
                            mUtil.getBaseClassService(mcontext, "temp2/temp").cartminus(productid, email, new Callback<JsonObject>() {
                                @Override
                                public void success(JsonObject jsonObject, Response response) {

                                    try {
                                        // toString gives the element's JSON text, so a numeric 1
                                        // becomes "1" and matches below, while a quoted string
                                        // would keep its quotes and not match.
                                        String responseCode = jsonObject.get("code").toString();
                                        // The server sends the new cart quantity, which replaces
                                        // the shown count instead of the old count being
                                        // decremented locally.
                                        int quantity = jsonObject.get("quantity").getAsInt();

                                        if (responseCode.equals("1")) {

                                            Toast.makeText(mcontext, "Item removed from cart", Toast.LENGTH_LONG).show();
                                            int countQty = quantity;
                                            String countItems = String.valueOf(countQty);
                                            holder.txtquantity.setText(countItems);
                                            // Kept on the item too, so a later bind (filter, sort) shows it.
                                            mDisplayedProducts.get(position).setQuanity(countItems);
                                            mUtil.dismissDialog();
                                        } else {
                                            Toast.makeText(mcontext, "Item not removed from quantity", Toast.LENGTH_LONG).show();
                                            mUtil.dismissDialog();
                                        }
                                        mUtil.dismissDialog();
                                    } catch (JsonIOException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    mUtil.serviceCallFailermsg(error, mcontext);
                                    mUtil.dismissDialog();
                                }
                            });
                        } else {
                            // When offline, both an alert dialog and a toast are shown, and no
                            // request is sent.
                            mUtil.singelButtonAlertDialog(mcontext, mcontext.getResources().getString(R.string.app_name), mcontext.getResources().getString(R.string.networkmessage));
                            Toast.makeText(mcontext, "Connect Your Internet", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });

            // Increments the stored badge count, starts CountNotificationService, then asks the
            // server to add one unit.
            holder.addToCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If no badge count is stored, it is seeded from the row's count text plus
                    // one; otherwise the stored number is raised by one. For example, a stored "3"
                    // becomes "4". The service starts after this step whether or not the network
                    // is up.
                    if (mUtil.getString("badgecount").equals("")) {
                        Log.d("badcount123", "badcount123");
                        // The count text must parse as an integer, or parseInt throws
                        // NumberFormatException.
                        int badgeCount = Integer.parseInt(holder.textcount.getText().toString());
                        badgeCount = badgeCount + 1;
                        mUtil.setString("badgecount", String.valueOf(badgeCount));

                    } else {
                        if (!"null".equals(mUtil.getString("badgecount")) && !"".equals(mUtil.getString("badgecount"))) {
                            Log.d("badcount123", "badcount456");
                            int badgeCount = Integer.parseInt(mUtil.getString("badgecount"));
                            badgeCount = badgeCount + 1;
                            mUtil.setString("badgecount", String.valueOf(badgeCount));
                            Log.d("badcount", String.valueOf(badgeCount));
                        }
                    }
                    final Intent intent1 = new Intent(mcontext, CountNotificationService.class);
                    mcontext.startService(intent1);
                    // The item is captured before the request, so the callback updates the same
                    // object even if the list is filtered again meanwhile.
                    final SideNavigationListSearchObjects itemData = mDisplayedProducts.get(position);
                    if (mUtil.isNetworkAvailable(mcontext)) {
                        mUtil.showProgressDialog(mcontext);
                        // Sends the email and token held in the fields from the last bind, not the
                        // values read in this click.
                        mUtil.getBaseClassService(mcontext, "temp2/temp").cartapi1(itemData.getProductid(), emailid, accestoken, new Callback<JsonObject>() {
                            @Override
                            public void success(JsonObject jsonObject, Response response) {
                                Log.d("dfhbjzn", jsonObject.toString());
                                // The dialog is dismissed before the response is read, so a
                                // missing "code" or "quantity" field does not leave it showing.
                                mUtil.dismissDialog();
                                int responceCode = jsonObject.get("code").getAsInt();
                                int countQty = jsonObject.get("quantity").getAsInt();
                                String coutnItemQ = String.valueOf(countQty);
                                // Codes 1 and 2 are handled alike: the server quantity goes to
                                // both the view and the item. Any other code shows an error.
                                if (responceCode == 1) {
                                    holder.txtquantity.setText(coutnItemQ);
                                    itemData.setQuanity(coutnItemQ);
                                    Toast.makeText(mcontext, "Item added to cart", Toast.LENGTH_LONG).show();

                                } else if (responceCode == 2) {
                                    holder.txtquantity.setText(coutnItemQ);
                                    itemData.setQuanity(coutnItemQ);
                                    Toast.makeText(mcontext, "Item added to cart", Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(mcontext, "Item not added to cart", Toast.LENGTH_LONG).show();
                                    mUtil.serviceCallFailermsgerror("Item not added to cart", mcontext);
                                    mUtil.dismissDialog();
                                }

                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // The raw error text is passed on to Util for display.
                                mUtil.serviceCallFailermsgerror(error.toString(), mcontext);
                                mUtil.dismissDialog();
                            }
                        });
                    } else {
                        Toast.makeText(mcontext, "Connect Your Internet", Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The holder is stored on the row so a recycled row skips the lookups.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Set on every bind, so the click opens the product at this call's position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SideNavigationListSearchObjects objectData = mDisplayedProducts.get(position);
                Log.d("dataaa", objectData.getProductid() + "," + objectData.getProdectName() + "," + objectData.getProductPrice() + "," + objectData.getProductImgae() + "," + objectData.getProductDiscription());
                String productId = objectData.getProductid();
                String productname = objectData.getProdectName();
                String productPrice = objectData.getProductPrice();
                String productImage = objectData.getProductImgae();
                String productDiscription = objectData.getProductDiscription();
                String productQuantity = objectData.getQuantity();
                Bundle bundle = new Bundle();
                bundle.putString("productId", productId);
                bundle.putString("productname", productname);
                bundle.putString("productprice", productPrice);
                bundle.putString("productimage", productImage);
                bundle.putString("productdiscription", productDiscription);
                bundle.putString("productquantity", productQuantity);
                SliderFragment sliderFragment = new SliderFragment();
                sliderFragment.setArguments(bundle);
                ((FragmentActivity) mcontext).getSupportFragmentManager().beginTransaction().replace(R.id.main_fram_one, sliderFragment).addToBackStack(null).commit();

            }
        });

        holder.prodectName.setText(mDisplayedProducts.get(position).getProdectName());
        // The rupee sign is appended after the price string as given.
        holder.productPrice.setText(mDisplayedProducts.get(position).getProductPrice() + " \u20B9 ");
        // Visibility is reset on every bind because a reused row keeps whatever an earlier product
        // set.
        holder.outOfStockImage.setVisibility(View.GONE);
        holder.addtocart.setVisibility(View.VISIBLE);
        // Only the exact text "0.00" marks a product out of stock and hides the add controls; "0"
        // or "0.0" would not.
        if (mDisplayedProducts.get(position).getProductPrice().equals("0.00")) {
            holder.outOfStockImage.setVisibility(View.VISIBLE);
            holder.addtocart.setVisibility(View.GONE);
        }
        // The quantity must be an integer string, or parseInt throws before the row is filled.
        c = Integer.parseInt(mDisplayedProducts.get(position).getQuanity());
        String productQuantity = mDisplayedProducts.get(position).getQuanity();
        holder.txtquantity.setText(productQuantity);
        holder.productDiscription.setText(mDisplayedProducts.get(position).getProductDiscription());

        // Truncates long descriptions to three lines and appends a coloured "See More"
        holder.productDiscription.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the layout exists; before layout, getLineCount and getLayout have no
                // lines to report.
                if (holder.productDiscription.getLineCount() > MAX_LINES) {
                    // End of the third visible line. The text is cut 12 characters earlier, but not
                    // before its start, to make room for "..." and " See More". If the third line
                    // ends at 150, 138 characters are kept, and 138 + 3 + 9 = 150.
                    int lineEndIndex = holder.productDiscription.getLayout().getLineVisibleEnd(2);
                    // Both the new text and the line limit depend on the third line's end, which
                    // the old text's layout gives.
                    holder.productDiscription.setMaxLines(MAX_LINES);
                    String readmore = " " + "See More";
                    String then = mDisplayedProducts.get(position).getProductDiscription().substring(0, Math.max(0, lineEndIndex - readmore.length() - 3)) + "..." + readmore;
                    SpannableString nowSpannable = new SpannableString(then);
                    // The colour goes on the first "See More" in the text, so a description that
                    // already contains those words gets it there instead.
                    int readmoreStartIndex = then.indexOf("See More");
                    nowSpannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mcontext, R.color.appcolour)),
                            readmoreStartIndex, readmoreStartIndex + ("See More").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.productDiscription.setText(nowSpannable);
                }
            }
        });
        // The product image name is appended to a fixed base path, and fit() sizes the load to the
        // measured ImageView with a placeholder shown meanwhile.
        String myImageLink = "http://catalog.example/temp2/temp/" + mDisplayedProducts.get(position).getProductImgae();
        Picasso.with(mcontext).load(myImageLink).fit().centerCrop().noFade().placeholder(R.drawable.progress_animation).into(holder.productImgae);

        return v;
    }

    /**
     * Each call makes a new Filter; results are kept only through the adapter's fields.
     */
    @SuppressLint("ResourceType")
    @Override
    public android.widget.Filter getFilter() {

        return new android.widget.Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after filtering, then replaces the displayed list and
                // redraws.
                mDisplayedProducts = (List<SideNavigationListSearchObjects>) results.values; // has the filtered values
                notifyDataSetChanged();  // notifies the data with new filtered values
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Runs off the UI thread and only reads mOriginalProducts.
                FilterResults results = new FilterResults();        // Holds the results of a filtering operation in values
                List<SideNavigationListSearchObjects> FilteredArrList = new ArrayList<SideNavigationListSearchObjects>();

                if (mOriginalProducts == null) {
                    mOriginalProducts = new ArrayList<SideNavigationListSearchObjects>();
                    mOriginalProducts.add((SideNavigationListSearchObjects) mDisplayedProducts);
                }

                /********
                 *
                 * If constraint(CharSequence that is received) is null or empty returns
                 * the mOriginalProducts(Original) values else does the Filtering
                 * and returns FilteredArrList(Filtered)
                 *
                 ********/
                if (constraint == null || constraint.length() == 0) {

                    // set the Original result to return
                    results.count = mOriginalProducts.size();
                    // An empty constraint returns the original list object itself, so the full set
                    // shows again.
                    results.values = mOriginalProducts;
                } else {
                    // Matching is a case-insensitive prefix test on the product name. "ri" matches
                    // "Rice 1kg" but not "Brown rice". Matches are the original items themselves,
                    // so a quantity changed while filtered still shows once the filter is cleared.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < mOriginalProducts.size(); i++) {
                        String data = mOriginalProducts.get(i).getProdectName();
                        // A product with a null name makes this comparison throw.
                        if (data.toLowerCase().startsWith(constraint.toString()))  {
                            FilteredArrList.add(mOriginalProducts.get(i));
                        }
                    }
                    // set the Filtered result to return
                    results.count = FilteredArrList.size();
                    results.values = FilteredArrList;
                }
                return results;
            }
        };
    }

    /**
     * Replaces only the full set. The displayed list and getCount stay unchanged until a filter
     * publishes, so callers run the filter again to show the new items.
     */
    public void updateList(List<SideNavigationListSearchObjects> list) {
        mOriginalProducts = list;
        notifyDataSetChanged();
    }

    /**
     * Holds the view references found once per built row so binds can skip findViewById.
     */
    private class ViewHolder {
        private TextView prodectName, tv;
        private TextView txtquantity, textcount, productPrice, productDiscription;
        private ImageView productImgae, btnadd, btnsub, outOfStockImage, addToCart;
        private LinearLayout addtocart;
    }

}
