/*
 * Callback delivering one full game record when a task completes.
 */
package tellalio.me.flashgames.interfaces;

import tellalio.me.flashgames.structures.GameFullStructure;

public interface interfaceCallback {
    void onTaskCompleted(GameFullStructure gameFullStructure);
}
