/*
 * Holds one static, initially null SimpleUrlConnector that other code reads or assigns.
 */
package com.altavo.utils.Library;

public class WebUtilsVer2Bundle {

    public static SimpleUrlConnector mSimpleUrlConnector = null;

}
