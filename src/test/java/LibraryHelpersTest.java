/*
 * Checks, under Robolectric, that the project's helper classes answer exactly as the androidx and
 * kotlinx code they serve. Each test computes the expected value by calling the library directly,
 * then asks the helper the same question. The tests cover, in turn, easing curves, attribute ids,
 * listener forwarding, intent-sanitizer penalties and predicates, predicate composition, a bit
 * rotation, menu-item setters and a flow operator's context switching. The tests share no state:
 * each builds its own objects and uses the Robolectric application only where a View or menu item
 * needs a context.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.content.ComponentName;
import android.content.Intent;
import android.content.UriMatcher;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItem;
import androidx.constraintlayout.core.motion.utils.Easing;
import androidx.constraintlayout.core.motion.utils.TypedValues;
import androidx.core.content.IntentSanitizer;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.location.LocationListenerCompat;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Predicate;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import java.util.ArrayList;
import java.util.List;

import auth.NtlmHelper;
import callbacks.CallbackTask;
import intent.filter.IntentSanitizerConsumer;
import intent.filter.PredicateAdapter;
import intent.filter.SanitizerPredicate;
import intent.filter.StringPredicate;
import keys.KeyLookup;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.internal.ChannelFlow;
import kotlinx.coroutines.flow.internal.ChannelFlowOperator;
import menu.MenuItemExtensions;
import motion.easing.EasingType;
import predicates.PredicateOps;
import ui.callbacks.ListenerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library-side helpers answer as the served libraries do.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryHelpersTest {
    /**
     * Builds the library's easing from its name or curve string and evaluates it at f. Because the
     * asserts use a delta of 0, each helper must reproduce the library's arithmetic exactly.
     */
    private static float curve(String name, float f) {
        // What each of Transition.getInterpolator's curves computes
        return (float) Easing.getInterpolator(name).get(f);
    }

    @Test
    public void easingTypesAndStringAdapterFollowTransitionCurves() {
        // This is a spline curve string, which Easing.getInterpolator recognises by its spline
        // prefix rather than by name.
        String bounce = "spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)";
        float f = 0.3f;
        assertEquals(curve("standard", f), EasingType.easeInOut.getInterpolation(f), 0f);
        assertEquals(curve("accelerate", f), EasingType.easeIn.getInterpolation(f), 0f);
        assertEquals(curve("decelerate", f), EasingType.easeOut.getInterpolation(f), 0f);
        assertEquals(curve("linear", f), EasingType.linear.getInterpolation(f), 0f);
        assertEquals(curve("anticipate", f), EasingType.anticipate.getInterpolation(f), 0f);
        assertEquals(curve("overshoot", f), EasingType.overshoot.getInterpolation(f), 0f);
        assertEquals(curve(bounce, f), EasingType.bounce.getInterpolation(f), 0f);
        // A ListenerAdapter built from a cubic curve string interpolates as the library's cubic
        // easing does for that same string.
        assertEquals(curve("cubic(0.3, 0, 0.2, 1)", f), new ListenerAdapter("cubic(0.3, 0, 0.2, 1)").getInterpolation(f), 0f);
    }

    @Test
    public void keyLookupAndEasingTypeIdsFollowTypedValues() {
        // KeyLookup passes the name straight to TypedValues, so any known name gives the same id.
        assertEquals(TypedValues.AttributesType.getId("alpha"), KeyLookup.lookup("alpha"));
        // An unknown name gives -1, the same answer TypedValues gives for it.
        assertEquals(-1, EasingType.zeroType.get("no such attribute"));
        // Each listed id is checked against TypedValues.AttributesType.getType, so oneType must
        // give the same type for every one of them.
        for (int id : new int[] {100, 101, 302, 310, 318, 400}) {
            assertEquals(TypedValues.AttributesType.getType(id), EasingType.oneType.get(id));
        }
    }

    @Test
    public void listenerAdapterForwardsToTheListenerAndTheView() {
        // A one-element array lets the lambda set the flag, since Java lambdas may only capture
        // effectively final locals.
        boolean[] ready = new boolean[1];
        // The cast picks the constructor that takes a shared-element listener;
        // onSharedElementsReady must reach that listener.
        new ListenerAdapter((android.app.SharedElementCallback.OnSharedElementsReadyListener) () -> ready[0] = true).onSharedElementsReady();
        assertTrue(ready[0]);

        // The view takes the content the IME commits; a view that declines it is asked once.
        InputContentInfoCompat content = new InputContentInfoCompat(Uri.parse("content://media.example/img/1"), new ClipDescription("photo", new String[] {"image/png"}), null);
        List<Uri> received = new ArrayList<>();
        View taker = new View(RuntimeEnvironment.getApplication());
        ViewCompat.setOnReceiveContentListener(taker, new String[] {"image/*"}, (v, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            // Returning null tells ViewCompat that all of the payload was consumed, so
            // onCommitContent reports true.
            return null;
        });
        assertTrue(new ListenerAdapter(taker).onCommitContent(content, 0, null));
        View decliner = new View(RuntimeEnvironment.getApplication());
        ViewCompat.setOnReceiveContentListener(decliner, new String[] {"image/*"}, (v, payload) -> {
            received.add(payload.getClip().getItemAt(0).getUri());
            // Returning the payload unchanged means nothing was consumed, so onCommitContent must
            // report false.
            return payload;
        });
        assertFalse(new ListenerAdapter(decliner).onCommitContent(content, 0, null));
        // Two entries, one per view, show that each listener ran exactly once and was handed the
        // committed URI.
        assertEquals(List.of(content.getContentUri(), content.getContentUri()), received);
    }

    @Test
    public void callbackTaskHandsItsIntToTheFontCallbackOrTheLocationListener() {
        // Slot 0 records the font failure reason and slot 1 the flush request code, so each assert
        // shows which callback ran.
        int[] got = {0, 0};
        new CallbackTask(new ResourcesCompat.FontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface) {
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                got[0] = reason;
            }
        }, FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND).run();
        new CallbackTask(new LocationListenerCompat() {
            @Override
            public void onLocationChanged(Location location) {
            }

            @Override
            public void onFlushComplete(int requestCode) {
                got[1] = requestCode;
            }
        }, 7).run();
        // The same CallbackTask class reached onFontRetrievalFailed for the font callback and
        // onFlushComplete for the location listener, each with its own int.
        assertEquals(FontsContractCompat.FontRequestCallback.FAIL_REASON_FONT_NOT_FOUND, got[0]);
        assertEquals(7, got[1]);
    }

    @Test
    public void sanitizerConsumersDropOrThrowLikeTheLibrary() {
        // This builder allows any component but no action, so an intent that carries an action is
        // rejected.
        IntentSanitizer nothingAllowed = new IntentSanitizer.Builder().allowAnyComponent().build();
        Intent withAction = new Intent("some.ACTION");
        assertThrows(SecurityException.class, () -> nothingAllowed.sanitizeByThrowing(withAction));
        // The filtering penalty must return without throwing, since the library's filtering mode
        // drops the offending part instead.
        IntentSanitizerConsumer.filteringPenalty.accept("Action not allowed");
        SecurityException thrown = assertThrows(SecurityException.class, () -> IntentSanitizerConsumer.throwingPenalty.accept("Data not allowed"));
        // The throwing penalty passes its message through unchanged.
        assertEquals("Data not allowed", thrown.getMessage());
    }

    @Test
    public void stringPredicateMatchesLikeTheBuilderFilters() {
        Uri ours = Uri.parse("content://files.example/a");
        Uri theirs = Uri.parse("content://other.example/a");
        ComponentName component = new ComponentName("app.example", "app.example.Main");
        // What the library keeps of an intent with that data or component
        IntentSanitizer byAuthority = new IntentSanitizer.Builder().allowAnyComponent().allowDataWithAuthority("files.example").build();
        IntentSanitizer byPackage = new IntentSanitizer.Builder().allowComponentWithPackage("app.example").build();
        // The authority filter keeps data from its own authority and clears data from any other.
        assertEquals(ours, byAuthority.sanitizeByFiltering(new Intent().setData(ours)).getData());
        assertNull(byAuthority.sanitizeByFiltering(new Intent().setData(theirs)).getData());
        // The package filter keeps a component whose package it allows.
        assertEquals(component, byPackage.sanitizeByFiltering(new Intent().setComponent(component)).getComponent());

        // Each StringPredicate pairs a string with an int. These asserts fix its answers for a
        // Uri, a ComponentName and a plain String, matching what the filters above kept or
        // dropped.
        assertTrue(new StringPredicate("files.example", 2).test(ours));
        assertFalse(new StringPredicate("files.example", 7).test(theirs));
        assertTrue(new StringPredicate("app.example", 3).test(component));
        assertFalse(new StringPredicate("other.example", 3).test(component));
        assertTrue(new StringPredicate("x", 0).test("x"));
        assertFalse(new StringPredicate("x", 5).test("y"));
    }

    @Test
    public void sanitizerPredicatesAllowAnyComponentOrNothing() {
        ComponentName component = new ComponentName("app.example", "app.example.Main");
        // onePredicate accepts a component, as allowAnyComponent would, and eightPredicate rejects
        // it. threePredicate cannot take a ComponentName at all, and zeroPredicate refuses the
        // call outright.
        assertTrue(SanitizerPredicate.onePredicate.test(component));
        assertFalse(SanitizerPredicate.eightPredicate.test(component));
        assertThrows(ClassCastException.class, () -> SanitizerPredicate.threePredicate.test(component));
        assertThrows(UnsupportedOperationException.class, () -> SanitizerPredicate.zeroPredicate.test("v"));
    }

    @Test
    public void predicateAdapterAndPredicateOpsCompose() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        // The # segment matches digits only, so items/3 matches with code 1 and other matches
        // nothing.
        matcher.addURI("files.example", "items/#", 1);
        Uri item = Uri.parse("content://files.example/items/3");
        Uri other = Uri.parse("content://files.example/other");
        PredicateAdapter byMatcher = new PredicateAdapter(matcher);
        assertTrue(byMatcher.test(item));
        assertFalse(byMatcher.test(other));

        Predicate<Object> isOther = other::equals;
        // An adapter built over a Predicate defers to it; here that predicate is equality with
        // other.
        PredicateAdapter delegate = new PredicateAdapter(isOther);
        assertTrue(delegate.test(other));
        assertFalse(delegate.test(item));
        // negate flips the matcher's true for item. and is false because the delegate rejects
        // item. or is true because the delegate accepts other, even though the matcher does not.
        assertFalse(byMatcher.negate().test(item));
        assertFalse(byMatcher.and(delegate).test(item));
        assertTrue(byMatcher.or(delegate).test(other));
        assertTrue(PredicateOps.testWith(isOther, other));
    }

    /**
     * The sum overflows int, so this one result checks both the wrap-around and the rotation.
     */
    @Test
    public void ntlmHelperRotatesTheWrappedSumLeft() {
        // 0x40000000 + 0x40000000 + 1 wraps to 0x80000001, whose top bit comes round to bit 0
        assertEquals(3, NtlmHelper.combineArgs(0x40000000, 0x40000000, 1, 1));
    }

    @Test
    public void menuItemExtensionsSetThroughSupportMenuItem() {
        // ActionMenuItem implements SupportMenuItem, the interface the helpers set values through.
        ActionMenuItem item = new ActionMenuItem(RuntimeEnvironment.getApplication(), 0, 1, 0, 0, "Save");
        MenuItem described = MenuItemExtensions.setContentDescription(item, "Save the report");
        MenuItem tipped = MenuItemExtensions.setTooltipText(item, "Saves");
        // Both helpers return the item they were given, so calls on it can be chained.
        assertSame(item, described);
        assertSame(item, tipped);
        assertEquals("Save the report", item.getContentDescription());
        assertEquals("Saves", item.getTooltipText());
    }

    /** Passes the upstream values on; the operator's context holds only a name. */
    private static final class PassOperator extends ChannelFlowOperator<String, String> {
        PassOperator(Flow<String> flow, CoroutineContext context) {
            // With OPTIONAL_CHANNEL, collect can run collectFlow directly instead of producing
            // values through a channel.
            super(flow, context, -3 /* Channel.OPTIONAL_CHANNEL */, BufferOverflow.SUSPEND);
        }

        @Override
        public Object collectFlow(FlowCollector<? super String> collector, Continuation<? super Unit> continuation) {
            // collectFlow only hands each upstream value to the collector. The switch between the
            // operator's context and the collector's is done by ChannelFlowOperator.collect around
            // this call.
            return flow.collect(collector, continuation);
        }

        @Override
        protected ChannelFlow<String> create(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
            // This is called when the operator is fused with another. The copy keeps the upstream
            // and takes the new context, while capacity and overflow go back to the constructor's
            // values.
            return new PassOperator(flow, context);
        }
    }

    @Test
    public void channelFlowOperatorRunsUpstreamInItsContextAndEmitsInTheCollectors() throws InterruptedException {
        List<String> seen = new ArrayList<>();
        // The upstream tags each value with the name of the coroutine it runs in.
        Flow<String> upstream = FlowKt.flow((collector, continuation) ->
                collector.emit("value from " + continuation.getContext().get(CoroutineName.Key).getName(), continuation));
        // The downstream tags each value it receives with the name of its own coroutine.
        FlowCollector<String> downstream = (value, continuation) -> {
            seen.add(value + " seen in " + continuation.getContext().get(CoroutineName.Key).getName());
            return Unit.INSTANCE;
        };
        // runBlocking names the collecting coroutine; the operator's context differs from it only
        // in that name.
        BuildersKt.runBlocking(new CoroutineName("collector"), (scope, continuation) ->
                new PassOperator(upstream, new CoroutineName("operator")).collect(downstream, continuation));
        // A single value, produced under the operator's name and received under the collector's,
        // shows that upstream ran in the operator's context and that emission switched back.
        assertEquals(List.of("value from operator seen in collector"), seen);
    }
}
