/*
 * Holds one protocol record with id, code, name, address and update flag; each field is mutable
 * and defaults to zero, empty or false, and toString lists them all.
 */
package cn.melberix.android.kids.lite.module.splash

data class VisitorProtocolBean (
        var id: Int = 0,
        var protocolCode: String = "",
        var protocolName: String = "",
        var protocolAddress: String = "", // 协议地址
        var isNeedUpdate: Boolean = false // 是否需要更新
){
  override fun toString(): String {
    return "VistorProtocolBean(id=$id, protocolCode=$protocolCode, protocolName=$protocolName, protocolAddress=$protocolAddress, isNeedUpdate=$isNeedUpdate)"
  }
}
