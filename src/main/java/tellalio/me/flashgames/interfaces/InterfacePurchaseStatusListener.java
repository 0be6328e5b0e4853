/*
 * Callback that reports whether a purchase has been found.
 */
package tellalio.me.flashgames.interfaces;

public interface InterfacePurchaseStatusListener {
    void onPurchaseStatusChecked(boolean isPurchased);
}
