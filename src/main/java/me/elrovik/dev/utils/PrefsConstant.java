/*
 * Each key's text equals its constant's name; changing a value would stop entries saved earlier
 * from being found under it.
 */
package me.elrovik.dev.utils;

/**
 * SharedPreferences存储key的常量
 */
public class PrefsConstant {

    public final static String BOOLEAN_FIRST_ENTER_APP_NEW_VERSION = "BOOLEAN_FIRST_ENTER_APP_NEW_VERSION";

    public final static String STRING_ADVERT_IMAGE_URL = "STRING_ADVERT_IMAGE_URL";

    public final static String STRING_ADVERT_IMAGE_START_DATE = "STRING_ADVERT_IMAGE_START_DATE";

    public final static String STRING_ADVERT_IMAGE_END_DATE = "STRING_ADVERT_IMAGE_END_DATE";
    
    private PrefsConstant() {

    }
    
}
