/*
 * Carries two Long ids, two string ids and an audio URL across Android Parcel boundaries, built
 * back through CREATOR.
 */
package cn.melberix.android.kids.lite.module.math.model

import android.os.Parcel
import android.os.Parcelable

class UploadAudioRecordBean(
  var courseId: Long = 0,
  var linkId: Long = 0,
  var stepId: String = "",
  var videoNodeId: String = "",
  var audioUrl: String = ""
) : Parcelable {

  /**
   * This order, two longs then three strings, must match the reads in createFromParcel.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(courseId)
    parcel.writeLong(linkId)
    parcel.writeString(stepId)
    parcel.writeString(videoNodeId)
    parcel.writeString(audioUrl)
  }

  /**
   * Zero signals that no file descriptors are written.
   */
  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<UploadAudioRecordBean> {
    override fun createFromParcel(parcel: Parcel): UploadAudioRecordBean {
      return UploadAudioRecordBean(
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
      )
    }

    override fun newArray(size: Int): Array<UploadAudioRecordBean?> {
      return arrayOfNulls(size)
    }
  }
}
