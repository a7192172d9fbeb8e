/*
 * Declares a public interface with no methods or constants.
 */
package cn.elnorix.mobile;

public interface Marker {
}
