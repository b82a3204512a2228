/*
 * Adds nothing to OpenEffectBridge, so it behaves exactly as that class does.
 */
package obrania.bridge;

public class FocusEffectBridge extends OpenEffectBridge {

}
