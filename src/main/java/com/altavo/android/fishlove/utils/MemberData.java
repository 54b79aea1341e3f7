package com.altavo.android.fishlove.utils;

/**
 * Class MemberData
 * - 유저 데이터 컨트롤러
 */
public class MemberData {
	// 회원 정보
	public static String LOGIN_ID = "", LOGIN_PWD = "";
	public static boolean IS_AUTOLOGIN = false;
	// core loading data
	public static boolean IS_READY_COMPLTED = false;
    // setting value
    public static String USER_SET_AREA = "", USER_SET_ADDR = "";

	
	public static void clear() {
        USER_SET_AREA = "";
        USER_SET_ADDR = "";
		IS_AUTOLOGIN = false;
		IS_READY_COMPLTED = false;
		LOGIN_ID = "";
		LOGIN_PWD = "";
	}
}
