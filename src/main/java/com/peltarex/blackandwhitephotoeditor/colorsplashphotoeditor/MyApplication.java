/*
 * Stores the Application object and its application context in static fields during onCreate; the
 * static getters return null until then.
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application
{

    public static Context instanceContext = null;
    private static MyApplication instance;
    public static Context context;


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


        // Any component that reads the static context before this runs gets null.
        setContext(getApplicationContext());

        instance = this;

        instanceContext = this;

    }

}
