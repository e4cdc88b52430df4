/*
 * Starts the web screen with a title and url in its intent, then checks the title bar text, that
 * the WebView loaded exactly that url with a WebViewClient set, and that the return button
 * finishes the activity.
 */
package com.beltavo.zhyl.staff.view.home;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beltavo.zhyl.staff.AppTest;
import com.beltavo.zhyl.staff.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewActivityTest extends AppTest {

    @Test
    public void showsTitleAndLoadsUrlAndReturnCloses() {
        // The url is built on the app's own base_url resource, so the page comes from the same
        // server the app talks to.
        String url = RuntimeEnvironment.getApplication().getString(R.string.base_url) + "article/2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "失智照护要点").putExtra("url", url);
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("失智照护要点", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        WebView web = a.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getWebViewClient());
        click(a, R.id.iv_return);
        assertTrue(a.isFinishing());
    }
}
