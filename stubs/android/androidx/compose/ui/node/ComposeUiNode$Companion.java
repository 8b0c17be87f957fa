// Stand-in for androidx.compose.ui's ComposeUiNode companion, under the class name the app's files use.
package androidx.compose.ui.node;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeUiNode$Companion {
    public static final Function0<LayoutNode> Constructor = ComposeUiNode.Constructor;
    public static final Function2<ComposeUiNode, Object, Unit> SetMeasurePolicy = ComposeUiNode.SetMeasurePolicy;
    public static final Function2<ComposeUiNode, Object, Unit> SetResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals;
    public static final Function2<ComposeUiNode, Object, Unit> SetCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash;
    public static final Function2<ComposeUiNode, Object, Unit> SetModifier = ComposeUiNode.SetModifier;

    private ComposeUiNode$Companion() {
    }
}
