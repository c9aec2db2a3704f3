/*
 * Tests the city search screen under Robolectric. Starring raises a city and unstarring returns it
 * to its alphabetical place; starred cities survive leaving the screen and a cache reset; typing
 * filters the list; reordering starred cities reorders the pager pages; and tapping a name opens
 * the pager for that city. Each test begins with a fresh SelectCityActivity from openSearch and
 * reads the list as the first child of the city fragment container.
 */
package com.brirobex.uvus.control;

import static com.brirobex.uvus.control.TestHelp.idleUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brirobex.uvus.R;
import com.brirobex.uvus.control.helper.Constants;
import com.brirobex.uvus.control.helper.data.SimpleCache;
import com.brirobex.uvus.model.PrioritySite;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CitiesTest {

    /**
     * Rebuilt before each test, and rebuilt once more inside the saving test to simulate the next
     * start.
     */
    private ActivityController<SelectCityActivity> search;

    @Before
    public void openSearch() {
        search = Robolectric.buildActivity(SelectCityActivity.class).setup();
    }

    private ListView list() {
        // The list is looked up on every call rather than kept, so the helpers always see whatever
        // list the container holds at that moment.
        return (ListView) ((FrameLayout) search.get().findViewById(R.id.city_fragment_container)).getChildAt(0);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        // The item's toString is what the assertions compare with city names.
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add(list().getAdapter().getItem(i).toString());
        }
        return names;
    }

    private void tap(String city, int viewId) {
        ListAdapter adapter = list().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).toString().equals(city)) {
                // A fresh row view is built from the adapter and its child is clicked, so the
                // click goes through the row's listeners without the row being on screen.
                adapter.getView(i, null, list()).findViewById(viewId).performClick();
                return;
            }
        }
        // The test fails with the name when no row matches.
        throw new AssertionError(city + " is not listed");
    }

    @Test
    public void aStarRaisesTheCityAndASecondTapPutsItBackInItsPlace() {
        tap("Houston", R.id.star);
        tap("Chicago", R.id.star);
        // Starred cities lead in starring order, Houston then Chicago, and the unstarred ones
        // follow alphabetically from Denver.
        assertEquals(asList("Houston", "Chicago", "Denver", "Los Angeles"), names().subList(0, 4));

        tap("Houston", R.id.star);
        // With only Chicago still starred, all eight cities are listed and Houston is back between
        // Denver and Los Angeles.
        assertEquals(asList("Chicago", "Denver", "Houston", "Los Angeles", "Miami", "New York",
                "Phoenix", "Seattle"), names());
    }

    @Test
    public void leavingSavesTheStarredCitiesAndTheNextStartLoadsThemInOrder() {
        tap("Seattle", R.id.star);
        tap("Denver", R.id.star);
        // Leaving the screen through pause, stop and destroy is the step expected to store the
        // starred cities.
        search.pause().stop().destroy();

        // After the reset, the priority list below has to come from what was saved rather than
        // from memory.
        TestUVApplication.resetCaches();
        List<PrioritySite> loaded = SimpleCache.getInstance()
                .getCityCache(RuntimeEnvironment.getApplication()).getCityPriorityList();
        // Only the two starred sites are stored, in the order they were starred: Seattle before
        // Denver.
        assertEquals("[Seattle, Denver]", loaded.toString());
        assertTrue(loaded.get(0).isHighPriority() && loaded.get(1).isHighPriority());
        // The new screen lists the loaded starred cities first, then the rest alphabetically from
        // Chicago.
        openSearch();
        assertEquals(asList("Seattle", "Denver", "Chicago"), names().subList(0, 3));
    }

    @Test
    public void typingFiltersTheListAndClearEmptiesTheBox() throws Exception {
        EditText box = (EditText) search.get().findViewById(R.id.search_box);
        box.setText("Ho");
        // Filtering does not finish at once, so the test waits until a single row remains instead
        // of asserting immediately.
        idleUntil(() -> list().getAdapter().getCount() == 1);
        assertEquals(asList("Houston"), names());

        search.get().findViewById(R.id.delete_text).performClick();
        assertEquals("", box.getText().toString());
        // Clearing the box restores all eight cities.
        idleUntil(() -> list().getAdapter().getCount() == 8);
    }

    @Test
    public void reorderingTheStarredCitiesReordersThePagerPages() {
        tap("Miami", R.id.star);
        tap("Phoenix", R.id.star);
        // The first click enters edit mode, so the drag-sort list can move rows. moveItem(0, 1)
        // puts Miami, starred first, after Phoenix, and the second click leaves edit mode.
        search.get().findViewById(R.id.edit_city_button).performClick();
        ((DragSortListView) list()).moveItem(0, 1);
        search.get().findViewById(R.id.edit_city_button).performClick();
        assertEquals(asList("Phoenix", "Miami"), names().subList(0, 2));

        // A pager for the current location has that location as page 0, followed by the two
        // starred cities in their new order, so there are three pages in all.
        Intent intent = new Intent().putExtra(Constants.INFO_SITE_KEY, Constants.LOCATION_CURRENT)
                .putExtra(Constants.INFO_LATLNG, "34.05, -118.24");
        PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, intent).setup().get();
        PagerAdapter pages = ((ViewPager) pager.findViewById(R.id.pager)).getAdapter();
        assertEquals(3, pages.getCount());
        assertEquals("Phoenix", pages.getPageTitle(1));
        assertEquals("Miami", pages.getPageTitle(2));
    }

    @Test
    public void tappingACityOpensThePagerForIt() {
        // Tapping the label rather than the star opens PagerActivity, with Denver's key,
        // coordinates, country and postal code as extras.
        tap("Denver", R.id.select_city_label);

        Intent next = shadowOf(search.get()).getNextStartedActivity();
        assertEquals(PagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Denver", next.getStringExtra(Constants.INFO_SITE_KEY));
        assertEquals("39.7392, -104.9903", next.getStringExtra(Constants.INFO_LATLNG));
        assertEquals("US", next.getStringExtra(Constants.INFO_SITE_COUNTRY));
        assertEquals("80202", next.getStringExtra(Constants.INFO_SITE_POSTALCODE));
    }
}
