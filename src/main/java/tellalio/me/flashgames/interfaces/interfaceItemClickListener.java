/*
 * Listener for a tap or long tap on a list item at a position.
 */
package tellalio.me.flashgames.interfaces;

import android.view.View;

public interface interfaceItemClickListener {
    void onClick(View view, int position, boolean isLongClick);
}
