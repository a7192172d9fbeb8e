/*
 * Marker interface with no members; implementing it makes a type Java-serializable.
 */
package cn.elnorix.mobile.element.form;

import java.io.Serializable;

public interface Persistent extends Serializable {
}
