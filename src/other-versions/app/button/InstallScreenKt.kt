/*
 * Composes an action button and a bottom panel by managing Compose restart groups, change flags
 * and layout nodes by hand. InstallGameButton places a 50-high ActionButton labelled "Install
 * Game" inside a padded box drawn on the theme background. ActionButton resolves any defaulted
 * arguments and remembers a boolean state seeded from value and a Dp state seeded from elevation.
 * It also starts effects keyed on those values and passes everything to a BoxWithConstraints
 * content lambda. BottomColumn stacks a full-width rounded Surface from RoundedPanel above a
 * spacer, aligned to the bottom centre of an enclosing box. Each composable registers an updater
 * on its restart scope so it can later be recomposed with the same arguments and flags.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.createCompositionCoroutineScope
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.materializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import app.hex.milestone.ComposeSpacer
import terms.ComposeNodeArgs
import terms.ComposeNodeEmitter
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlin.ranges.RangesKt

// i1 and i2 carry the per-argument change flags, i3 marks the arguments that take their defaults.
fun ActionButton (
    modifier: Modifier,
    text: AnnotatedString,
    cornerRadius: Int,
    elevation: Float,
    borderWidth: Float,
    list: List<*>?,
    progress: Float,
    colors: ButtonColors?,
    colors1: ButtonColors?,
    checked: Boolean,
    enabled: Boolean,
    contentColor: Long,
    value: Boolean?,
    flag: Boolean,
    content: Function3<*, *, *, *>?,
    values: PaddingValues?,
    scope: CoroutineScope?,
    onClick: Function1<*, *>,
    composer: Composer,
    i1: Int,
    i2: Int,
    i3: Int,
) {
    // Arguments are copied into vars because the defaults step may replace them, and the restart
    // updater at the end captures these resolved values rather than the originals.
    var mod = modifier

    var str = text

    var i = cornerRadius
    var f = elevation
    var f1 = borderWidth

    var l = list

    var f2 = progress

    var colorsA = colors
    var colorsB = colors1

    var z = checked
    var z1 = enabled
    var l2 = contentColor

    var b = value
    var z2 = flag

    var fn = content
    var pv = values
    var sc = scope

    val composer1 = composer.startRestartGroup(-1044307760)

    // i5 holds 3-bit change slots for the first ten arguments: 4 when the composer reports a
    // change, 2 when it does not, and a full code such as 6 or 384 for a defaulted argument with a
    // constant default. A slot the caller already filled (nonzero in i1) is left alone. For
    // example, cornerRadius uses mask 896, so it gets 256 if changed, 128 if unchanged and 384 if
    // defaulted.
    var i5 = i1

    if (i3 and 1 != 0) {
        i5 = i5 or 6
    } else if (i1 and 14 == 0) {
        i5 = i5 or (if (composer1.changed(mod)) 4 else 2)
    }

    // text has a default built during composition, so it is compared only when the caller passed
    // it. A defaulted text is marked 16 here, and that slot is cleared again once the default is
    // built.
    if (i1 and 112 == 0) {
        i5 = i5 or (if (i3 and 2 == 0 && composer1.changed(str)) 32 else 16)
    }

    if (i3 and 4 != 0) {
        i5 = i5 or 384
    } else if (i1 and 896 == 0) {
        i5 = i5 or (if (composer1.changed(i)) 256 else 128)
    }

    if (i3 and 8 != 0) {
        i5 = i5 or 3072
    } else if (i1 and 7168 == 0) {
        i5 = i5 or (if (composer1.changed(f)) 2048 else 1024)
    }

    if (i3 and 16 != 0) {
        i5 = i5 or 24576
    } else if (i1 and 57344 == 0) {
        i5 = i5 or (if (composer1.changed(f1)) 16384 else 8192)
    }

    // list is never compared with changed(), and its slot is only set when it is defaulted. This
    // is why the skip test below requires list to take its default.
    if (i3 and 32 != 0) {
        i5 = i5 or 65536
    }

    if (i3 and 64 != 0) {
        i5 = i5 or 1572864
    } else if (i1 and 3670016 == 0) {
        i5 = i5 or (if (composer1.changed(f2)) 1048576 else 524288)
    }

    if (i1 and 29360128 == 0) {
        i5 = i5 or (if (i3 and 128 == 0 && composer1.changed(colorsA)) 8388608 else 4194304)
    }

    if (i1 and 234881024 == 0) {
        i5 = i5 or (if (i3 and 256 == 0 && composer1.changed(colorsB)) 67108864 else 33554432)
    }

    if (i3 and 512 != 0) {
        i5 = i5 or 805306368
    } else if (i1 and 1879048192 == 0) {
        i5 = i5 or (if (composer1.changed(z)) 536870912 else 268435456)
    }

    // i13 repeats the same scheme for the remaining eight arguments, starting again at slot 0 with
    // enabled.
    var i13 = i2

    if (i3 and 1024 != 0) {
        i13 = i13 or 6
    } else if (i2 and 14 == 0) {
        i13 = i13 or (if (composer1.changed(z1)) 4 else 2)
    }

    if (i3 and 2048 != 0) {
        i13 = i13 or 48
    } else if (i2 and 112 == 0) {
        i13 = i13 or (if (composer1.changed(l2)) 32 else 16)
    }

    if (i3 and 4096 != 0) {
        i13 = i13 or 384
    } else if (i2 and 896 == 0) {
        i13 = i13 or (if (composer1.changed(b)) 256 else 128)
    }

    if (i3 and 8192 != 0) {
        i13 = i13 or 3072
    } else if (i2 and 7168 == 0) {
        i13 = i13 or (if (composer1.changed(z2)) 2048 else 1024)
    }

    if (i3 and 16384 != 0) {
        i13 = i13 or 24576
    } else if (i2 and 57344 == 0) {
        i13 = i13 or (if (composer1.changed(fn)) 16384 else 8192)
    }

    if (i3 and 32768 != 0) {
        i13 = i13 or 196608
    } else if (i2 and 458752 == 0) {
        i13 = i13 or (if (composer1.changed(pv)) 131072 else 65536)
    }

    // scope, like list, has no comparison and is only marked when defaulted.
    if (i3 and 65536 != 0) {
        i13 = i13 or 524288
    }

    if (i3 and 131072 != 0) {
        i13 = i13 or 12582912
    } else if (i2 and 29360128 == 0) {
        i13 = i13 or (if (composer1.changed(onClick)) 8388608 else 4194304)
    }

    // Skipping requires both bits 32 and 65536 of i3 to be set, meaning list and scope take their
    // defaults, since neither is change-tracked. The masked slots of i5 and i13 must also equal
    // the fixed patterns, and the composer must allow skipping. If any of these fail, the whole
    // body recomposes.
    if ((i3.inv() and 65568) == 0 && (i5 and 1533916891 xor 306783378) == 0 &&
        (i13 and 23967451 xor 4793490) == 0 && composer1.skipping
    ) {
        composer1.skipToGroupEnd()
    } else {
        composer1.startDefaults()

        // When bit 1 of i1 is set and defaults are still valid, the defaults computed in an
        // earlier pass stand, so their group is skipped and the incoming values are kept. The
        // slots of defaults built during composition (text, list, both colors, scope) are zeroed
        // so they carry no claim of being unchanged.
        if (i1 and 1 != 0 && !composer1.defaultsInvalid) {
            composer1.skipToGroupEnd()

            if (i3 and 2 != 0) {
                i5 = i5 and 112.inv()
            }

            if (i3 and 32 != 0) {
                i5 = i5 and 458752.inv()
            }

            if (i3 and 128 != 0) {
                i5 = i5 and -29360129
            }

            if (i3 and 256 != 0) {
                i5 = i5 and -234881025
            }

            if (i3 and 65536 != 0) {
                i13 = i13 and 3670016.inv()
            }
        } else {
            if (i3 and 1 != 0) {
                mod = Modifier
            }

            if (i3 and 2 != 0) {
                str = AnnotatedString("", null, null, 6, null)

                i5 = i5 and 112.inv()
            }

            // The default geometry is corner radius 20, elevation 6 dp and border 1.5 dp, stored
            // as raw float values.
            if (i3 and 4 != 0) {
                i = 20
            }

            if (i3 and 8 != 0) {
                f = 6.dp.value
            }

            if (i3 and 16 != 0) {
                f1 = 1.5.dp.value
            }

            if (i3 and 32 != 0) {
                l = emptyList<Any?>()
                i5 = i5 and 458752.inv()
            }

            if (i3 and 64 != 0) {
                f2 = 0.0f
            }

            // The default primary colors use a transparent background when list has entries and
            // the theme primary otherwise. Disabled colors are primary at 0.5 alpha and onPrimary
            // at 0.7 alpha. This reads l, so list must already be resolved, which is why its
            // default comes first.
            if (i3 and 128 != 0) {
                val transparent =
                    if (!l!!.isEmpty()) Color.Transparent else MaterialTheme.getColors(composer1, 8).primary

                colorsA = ButtonDefaults.buttonColors(transparent, MaterialTheme.getColors(composer1, 8).onPrimary, MaterialTheme.getColors(composer1, 8).primary.copy(alpha = 0.5f), MaterialTheme.getColors(composer1, 8).onPrimary.copy(alpha = 0.7f), composer1, 32768, 0)
                i5 = i5 and -29360129
            }

            // The secondary colors follow the same rule using primaryVariant, with Unspecified
            // content colors.
            if (i3 and 256 != 0) {
                val transparent =
                    if (!l!!.isEmpty()) Color.Transparent else MaterialTheme.getColors(composer1, 8).primaryVariant

                colorsB =
                    ButtonDefaults.buttonColors(transparent, Color.Unspecified, MaterialTheme.getColors(composer1, 8).primaryVariant.copy(alpha = 0.5f), Color.Unspecified, composer1, 32768, 10)

                i5 = i5 and -234881025
            }

            if (i3 and 512 != 0) {
                z = true
            }

            if (i3 and 1024 != 0) {
                z1 = true
            }

            if (i3 and 2048 != 0) {
                // The default content color is Color.White's packed value, carried as a Long.
                l2 = Color.White.value.toLong()
            }

            if (i3 and 4096 != 0) {
                b = null
            }

            if (i3 and 8192 != 0) {
                z2 = false
            }

            // The default content lambda closes over the resolved str, colorsA, z and i5, so it
            // has to be built after all of those defaults.
            if (i3 and 16384 != 0) {
                fn = composableLambda(
                    composer1,
                    -819893921,
                    true,
                    ButtonLabelContent(str, colorsA, z, i5)
                )
            }

            if (i3 and 32768 != 0) {
                pv = PaddingValues(24.dp, 0.dp)
            }

            // The default scope comes from a composition-bound canceller that is remembered once.
            // Later passes read the stored canceller back instead of creating a new scope, so the
            // same scope lives until this call leaves the composition.
            if (i3 and 65536 != 0) {
                composer1.startReplaceableGroup(773894976)
                composer1.startReplaceableGroup(-492369756)

                var o = composer1.rememberedValue()

                if (o == Composer.Companion.Empty) {
                    val compositionScopedCoroutineScopeCanceller =
                        CompositionScopedCoroutineScopeCanceller(
                            createCompositionCoroutineScope(
                                EmptyCoroutineContext,
                                composer1
                            )
                        )
                    composer1.updateRememberedValue(compositionScopedCoroutineScopeCanceller)
                    o = compositionScopedCoroutineScopeCanceller
                }

                composer1.endReplaceableGroup()
                sc = (o as CompositionScopedCoroutineScopeCanceller).coroutineScope

                composer1.endReplaceableGroup()

                i13 = i13 and 3670016.inv()
            }
        }

        composer1.endDefaults()

        // The flag argument shifts z's slot (i5 bits 28-30) down to bits 1-3 and colorsA's slot
        // (bits 22-24) to bits 4-6, matching the positions the callee reads.
        val state = colorsA!!.contentColor(
            z,
            composer1,
            (i5 shr 27 and 14 or ((i5 shr 18) and 112))
        )

        // The boolean state is seeded from value, with null read as false, and only on first
        // composition. A later value never reseeds it here; it only restarts the effect keyed on
        // value below.
        composer1.startReplaceableGroup(-492369756)

        var o = composer1.rememberedValue()

        if (o == Composer.Companion.Empty) {
            o = mutableStateOf(b ?: false)
            composer1.updateRememberedValue(o)
        }

        composer1.endReplaceableGroup()

        val state1 = o as MutableState<Boolean>
        // clickEffect is rebuilt on every pass from the current value, onClick and state1, and is
        // not remembered.
        val clickEffect = ClickEffectCoroutine(b, onClick, state1, null)

        composer1.startReplaceableGroup(511388516)

        // The setter block is rebuilt only when state1 or value changes. LaunchedEffect, keyed on
        // value, cancels and relaunches it whenever value changes. Its flag moves value's slot
        // (i13 bits 7-9) to bits 1-3.
        var z3 = composer1.changed(state1) or composer1.changed(b)

        var o1 = composer1.rememberedValue()

        if (z3 || o1 == Composer.Companion.Empty) {
            o1 = BooleanStateSetter(b, state1, null)

            composer1.updateRememberedValue(o1)
        }

        composer1.endReplaceableGroup()

        EffectsKt.LaunchedEffect(b, o1 as Function2<CoroutineScope, Continuation<in Unit>, Any?>, composer1, i13 shr 6 and 14)

        // state2 starts at Dp(f) and is remembered once, so a new elevation does not reset it.
        // state3 starts at false.
        composer1.startReplaceableGroup(-492369756)

        o = composer1.rememberedValue()

        if (o == Composer.Companion.Empty) {
            o = mutableStateOf(Dp(f))
            composer1.updateRememberedValue(o)
        }

        composer1.endReplaceableGroup()

        val state2 = o as MutableState<Dp>

        composer1.startReplaceableGroup(-492369756)

        o = composer1.rememberedValue()

        if (o == Composer.Companion.Empty) {
            o = mutableStateOf(false)
            composer1.updateRememberedValue(o)
        }

        composer1.endReplaceableGroup()

        val state3 = o as MutableState<Boolean>
        val state4 = state3

        // Reading both values here subscribes this composition to them. Because they also key the
        // effect below, any write to state2 or state3 relaunches the coroutine.
        val dp = state2.value
        val b1 = state4.value

        // The coroutine is rebuilt when either state object or Dp(f) or Dp(f1) changes. The loop
        // ORs changed() over all four keys without stopping early, so every key's stored slot is
        // refreshed on each pass.
        val keys = arrayOf(state2, state3, Dp(f), Dp(f1))

        composer1.startReplaceableGroup(-568225417)

        z3 = false

        for (i21 in 0 until 4) {
            z3 = z3 or composer1.changed(keys[i21])
        }

        o = composer1.rememberedValue()

        if (z3 || o == Composer.Companion.Empty) {
            o = DpAnimationCoroutine(f, f1, state3, state2, null)
            composer1.updateRememberedValue(o)
        }

        composer1.endReplaceableGroup()

        EffectsKt.LaunchedEffect(dp, b1, o as Function2<CoroutineScope, Continuation<in Unit>, Any?>, composer1, 0)

        val i21 = i5 and 14

        composer1.startReplaceableGroup(733328855)

        val i23 = i21 shr 3
        // A TopStart box policy without min-constraint propagation hosts the content. Its flags
        // come only from the modifier slot kept in i21.
        val policy: MeasurePolicy =
            BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.TopStart, false, composer1, i23 and 112 or (i23 and 14))

        composer1.startReplaceableGroup(-1323940314)

        val density = composer1.consume(LocalDensity) as Density
        val direction = composer1.consume(LocalLayoutDirection) as LayoutDirection
        val configuration = composer1.consume(LocalViewConfiguration) as ViewConfiguration
        val constructor = ComposeUiNode.Constructor
        val function1 = materializerOf(mod)
        val i24 = (i21 shl 3 and 112) shl 9 and 7168 or 6

        // Node emission needs the composer's applier to be an Applier; otherwise invalidApplier is
        // raised before any node is touched.
        if (composer1.applier !is Applier<*>)
            invalidApplier()

        composer1.startReusableNode()

        // A node is created only while inserting. During recomposition the existing node is reused
        // and only updated through the setters below.
        if (composer1.inserting) {
            composer1.createNode(constructor)
        } else {
            composer1.useNode()
        }

        composer1.disableReusing()

        val composer2 = Updater.constructor_impl(composer1)

        // The measure policy, density and layout direction are written in that order, then the
        // materialized modifier is applied with the view configuration. Each set_impl writes only
        // when the value differs from what the node already holds.
        Updater.set_impl(
            composer2,
            policy,
            ComposeUiNode.SetMeasurePolicy
        )

        Updater.set_impl(
            composer2,
            density,
            ComposeUiNode.SetDensity
        )

        Updater.set_impl(
            composer2, direction,
            ComposeUiNode.SetLayoutDirection
        )

        function1.invoke(ComposeNodeArgs.create(ComposeUiNode.Companion, composer2, configuration, composer1, composer1), composer1, i24 shr 3 and 112)

        composer1.startReplaceableGroup(2058660585)
        composer1.startReplaceableGroup(-2137368960)

        if ((i24 shr 9 and 14 and 11) == 2 && composer1.skipping) {
            composer1.skipToGroupEnd()
        } else {
            val instance = BoxScopeInstance.INSTANCE

            if (((i21 shr 6 and 112 or 6) and 81 xor 16) == 0 && composer1.skipping) {
                composer1.skipToGroupEnd()
            } else {
                // BoxWithConstraints lets the content read its incoming constraints. Its lambda
                // receives every resolved argument, the remembered states, the content color state
                // and clickEffect.
                BoxWithConstraintsKt.BoxWithConstraints(
                    null,
                    null,
                    false,
                    composableLambda(
                        composer1,
                        -819891289,
                        true,
                        BoxContent(f, i, z2, state2, l2, i5, i13, z1, z, l, f2, colorsB, state3, sc, clickEffect, state1, colorsA, pv, fn, state)
                    ),
                    composer1,
                    3072,
                    7
                )
            }
        }

        ComposeSpacer.spacer(composer1)
    }

    // The updater stores the resolved values together with the caller's original i1, i2 and i3, so
    // a restart reruns the same flag and default handling.
    val scope1 = composer1.endRestartGroup()

    if (scope1 != null) {
        scope1.updateScope(
            ActionButtonUpdater(
                mod,
                str,
                i,
                f,
                f1,
                l,
                f2,
                colorsA,
                colorsB,
                z,
                z1,
                l2,
                b,
                z2,
                fn,
                pv,
                sc,
                onClick,
                i1,
                i2,
                i3
            )
        )
    }
}

/**
 * Draws a full-width Surface whose height is the elevation argument, with corners rounded by
 * cornerRadius and filled with color. The flags work like ActionButton's, with i2 marking which
 * arguments take defaults; only modifier has a default value, which is Modifier.
 */
