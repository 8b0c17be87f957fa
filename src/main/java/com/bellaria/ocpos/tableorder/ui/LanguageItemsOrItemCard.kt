/*
 * One composable body used in two places, chosen by kind: kind 0 emits one DropdownMenuItem per
 * language, and kind 1 draws a single menu grid card through Strings.ItemCard. Both read their
 * click handler from rememberedValue. They build a new handler only when a key input changed or
 * the slot still holds Composer.Empty, so recompositions keep the same handler object.
 */
package com.bellaria.ocpos.tableorder.ui

import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt
import com.bellaria.ocpos.tableorder.data.models.Language
import com.bellaria.ocpos.tableorder.data.models.MenuItem
import com.bellaria.ocpos.tableorder.session.TableSession

/** 언어 드롭다운의 항목들, 또는 메뉴 그리드의 상품 카드 한 칸을 그린다. */
class LanguageItemsOrItemCard private constructor(private val kind: Int, private val session: TableSession, private val item: Any?, private val function: Any?) : (Any, Composer, Int) -> Unit {
    /**
     * For kind 1, item holds the MenuItem and function holds the click callback; invoke casts them
     * back in this order.
     */
    constructor(session: TableSession, item: MenuItem, onItemClick: (MenuItem) -> Unit) : this(1, session, item, onItemClick)

    /** 언어 목록의 각 언어마다 드롭다운 항목 하나. */
    constructor(languages: List<Language>, session: TableSession, open: MutableState<Boolean>) : this(0, session, languages, open)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any, composer: Composer, changed: Int) {
        // The composer must be a ComposerImpl; any other Composer implementation throws
        // ClassCastException here.
        val composerImpl = composer as ComposerImpl
        if (kind == 0) {
            val languages = this.item as List<Language>
            val open = this.function as MutableState<Boolean>
            // 입력이 바뀌지 않았으면 그룹을 건너뛴다
            if ((changed and 0x11) == 16 && composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
            } else {
                for (lang in languages) {
                    // The item's label is a remembered composable lambda wrapping SheetsContent
                    // for this language with mode 3.
                    val text = ComposableLambdaKt.rememberComposableLambda(2019530117, SheetsContent(lang, session, 3), composerImpl)
                    // The plain or, unlike ||, always runs both checks, so each pass through the
                    // loop uses the same number of slots.
                    val keysChanged = composerImpl.changedInstance(session) or composerImpl.changed(lang)
                    var onClick = composerImpl.rememberedValue()
                    if (keysChanged || onClick === Composer.Empty) {
                        // Picking the language sets session.langCode, touches the session and sets
                        // open to false, which closes the dropdown.
                        onClick = LanguagePickOrUnregister(session, lang, open, 0)
                        composerImpl.updateRememberedValue(onClick)
                    }
                    AndroidMenu_androidKt.DropdownMenuItem(text, onClick as () -> Unit, null, false, null, null, composerImpl, 6)
                }
            }
        } else {
            val item = this.item as MenuItem
            val onItemClick = this.function as (MenuItem) -> Unit
            // Uses the same skip test as the language branch.
            if ((changed and 0x11) == 16 && composerImpl.skipping) {
                composerImpl.skipToGroupEnd()
            } else {
                // A new onItemClick or item rebuilds the handler; otherwise the remembered one is
                // reused.
                val keysChanged = composerImpl.changed(onItemClick) or composerImpl.changed(item)
                var onClick = composerImpl.rememberedValue()
                if (keysChanged || onClick === Composer.Empty) {
                    // ScreenAction with kind 5 wraps onItemClick and item into the no-argument
                    // handler that the card expects.
                    onClick = ScreenAction(onItemClick, item, 5)
                    composerImpl.updateRememberedValue(onClick)
                }
                Strings.ItemCard(session, item, onClick as () -> Unit, composerImpl, 8)
            }
        }
    }
}
