/*
 * Key-value store for the app's settings and session data, kept in one private SharedPreferences
 * file named DataUtil_1. Each setting is a pair of static methods: the setter writes one key and
 * calls commit(), which saves before returning, and the getter reads the same key with a fixed
 * default that applies until something is first written. Keys are string literals repeated in each
 * pair, so renaming only one side splits a setting into two keys. isZh is the only method that
 * reads the locale instead of preferences, and two static strings live only in memory.
 */
package com.cyvidor.xycfloattip.Util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

/**
 * Apart from the two static strings, the class holds no state; each method takes a Context only to
 * reach the preferences file or resources, so any context of this app reaches the same file, such
 * as the one MyApp.getContext() supplies in TipSettingActivity.
 */
public class DataUtil {

    /**
     * Held only in memory: both start empty in each new process, and nothing in this class writes
     * them to the preferences file.
     */
    public static String nowTitle = "";
    public static String nowDetail = "";

    /**
     * getFisrt returns true on a fresh install and keeps doing so until setFisrt(false) is stored.
     */
    public static void setFisrt(Context context, boolean fisrt) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setFisrt", fisrt).commit();
    }

    public static boolean getFisrt(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Returns the stored boolean, or true if the key is absent; a value of another type under
        // this key would make getBoolean throw ClassCastException.
        return sharedPreferences.getBoolean("setFisrt", true);
    }

    /**
     * Stores a choice index, not a color value: TipSettingActivity writes 0 to 4 for its five
     * buttons, and the getter's default of 0 selects the first.
     */
    public static void setReadColor(Context context,int color) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setReadColor", color).commit();
    }

    public static int getReadColor(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setReadColor", 0);
    }

    /**
     * The key carries a 00 suffix, which keeps it apart from any key named setReadSeed; the getter
     * defaults to 5.
     */
    public static void setReadSeed(Context context, int seed) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setReadSeed00", seed).commit();
    }
    public static int getReadSeed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setReadSeed00", 5);
    }

    /**
     * Stores whatever int arrives, such as the alpha bar's progress, with no range check here; the
     * value read back by default is 80.
     */
    public static void setBgAlpha(Context context, int alpha) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // commit() blocks until the file is written, and a seek bar drag reaches this once per
        // progress step on the UI thread.
        sharedPreferences.edit().putInt("setBgAlpha", alpha).commit();
    }
    public static int getBgAlpha(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setBgAlpha", 80);
    }

    /**
     * Uses the key setReadSize00 and keeps the size bar's progress unscaled; the getter defaults
     * to 15.
     */
    public static void setReadSize(Context context,int size) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setReadSize00", size).commit();
    }

    public static int getReadSize(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setReadSize00", 15);
    }


    public static void setUserHasRegist(Context context,boolean hasRegist){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setUserHasRegist",hasRegist).commit();
    }
    public static boolean getUserHasRegist(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Defaults to false, so a user counts as unregistered until setUserHasRegist(true) is
        // stored.
        return sharedPreferences.getBoolean("setUserHasRegist",false);
    }

    public static void setUserName(Context context,String name){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("UserName",name).commit();
    }

    /**
     * These user strings default to null, not empty text, so getUserName, getPassword and
     * getUserID return null until set and callers must check before using them.
     */
    public static String getUserName(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("UserName",null);
    }

    public static void setPassword(Context context,String psw){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("PassWord",psw).commit();
    }

    public static String getPassword(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("PassWord",null);
    }

    public static void setKeySound(Context context,boolean isShow){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("KeySound",isShow).commit();
    }

    /**
     * The sound and vibrate flags both default to true, so they read as on for a user who never
     * changed them.
     */
    public static boolean getKeySound(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("KeySound",true);
    }

    public static void setKeyVibrate(Context context,boolean isShow){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("KeyVibrate",isShow).commit();
    }

    public static boolean getKeyVibrate(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("KeyVibrate",true);
    }

    public static void setJumpDev(Context context,String dev){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setJumpDev",dev).commit();
    }

    public static String getJumpDev(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setJumpDev","rgb");
    }

    public static void setAutoLogin(Context context,boolean autoLogin){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setAutoLogin",autoLogin).commit();
    }

    public static boolean getAutoLogin(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Auto login reads false until it is explicitly stored as true.
        return sharedPreferences.getBoolean("setAutoLogin",false);
    }

    /**
     * SharedPreferences.Editor treats a null string as removal of the key, so after
     * setFileNote(null) the getter falls back to its default again, here an empty string.
     */
    public static void setFileNote(Context context,String fileNote){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setFileNote",fileNote).commit();
    }

    public static String getFileNote(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setFileNote","");
    }

    public static void setTanTextVluae(Context context,String fileNote){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setTanTextVluae",fileNote).commit();
    }

    /**
     * Default text LED applies until a value is stored, or again after a null clears the key.
     */
    public static String getTanTextVluae(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setTanTextVluae","LED");
    }

    public static void setFisrtTip(Context context, boolean fisrt) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setFisrtTip", fisrt).commit();
    }

    /**
     * This uses its own key, independent of setFisrt, with the same default of true.
     */
    public static boolean getFisrtTip(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setFisrtTip", true);
    }

    public static void setPermission(Context context, boolean fisrt) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Only a remembered flag: nothing here checks which permissions the system has actually
        // granted; the getter defaults to false.
        sharedPreferences.edit().putBoolean("setPermission", fisrt).commit();
    }

    public static boolean getPermission(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setPermission", false);
    }

    public static void setMirrorShow(Context context, boolean set) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setMirrorShow", set).commit();
    }

    public static boolean getMirrorShow(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Mirror display reads false until set.
        return sharedPreferences.getBoolean("setMirrorShow", false);
    }

    /**
     * Tests the language of the current configuration's locale with endsWith, so zh gives true and
     * en gives false; the result follows the device language at call time, not any stored value.
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }


    public static void setCheckSPlashActivity(Context context,boolean auto) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setCheckSPlashActivity",auto).commit();
    }

    /**
     * Reads false until setCheckSPlashActivity(true) is stored.
     */
    public static boolean getCheckSPlashActivity(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setCheckSPlashActivity",false);
    }

    /**
     * The value is stored under the key getUserID, which the getter reads too, so both literals
     * must change together.
     */
    public static void setUserID(Context context,String userID) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("getUserID",userID).commit();
    }

    public static String getUserID(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("getUserID",null);
    }

    public static void setShowGDT(Context context,boolean show) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setShowGDT",show).commit();
    }

    public static boolean getShowGDT(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        // Defaults to true until false is stored.
        return sharedPreferences.getBoolean("setShowGDT",true);
    }

    public static void setGDTRewardNum(Context context,int num) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setGDTRewardNum",num).commit();
    }

    /**
     * The counters getGDTRewardNum, getTTRewardNum and getTTFullNum each default to 1 and store
     * whatever int they are given; nothing here increments or bounds them.
     */
    public static int getGDTRewardNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setGDTRewardNum",1);
    }

    public static void setTTRewardNum(Context context,int num) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setTTRewardNum",num).commit();
    }

    public static int getTTRewardNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setTTRewardNum",1);
    }

    public static void setTTFullNum(Context context,int show) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setTTFullNum",show).commit();
    }

    public static int getTTFullNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setTTFullNum",1);
    }

    public static void setLastFullOrReward(Context context,boolean show) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setLastFullOrReward",show).commit();
    }

    /**
     * A single boolean covers both cases and reads true until first written.
     */
    public static boolean getLastFullOrReward(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setLastFullOrReward",true);
    }

    public static void setAutoMove(Context context,boolean show) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setAutoMove",show).commit();
    }

    /**
     * Auto move reads false until set.
     */
    public static boolean getAutoMove(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setAutoMove",false);
    }

    public static void setReadDirect(Context context,String show) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setReadDirect",show).commit();
    }

    /**
     * Direction is free text: down is the only value defined here, and any other string is stored
     * exactly as passed.
     */
    public static String getReadDirect(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setReadDirect","down");
    }

    public static void setReadTime(Context context,int time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setReadTime",time).commit();
    }

    /**
     * Read time defaults to 5 and read num to 20; both are stored as given.
     */
    public static int getReadTime(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setReadTime",5);
    }

    public static void setReadNum(Context context,int num) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setReadNum",num).commit();
    }

    public static int getReadNum(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setReadNum",20);
    }

    /**
     * Each name gets its own flag, because the key is setShowVoice followed by the name (name a
     * gives setShowVoicea); a null name becomes the text null, so every null caller shares one
     * key.
     */
    public static void setShowVoice(Context context,String name,boolean showVoice) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("setShowVoice"+name,showVoice).commit();
    }

    public static boolean getShowVoice(Context context,String name){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("setShowVoice"+name,false);
    }

    /**
     * The Tan group (seed 20, size 40, background #000000, text color #FFFFFF, text LED) uses its
     * own keys, separate from the Read settings above, so the two groups never share values.
     */
    public static void setTanSeed(Context context,int tanSeed) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setTanSeed",tanSeed).commit();
    }

    public static int getTanSeed(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setTanSeed",20);
    }

    public static void setTanSize(Context context,int tanSize) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("setTanSize",tanSize).commit();
    }

    public static int getTanSize(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getInt("setTanSize",40);
    }

    /**
     * Colors are stored as text with no format check here, so parsing a value such as #000000 is
     * left to whoever reads it.
     */
    public static void setTanBgColor(Context context,String tanBgColor) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setTanBgColor",tanBgColor).commit();
    }

    public static String getTanBgColor(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setTanBgColor","#000000");
    }

    public static void setTanTextColor(Context context,String tanTextColor) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("setTanTextColor",tanTextColor).commit();
    }

    public static String getTanTextColor(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE);
        return sharedPreferences.getString("setTanTextColor","#FFFFFF");
    }
}