fun RoundedPanel (
    modifier: Modifier,
    elevation: Float,
    cornerRadius: Int,
    color: Long,
    composer: Composer,
    i1: Int,
    i2: Int,
) {
    val composer1 = composer.startRestartGroup(-133950945)

    var i4 = i1
    var mod = modifier

    if (i2 and 1 != 0) {
        i4 = i4 or 6
    } else if (i1 and 14 == 0) {
        i4 = i4 or (if (composer1.changed(mod)) 4 else 2)
    }

    if (i2 and 2 != 0) {
        i4 = i4 or 48
    } else if (i1 and 112 == 0) {
        i4 = i4 or (if (composer1.changed(elevation)) 32 else 16)
    }

    if (i2 and 4 != 0) {
        i4 = i4 or 384
    } else if (i1 and 896 == 0) {
        i4 = i4 or (if (composer1.changed(cornerRadius)) 256 else 128)
    }

    if (i2 and 8 != 0) {
        i4 = i4 or 3072
    } else if (i1 and 7168 == 0) {
        i4 = i4 or (if (composer1.changed(color)) 2048 else 1024)
    }

    // Skipping needs all four slots to read unchanged. The Surface flag shifts color's slot (bits
    // 10-12) to bits 7-9 and adds 1572864 for the content slot, the same code used above for a
    // defaulted argument.
    if (i4 and 5851 xor 1170 == 0 && composer1.skipping) {
        composer1.skipToGroupEnd()
    } else {
        if (i2 and 1 != 0) {
            mod = Modifier
        }

        // The caller's modifier is chained after the fixed full width and the height, not before
        // them.
        val modifier1 = SizeKt.height(SizeKt.fillMaxWidth(Modifier, 1.0f), elevation).then(mod)
        val shape = RoundedCornerShapeKt.RoundedCornerShape(cornerRadius)
        val holder = ButtonDefaultsHolder.instance

        SurfaceKt.Surface(
            modifier1,
            shape,
            color,
            0L,
            null,
            0.0f,
            ButtonDefaultsHolder.surfaceContent,
            composer1,
            i4 shr 3 and 896 or 1572864,
            56
        )
    }

    val scope = composer1.endRestartGroup()

    if (scope != null) {
        scope.updateScope(RoundedPanelScope(mod, elevation, cornerRadius, color, i1, i2))
    }
}

