/*
 * Wraps a named SharedPreferences file. Every instance setter writes through one Editor made in
 * the constructor and commits at once. Getters fall back to false, 0 or null when a key is
 * missing. The fixed-key methods keep strings under private constant keys. The static list methods
 * use the default preferences of the Activity instead, and keep the AppsModel list there as Gson
 * JSON under "moreapp".
 */
package com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.peltarex.blackandwhitephotoeditor.colorsplashphotoeditor.Model.AppsModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Preference
{
    SharedPreferences pref;
    /**
     * 0 is the value of Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "manhairstyle.sticker";
    private static final String key = "moreapp";
    private static final String Createdimagefile = "Createdimagefile";
    private static final String SelectedSuit = "SelectedSuit";
    private static final String Setcomplebitmap = "Setcomplebitmap";
    private static final String Setlasoobitmap = "Setlasoobitmap";
    private static final String SetCropbitmap = "SetCropbitmap";
    private static final String SetLateClick = "SetLateClick";
    private static final String SetSelcetdimage="SetSelcetdimage";

    /**
     * A single editor is shared by all setters, so each commit writes every edit still pending in
     * it.
     */
    SharedPreferences.Editor editor ;

    public Preference(Context context)
    {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public  void setBoolean(String key,Boolean aBoolean)
    {
        editor.putBoolean(key,aBoolean);
        // commit writes to disk synchronously on the calling thread, unlike the apply used in
        // saveArrayList.
        editor.commit();
    }

    public Boolean getBoolean(String key)
    {
        return pref.getBoolean(key,false);
    }

    /**
     * Despite its name, the argument is the value being stored; the key is always
     * Createdimagefile.
     */
    public  void setSharedImage(String key)
    {
        editor.putString(Createdimagefile,key);
        editor.commit();
    }



    public String getSharedImage()
    {
        return pref.getString(Createdimagefile,null);
    }

    public  void setInteger(String key,Integer numb)
    {
        editor.putInt(key,numb);
        editor.commit();
    }

    public Integer getInteger(String key)
    {

        // A missing key and a stored 0 both read as 0.
        return pref.getInt(key,0);
    }




    public  void setString(String key,String strRating)
    {
        editor.putString(key,strRating);
        editor.commit();
    }

    public String getString(String key)
    {
        return pref.getString(key,null);
    }


    /**
     * Removes every key in the PREF_NAME file, including those of the fixed-key setters. The list
     * in the default preferences is not touched.
     */
    public  void clearPrefrence()
    {
        editor.clear();
        editor.commit();
    }





    public static void saveArrayList(ArrayList<AppsModel> list,  Activity activity){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(key, json);
        // apply writes asynchronously, so a read made right after sees the in-memory value before
        // it reaches disk.
        editor.apply();
    }



    public static ArrayList<AppsModel> getArrayList( Activity activity){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = prefs.getString(key, null);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // AppsModel objects rather than maps.
        Type type = new TypeToken<ArrayList<AppsModel>>() {}.getType();
        // Gson returns null for null JSON, so this yields null when no list was ever saved.
        return gson.fromJson(json, type);

    }

    public void setSuitPath(String s)
    {
        editor.putString(SelectedSuit,s);
        editor.commit();
    }
    public String getSuitPath()
    {
        return pref.getString(SelectedSuit,null);
    }

    public void setCompleteBitmap(String s)
    {
        editor.putString(Setcomplebitmap,s);
        editor.commit();
    }
    public String getCompleteBitmap()
    {
        return pref.getString(Setcomplebitmap,null);
    }

    public void setLasooBitmap(String s)
    {
        editor.putString(Setlasoobitmap,s);
        editor.commit();
    }
    public String getLasooBitmap()
    {
        return pref.getString(Setlasoobitmap,null);
    }

    public void setCropBitmap(String s)
    {
        editor.putString(SetCropbitmap,s);
        editor.commit();
    }
    public String getCropBitmap()
    {
        return pref.getString(SetCropbitmap,null);
    }
    public void setSelectedImageUri(String s)
    {
        editor.putString(SetSelcetdimage,s);
        editor.commit();
    }
    public String getSelectedImageUri()
    {
        return pref.getString(SetSelcetdimage,null);
    }



    public void setLate(boolean boolValue)
    {
        editor.putBoolean(SetLateClick,boolValue);
        editor.commit();
    }
    public Boolean getLate()
    {
        // Defaults to false when the late flag has never been set.
        return pref.getBoolean(SetLateClick,false);
    }


}
