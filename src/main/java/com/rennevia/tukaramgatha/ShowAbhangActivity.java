/*
 * Displays one chapter's text, read from a bundled JSON asset chosen by the "id" intent extra and
 * rendered as HTML, under a banner ad and with a dialog for choosing text size. The first back
 * press, whether from the back key or the up button, tries to show a full-screen ad when online,
 * and the ad's close, load failure or leave-app callback calls onBackPressed again, which by then
 * goes through to the default back behaviour. Offline, that first press finishes the activity at
 * once. The chosen text size is stored through SharedPreferencesManager as "1", "2" or "3" and is
 * applied to the text only when the dialog opens or its save button is pressed.
 */
package com.rennevia.tukaramgatha;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.rennevia.tukaramgatha.helper.ConnectionDetector;
import com.rennevia.tukaramgatha.helper.SharedPreferencesManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowAbhangActivity extends AppCompatActivity {

    TextView textContent;
    AdView mAdView;

    InterstitialAd mInterstitialAd;
    /**
     * Points at this activity; it is used as the dialog's context and for reading and writing the
     * stored size.
     */
    Context context = ShowAbhangActivity.this;
    private ConnectionDetector cd;
    /**
     * 1 means the back press has not yet been intercepted; the first onBackPressed raises it to 2
     * and nothing resets it, so every later press goes straight to the default behaviour.
     */
    private int count = 1;

    /**
     * A new interstitial is created and loaded on each call; it is shown from onAdLoaded rather
     * than here.
     */
    private void showInterstitial()
    {
        if (ConnectionDetector.isConnectingToInternet()) {

            mInterstitialAd = new InterstitialAd(this);

            // set the ad unit ID
            mInterstitialAd.setAdUnitId(getString(R.string.full_screen_ad_unit_id));

            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            mInterstitialAd.loadAd(adRequest);

            // Closing the ad, failing to load it, or leaving the app through it each calls
            // onBackPressed again; because count is already 2 by then, that call leaves the
            // activity instead of requesting another ad.
            mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {

                    onBackPressed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    onBackPressed();
                }

                @Override
                public void onAdLeftApplication() {

                    onBackPressed();
                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLoaded() {

                    // If the ad reports loaded but is not ready to show, the activity finishes so
                    // the user is not left waiting.
                    if (mInterstitialAd.isLoaded()) {

                        mInterstitialAd.show();

                    } else {
                        finish();
                    }

                }
            });
        } else {

             // Offline path: finish() closes the activity directly, without calling
             // super.onBackPressed.
             finish();
        }
    }

    /**
     * Reads the whole asset named from the chapter id, e.g. "5" gives "chapter-5.json", and
     * returns its text decoded as UTF-8, or null when the asset cannot be opened or read.
     */
    public String loadContent(String chapter) {

        String json = null;
        try {
            InputStream is = getAssets().open("chapter-" + chapter + ".json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    @Override
    public void onBackPressed() {
       // Trace: first press finds count 1, sets it to 2 and starts the ad; a second press, or the
       // ad callback's call, finds 2 and takes the default path.
       if(count==1){
           count++;

           showInterstitial();
       }else{
           super.onBackPressed();
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_abhang);

        // Placeholder title, replaced at once by the "title" extra further down.
        getSupportActionBar().setTitle("तुकाराम गाथा - ");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        textContent = findViewById(R.id.txt_content);

        FloatingActionButton fab = findViewById(R.id.display_text_size);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTextSizeDialog();
            }
        });

        String chapter = getIntent().getStringExtra("id");
        String chapterTitle = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(chapterTitle);

        // A null result from loadContent is turned into a JSONException so that a missing asset
        // and malformed JSON both land in the same catch, leaving the text view with its layout
        // content.
        String response_data = loadContent(chapter);
        String finalData = null;
        try {
            if (response_data == null) {
                throw new JSONException("No asset for chapter " + chapter);
            }
            JSONObject jsonObject = new JSONObject(response_data);
            // getString throws JSONException if the object has no "content" key, which is handled
            // by the same catch.
            finalData = jsonObject.getString("content");

            // The two-argument Html.fromHtml exists from API 24 on. The legacy mode matches the
            // older one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textContent.setText(Html.fromHtml(finalData, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
            } else {
                textContent.setText(Html.fromHtml(finalData)); // or for older api
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Lets the TextView scroll its own long content.
        textContent.setMovementMethod(new ScrollingMovementMethod());

        mAdView = findViewById(R.id.adView1);
        // The banner is requested only when online; it is hidden again if loading fails, and
        // hidden from the start when offline.
        if (ConnectionDetector.isConnectingToInternet()) {

            mAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    mAdView.setVisibility(View.GONE);
                }

                @Override
                public void onAdOpened() {

                    super.onAdOpened();
                }
            });
            mAdView.loadAd(adRequest);
        } else {

            mAdView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed even when the device has gone offline since onCreate loaded it.
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // Up/home goes through onSupportNavigateUp, which tries the interstitial before leaving.
            case android.R.id.home:
                return onSupportNavigateUp();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded to the banner only when online at that moment, and only
        // if the view was found.
        if (ConnectionDetector.isConnectingToInternet()) {
            if (mAdView != null) {
                mAdView.pause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ConnectionDetector.isConnectingToInternet()) {
            if (mAdView != null) {
                mAdView.resume();
            }
        }
    }

    /**
     * Returning true marks the up action as handled; the actual leaving, or the ad first, comes
     * from onBackPressed.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void openTextSizeDialog() {

        // Not cancelable, so the save button is the only way the dialog is dismissed.
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.text_view_dialog);

        dialog.findViewById(R.id.dialog_layout);

        Button saveBtn = dialog.findViewById(R.id.btn_save);

        final RadioButton smallBtn = dialog.findViewById(R.id.radioSizeSmall);
        final RadioButton mediamBtn = dialog.findViewById(R.id.radioSizeMedium);
        final RadioButton largBtn = dialog.findViewById(R.id.raadioSizeLarge);


        // The stored value picks the checked button and applies its size now; a value other than
        // "1", "2" or "3" leaves every button unchecked and the text size as it was.
        String size = SharedPreferencesManager.getSize(context);

        if (size.equals("1")) {
            smallBtn.setChecked(true);
            mediamBtn.setChecked(false);
            largBtn.setChecked(false);
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_small_size));
        } else if (size.equals("2")) {
            smallBtn.setChecked(false);
            mediamBtn.setChecked(true);
            largBtn.setChecked(false);
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_medium_size));
        } else if (size.equals("3")) {
            smallBtn.setChecked(false);
            mediamBtn.setChecked(false);
            largBtn.setChecked(true);
            textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_large_size));
        }

        // Each of these listeners unchecks the other two and stores its size as soon as it is
        // checked, so the choice is kept even before save. The unchecks they cause reach the other
        // listeners with isChecked false, which those ignore.
        smallBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    smallBtn.setChecked(true);
                    mediamBtn.setChecked(false);
                    largBtn.setChecked(false);
                    SharedPreferencesManager.setSize(context, "1");

                }
            }
        });

        mediamBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    smallBtn.setChecked(false);
                    mediamBtn.setChecked(true);
                    largBtn.setChecked(false);
                    SharedPreferencesManager.setSize(context, "2");
                }
            }
        });

        largBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    smallBtn.setChecked(false);
                    mediamBtn.setChecked(false);
                    largBtn.setChecked(true);
                    SharedPreferencesManager.setSize(context, "3");
                }
            }
        });

        // The dialog is dismissed first, then the checked button's size is stored again and
        // applied; with none checked the size stays unchanged.
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                if (smallBtn.isChecked()) {

                    SharedPreferencesManager.setSize(context, "1");
                    // getDimension returns a value already converted to pixels, hence the pixel
                    // unit here.
                    textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_small_size));
                } else if (mediamBtn.isChecked()) {

                    SharedPreferencesManager.setSize(context, "2");
                    textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_medium_size));
                } else if (largBtn.isChecked()) {

                    SharedPreferencesManager.setSize(context, "3");
                    textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_large_size));
                }

            }
        });

        dialog.show();

    }

}
