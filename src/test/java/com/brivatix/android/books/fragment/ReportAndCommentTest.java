/*
 * Checks two menu pages reached from the main activity. The report page loads a bundled HTML asset
 * in a web view, and the comment page builds an email from two text fields. The send test clicks
 * twice, first with empty fields and then with filled ones. After each click, the chosen helper
 * pulls the resulting chooser intent from the activity's record of started activities.
 */
package com.brivatix.android.books.fragment;

import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brivatix.android.books.R;
import com.brivatix.android.books.activity.MainActivity;
import com.brivatix.android.books.util.CustomTypefaceSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

import static com.brivatix.android.books.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportAndCommentTest {

    @Test
    public void theReportPageLoadsTheShippedReport() throws Exception {
        MainActivity activity = start();
        menu(activity, R.id.menu_report);
        WebView webView = shown(activity).getView().findViewById(R.id.reportWebview);
        assertEquals("file:///android_asset/html/report.html", shadowOf(webView).getLastLoadedUrl());
        InputStream page = activity.getAssets().open("html/report.html");
        // The \A delimiter makes Scanner return the whole stream as one token, so the entire page
        // is searched for the heading.
        assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("<h1>Report</h1>"));
    }

    @Test
    public void sendHandsSubjectAndMessageToAnEmailChooser() {
        MainActivity activity = start();
        menu(activity, R.id.menu_comment);
        EditText subject = shown(activity).getView().findViewById(R.id.subject);
        EditText message = shown(activity).getView().findViewById(R.id.emailText);
        TextView send = shown(activity).getView().findViewById(R.id.sendEmail);
        assertEquals(activity.getString(R.string.subject_of_comment), subject.getHint().toString());
        assertEquals(activity.getString(R.string.write_your_comment), message.getHint().toString());
        assertEquals(activity.getString(R.string.send), send.getText().toString());
        // The send label carries a custom typeface span from its first character; applying it to a
        // fresh paint shows which typeface it sets.
        CustomTypefaceSpan[] spans = ((Spanned) send.getText()).getSpans(0, 1, CustomTypefaceSpan.class);
        TextPaint paint = new TextPaint();
        spans[0].updateDrawState(paint);
        assertSame(MainActivity.font, paint.getTypeface());

        send.performClick();
        Intent email = chosen(activity);
        // Empty fields yield empty strings, not missing extras.
        assertEquals("", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("", email.getStringExtra(Intent.EXTRA_TEXT));

        subject.setText("Chapter list");
        message.setText("Thank you");
        send.performClick();
        email = chosen(activity);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("message/rfc822", email.getType());
        // The recipient comes from a string resource and is passed as a one-element array.
        assertArrayEquals(new String[]{activity.getString(R.string.toEmail)}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Chapter list", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Thank you", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The email intent inside the chooser that the activity started last. */
    private static Intent chosen(MainActivity activity) {
        // Each call takes the next started activity, so calls made after successive clicks return
        // their intents in order. The wrapped email intent sits in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
