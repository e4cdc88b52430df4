/*
 * Robolectric tests of the fourth bottom tab of MainActivity, which openMyTab reaches by selecting
 * menu item 3 and then waiting for the "my" fragment's grid to get an adapter. The first test
 * checks the profile header and the relatives grid, then sets a busy status through the avatar
 * popup and reads the status back from the server with the login token. The second test clicks
 * each row and grid cell, checking the started screen through screen, then clears a planted cache
 * file and logs out.
 */
package com.beltavo.zhyl.staff.view.my;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.data.UserManager;
import com.beltavo.zhyl.staff.view.LoginActivity;
import com.beltavo.zhyl.staff.view.MainActivity;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PersonFragmentTest extends AppTest {

    private static String screen(MainActivity a) {
        // Gives the class name of the component in the Intent that next returns for the activity,
        // so each click is checked against Class.getName() of the screen it should open.
        return next(a).getComponent().getClassName();
    }

    private View openMyTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottom_navigation)).setCurrentItem(3);
        // Idles the main looper so that work posted by the selection runs before the fragment is
        // looked up by its "my" tag.
        ShadowLooper.idleMainLooper();
        View root = main.getSupportFragmentManager().findFragmentByTag("my").getView();
        // The grid is filled asynchronously, so the tests wait for its adapter before they index
        // cells or click them.
        waitFor(() -> ((GridView) root.findViewById(R.id.gridview)).getAdapter() != null);
        return root;
    }

    /**
     * Reads tv_name, which both the header and each grid cell contain, so the same helper serves
     * for either.
     */
    private static String text(View v) {
        return ((TextView) v.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void busyStatusShowsIconAndServerHoldsIt() throws Exception {
        String token = login();
        View root = openMyTab();
        // The header joins name and gender with " | "; once it matches, the profile request has
        // been answered.
        waitFor(() -> "李晓梅 | 女".equals(text(root)));
        assertEquals("星河示例照护站 | 高级护理员", ((TextView) root.findViewById(R.id.tv_organization)).getText().toString());
        GridView grid = root.findViewById(R.id.gridview);
        // Index 3, the last of the 4 cells, is the add cell, not a relative.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("王秀兰", text(grid.getAdapter().getView(0, null, grid)));
        assertEquals("添加", text(grid.getAdapter().getView(3, null, grid)));

        click(root.findViewById(R.id.img_head));
        // The avatar tap opens a PopupWindow, which is taken from the Robolectric application
        // shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.tv_busy));
        waitFor(() -> root.getContext().getString(R.string.successful_operation).equals(toast()));
        assertFalse(popup.isShowing());
        ImageView status = root.findViewById(R.id.img_status);
        // getCreatedFromResId proves the status image was loaded from icon_busy.
        assertEquals(R.drawable.icon_busy, shadowOf(status.getDrawable()).getCreatedFromResId());
        // After busy is chosen, the server's profile reports onlineStatus 1 for this token.
        assertEquals(1, serverGet("ajax/user/profile", token).getAsJsonObject().get("onlineStatus").getAsInt());
    }

    @Test
    public void entriesClearCacheAndLogout() throws Exception {
        login();
        View root = openMyTab();
        MainActivity main = (MainActivity) root.getContext();
        // rows and screens are parallel arrays: a click on rows[i] must start screens[i], so each
        // new entry needs both.
        int[] rows = {R.id.rl_info, R.id.rl_message, R.id.rl_address, R.id.rl_modify_psw, R.id.btn_relation};
        Class<?>[] screens = {PersonalDataActivity.class, MyMessageActivity.class, AddressManageActivity.class,
                ModifyPswActivity.class, RelativaActivity.class};
        // Robolectric records started activities without launching them, so root stays usable for
        // every click in the loop.
        for (int i = 0; i < rows.length; i++) {
            click(root.findViewById(rows[i]));
            assertEquals(screens[i].getName(), screen(main));
        }
        GridView grid = root.findViewById(R.id.gridview);
        // performItemClick takes view null, position and id; position 0 is a relative and opens
        // its detail, position 3 is the add cell.
        grid.performItemClick(null, 0, 0);
        assertEquals(RelationDetailActivity.class.getName(), screen(main));
        grid.performItemClick(null, 3, 3);
        assertEquals(AddRelativeActivity.class.getName(), screen(main));

        // A 3000-byte file under the cache's img folder gives the clear row something to delete.
        File junk = new File(root.getContext().getCacheDir(), "img/junk.bin");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[3000]);
        click(root.findViewById(R.id.rl_clear));
        assertEquals("清理成功", toast());
        assertFalse(junk.exists());
        // After clearing, the size label reads "0.0B".
        assertEquals("0.0B", ((TextView) root.findViewById(R.id.tv_clear)).getText().toString());
        // Runs posted layout work before the cell positions are checked.
        ShadowLooper.idleMainLooper();
        assertCellsInsideRows(root);

        click(root.findViewById(R.id.logout));
        // Logging out drops the stored token and starts LoginActivity.
        assertNull(UserManager.get().getToken());
        assertEquals(LoginActivity.class.getName(), screen(main));
    }
}
