/*
 * Pairs two Step lists; data-class equality and copy cover both.
 */
package cn.melberix.android.kids.lite.module.math.model

import cn.melberix.android.kids.lite.module.course.model.Step

data class NodeContainer(var completeList: List<Step>, var navgationList: List<Step>)
