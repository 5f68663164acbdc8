/*
 * Publishes the application context through static fields and getters and starts Firebase when the
 * process starts. attachBaseContext runs before onCreate, so MultiDex is installed there first.
 * The static getters return null until onCreate has assigned their fields.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Model.AppsModel;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;

public class App extends Application
{

    public static Context instanceContext = null;
    private static App instance;
    static Context ctx;
    public static Context context;

    /**
     * A process-wide AppsModel list that any class can reach through this static field; it starts
     * empty.
     */
    public static ArrayList<AppsModel> appsModels=new ArrayList<>();


	public static Context getInstanceContext(){
        return instanceContext;
    }


    public static Context getContext() {
        return context;
    }

    public static void setContext(Context mContext) {
        context = mContext;
    }

    @Override
	public void onCreate()
	{
		super.onCreate();
        Log.e("onStartCommand","App");

        MultiDex.install(getApplicationContext());

        // ctx must be set before FirebaseApp.initializeApp below, which is given this value.
        ctx = getApplicationContext();

        setContext(getApplicationContext());

        instance = this;

        instanceContext = this;

        FirebaseApp.initializeApp(ctx);

    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so MultiDex is already installed when the code in onCreate
        // executes.
        MultiDex.install(this);
    }

    public static Context getAppContext() {
        return App.ctx;
    }
}
