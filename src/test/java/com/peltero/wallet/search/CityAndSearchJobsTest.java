/*
 * Runs the city, shop-search and place jobs from the main screen's title and search button,
 * starting in Beijing's CBD through start() and the shared host. Server traffic is checked by
 * counting calls to the E52 and E59 paths with calls(). This shows, for example, that a second
 * visit to the city list reuses its cache, and that an empty search sends nothing.
 */
package com.peltero.wallet.search;

import static com.peltero.wallet.AppHost.calls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.peltero.libwidget.view.SideBar;
import com.peltero.wallet.BeijingJobs;
import com.peltero.wallet.city.activity.CitySelectActivity;
import com.peltero.wallet.home.activity.MainActivity;
import com.peltero.wallet.merchant.activity.MerchantDetailActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * The city and search jobs from the main screen's title and search button, in Beijing's
 * CBD: choosing a city from the list or by search, searching shops by name, choosing a place.
 */
public class CityAndSearchJobsTest extends BeijingJobs {

    /**
     * Paths counted by calls(): the shop search by name and the city list.
     */
    private static final String E52 = "/rest/v1.0/mt-wallet/shopdiscount/searchshopbyname";
    private static final String E59 = "/rest/v1.0/mt-wallet/shopdiscount/alldistrictgroupinfo";
    @Test
    public void choosingACityFromTheListOrBySearchMovesTheMainScreen() {
        start();
        host.click("title");
        host.click("tv_city");
        assertTrue(host.top() instanceof CitySelectActivity);
        List<String> texts = host.texts();
        // The located city; the hot cities but that one; the cities by initial.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("北京市", "热门城市", "上海", "广州", "B", "北京", "C", "重庆")));
        // The name appears only once: the located city is left out of the hot cities and shows
        // under its full name at the top.
        assertEquals(texts.indexOf("北京"), texts.lastIndexOf("北京"));
        // The first hot city moves the main screen there, and its title changes to match.
        host.item("fl_hot", 0);
        assertTrue(host.top() instanceof MainActivity);
        assertEquals("上海", host.text("title"));
        // The 5000 filter widens the radius until the shop far from the new centre is listed, both
        // in the list and on the map.
        host.click("cb_filter_diatance");
        host.waitFor(500);
        host.click("cb_5000");
        assertTrue(host.texts().contains("麦滋快餐(陆家嘴店)"));
        host.click("image_to_map");
        host.waitFor(2000);
        assertTrue(host.texts().toString(), host.texts().contains("麦滋快餐(陆家嘴店)"));

        // Again: the cities come from the cache; one found by typing is kept in the history.
        int asked = calls(E59);
        host.click("title");
        host.click("tv_city");
        // An unchanged count proves the list came from the cache, not a second request.
        assertEquals(asked, calls(E59));
        // Touching S scrolls past the hot cities to that letter's entries.
        touchLetter("S");
        texts = host.texts();
        assertTrue(texts.toString(), texts.contains("苏州") && !texts.contains("热门城市"));
        host.click("et_city_name");
        // A string that matches no city shows the not-found text; a pinyin prefix lists matches,
        // and the one at position 1 is chosen.
        host.type("et_city_name", "xyz");
        assertTrue(host.texts().contains("没有找到该城市"));
        host.type("et_city_name", "hang");
        host.item("recyclerView_city_search", 1);
        // On the map the title names the place at its centre.
        assertTrue(host.text("title").startsWith("杭州"));
        host.click("title");
        host.click("tv_city");
        // The city found by typing now heads the visit history.
        assertTrue(host.texts().containsAll(Arrays.asList("历史访问城市", "杭州")));
    }

    @Test
    public void searchingShopsSuggestsFindsRecordsAndForgets() {
        start();
        host.click("image_search_shop");
        assertTrue(host.texts().contains("暂无搜索历史"));
        host.submit("et_search");
        // Submitting an empty field sends no search request.
        assertEquals(0, calls(E52));

        host.type("et_search", "麦");
        assertTrue(host.texts().containsAll(Arrays.asList("麦滋快餐", "麦香烘焙")));
        // The first suggestion lists that chain's branches with their distances, and the first
        // branch opens its detail page.
        host.item("recyclerView", 0);
        assertTrue(host.texts().containsAll(Arrays.asList("麦滋快餐(大望路店)", "453m", "麦滋快餐(三里屯店)")));
        host.item("recyclerView", 0);
        assertTrue(host.top() instanceof MerchantDetailActivity);
        assertTrue(host.texts().contains("北京市朝阳区西大望路15号"));
        host.back();
        host.type("et_search", "老街");
        host.submit("et_search");
        host.item("recyclerView", 0);
        // A shop with no bank discount says so on its page.
        assertTrue(host.texts().contains("该商户暂无银行优惠"));
        host.back();
        host.type("et_search", "不存在的店");
        host.submit("et_search");
        assertTrue(host.texts().contains("没有找到相关商户"));
        host.back();

        host.click("image_search_shop");
        // Each submitted or chosen name is kept in the history, and the delete button clears all
        // of it.
        assertTrue(host.texts().toString(), host.texts().containsAll(Arrays.asList("历史搜索", "老街", "麦滋快餐")));
        host.click("image_delete");
        host.back();
        host.click("image_search_shop");
        assertTrue(host.texts().contains("暂无搜索历史"));
    }

    @Test
    public void aPlaceChosenBecomesThePositionOfTheMainScreen() {
        start();
        host.click("title");
        assertTrue(host.texts().contains("北京市朝阳区"));
        host.type("et_search", "三里屯");
        host.submit("et_search");
        host.item("recyclerView", 0);
        // The title shows the address of the place picked from the search results, and the list
        // moves to the shops near it.
        assertEquals("三里屯路19号", host.text("title"));
        assertTrue(host.texts().contains("麦滋快餐(三里屯店)"));

        host.click("title");
        assertTrue(host.texts().contains("三里屯太古里"));
        // The current-location row returns the title and the list to the located district.
        host.click("layout_current_location");
        assertEquals("北京市朝阳区", host.text("title"));
        assertTrue(host.texts().contains("云朵咖啡(CBD店)"));
        host.click("title");
        // The place chosen earlier is offered again at position 1 and becomes the title.
        host.item("recyclerView", 1);
        assertEquals("三里屯太古里", host.text("title"));
    }

    /** Puts a finger on the letter in the side bar of the city list and lifts it. */
    private void touchLetter(String letter) {
        ViewGroup parent = host.view("layout_city_select");
        SideBar bar = null;
        // Keeps the last SideBar among the children; the list has to hold one, or bar stays null.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof SideBar) {
                bar = (SideBar) parent.getChildAt(i);
            }
        }
        // Must match the letters the bar draws, in order, for the touch to land on the right one.
        List<String> letters = Arrays.asList("B", "C", "D", "F", "G", "H", "J", "K", "L", "N", "P", "Q", "S", "T", "W", "X", "Z");
        // Aims at the centre of the letter's slot: for S, index 12 of 17, y = height × 12.5 / 17,
        // about 0.74 of the bar's height. The zero offsets press and lift at one point.
        host.drag(bar, 5, bar.getHeight() * (letters.indexOf(letter) + 0.5f) / letters.size(), 0, 0);
    }
}
