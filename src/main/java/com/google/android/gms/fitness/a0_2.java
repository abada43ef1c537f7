/*
 * An empty final class with no fields, methods or behaviour.
 */
package com.google.android.gms.fitness;

public final class a0_2
{
}
