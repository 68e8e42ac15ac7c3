/*
 * Immutable user profile that can be passed in an Intent or Bundle, either as a Parcelable or
 * through Java serialization. writeToParcel and the Parcel constructor must handle the ten fields
 * in the same order and with the same types. CREATOR's createFromParcel calls that constructor.
 */
package com.obsalia.xianshi.kl.entity

import android.os.Parcel
import android.os.Parcelable

data class UserInfo(
    val id: Int = 0,
    val headImg: String = "",
    val nickname: String = "",
    val sex: Int = -1,
    val age: Int = 1,
    val constellation: Int = 1,
    val zodiac: Int = 1,
    val education: String = "",
    val location: String = "",
    val industry: String = ""
) : Parcelable, java.io.Serializable {
    /**
     * Each !! makes a null string read from the parcel throw instead of producing a UserInfo.
     * writeToParcel never writes null, because all the string fields are non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(headImg)
        parcel.writeString(nickname)
        parcel.writeInt(sex)
        parcel.writeInt(age)
        parcel.writeInt(constellation)
        parcel.writeInt(zodiac)
        parcel.writeString(education)
        parcel.writeString(location)
        parcel.writeString(industry)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserInfo> {
        override fun createFromParcel(parcel: Parcel): UserInfo {
            return UserInfo(parcel)
        }

        override fun newArray(size: Int): Array<UserInfo?> {
            return arrayOfNulls(size)
        }
    }

}
