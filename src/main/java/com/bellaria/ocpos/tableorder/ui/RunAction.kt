/*
 * Invokes the callback and returns Unit; kind 0 demands a non-null action, other kinds skip null.
 */
package com.bellaria.ocpos.tableorder.ui

class RunAction(val action: Function0<*>?, val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> action!!.invoke()
            else -> action?.invoke()
        }
        return Unit
    }
}
