/*
 * Defines four BLE UUID strings as top-level values and mirrors them as properties of the BleUuids
 * object.
 */
package com.melberix.orimagi_robot

// BLE UUID 集中管理
val FIRST_UUID = "00003436-70c0-11e9-adc0-fa7ae01bbebc"
val SECOND_UUID = "00003434-70c0-11e9-adc0-fa7ae01bbebc"
val THIRD_UUID = "00003435-70c0-11e9-adc0-fa7ae01bbebc"
val FOURTH_UUID = "00003438-70c0-11e9-adc0-fa7ae01bbebc"

object BleUuids {
    val firstUuid = FIRST_UUID
    val secondUuid = SECOND_UUID
    val thirdUuid = THIRD_UUID
    val fourthUuid = FOURTH_UUID
}
