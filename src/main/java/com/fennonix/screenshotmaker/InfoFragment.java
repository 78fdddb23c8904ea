/*
 * Fills the info screen with a banner ad, a version label, the pro subscription state and expiry
 * from the PRO_DETAIL preferences, and the bundled help.html page in a WebView. The status line
 * gets a green or red colour span over the word after its label. StreamToString reads the help
 * asset into one UTF-8 string for the WebView. setUpSpan can make part of a text clickable, so
 * that a tap opens a gift card web page.
 */
package com.fennonix.screenshotmaker;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InfoFragment extends Fragment {
    AdView mAdView;
    TextView versionName, proUserStatus, proExpiryDate;
    WebView help_text;
    String help = "";

    Boolean isProuser;
    String  expiryDate;
    /**
     * Used only for the fallback expiry text. It follows the device's default locale, so month
     * names follow it too.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy   HH:mm:ss");

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        mAdView = view.findViewById(R.id.adView_info);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        proUserStatus = view.findViewById(R.id.prouserStatus);
        proExpiryDate = view.findViewById(R.id.proExpiryDate);
        versionName = view.findViewById(R.id.version_name);
        help_text = view.findViewById(R.id.help_text);

        versionName.setText("Version:- 1.0.7");

        SharedPreferences sharedPreferences = getContext().getSharedPreferences("PRO_DETAIL", Context.MODE_PRIVATE);
        // Both keys have defaults when missing: false, and the current moment formatted. A user
        // with no stored subscription therefore sees Inactive and the present date and time as
        // expiry.
        isProuser = sharedPreferences.getBoolean("isProSub", false);
        expiryDate =sharedPreferences.getString("SUB_EXPIRY_DATE", dateFormat.format(new Date()));

        if(isProuser) {
            String s = "Pro User:  Active";
            SpannableString spannable = new SpannableString(s);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.GREEN);
            // The offsets cover the word Active. The label Pro User: is 9 characters plus two
            // spaces, giving 11, and the six letters end at 17, the string's length, with the end
            // exclusive.
            spannable.setSpan(colorSpan, 11, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            proUserStatus.setText(spannable);
        } else {
            String s = "Pro User:  Inactive";
            SpannableString spannable = new SpannableString(s);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
            // The same start of 11 applies. Inactive has 8 letters, so the span ends at 19, the
            // end of the string.
            spannable.setSpan(colorSpan, 11, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            proUserStatus.setText(spannable);
        }
        proExpiryDate.setText("Expiry:  " + expiryDate);

        // original help.html
        BufferedReader helpIn = null;
        try {
            helpIn = new BufferedReader(new InputStreamReader(getResources().getAssets().open("help.html")));
            String line;
            // readLine drops line breaks, so the lines are joined with nothing between them.
            while ((line = helpIn.readLine()) != null) {
                help += line;
            }
        } catch (IOException e) {} finally {
            if (helpIn != null) {
                try {
                    helpIn.close();
                } catch (IOException e) {}
            }
        }

        // WebView help_text
        try {
            // Opened a second time with a sequential-access hint, and decoded as UTF-8 by
            // StreamToString.
            InputStream inputStream = getResources().getAssets().open("help.html", AssetManager.ACCESS_STREAMING);
            String webString = StreamToString(inputStream);
            inputStream.close();
            // With a null base URL the page loads as about:blank, so relative paths inside
            // help.html are not resolved against the assets folder.
            help_text.loadDataWithBaseURL(null, webString, "text/html", "utf-8", null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Makes characters 5 through 14 of the given text clickable with no underline. A tap shows a
     * toast and starts an ACTION_VIEW intent for a gift card page. The text must be at least 15
     * characters long, or setSpan throws.
     */
    private void setUpSpan(SpannableString spanString)
    {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Toast.makeText(getContext(), "Open Gift Card!", Toast.LENGTH_SHORT).show();
                Uri uri = Uri.parse("https://play.google.com/intl/en_in/about/giftcards/#giftcards-retailers");
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(i);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

                super.updateDrawState(ds);
                // Keeps the link colour from the superclass but turns the underline off.
                ds.setUnderlineText(false);
            }
        };
        spanString.setSpan(clickableSpan, 5, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * Copies the whole stream in chunks of up to 1024 chars into a StringWriter and returns it as
     * one string. A null stream gives an empty string. The caller closes the stream itself, as
     * onCreateView does.
     */
    public static String StreamToString(InputStream in) throws IOException {
        if (in == null)
            return "";

        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(
                new InputStreamReader(in, "UTF-8"));
        int readLength;
        // read returns -1 only at the end of the stream. Only readLength chars are written, so in
        // a 1324-char file the last pass writes just 300 and none of the earlier data left in the
        // buffer.
        while ((readLength = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, readLength);
        }
        return writer.toString();
    }

}
