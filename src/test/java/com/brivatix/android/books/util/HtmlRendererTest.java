/*
 * Renders a bundled HTML asset through HtmlRenderer and checks the class list written onto its
 * html element as the font, size and night mode preferences change.
 */
package com.brivatix.android.books.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HtmlRendererTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initPreferences() {
        SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Preferences must be initialised before any render reads them.
        Preferences.initPreferences(preferences, null);
    }

    private String render() throws Exception {
        return new HtmlRenderer(context, "html/Mad.html").getHtml();
    }

    @Test
    public void theHtmlElementCarriesTheFontTheSizeAndNightMode() throws Exception {
        assertTrue(render().startsWith("<html class=\" solaimanlipi textSizeThree\" lang=\"bn\">"));
        Preferences.setFontSize(0);
        Preferences.setFont("SolaimanLipi");
        // The font name is written lowercased, and size index 0 gives textSizeOne.
        assertTrue(render().startsWith("<html class=\" solaimanlipi textSizeOne\" "));
        Preferences.setFontSize(7);
        Preferences.setMode(true);
        // Index 7 gives textSizeEight, and night mode appends nightMode after the size class.
        assertTrue(render().startsWith("<html class=\" solaimanlipi textSizeEight nightMode\" "));
        Preferences.setFontSize(8);
        // Index 8 drops the size class entirely, leaving only the font and nightMode.
        assertTrue(render().startsWith("<html class=\" solaimanlipi nightMode\" "));
    }
}
