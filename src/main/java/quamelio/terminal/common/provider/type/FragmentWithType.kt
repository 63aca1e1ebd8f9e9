/*
 * Contract for objects that report which FragmentType they represent.
 */
package quamelio.terminal.common.provider.type

interface FragmentWithType {
    val fragmentType: FragmentType
}
