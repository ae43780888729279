/*
 * Robolectric test of product search. Typing into the AutoCompleteTextView brings suggestions from
 * the server, and picking one opens its detail, checked through ProductDetailTest's helpers. A
 * variant then opens over that detail, Back returns to the picked product, and cancel clears the
 * field. The test also calls the filter's protected performFiltering by reflection to check that a
 * later pass leaves an earlier pass's results unchanged.
 */
package com.torbelor.priyaretailandroid;

import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListAdapter;

import com.torbelor.priyaretailandroid.Activities.Activities.SearchActivity;
import com.torbelor.priyaretailandroid.Activities.Activities.ShopOrExam;
import com.torbelor.priyaretailandroid.Activities.Fragments.SliderFragment;
import com.torbelor.torbelor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SearchTest extends AppTestBase {

    @Test
    public void typingSuggestsServerProductsAndPickingOneOpensItsDetail() throws Exception {
        ShopOrExam home = signInNewUser();
        click(home, R.id.llsearch_image);
        SearchActivity search = follow(home, SearchActivity.class);
        AutoCompleteTextView field = search.findViewById(R.id.autoCompleteTextView);
        waitFor(() -> field.getAdapter() != null);
        field.setText("bas");
        // Suggestions arrive asynchronously; "bas" matches two products.
        waitFor(() -> field.getAdapter().getCount() == 2);
        // Both rows read Basmati Rice: the two products share a name and differ only in size and
        // price.
        assertEquals("Basmati Rice|Basmati Rice|", suggestions(field));
        // quick typing runs the next pass before this one's results are shown; they stay as they were
        Method pass = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        pass.setAccessible(true);
        Filter filter = ((Filterable) field.getAdapter()).getFilter();
        // Two passes run back to back without publishing; the first result must still hold its 2
        // matches after the pass for "zzz".
        Object first = pass.invoke(filter, "bas");
        pass.invoke(filter, "zzz");
        // values is a public field of the filter's result object, read by reflection on the
        // object's runtime class.
        Field values = first.getClass().getField("values");
        values.setAccessible(true);
        assertEquals(2, ((List<?>) values.get(first)).size());

        // Robolectric reports the window as gone, so the list that typing pops up is opened here.
        field.showDropDown();
        ShadowLooper.idleMainLooper();
        // Position 1 is the 5 kg bag, priced at 560.00.
        field.setListSelection(1);
        field.performCompletion();
        SliderFragment detail = ProductDetailTest.loaded(search);
        assertEquals("Basmati Rice|560.00  ₹|Long grain aged basmati rice in a 5 kg bag|", ProductDetailTest.fields(detail));

        // a variant opens over it, and Back shows the picked product again, not the variant
        RecyclerView variants = detail.getView().findViewById(R.id.recycle_view);
        waitFor(() -> variants.getAdapter() != null && variants.getAdapter().getItemCount() == 2);
        // Variant 0 is the plain rice at 120.00.
        variants.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Basmati Rice|120.00  ₹|Long grain aged basmati rice|", ProductDetailTest.fields(ProductDetailTest.loaded(search)));
        // Back pops only the variant and restores the picked product.
        search.onBackPressed();
        assertEquals("Basmati Rice|560.00  ₹|Long grain aged basmati rice in a 5 kg bag|", ProductDetailTest.fields(ProductDetailTest.loaded(search)));

        click(search, R.id.search_cancle);
        assertEquals("", field.getText().toString());
    }

    static String suggestions(AutoCompleteTextView field) {
        StringBuilder out = new StringBuilder();
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built with no recycled view and no parent, which is enough to read its
            // text.
            out.append(text(adapter.getView(i, null, null)).trim()).append('|');
        }
        return out.toString();
    }
}
