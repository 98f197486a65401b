/*
 * Builds the bottom sheet's tab row and the animated content below it. The tab row switches
 * between review, statistics and preferences screens using an integer tab index that the caller
 * owns and updates through a callback. Three boolean settings are read from the data store as
 * state: reduced animations choose fades over slides, the statistics switch hides the stats tab,
 * and the week-start choice is passed to stats fetching. A tab tap goes through onTabChange, which
 * stores the signed distance moved so the content transition can pick a slide direction, then
 * expands the sheet and pulses the indicator width. Stats data is refetched only while the sheet
 * is heading to the expanded state.
 */
package com.example.photoswooper.ui.view

import android.content.res.Resources
import android.os.Build
import android.view.HapticFeedbackConstants
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeGestures
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.Tab
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import com.example.photoswooper.R
import com.example.photoswooper.dataStore
import com.example.photoswooper.data.BooleanPreference
import com.example.photoswooper.data.models.MediaStatus
import com.example.photoswooper.ui.viewmodels.MainViewModel
import com.example.photoswooper.ui.viewmodels.StatsViewModel
import com.example.photoswooper.utils.DataStoreInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Stats, review, and settings tabbed interface for the bottom sheet
 *
 * @param [tabIndex] selected tab
 * @param [updateTabIndex] callback to update tab
 * @param [mainViewModel] view model
 * @param [statsViewModel] stats view model
 * @param [expandBottomSheet] callback to expand bottom sheet
 * @param [modifier] modifier
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TabbedSheetContent(
    tabIndex: Int,
    updateTabIndex: (Int) -> Unit,
    mainViewModel: MainViewModel,
    statsViewModel: StatsViewModel,
    expandBottomSheet: (CoroutineScope) -> Unit,
    modifier: Modifier = Modifier,
) {
    val ctx = LocalContext.current
    val view = LocalView.current

    val density = LocalDensity.current
    val scope = rememberCoroutineScope()

    // Fraction of the display height left below the top safe-gesture inset, used to cap the
    // content height; for example a 120 px inset on a 2400 px display gives 1 - 0.05 = 0.95.
    // Dividing by a Float keeps the ratio from truncating to zero.
    val fillMaxHeightRatio =
        1 - (WindowInsets.safeGestures.getTop(density) / Resources.getSystem().displayMetrics.heightPixels.toFloat())

    // Get reduce animations setting
    val reduceAnimationsSetting =
        DataStoreInterface(ctx.dataStore)
            .getBooleanSettingValue(BooleanPreference.REDUCE_ANIMATIONS.setting)
            .collectAsState(false)

    // Get statistics enabled setting
    val statisticsEnabledSetting =
        DataStoreInterface(ctx.dataStore)
            .getBooleanSettingValue(BooleanPreference.STATISTICS_ENABLED.setting)
            .collectAsState(true)

    // Get start week on Monday setting
    val startWeekOnMondaySetting by
        DataStoreInterface(ctx.dataStore)
            .getBooleanSettingValue(BooleanPreference.START_WEEK_ON_MONDAY.setting)
            .collectAsState(initial = BooleanPreference.START_WEEK_ON_MONDAY.default)

    val statsUiState by statsViewModel.uiState.collectAsState()
    // The target value changes as soon as the sheet starts moving, so the effect and back handler
    // below follow where the sheet is going rather than where it currently rests.
    val bottomSheetTargetValue = mainViewModel.bottomSheetScaffoldState.bottomSheetState.targetValue

    // Update stats data when its inputs change while the bottom sheet is expanded
    LaunchedEffect(
        statsUiState.timeFrame,
        statsUiState.dateToFetchFromMillis,
        bottomSheetTargetValue,
        startWeekOnMondaySetting,
    ) {
        // The effect restarts on any key change but only fetches while the sheet targets Expanded,
        // so opening the sheet triggers a refresh itself, and a time frame change made while
        // collapsed waits for the next expand.
        if (bottomSheetTargetValue == SheetValue.Expanded) {
            statsViewModel.updateStatsData(startWeekOnMonday = startWeekOnMondaySetting)
        }
    }

    // On back press, collapse bottom sheet
    BackHandler(mainViewModel.bottomSheetScaffoldState.bottomSheetState.targetValue == SheetValue.Expanded) {
        // partialExpand suspends, so it runs in the composition scope; the handler is only enabled
        // while the target is Expanded, so other back presses pass to the next handler.
        scope.launch {
            mainViewModel.bottomSheetScaffoldState.bottomSheetState.partialExpand()
        }
    }

    // Signed distance of the last tab change, read by the transition spec below; saveable so the
    // direction survives a configuration change.
    var tabSlideDelta by rememberSaveable { mutableStateOf(0) }
    // Target indicator width, 24 dp at rest and briefly 40 dp after a tap, with the spring below
    // smoothing each change.
    var tabIndicatorWidth by remember { mutableStateOf(24.dp) }
    val animatedTabIndicatorWidth by animateDpAsState(
        targetValue = tabIndicatorWidth,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioLowBouncy,
            stiffness = Spring.StiffnessMediumLow,
        ),
    )

    // Records the slide direction, gives haptic feedback, expands the sheet and briefly widens the indicator
    fun onTabChange(newTabIndex: TabIndex) {
        // tabIndex here is still the old tab of the current composition, so going from SETTINGS
        // (2) to REVIEW (0) gives -2 and the content slides toward End; 0 means the open tab was
        // tapped again.
        tabSlideDelta = newTabIndex.ordinal - tabIndex
        updateTabIndex(newTabIndex.ordinal)
        // REJECT and GESTURE_END were added in API level 30, so older devices get no haptic
        // feedback on tab taps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Tapping the already selected tab while the sheet is not partially expanded gives a
            // reject buzz; every other tap gets a gesture-end confirmation.
            if (tabSlideDelta == 0 &&
                mainViewModel.bottomSheetScaffoldState.bottomSheetState.currentValue != SheetValue.PartiallyExpanded
            ) {
                view.performHapticFeedback(HapticFeedbackConstants.REJECT)
            } else {
                view.performHapticFeedback(HapticFeedbackConstants.GESTURE_END)
            }
        }
        // Every tap expands the sheet, a repeat tap on the open tab included.
        expandBottomSheet(scope)
        scope.launch {
            // The short pause before widening and the 100 ms hold form a pulse that the spring
            // animates as 24 → 40 → 24 dp.
            delay(10)
            tabIndicatorWidth = 40.dp
            delay(100)
            tabIndicatorWidth = 24.dp
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PrimaryTabRow(
            selectedTabIndex = tabIndex,
            modifier = Modifier.padding(top = dimensionResource(R.dimen.padding_medium)),
            containerColor = Color.Transparent,
            indicator = {
                TabRowDefaults.PrimaryIndicator(
                    // With the stats tab hidden, the third tab sits in the second position
                    modifier = Modifier.tabIndicatorOffset(
                        selectedTabIndex = if (tabIndex == TabIndex.SETTINGS.ordinal && !statisticsEnabledSetting.value) {
                            1
                        } else {
                            tabIndex
                        },
                    ),
                    width = animatedTabIndicatorWidth,
                )
            },
            tabs = {
                // Review tab
                Tab(
                    selected = tabIndex == TabIndex.REVIEW.ordinal,
                    onClick = {
                        scope.launch {
                            onTabChange(TabIndex.REVIEW)
                        }
                    },
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.padding_small)),
                    content = `ComposableSingletons$TabbedSheetContentKt`.reviewTab,
                )

                // Stats tab
                if (statisticsEnabledSetting.value) {
                    // The stats tab is only composed when enabled; the setting starts as true, so
                    // the tab shows until the data store emits otherwise.
                    Tab(
                        selected = tabIndex == TabIndex.STATS.ordinal,
                        onClick = {
                            scope.launch {
                                onTabChange(TabIndex.STATS)
                            }
                        },
                        modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.padding_small)),
                        content = `ComposableSingletons$TabbedSheetContentKt`.statsTab,
                    )
                }

                // Settings tab
                Tab(
                    selected = tabIndex == TabIndex.SETTINGS.ordinal,
                    onClick = {
                        scope.launch {
                            onTabChange(TabIndex.SETTINGS)
                        }
                    },
                    modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.padding_small)),
                    content = `ComposableSingletons$TabbedSheetContentKt`.settingsTab,
                )
            },
        )
        // Keyed on tabIndex, so each change runs transitionSpec once, reading the tabSlideDelta
        // that onTabChange set just before.
        AnimatedContent(
            targetState = tabIndex,
            transitionSpec = {
                if (reduceAnimationsSetting.value) {
                    // With reduce animations on, the slide direction is ignored and tabs
                    // crossfade.
                    fadeIn() togetherWith fadeOut()
                } else {
                    when {
                        (tabSlideDelta) < 0 -> {
                            // A negative delta means moving to a tab further left, so both
                            // entering and leaving content move toward End.
                            slideIntoContainer(
                                towards = AnimatedContentTransitionScope.SlideDirection.End,
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioLowBouncy,
                                    stiffness = Spring.StiffnessMediumLow,
                                ),
                            ) togetherWith slideOutOfContainer(
                                towards = AnimatedContentTransitionScope.SlideDirection.End,
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioLowBouncy,
                                    stiffness = Spring.StiffnessMediumLow,
                                ),
                            )
                        }
                        else -> {
                            // A positive or zero delta slides toward Start, so a repeat tap on the
                            // same tab also lands in this branch.
                            slideIntoContainer(
                                towards = AnimatedContentTransitionScope.SlideDirection.Start,
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioLowBouncy,
                                    stiffness = Spring.StiffnessMediumLow,
                                ),
                            ) togetherWith slideOutOfContainer(
                                towards = AnimatedContentTransitionScope.SlideDirection.Start,
                                animationSpec = spring(
                                    dampingRatio = Spring.DampingRatioLowBouncy,
                                    stiffness = Spring.StiffnessMediumLow,
                                ),
                            )
                        }
                    }
                }
            },
            modifier = Modifier.fillMaxHeight(fillMaxHeightRatio),
        ) { targetState ->

            if (targetState == TabIndex.REVIEW.ordinal) {
                ReviewScreen(
                    mainViewModel = mainViewModel,
                )
            } else if (targetState == TabIndex.STATS.ordinal && statsUiState.latestData.isNotEmpty()) {
                // Reached only when latestData has entries; with stats selected and no data yet,
                // the content area stays empty until a fetch fills it.
                StatsScreen(
                    startWeekOnMonday = startWeekOnMondaySetting,
                    statsViewModel = statsViewModel,
                    statsUiState = statsUiState,
                )
            } else if (targetState == TabIndex.SETTINGS.ordinal) {
                // Main UI state is collected only while the settings tab is shown.
                val uiState by mainViewModel.uiState.collectAsState()

                // removedMedia is true when any loaded item has a status other than UNSET.
                PreferencesScreen(
                    removedMedia = uiState.mediaItems.any { it.status != MediaStatus.UNSET },
                    loadMediaBasedOnNewSettings = {
                        CoroutineScope(Dispatchers.IO).launch {
                            // Reloading runs on the IO dispatcher in a scope not tied to this
                            // composable, so it keeps going after the user leaves the tab.
                            mainViewModel.resetAndGetNewMediaItems()
                        }
                    },
                )
            }
        }
    }
}

// The tabs of the bottom sheet, in their order in the tab row
enum class TabIndex {
    /**
     * Ordinals serve both as tab row positions and in slide-direction arithmetic, so this order
     * must match the order tabs are laid out in the row.
     */
    REVIEW,
    STATS,
    /**
     * The indicator remap assumes SETTINGS is third and directly follows STATS.
     */
    SETTINGS,
}
