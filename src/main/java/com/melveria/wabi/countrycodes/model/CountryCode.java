/*
 * Holds a country's ISO code, dialing prefix and display name, and is Parcelable so it can travel
 * in Bundles and Intents. The ISO code is uppercased in the public constructor. The parcel round
 * trip writes and reads the three strings in the same order, so a restored object keeps the
 * uppercased value.
 */
package com.melveria.wabi.countrycodes.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public class CountryCode implements Parcelable{
    String countryIso;
    String countryPrefixCode;
    String countryName;

    /**
     * A null countryIso throws NullPointerException from toUpperCase. Locale.US keeps the result
     * independent of the device locale.
     */
    public CountryCode(String countryIso, String countryPrefixCode, String countryName) {
        // Make all ISO letters uppercase
        this.countryIso = countryIso.toUpperCase(Locale.US);
        this.countryPrefixCode = countryPrefixCode;
        this.countryName = countryName;
    }

    /**
     * Prepends a plus sign, so a prefix of "44" gives "+44".
     */
    public String getPrefixWithPlus() {
        return "+" + countryPrefixCode;
    }

    public String getCountryPrefixCode() {
        return countryPrefixCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryIso() {
        return countryIso;
    }

    @Override
    public String toString() {
        return "CountryCode{" +
                "countryIso='" + countryIso + '\'' +
                ", countryPrefixCode='" + countryPrefixCode + '\'' +
                ", countryName='" + countryName + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.countryIso);
        dest.writeString(this.countryPrefixCode);
        dest.writeString(this.countryName);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; changing either order would swap the
     * values.
     */
    protected CountryCode(Parcel in) {
        this.countryIso = in.readString();
        this.countryPrefixCode = in.readString();
        this.countryName = in.readString();
    }

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel source) {
            return new CountryCode(source);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };
}
