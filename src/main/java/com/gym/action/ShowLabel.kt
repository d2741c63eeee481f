/*
 * Holds a single label item id, which defaults to 0.
 */
package com.gym.action

class ShowLabel {
    var label_item_id = 0
}
