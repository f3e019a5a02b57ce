/*
 * The six actions that setPushRegistration switches on, one case each.
 */
package com.sydalin.austincrossings;

public enum SubscriptionAction
{
    RegisterCrossing, UnregisterCrossing, RegisterBookmarks, UnregisterBookmarks, RegisterGeneral, UnregisterGeneral;
}
