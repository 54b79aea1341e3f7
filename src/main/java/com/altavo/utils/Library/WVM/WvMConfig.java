/*
 * Checks once, when an instance is built, whether the running app's package name matches an entry
 * in a fixed allow-list, and keeps the result in one process-wide instance. getIntance returns
 * null until create has been called. Each call to create builds a fresh instance, so the check
 * runs again. isPassed and isReject always return opposite values.
 */
package com.altavo.utils.Library.WVM;

import android.content.Context;

public class WvMConfig {

    public static String ERROR_MESSAGE = " [reject] unknown package !!! ";

    private static WvMConfig instance = null;
    private Context mContext = null;
    private boolean mIsAllowDevice = false;

    public static void create(Context context){
        // Clearing the old instance makes any code still holding it see a reject.
        if(instance != null) instance.clear();
        instance = new WvMConfig(context);
    }

    public static WvMConfig getIntance() {
        return instance;
    }

    public WvMConfig(Context context){

        mContext = context;

        /**
         *  Application 패키지명_체크
         */

        allowDevice[] list = allowDevice.values();
        // Stops at the first matching entry; if none matches, the flag stays false and the app is
        // rejected.
        for (allowDevice mAllowDevice : list) {
            if( parseRegistryKey(mAllowDevice.name())) {
                mIsAllowDevice = true;
                break;
            }
        }
    }

    /**
     * Nothing on this instance sets the flag back to true; only a new instance from create runs
     * the check again.
     */
    public void clear(){
        mIsAllowDevice = false;
    }

    public boolean isPassed(){
        return mIsAllowDevice;
    }

    public boolean isReject(){
        return !mIsAllowDevice;
    }

    private boolean parseRegistryKey(String name){
        // For example, com_altavo_testbed_mms becomes com.altavo.testbed.mms. Every underscore
        // becomes a dot, so an entry can only match a package name that contains no underscores.
        return (mContext.getPackageName().equals(name.toString().replace("_", ".")));
    }

    // allowed package names, with '.' written as '_'
    private enum allowDevice {
        com_altavo_testbed_mms,
        co_kr_hanstory_smssender,

        com_cowithone_app_pipe,
        com_cowithone_app_heavy_equipment,

        kr_sejongr_app_damoacamp,
        com_service_sealove_app_clubsea,
        kr_co_takout_boombim,
        kr_auth_ennote_app,


        com_service_sealove_app_jonathanho,
        kr_co_goodtire_mall,
        com_service_sealove_app_woorifisingclub,

        com_altavo_androidstudio_tester,
        com_altavo_android_fishlove,
        com_service_sealove_app_jinyoungfishing,

        com_service_sealove_app_newjidoho,
        com_service_sealove_app_newjunghwan,
        com_service_sealove_app_skyfishing,

        com_tirebank_apps_reservation,
        kr_or_cile_app,
        kr_newsmt_app,
        com_altavo_sejongwelfare,
        co_kr_roemsystem_fitsig,
    }

}
