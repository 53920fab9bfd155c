/*
 * Home screen that loads a banner ad on creation and opens one feature screen per button handler.
 * When the device turns to landscape, it widens the side margins of the main scroll view.
 */
package com.valmelin.myassistant;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {
    private AdView mAdView;

    /**
     * Runs only for configuration changes the activity handles itself. Margins are set on turning
     * to landscape and are not restored on returning to portrait. The cast assumes the scroll view
     * sits in a FrameLayout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ScrollView scview = findViewById(R.id.scView);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) scview.getLayoutParams();
            lp.setMargins(50, 5, 50, 5);
            scview.setLayoutParams(lp);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAdView = findViewById(R.id.adView);

        // Devices registered as test devices receive test ads instead of live ones.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("803ADB6A4CD82ADDDB9EC1AE8B8E3369")
                .build();

// Start loading the ad in the background.
        mAdView.loadAd(adRequest);
    }

    /**
     * Opens the single-entry screen with no extras, so it starts a new entry instead of editing
     * one.
     */
    public void SingBtnClick(View view) {
        Intent Sing = new Intent(this, SingleEntry.class);
        startActivity(Sing);
    }

    public void OpenACMenu(View view) {
        startActivity(new Intent(this, AccountsMenu.class));
    }

    public void OpenImpNotes(View view) {
        startActivity(new Intent(this, notelist.class));
    }

    /**
     * Finishes only this activity; other activities in the task are left as they are.
     */
    public void ExitBtn(View view) {
        finish();
    }

    public void ShowDiary(View view) {
        startActivity(new Intent(this, DiaryFront.class));
    }

    public void OpenShopList(View view) {
        startActivity(new Intent(this, ShopingList.class));
    }

    public void OpenTran(View view) {
        startActivity(new Intent(this, TransferEntry.class));
    }

    public void OpenSettings(View view) {
        startActivity(new Intent(this, Settings.class));
    }

    /**
     * Opens the app's store listing through ACTION_VIEW, so any app that handles the link can show
     * it.
     */
    public void ChechForUpdate(View view) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valmelin.myassistant"));
        startActivity(i);
    }
}
