// Stand-in for Compose Desktop's Path() (SkiaBackedPath.skiko.kt), which koalaplot-core-desktop
// calls; it forwards to Compose Android's path. Hidden from Kotlin callers, present for the JVM.
@file:JvmName("SkiaBackedPath_skikoKt")

package androidx.compose.ui.graphics

@Deprecated("Stand-in for koalaplot-core-desktop", level = DeprecationLevel.HIDDEN)
fun Path(): Path = AndroidPath()
