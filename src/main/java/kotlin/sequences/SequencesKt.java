package kotlin.sequences;

import coil.compose.AsyncImagePainter$$ExternalSyntheticLambda0;
import coil.decode.BitmapFactoryDecoder$$ExternalSyntheticLambda2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.UnsignedKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function1;

public abstract class SequencesKt extends SequencesKt__SequencesJVMKt {
    /**
     * Returns null both for an empty sequence and when the first element is null.
     */
    public static Object firstOrNull(FilteringSequence sequence) {
        FilteringSequence$iterator$1 it = new FilteringSequence$iterator$1(sequence);
        return !it.hasNext() ? null : it.next();
    }

    public static Sequence generateSequence(Object seed, Function1 nextFunction) {
        // A null seed always gives the empty sequence, and nextFunction is never called.
        if (seed == null) return EmptySequence.INSTANCE;
        return new GeneratorSequence(new BitmapFactoryDecoder$$ExternalSyntheticLambda2(seed, (byte) 4), nextFunction, (byte) 0);
    }

    /**
     * Wraps the sequence with transform and then filters it; nothing runs until the result is
     * iterated.
     */
    public static FilteringSequence mapNotNull(Sequence sequence, Function1 transform) {
        GeneratorSequence generated = new GeneratorSequence(sequence, transform, (byte) 1);
        AsyncImagePainter$$ExternalSyntheticLambda0 lambda = new AsyncImagePainter$$ExternalSyntheticLambda0((byte) 27);
        return new FilteringSequence(generated, false, lambda);
    }

    /**
     * Walks the sequence exactly once. Empty input gives EmptyList.INSTANCE, one element goes
     * through UnsignedKt.listOf, and two or more fill a new ArrayList.
     */
    public static List toList(Sequence sequence) {
        Iterator it = sequence.iterator();
        if (!it.hasNext()) return EmptyList.INSTANCE;
        Object single = it.next();
        if (!it.hasNext()) return UnsignedKt.listOf(single);
        ArrayList arrayList = new ArrayList();
        arrayList.add(single);
        while (it.hasNext()) arrayList.add(it.next());
        return arrayList;
    }
}
