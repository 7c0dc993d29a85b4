package com.velvalin.qjtv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.velvalin.qjtv.R;
import com.velvalin.qjtv.api.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    @Test
    public void newsDetailLoadsDetailUrlAndAllWebTheGuessCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class).putExtra("detailUrl", "http://127.0.0.1/n?id=1");
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        assertEquals("http://127.0.0.1/n?id=1", shadowOf((WebView) news.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
        AllWebActivity all = Robolectric.buildActivity(AllWebActivity.class).setup().get();
        assertEquals(ApiConstants.GAME_GUESSCENTER, shadowOf((WebView) all.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());
    }
}
