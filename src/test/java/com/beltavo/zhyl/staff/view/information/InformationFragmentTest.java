/*
 * After login, switches the main screen to the information tab and waits for the server's article
 * list in the order given. It then checks that tapping the second row starts the web screen with
 * that article's title and a url ending in the article's path.
 */
package com.beltavo.zhyl.staff.view.information;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;
import com.beltavo.zhyl.staff.view.MainActivity;
import com.beltavo.zhyl.staff.view.home.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class InformationFragmentTest extends AppTest {

    @Test
    public void listsArticlesAndTapOpensWebView() throws Exception {
        login();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(m, R.id.tab_information);
        // The information fragment is held under the tag "order", so both lookups use that tag and
        // the wait also proves the fragment's type.
        waitFor(() -> m.getSupportFragmentManager().findFragmentByTag("order") instanceof InformationFragment);
        RecyclerView rv = m.getSupportFragmentManager().findFragmentByTag("order").getView().findViewById(R.id.recycler_view);
        waitFor(() -> column(rv, R.id.tv_title)
                .equals(Arrays.asList("冬季老人防寒保暖指南", "失智老人照护的五个要点", "长者膳食搭配小知识")));

        click(rv.getChildAt(1));
        Intent web = next(m);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("失智老人照护的五个要点", web.getStringExtra("title"));
        // The url is passed as the assertion message, so a failure shows what was sent.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").endsWith("/article/2"));
    }
}
