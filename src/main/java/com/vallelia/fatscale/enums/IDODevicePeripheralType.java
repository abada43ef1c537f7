/*
 * The SDK controller family of a scale.
 */
package com.vallelia.fatscale.enums;

public enum IDODevicePeripheralType {
    PeripheralApple, PeripheralBanana, PeripheralCoconut, PeripheralDurian, PeripheralEgg, PeripheralFish, PeripheralGrapes, PeripheralHamburger, PeripheralTorre, PeripheralIce, PeripheralJambul, PeripheralKiwifruit, PeripheralBorre, PeripheralDorre
}
