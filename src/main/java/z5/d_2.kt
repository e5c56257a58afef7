package z5

import inlineclass.U_2
import inlineclass.Z_2
import inlineclass.b_2
import inlineclass.e_2
import p5.g_2

/*
 * Property descriptor built from a getter method and an optional setter method,
 * taking its name from the overridden property.
 */
class d_2(
    ownerDescriptor: e_2,
    getterMethod: Z_2,
    setterMethod: Z_2?,
    overriddenProperty: U_2
) : f_2(
    ownerDescriptor,
    g_2.b_5.b(),
    getterMethod.i(),
    getterMethod.getVisibility(),
    setterMethod != null,
    overriddenProperty.getName(),
    getterMethod.g(),
    null,
    b_2.a_2.DECLARATION,
    false,
    null
) {
    /**
     * The setter may be null; the superclass only receives whether one was given.
     */
    private val K: Z_2 = getterMethod
    private val L: Z_2? = setterMethod
    private val M: U_2 = overriddenProperty
}
