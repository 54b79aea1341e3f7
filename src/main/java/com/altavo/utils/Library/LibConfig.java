/*
 * Decides, each time create runs, whether the host app's package name is on a fixed allow list,
 * and keeps the verdict in a shared static instance. The constructor first compares the package
 * name for equality against each ExactPackageName constant. It then checks whether the name
 * contains the dotted form of each PartialPackageName constant, and a match of either kind sets
 * passed. LocalMemory.create and PermissionUtils.create call create, then throw a RuntimeException
 * carrying ERROR_MESSAGE when getIntance is null or isReject is true.
 */
package com.altavo.utils.Library;

import android.content.Context;

public class LibConfig {

    /**
     * Text that LocalMemory.create and PermissionUtils.create both log and throw when the package
     * check rejects the app.
     */
    public static String ERROR_MESSAGE				= " [reject] unknown package !!! OR null LibConfig.create !!! " ;


    /**
     * Starts false, so a package that matches no constant is rejected; only the constructor sets
     * it true, and clear sets it back to false.
     */
    private boolean passed = false;
    private Context context = null;
    private static LibConfig instance;

    /**
     * Runs the whole check eagerly, calling getPackageName on the context for each constant
     * compared, so the context must be non-null.
     */
    public LibConfig(Context c){
        // 초기화
        context = c;

        // 엄격검색
        for(ExactPackageName p : ExactPackageName.values() ) {
            if(matchesExactPackage(p.name())){
                passed = true;
                break;
            }
        }

        // 느슨 그물
        for(PartialPackageName m : PartialPackageName.values() ) {
            // Runs even when the exact pass already set passed; this loop can only add a pass,
            // never remove one.
            if(containsPackage(m.name())){
                passed = true;
                break;
            }
        }

    }

    // constant names are package names: '_' stands for '.', '__' for '_'
    private enum ExactPackageName { com_altavo_testbed_mms,
                                    co_kr_hanstory_smssender,
                                    com_cowithone_app_pipe,
                                    com_cowithone_app_heavy_equipment,
                                    kr_sejongr_app_damoacamp,
                                    com_altavo_app_adigo,
                                    com_service_sealove_app_clubsea,
                                    kr_co_takout_boombim,
                                    co_kr_mca_share,
                                    kr_co_takout_adgp,
                                    kr_auth_ennote_app,
                                    com_service_sealove_app_jonathanho,
                                    com_pets_petsclient,
                                    com_pets_petsdriver,
                                    kr_co_goodtire_mall,
                                    com_onnuri_app,
                                    com_altavo_androidstudio_tester,
                                    app_kr_mokwon_forestlodgeinfo,
                                    com_service_sealove_app_woorifisingclub,
                                    com_ts114_mobile,
                                    com_service_sealove_app_gangnamfishing,
                                    com_altavo_android_fishlove,
                                    co_kr_farmschool,
                                    co_kr_sharedaed,
                                    com_service_sealove_app_kangpofishv2,
                                    com_altavo_android_sealove,
                                    kr_iristech_radsafety,
                                    co_kr_cons_dh_app,
                                    com_tirebank_apps,
                                    com_guide114,
                                    com_mz114,
                                    com_service_sealove_app_jinyoungfishing,
                                    com_service_sealove_app_newjidoho,
                                    com_service_sealove_app_newjunghwan,
                                    com_App__IndependenceHall,
                                    com_tirebank_apps_reservation,
                                    com_service_sealove_app_skyfishing,
                                    kr_go_sayinfo_chungnam__community,
                                    co_kr_couponbada_app,
                                    kr_co_foreverps_app,
                                    co_kr_peoplian_wheelme,
                                    kr_or_cile_app,
                                    kr_newsmt_app,
                                    kr_smartoffice_app,
                                    app_kr_mokwon_forestlodgeinfobigdata,
                                    app_kr_mokwon_forestlodgeinfocontent}

    /**
     * Each constant is matched as a substring after every '_' becomes '.', so app_mip_ becomes
     * app.mip. and accepts any package name containing it, e.g. app.mip.demo; the '__' escape is
     * not applied here.
     */
    private enum PartialPackageName { app_mip_ }

    /**
     * Converts a constant to a package name in two steps: every '_' becomes '.', then each '..'
     * (from an original '__') becomes '_'; e.g. a_b__c gives a.b..c and then a.b_c. The comparison
     * is exact and case-sensitive.
     */
    private boolean matchesExactPackage(String target) {
        return context.getPackageName().equals(target.toString().replace("_","." ).replace("..","_"));
    }

    private boolean containsPackage(String target) {
        return context.getPackageName().contains(target.toString().replace("_","." ));
    }

    /**
     * Replaces any earlier instance with a fresh check for the given context; the old instance is
     * cleared first, so code still holding it sees isReject as true.
     */
    public static void create(Context context) {

        if(instance!=null)  {
            instance.clear();
        }
        instance = new LibConfig(context);
    }

    /**
     * Returns null until create has been called at least once.
     */
    public static LibConfig getIntance() {
        return instance;
    }

    public void clear() {
        passed = false;
    }

    public boolean isPassed() { return passed; }

    public boolean isReject() { return !passed; }
}
