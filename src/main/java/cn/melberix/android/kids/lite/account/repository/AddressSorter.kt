/*
 * Sorts a province, city and district hierarchy in place by ascending id at every level, and
 * returns the same list object it was given.
 */
package cn.melberix.android.kids.lite.account.repository

import cn.melberix.android.kids.lite.module.accountManager.data.Province

object AddressSorter {
    fun sortById(list: MutableList<Province>): MutableList<Province> {
        if (list.size > 1) {
            // sortWith is stable, so entries with equal ids keep their relative order; for
            // example, ids 3, 1, 2 become 1, 2, 3.
            list.sortWith { first, second -> compareValues(first.id, second.id) }
        }
        for (province in list) {
            // A null cities or districts list is skipped, not treated as empty.
            province.cities?.apply {
                if (this.size > 1) {
                    this.sortWith { first, second -> compareValues(first.id, second.id) }
                }

                this.forEach { city ->
                    city.districts?.apply {
                        if (this.size > 1) {
                            this.sortWith { first, second ->
                                compareValues(first.id, second.id)
                            }
                        }
                    }
                }
            }
        }
        return list
    }

}
