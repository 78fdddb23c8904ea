/*
 * Opens the info screen from the drawer and checks its fields: the version line, a pro status in
 * which only the state word is coloured, the expiry line, the help text loaded into a web view,
 * and the banner view. The subscription case writes the flag and expiry into the PRO_DETAIL
 * preferences before navigating, so the screen finds them when it is built.
 */
package com.fennonix.screenshotmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

public class InfoTest extends AppTest {

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Checks that the status reads text, with the part after "Pro User:  " in color. */
    private void assertStatus(String text, int color) {
        Spanned status = (Spanned) ((TextView) find(R.id.prouserStatus)).getText();
        assertEquals(text, status.toString());
        // Only the first foreground span is checked.
        ForegroundColorSpan span = status.getSpans(0, status.length(), ForegroundColorSpan.class)[0];
        assertEquals(color, span.getForegroundColor());
        // 11 is the length of "Pro User:  ", so the span runs from the state word to the end.
        assertEquals(11, status.getSpanStart(span));
        assertEquals(status.length(), status.getSpanEnd(span));
    }

    @Test
    public void infoShowsVersionInactiveStatusHelpAndBanner() {
        navigate(R.id.nav_info);
        assertEquals("Version:- 1.0.7", text(R.id.version_name));
        assertStatus("Pro User:  Inactive", Color.RED);
        // Only the prefix is checked, as this test stores no expiry.
        assertTrue(text(R.id.proExpiryDate).startsWith("Expiry:  "));
        WebView help = find(R.id.help_text);
        assertTrue(shadowOf(help).getLastLoadDataWithBaseURL().data.contains("How to make a screenshot"));
        assertNotNull(find(R.id.adView_info));
    }

    @Test
    public void infoShowsAnActiveSubscriptionInGreenWithItsExpiry() {
        activity.getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE).edit().putBoolean("isProSub", true)
                .putString("SUB_EXPIRY_DATE", "01 Jan 2030   00:00:00").commit();
        navigate(R.id.nav_info);
        // A stored true flag with an expiry still ahead shows the status as active, in green.
        assertStatus("Pro User:  Active", Color.GREEN);
        assertEquals("Expiry:  01 Jan 2030   00:00:00", text(R.id.proExpiryDate));
    }
}
