/*
 * Holds three public constant strings that other code in the package can reference.
 */
package com.jaltevik.tws.Common;

public class config {

    public final static  String STR_KEY = "webURL";
    public final static  String STR_MESSAGE = "message";
    public final static  String STR_PUSH = "pushNotification";
}
