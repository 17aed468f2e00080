package cn.melberix.android.kids.lite.module.splash

/**
 * The createAt argument fills createdAt; the others map by name.
 */
fun createAsoReport(
 imei: String,
 phoneModel: String,
 createAt: Long,
 phoneSystemVersion: String
): AsoReportBean {
 return AsoReportBean(
  imei = imei,
  phoneModel = phoneModel,
  phoneSystemVersion = phoneSystemVersion,
  createdAt = createAt
 )
}