/**
 * Wraps ActionButton in a box padded by 12 on the theme background. value is forwarded as
 * ActionButton's checked flag and defaults to true when bit 1 of i1 is set.
 */
fun InstallGameButton (
    value: Boolean,
    composer: Composer,
    i: Int,
    i1: Int,
) {
    val composer1 = composer.startRestartGroup(893279289)

    var z = value
    val i2 = i1 and 1

    var i3 = i

    if (i2 != 0) {
        i3 = i3 or 6
    } else if (i and 14 == 0) {
        i3 = i3 or (if (composer1.changed(z)) 4 else 2)
    }

    // The body is skipped when value's slot reads unchanged and the composer allows skipping.
    if (i3 and 11 xor 2 == 0 && composer1.skipping) {
        composer1.skipToGroupEnd()
    } else {
        if (i2 != 0) {
            z = true
        }

        val modifier =
            Modifier.background(MaterialTheme.getColors(composer1, 8).background).padding(Dp(12f))

        composer1.startReplaceableGroup(733328855)

        val policy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.TopStart, false, composer1, 0)

        composer1.startReplaceableGroup(-1323940314)

        val density = composer1.consume(LocalDensity) as Density
        val direction = composer1.consume(LocalLayoutDirection) as LayoutDirection
        val configuration = composer1.consume(LocalViewConfiguration) as ViewConfiguration
        val constructor = ComposeUiNode.Constructor
        val function = materializerOf(modifier)

        if (composer1.applier !is Applier<*>)
            invalidApplier()

        composer1.startReusableNode()

        if (composer1.inserting) {
            composer1.createNode(constructor)
        } else {
            composer1.useNode()
        }

        composer1.disableReusing()

        val composer2 = Updater.constructor_impl(composer1)

        Updater.set_impl(composer2, policy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl(composer2, density, ComposeUiNode.SetDensity)
        Updater.set_impl(composer2, direction, ComposeUiNode.SetLayoutDirection)

        ComposeNodeEmitter.emit(0, function, ComposeNodeArgs.create(ComposeUiNode.Companion, composer2, configuration, composer1, composer1), composer1, 2058660585, -2137368960)

        val instance = BoxScopeInstance.INSTANCE

        // Shifting i3 left by 27 moves value's slot into checked's slot: a changed value (4)
        // becomes 536870912, which is ActionButton's changed code for checked, and "or 6" marks
        // modifier. 12582912 gives onClick its default-style code. The mask 130556 sets every
        // default bit from 4 to 65536 except 512, so only modifier, text, checked and onClick are
        // supplied.
        ActionButton(
            SizeKt.height(Modifier, 50.dp.value),
            AnnotatedString("Install Game", null, null, 6, null),
            0,
            0.0f,
            0.0f,
            null,
            0.0f,
            null,
            null,
            z,
            false,
            0L,
            null,
            false,
            null,
            null,
            null,
            InstallLabelLambda(null),
            composer1,
            i3 shl 27 and 1879048192 or 6,
            12582912,
            130556
        )

        ComposeSpacer.spacer(composer1)
    }

    val scope = composer1.endRestartGroup()

    if (scope != null) {
        scope.updateScope(InstallGameButtonUpdater(z, i, i1))
    }
}

