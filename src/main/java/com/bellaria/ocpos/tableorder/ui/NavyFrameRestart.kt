/*
 * Restarts NavyFrame: invoke calls Strings.NavyFrame again with the captured action and content
 * and passes changed with bit 0 set through updateChangedFlags. Its second argument is ignored.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

class NavyFrameRestart(
    val action: Function0<*>,
    val content: ComposableLambdaImpl,
    val changed: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changedFlags: Any?): Any? {
        Strings.NavyFrame(action, content, composer as ComposerImpl, AnchoredGroupPath.updateChangedFlags(changed or 1))
        return Unit
    }
}
