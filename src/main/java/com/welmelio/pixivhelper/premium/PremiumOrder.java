/*
 * Gson model of a premium order: buyer email, serial number, price, payment and creation times,
 * status, message and the device's brand, manufacturer, model and registration code.
 * serial_number, create_time and sn_type are read from snake_case keys into camelCase fields.
 */
package com.welmelio.pixivhelper.premium;

import com.google.gson.annotations.SerializedName;

public class PremiumOrder {
    public long id;
    public String email;
    public String aoid;
    @SerializedName(value = "serial_number")
    public String serialNumber;
    public String sign;
    public float price;
    public String payTime;
    @SerializedName(value = "create_time")
    public String createTime;
    public int status;
    public String message;
    public String more;
    public String detail;
    @SerializedName(value = "sn_type")
    public String snType;
    public String brand;
    public String manufacturer;
    public String device;
    public String model;
    public String registrationCode;

    public boolean success;
}
