// Stand-in for Compose Desktop's Paint() (SkiaBackedPaint.skiko.kt), which koalaplot-core-desktop
// calls; it forwards to Compose Android's paint. Hidden from Kotlin callers, present for the JVM.
@file:JvmName("SkiaBackedPaint_skikoKt")

package androidx.compose.ui.graphics

@Deprecated("Stand-in for koalaplot-core-desktop", level = DeprecationLevel.HIDDEN)
fun Paint(): Paint = AndroidPaint()
