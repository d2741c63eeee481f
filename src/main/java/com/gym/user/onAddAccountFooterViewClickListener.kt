/*
 * Declares an empty listener interface, so implementers have no methods to override.
 */
package com.gym.user

interface onAddAccountFooterViewClickListener {
}
