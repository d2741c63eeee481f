/*
 * Mutable model of one action label whose selected flag drives chip styling. The two factories
 * build labels carrying only a fixed display name, with the ids, type and status at 0 and both
 * flags false.
 */
package com.gym.action

class ActionLabels {
    var label_item_id: Int = 0
    var category_id: Int = 0
    var name: String? = null
    var type: Int = 0
    var status: Int = 0
    var selected:Boolean = false
    var forbidden:Boolean = false
    companion object{
        fun  getDefaultActionLabels():ActionLabels{
            return ActionLabels().apply {
                name="不限"
            }
        }
        fun  getCustomActionLabel():ActionLabels{
            return ActionLabels().apply {
                name="自定义"
            }
        }
    }
}
