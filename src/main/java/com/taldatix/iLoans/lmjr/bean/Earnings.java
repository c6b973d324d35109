/*
 * Carries the user's earnings summary: the total principal and interest still due back, this
 * month's pending principal plus interest, principal and interest, and an id. It implements
 * Parcelable so it can move between Android components. writeToParcel writes the id and then the
 * four amounts, and the Parcel constructor, reached through CREATOR, reads them back in exactly
 * that order.
 */
package com.taldatix.iLoans.lmjr.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:总收益
 */
public class Earnings implements Parcelable {

    /**
     * wait_principal_interest : 86.03
     * month_principal_interest : 71.37
     * month_principal : 68.68
     * month_interest : 2.69
     */


    private float wait_principal_interest;//累计收益待回金额总计
    /**
     * In the sample the monthly total equals principal plus interest (68.68 + 2.69 = 71.37), but
     * each value is stored separately and nothing keeps them consistent; as floats they are only
     * approximate.
     */
    private float month_principal_interest;//本月待回款总本息
    private float month_principal;//本月待回款本金
    private float month_interest;//本月待回款利息

    public Earnings(){}

    /**
     * Reads must mirror writeToParcel field for field; swapping or adding a read in only one place
     * shifts every later value, so month_principal could receive month_interest.
     */
    public Earnings(Parcel in) {
        id = in.readInt();
        wait_principal_interest = in.readFloat();
        month_principal_interest = in.readFloat();
        month_principal = in.readFloat();
        month_interest = in.readFloat();

    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<Earnings> CREATOR = new Creator<Earnings>() {
        @Override
        public Earnings createFromParcel(Parcel in) {
            return new Earnings(in);
        }

        @Override
        public Earnings[] newArray(int size) {
            return new Earnings[size];
        }
    };

    public int getId() {
        return id;
    }

    public float getMonth_interest() {
        return month_interest;
    }

    public float getMonth_principal() {
        return month_principal;
    }

    public float getMonth_principal_interest() {
        return month_principal_interest;
    }

    public float getWait_principal_interest() {
        return wait_principal_interest;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMonth_interest(float month_interest) {
        this.month_interest = month_interest;
    }

    public void setMonth_principal(float month_principal) {
        this.month_principal = month_principal;
    }

    public void setMonth_principal_interest(float month_principal_interest) {
        this.month_principal_interest = month_principal_interest;
    }

    public void setWait_principal_interest(float wait_principal_interest) {
        this.wait_principal_interest = wait_principal_interest;
    }

    private int id;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeFloat(wait_principal_interest);
        dest.writeFloat(month_principal_interest);
        dest.writeFloat(month_principal);
        dest.writeFloat(month_interest);
    }
}
