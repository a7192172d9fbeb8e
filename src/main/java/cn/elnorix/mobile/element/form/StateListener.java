/*
 * Marker interface that extends Persistent and adds no members.
 */
package cn.elnorix.mobile.element.form;

public interface StateListener extends Persistent {

}
