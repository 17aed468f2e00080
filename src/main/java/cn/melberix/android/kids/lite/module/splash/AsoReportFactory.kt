package cn.melberix.android.kids.lite.module.splash

/**
 * The arguments map by name onto the report.
 */
fun createAsoReport(
 imei: String,
 phoneModel: String,
 userId: Long,
 phoneSystemVersion: String
): AsoReportBean {
 return AsoReportBean(
  imei = imei,
  phoneModel = phoneModel,
  phoneSystemVersion = phoneSystemVersion,
  userId = userId
 )
}
