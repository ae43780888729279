/*
 * Loads a list of categories from the server into a grid and wires two buttons that each open
 * another activity. onCreateView inflates the layout, points Util's static preference store at
 * this context, binds the views and the two button listeners, then calls categeries. On success,
 * categeries fills three parallel lists (id, image, name) from the reply, gives them to the grid
 * adapter, and only then sets the tile click listener. A tile click puts the tapped category's id
 * in a Bundle and swaps this fragment for SubCategeris.
 */
package com.torbelor.priyaretailandroid.Activities.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torbelor.torbelor.R;
import com.torbelor.priyaretailandroid.Activities.Activities.ExamSchedule;
import com.torbelor.priyaretailandroid.Activities.Activities.ReturnGift.ReturnGiftsActivities.ReturnGiftsActivity;
import com.torbelor.priyaretailandroid.Activities.Adapters.CategeriGridViewAdapter;
import com.torbelor.priyaretailandroid.Activities.utils.Util;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home of ShopOrExam: a grid of categories and the entries to the online exam and the return
 * gifts. A tile opens SubCategeris with its "catid", which lists the sub-categories, or goes on to
 * the category's products when it has none.
 */
public class SubCategeriFragment extends Fragment {

    private Util mUtil;
    GridView categeriGridView;
    Button onlineExam, returnGifts;
    CategeriGridViewAdapter categeriGridViewAdapter;
    /**
     * These three lists are parallel: index i in each describes the same category. The adapter and
     * the click handler both rely on them having equal length.
     */
    private ArrayList<String> menuId = new ArrayList<>();
    private ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> names = new ArrayList<>();

    public SubCategeriFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_categeri, container, false);

        mUtil = new Util();
        // This must run before any Util.getString call. Until the store is set, getString returns
        // null.
        Util.getSharedpreferences(getContext());

        categeriGridView = (GridView) view.findViewById(R.id.categeri_grid_view);
        onlineExam = (Button) view.findViewById(R.id.btn_online_exam);
        returnGifts = (Button) view.findViewById(R.id.btn_return_gifts);

        onlineExam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExamSchedule.class);
                startActivity(intent);
            }
        });
        returnGifts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReturnGiftsActivity.class);
                startActivity(intent);
            }
        });

        // This runs on every onCreateView. That includes a return from the back stack after a tile
        // was opened, so the grid is fetched again each time.
        categeries();

        return view;
    }

    private void categeries() {

        // Cleared first so a repeated load does not append duplicate tiles.
        menuId.clear();
        images.clear();
        names.clear();

        // When offline, no request is made. The grid stays empty, and both an alert and a toast
        // are shown.
        if (Util.isNetworkAvailable(getContext())) {

            // The spinner is shared through Util. Each callback below closes it, so it cannot stay
            // open after either reply.
            mUtil.showProgressDialog(getContext());

            // Retrofit 1 runs these callbacks on the main thread, so the grid and its adapter can
            // be changed directly inside them.
            mUtil.getBaseClassService(getContext(), "temp2/temp").subCategeriesone(new Callback<JsonArray>() {
                @Override
                public void success(JsonArray jsonArray, Response response) {

                    // The spinner is closed before parsing starts, so an exception while reading
                    // an element still leaves no spinner on screen.
                    mUtil.dismissDialog();

                    // Every element must be an object with "category_id", "category_image" and
                    // "category_name".
                    for (int i = 0; i < jsonArray.size(); i++) {

                        JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();

                        menuId.add(jsonObject.get("category_id").getAsString());
                        images.add(jsonObject.get("category_image").getAsString());
                        names.add(jsonObject.get("category_name").getAsString());
                    }

                    // Each successful load builds a new adapter over the same three lists.
                    categeriGridViewAdapter = new CategeriGridViewAdapter(getContext(), menuId, images, names);
                    categeriGridView.setAdapter(categeriGridViewAdapter);
                    // The listener is set only after the lists are filled, so a tap can never
                    // index into lists that are still empty.
                    categeriGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Bundle bundle = new Bundle();
                            // position indexes menuId directly. For example, with ids ["3","7"],
                            // tapping the second tile sends catid "7".
                            bundle.putString("catid", menuId.get(position));
                            SubCategeris subCategeris = new SubCategeris();
                            subCategeris.setArguments(bundle);
                            // replace puts SubCategeris into main_fram_one in place of this
                            // fragment. The back-stack entry lets Back restore this fragment,
                            // which rebuilds its view and reloads the grid.
                            getFragmentManager().beginTransaction().replace(R.id.main_fram_one, subCategeris).addToBackStack("back").commit();
                        }
                    });
                }

                @Override
                public void failure(RetrofitError error) {
                    // getContext is null once the fragment has left its activity, and
                    // serviceCallFailermsg then returns without showing anything. The dismiss
                    // after it still runs.
                    mUtil.serviceCallFailermsg(error, getContext());
                    mUtil.dismissDialog();
                }
            });

        } else {

            mUtil.singelButtonAlertDialog(getContext(), getResources().getString(R.string.app_name), getResources().getString(R.string.networkmessage));
            Toast.makeText(getContext(), "Connect Your Internet", Toast.LENGTH_LONG).show();
        }
    }
}
