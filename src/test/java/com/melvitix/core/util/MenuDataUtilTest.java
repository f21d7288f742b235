package com.melvitix.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.melvitix.core.entity.ActionItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuDataUtilTest {

    @Test
    public void favouritesFollowTheOrderStoredUnderTheirMenuId() {
        Context ctx = RuntimeEnvironment.getApplication();
        MenuDataUtil menu = new MenuDataUtil();
        // The Add item's MenuList points at the home list by its key; without Add, nothing is
        // listed (see the next test).
        menu.setMenuData("{\"UI_Home_MenuList\":[{\"ActionId\":\"Balance\",\"MenuId\":\"M01\"},"
                + "{\"ActionId\":\"Transfer\",\"MenuId\":\"M02\"}],"
                + "\"UI_MyFavorite_MenuList\":[{\"ActionId\":\"Add\",\"MenuList\":[{\"ActionId\":\"UI_Home_MenuList\"}]}]}");
        // Stored as ActionControl.initSuccess stores a favourite: the flag and "<MenuId>_index".
        SharedPreUtil prefs = new SharedPreUtil(ctx);
        prefs.setState("M01", true);
        prefs.setState("M02", true);
        // The indexes reverse the JSON order: Transfer (M02) at 1, Balance (M01) at 2. Add always
        // comes last.
        prefs.setInt("M01_index", 2);
        prefs.setInt("M02_index", 1);
        List<String> ids = new ArrayList<>();
        for (ActionItem item : menu.getFavoritesData(ctx)) {
            ids.add(item.getActionId());
        }
        assertEquals(List.of("Transfer", "Balance", "Add"), ids);
    }

    @Test
    public void menuWithoutTheAddItemGivesEmptyMenus() {
        Context ctx = RuntimeEnvironment.getApplication();
        MenuDataUtil menu = new MenuDataUtil();
        // With no Add item, both the favourites and the full menu are empty.
        menu.setMenuData("{\"UI_MyFavorite_MenuList\":[]}");
        assertEquals(0, menu.getFavoritesData(ctx).size());
        assertEquals(0, menu.getAllMenuList(ctx).size());
    }

    @Test
    public void stringsAreStoredEncrypted() {
        SharedPreUtil prefs = new SharedPreUtil(RuntimeEnvironment.getApplication());
        prefs.setString("token", "abc123");
        // The raw preference value is not the plain text; only getString returns it decoded.
        assertNotEquals("abc123", prefs.preferences.getString("token", ""));
        assertEquals("abc123", prefs.getString("token"));
        // A missing key reads as "", not null.
        assertEquals("", prefs.getString("missing"));
    }
}
