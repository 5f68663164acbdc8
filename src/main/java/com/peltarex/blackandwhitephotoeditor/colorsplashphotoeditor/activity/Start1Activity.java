/*
 * Entry screen that shows a grid of stored app entries. Tapping start either shows a preloaded
 * interstitial ad or opens Start2Activity directly. onCreate binds views before setData loads the
 * list from Preference into the shared App.appsModels. onClickStart passes the pending destination
 * through the static Utills.intentclass.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.App;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Preference;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.R;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Service.GetServices;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Utills;
import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.adapter.ListViewAdapter_home_back;

public class Start1Activity extends AppCompatActivity {

    private static String APP_PACKAGE_NAME;
    Context context;
    Preference preference;
    /**
     * Assigned by ButterKnife.bind in onCreate through Start1Activity$$ViewBinder, and set back to
     * null by its unbinder.
     */
    AppCompatTextView txt_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start1);
        ButterKnife.bind(this);
        context = this;
        preference = new Preference(this);
        setData();
    }

    private void setData() {
        APP_PACKAGE_NAME = getPackageName();
        // Overwrites the shared App.appsModels, so other screens reading it see this list. When
        // getArrayList returns null, the grid gets no adapter and only a log line is written.
        App.appsModels = Preference.getArrayList(this);
        if (App.appsModels != null) {
            Log.e("Start1Activity", App.appsModels.size() + "..");
            RecyclerView appsList = findViewById(R.id.DataBind);
            ListViewAdapter_home_back appsAdapter = new ListViewAdapter_home_back(App.appsModels, this);
            appsList.setAdapter(appsAdapter);
            // Three columns, so seven entries, for example, fill rows of 3, 3 and 1.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
            appsList.setLayoutManager(gridLayoutManager);
            appsList.setFocusable(false);
        } else {
            Log.e("Start1Activity", "..gone");
        }
    }

    public void onClickStart() {
        GetServices.AnimationPopUp(txt_start);
        if (Utills.isOnline(this)) {
            // Set before trying the ads so that a shown ad leaves Start2Activity recorded as the
            // next screen. Each branch that starts the activity itself resets this to null.
            Utills.intentclass = Start2Activity.class;
            // The first preloaded ad wins; the second is tried only when the first is null or not
            // yet loaded.
            if (Utills.interstitial_pre1 != null && Utills.interstitial_pre1.isLoaded()) {
                Utills.interstitial_pre1.show();
            } else if (Utills.interstitial_pre2 != null && Utills.interstitial_pre2.isLoaded()) {
                Utills.interstitial_pre2.show();
            } else {
                Utills.intentclass = null;
                startActivity(new Intent(context, Start2Activity.class));
            }
        } else {
            Utills.intentclass = null;
            startActivity(new Intent(context, Start2Activity.class));
        }
    }
}
