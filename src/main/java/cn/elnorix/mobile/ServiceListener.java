package cn.elnorix.mobile;

/**
 * Request progress callback held by AppContext.listener; nothing registers one.
 */
interface ServiceListener {
}
