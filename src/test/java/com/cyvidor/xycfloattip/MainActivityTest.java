/*
 * Checks the main screen's first start: exactly one sample tip is stored and shown in the Tips
 * grid, a second start adds no copy, and the bottom navigation has two tabs, with Settings
 * replacing the grid by the settings rows.
 */
package com.cyvidor.xycfloattip;

import com.cyvidor.xycfloattip.Activity.MainActivity;
import com.cyvidor.xycfloattip.Bean.TipBean;
import com.cyvidor.xycfloattip.Bean.TipBeanSqlUtil;
import android.support.design.widget.BottomNavigationView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The app's start. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void firstStartStoresTheSampleTipOnceAndShowsBothTabs() {
        MainActivity main = startMain();
        List<TipBean> tips = TipBeanSqlUtil.getInstance().searchAll();
        assertEquals(1, tips.size());
        assertEquals("提词示范", tips.get(0).getTipTitle());
        assertEquals(1, grid(main).getAdapter().getCount());
        assertEquals("提词示范", rowTitle(main, 0));

        // A second start runs the same start-up against the now filled database, which must not
        // insert the sample again.
        startMain();
        assertEquals(1, TipBeanSqlUtil.getInstance().searchAll().size());

        BottomNavigationView navigation = main.findViewById(R.id.navigation);
        assertEquals(2, navigation.getMenu().size());
        navigation.setSelectedItemId(R.id.id_menu_setting);
        idle();
        assertNotNull(main.findViewById(R.id.id_bt_exit));
        assertNull(main.findViewById(R.id.id_gridview));
    }
}
