/*
 * Home screen that offers the two editing modes, saved creations, a tutorial, and share and rate
 * actions, along with a banner ad and a horizontal ad list. onCreate binds the views first, then
 * preloads both interstitial slots in Utills, then fills the content. Each click handler plays a
 * pop animation on its view before acting.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.App;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Preference;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Preferences;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Service.GetServices;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utills;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.adapter.ListViewAdapter_ads;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.shape.MainActivity;

public class Start2Activity extends AppCompatActivity {

    CardView card_colorsplash;
    CardView card_splashshare;
    LinearLayout inr_creation;
    LinearLayout lnr_tutorial;
    LinearLayout lnr_share;
    LinearLayout lnr_rate;
    LinearLayout ll_banner;
    RecyclerView DataBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start2);
        ButterKnife.bind(this);
        // Fills the two interstitial slots in Utills that onClickStart in Start1Activity checks
        // and shows.
        Utills.FullScreenAdLoad_pre1(Start2Activity.this);
        Utills.FullScreenAdLoad_pre2(Start2Activity.this);
        setContent();
    }

    private void setContent() {

        // Clears any children from the container before the banner loader adds to it.
        ll_banner.removeAllViews();
        // Reloads the shared list instead of relying on Start1Activity's copy; the horizontal
        // adapter receives whatever this returns.
        App.appsModels = Preference.getArrayList(this);
        Utills.bannerAdLoadGoogle(this, ll_banner);
        LinearLayoutManager horizontalLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ListViewAdapter_ads appsAdapter = new ListViewAdapter_ads(App.appsModels, this);
        DataBind.setAdapter(appsAdapter);
        DataBind.setLayoutManager(horizontalLayout);
    }

    public void splashshare() {
        GetServices.AnimationPopUp(card_splashshare);
        // Stays disabled until onResume, so a second tap cannot open the screen twice while the
        // first launch is under way.
        card_splashshare.setEnabled(false);
        startActivity(new Intent(Start2Activity.this, MainActivity.class));
    }

    public void colorsplash() {
        GetServices.AnimationPopUp(card_colorsplash);
        card_colorsplash.setEnabled(false);
        startActivity(new Intent(Start2Activity.this, EditActivity.class));
    }

    public void inr_creation() {
        GetServices.AnimationPopUp(inr_creation);
        startActivity(new Intent(Start2Activity.this, MyCreatedPhotos.class));
    }

    public void lnr_share() {
        GetServices.AnimationPopUp(lnr_share);
        GetServices.ShareMyApp(Start2Activity.this);
    }

    public void lnr_rate() {
        GetServices.AnimationPopUp(lnr_rate);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName())));
        // Records that the user was sent to the store page; it is set only after startActivity
        // returns.
        Preferences.getInstance(this).setPRE_Rate(true);
    }

    public void lnr_tutorial() {
        GetServices.AnimationPopUp(lnr_tutorial);
        startActivity(new Intent(Start2Activity.this, IntroSliderActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the two cards that colorsplash and splashshare disable, so they are tappable
        // again on return from either screen.
        card_colorsplash.setEnabled(true);
        card_splashshare.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Start2Activity.this, Exit_activity.class);
        startActivity(intent);
    }
}
