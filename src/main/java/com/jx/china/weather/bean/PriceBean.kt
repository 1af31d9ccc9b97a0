package com.jx.china.weather.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 配置
 * Stand-in for the app's missing config bean that SZAC.setConfigs/getConfigs store in MMKV
 * as a Parcelable; no field of it is read anywhere.
 */
class PriceBean() : Parcelable {

    constructor(parcel: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PriceBean> {
        override fun createFromParcel(parcel: Parcel): PriceBean = PriceBean(parcel)

        override fun newArray(size: Int): Array<PriceBean?> = arrayOfNulls(size)
    }
}
