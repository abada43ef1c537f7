/*
 * The mode a nutrition scale is in: weighing food (its nutrients counted) or plain weighing.
 */
package com.dornenex.ppbase.vo;

public enum PPNutritionalScaleMode {
    PPNutritionalScaleModeFood, PPNutritionalScaleModeWeight
}
