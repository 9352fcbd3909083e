/*
 * Holds the qr string nested under a payment result's info key.
 */
package com.welmelio.pixivhelper.premium;

public class PayResultInfo {
    public String qr;
}
