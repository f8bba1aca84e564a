/*
 * Calls FlowKt.noImpl, which throws; the return exists only to satisfy the declared type.
 */
package util.flow;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.flow.FlowKt;

public final class FlowStub {
    public static KotlinNothingValueException throwNotImplemented() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }
}