/**
 * Lays out a bottom-centre aligned column inside scope, holding a RoundedPanel of height f1,
 * corner radius i and color l, followed by a spacer of height f.
 */
fun BottomColumn (
    scope: BoxScope,
    f: Float,
    f1: Float,
    i: Int,
    l: Long,
    composer: Composer,
    i1: Int,
) {
    val composer1 = composer.startRestartGroup(321648509)

    var i2 = i1

    if (i1 and 14 == 0) {
        i2 = i2 or (if (composer1.changed(scope)) 4 else 2)
    }

    if (i1 and 112 == 0) {
        i2 = i2 or (if (composer1.changed(f)) 32 else 16)
    }

    if (i1 and 896 == 0) {
        i2 = i2 or (if (composer1.changed(f1)) 256 else 128)
    }

    if (i1 and 7168 == 0) {
        i2 = i2 or (if (composer1.changed(i)) 2048 else 1024)
    }

    if (i1 and 57344 == 0) {
        i2 = i2 or (if (composer1.changed(l)) 16384 else 8192)
    }

    // All five slots must read unchanged before the body can be skipped.
    if (i2 and 46811 xor 9362 == 0 && composer1.skipping) {
        composer1.skipToGroupEnd()
    } else {
        val modifier = scope.align(Modifier, Alignment.Companion.BottomCenter)

        composer1.startReplaceableGroup(-483455358)

        val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer1, 0)

        composer1.startReplaceableGroup(-1323940314)

        val density = composer1.consume(LocalDensity) as Density
        val direction = composer1.consume(LocalLayoutDirection) as LayoutDirection
        val configuration = composer1.consume(LocalViewConfiguration) as ViewConfiguration
        val constructor = ComposeUiNode.Constructor
        val function = materializerOf(modifier)

        if (composer1.applier !is Applier<*>)
            invalidApplier()

        composer1.startReusableNode()

        if (composer1.inserting) {
            composer1.createNode(constructor)
        } else {
            composer1.useNode()
        }

        composer1.disableReusing()

        val composer2 = Updater.constructor_impl(composer1)

        Updater.set_impl(composer2, policy, ComposeUiNode.SetMeasurePolicy)
        Updater.set_impl(composer2, density, ComposeUiNode.SetDensity)
        Updater.set_impl(composer2, direction, ComposeUiNode.SetLayoutDirection)

        ComposeNodeEmitter.emit(0, function, ComposeNodeArgs.create(ComposeUiNode.Companion, composer2, configuration, composer1, composer1), composer1, 2058660585, -1163856341)

        val instance = ColumnScopeInstance.INSTANCE

        // Shifting i2 right by 3 slides the slots of f1, i and l down one position each, into
        // RoundedPanel's elevation, cornerRadius and color slots. For example, a changed f1 (256)
        // becomes 32, RoundedPanel's changed code for elevation. The final 1 defaults the panel's
        // modifier.
        RoundedPanel(
            Modifier,
            f1,
            i,
            l,
            composer1,
            i2 shr 3 and 112 or (i2 shr 3 and 896) or (i2 shr 3 and 7168),
            1
        )

        SpacerKt.Spacer(SizeKt.height(Modifier, f), composer1, 0)

        // These ends and endNode must close the open groups and the node in reverse order of
        // opening; a missing or extra end leaves the composer's group structure unbalanced.
        composer1.endReplaceableGroup()

        composer1.endReplaceableGroup()
        composer1.endNode()

        composer1.endReplaceableGroup()

        composer1.endReplaceableGroup()
    }

    val scope1 = composer1.endRestartGroup()

    if (scope1 != null) {
        scope1.updateScope(BottomColumnUpdater(scope, f, f1, i, l, i1))
    }
}

/**
 * Returns the current value; a read during composition subscribes the reader to later writes.
 */
fun readBooleanState (state: MutableState<Boolean>): Boolean {
    return state.value
}

/**
 * Unwraps the stored Dp to its raw float value.
 */
fun readDpState (state: MutableState<Dp>): Float {
    return state.value.value
}

// Reduces i by the ratio of f to half of f1, clamped to 0..100.
fun calculateProgressIndex (f: Float, f1: Float, i: Int): Int {
    // Example: f = 25, f1 = 100 and i = 80 give 25 / 50 = 0.5, so 80 × 0.5 = 40 and the result is
    // 80 − 40 = 40. toInt truncates toward zero. An f1 of 0 with a positive f makes the product
    // infinite, so toInt returns Int.MAX_VALUE and a non-negative i clamps to 0.
    return RangesKt.coerceIn(i - (i * (f / (f1 / 2))).toInt(), 0, 100)
}
