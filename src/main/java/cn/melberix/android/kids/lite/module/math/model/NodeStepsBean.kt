/*
 * Groups Step values with first and last steps, plus unlock, selection and type flags.
 */
package cn.melberix.android.kids.lite.module.math.model

import cn.melberix.android.kids.lite.module.course.model.Step

data class NodeStepsBean(var isUnlock:Boolean=false,var isSelected:Boolean=false,var type:Int=0,var firstStep:Step,var lastStep:Step,var steps:List<Step>)
