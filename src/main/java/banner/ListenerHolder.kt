/*
 * Mutable slot for one drawer listener, null until something assigns it.
 */
package banner

import androidx.drawerlayout.widget.DrawerLayout

class ListenerHolder {
    var listener: DrawerLayout.DrawerListener? = null
}
