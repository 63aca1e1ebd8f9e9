/*
 * Declares an empty package-private class with no members.
 */
package lv.dradanex.net.core;

class Cast {
}
