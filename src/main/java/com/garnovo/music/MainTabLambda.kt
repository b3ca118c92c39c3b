/*
 * Turns classId into a fixed selection and passes it to onSelect on each call: ids 0 to 3 choose a
 * Tab, 4 and 5 choose string keys, and any other id chooses "local".
 */
package com.garnovo.music

class MainTabLambda(
    val classId: Int,
    val onSelect: (Any?) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> this.onSelect(Tab.HOME)
            1 -> this.onSelect(Tab.SEARCH)
            2 -> this.onSelect(Tab.LIBRARY)
            3 -> this.onSelect(Tab.GARNOVO)
            4 -> this.onSelect("fav")
            5 -> this.onSelect("rec")
            else -> this.onSelect("local")
        }
    }
}
