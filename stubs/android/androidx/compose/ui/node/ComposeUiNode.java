// Stand-in for androidx.compose.ui's ComposeUiNode: the node factory and property setters that lowered layout calls use.
package androidx.compose.ui.node;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public interface ComposeUiNode {
    Function0<LayoutNode> Constructor = LayoutNode::new;

    Function2<ComposeUiNode, Object, Unit> SetMeasurePolicy = (node, policy) -> {
        ((LayoutNode) node).setKind(((MeasurePolicy) policy).getName());
        return Unit.INSTANCE;
    };

    /**
     * This setter and the next drop their value, where Compose stores the composition locals and
     * the key hash on the node.
     */
    Function2<ComposeUiNode, Object, Unit> SetResolvedCompositionLocals = (node, locals) -> Unit.INSTANCE;

    Function2<ComposeUiNode, Object, Unit> SetCompositeKeyHash = (node, hash) -> Unit.INSTANCE;

    Function2<ComposeUiNode, Object, Unit> SetModifier = (node, modifier) -> {
        ((LayoutNode) node).setModifier((Modifier) modifier);
        return Unit.INSTANCE;
    };
}
