/*
 * Holds two public string constants, both set to the same value.
 */
package com.bralavex.dialoglib;

public class AppConstant {
    public static final String APP_NAME = "feedback@mail.example" ;
    public static final String EMAIL_FEEDBACK = "feedback@mail.example" ;
}
