/*
 * Tests the near tab's map and holds the helpers that the other near-tab tests reuse. loadedMap
 * logs a shop in, builds MainActivity and waits until the map's load is over. find picks a
 * fragment of a given type, and markers indexes the map's markers by what they stand for. The test
 * checks the markers, then a refresh that clears them, a map move that loads a smaller area, and
 * the tab's refresh button that brings the full set back. Last come the popups and the reward that
 * a tap on a marker leads to.
 */
package com.cyvirix.kzhuobusiness.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.StandIns;
import com.cyvirix.kzhuobusiness.activities.MainActivity;
import com.cyvirix.kzhuobusiness.model.HomeItem;
import com.cyvirix.kzhuobusiness.model.HomeProvider;

import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RobAllowanceMapFragmentTest {

    @Before
    public void setUp() {
        StandIns.server();
    }

    /** The near tab of a logged-in shop, once its map is loaded (and reloaded by the main screen's first refresh). */
    static RobAllowanceMapFragment loadedMap(String phone) {
        StandIns.login(phone);
        // Empties the queue of activities started so far, such as any the login started, so later
        // getNextStartedActivity checks see only what the test's own clicks start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RobAllowanceMapFragment map = find(main, RobAllowanceMapFragment.class);
        final long start = System.currentTimeMillis();
        // Requires both 1.5 s to pass and loadTask to be finished: since the main screen's first
        // refresh reloads the map, a finished first load alone could still be followed by a second
        // one.
        StandIns.waitFor(() -> System.currentTimeMillis() - start > 1500 && map.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        return map;
    }

    /**
     * Returns the first fragment in the support manager that is an instance of type, subclasses
     * included; fails the test with an AssertionError when none is added, so callers never get
     * null.
     */
    static <T> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The markers by the id of the user ("u") or shop ("s") they stand for. */
    private static Map<String, Marker> markers(RobAllowanceMapFragment map) {
        // A TreeMap sorts the keys, so keySet().toString() gives a fixed order, shops ("s") before
        // users ("u") and each group by id, which the string assertions depend on.
        Map<String, Marker> byId = new TreeMap<String, Marker>();
        for (Overlay o : map.baiduMap.overlaysForTest()) {
            Object data = o.getExtraInfo().getSerializable(RobAllowanceMapFragment.EXTRA_OVERLAY_DATA);
            // Any extra that is not a HomeItem is cast to HomeProvider and every overlay to
            // Marker, so another kind would fail with ClassCastException; two overlays with the
            // same id keep only the later one.
            byId.put(data instanceof HomeItem ? "u" + ((HomeItem) data).id : "s" + ((HomeProvider) data).id, (Marker) o);
        }
        return byId;
    }

    @Test
    public void marksTheNearbyUsersAndShopsAndRobStartsAReward() {
        final RobAllowanceMapFragment map = loadedMap("13800000001");
        Map<String, Marker> markers = markers(map);
        // Seven markers in all: three shops and four users around the shop's own position.
        assertEquals("[sP01, sP02, sP03, u20001, u20002, u20003, u20004]", markers.keySet().toString());
        assertEquals(39.8950, markers.get("u20001").getPosition().latitude, 1e-9);
        assertEquals(116.4300, markers.get("sP02").getPosition().longitude, 1e-9);

        // cleared, then moved to Shanghai: the area asked for holds one user only
        map.getActivity().sendBroadcast(new Intent("REFRESH").putExtra("REFRESHLOC", true));
        StandIns.waitFor(() -> markers(map).isEmpty());
        // The move reaches the map's status listener in a callback posted to the main thread, and
        // the markers for the new area follow from it, hence the wait.
        map.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.2304, 121.4737)));
        StandIns.waitFor(() -> !markers(map).isEmpty());
        assertEquals("[u20004]", markers(map).keySet().toString());
        // the near tab's refresh loads the shop's surroundings again
        map.getActivity().findViewById(R.id.shuaxin).performClick();
        StandIns.waitFor(() -> markers(map).size() == 7);

        // clickForTest hands the marker to the fragment's marker listener as a tap would: a shop
        // marker fills the shop popup, a user marker fills the reward popup.
        map.baiduMap.clickForTest(markers(map).get("sP02"));
        assertEquals("李记面馆", ((TextView) map.getView().findViewById(R.id.popup_shop_name)).getText().toString());
        map.baiduMap.clickForTest(markers(map).get("u20001"));
        assertEquals("小明", ((TextView) map.getView().findViewById(R.id.robpopup_username)).getText().toString());
        // robnow rewards the user shown in the popup; the toast naming the shop and 5 yuan is the
        // sign that the reward went through.
        map.getView().findViewById(R.id.robpopup_robnow).performClick();
        StandIns.waitFor(() -> "老张火锅赏了你5元".equals(ShadowToast.getTextOfLatestToast()));
    }
}
